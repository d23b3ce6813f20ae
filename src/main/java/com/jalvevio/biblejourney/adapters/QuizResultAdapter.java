/*
 * Shows a finished quiz in an expandable list. Each group shows the question number, colored by
 * whether the answer was right, and the question text. Its single child shows the user's answer,
 * the correct answer only when the user was wrong, a short reference and the referenced verses.
 * The constructor precomputes child data for the first QuizSession.questionCount questions.
 * getGroupCount reads the same static count, so the list must hold at least that many entries.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bible.model.Bible;
import app.bible.model.Quiz;
import app.bible.model.Verse;
import app.bible.util.AddressUtils;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.QuizResultActivity;
import com.jalvevio.biblejourney.activities.quizstate.QuizSession;

import java.util.List;

public class QuizResultAdapter extends BaseExpandableListAdapter {
    private final QuizResultActivity activity;
    private final Bible bible;
    private final List<Quiz> questions;
    private final SparseArray<QuizResultItem> items;

    public QuizResultAdapter(QuizResultActivity activity, Bible bible, List<Quiz> questions) {
        this.activity = activity;
        this.bible = bible;
        this.questions = questions;
        items = new SparseArray<QuizResultItem>();
        buildItems();
    }

    private void buildItems() {
        // Bounded by the static count, not questions.size(). A count larger than the list throws
        // IndexOutOfBoundsException during construction.
        for (int idx = 0; idx < QuizSession.questionCount; idx++) {
            Quiz question = questions.get(idx);
            QuizResultItem item = new QuizResultItem();
            // The selected index must point into the options.
            item.setUserAnswer(question.getOptions().get(question.getSelectedIndex()));
            // For a correct answer correctAnswer stays null, and getChildView uses that null to
            // hide the correct-answer label and text.
            if (!question.isCorrect()) {
                item.setCorrectAnswer(question.getOptions().get(question.getCorrectIndex()));
            }
            item.setReferenceShort(AddressUtils.formatReference(
                    bible.getBook(question.getAnswerBookId()),
                    question.getAnswerPassageId(), question.getAnswerVerseIds()));
            // No exception is caught here, so a reference findVerses rejects stops the adapter
            // from being built.
            item.setVerses(AddressUtils.findVerses(bible,
                    question.getAnswerBookId(),
                    question.getAnswerPassageId(),
                    question.getAnswerVerseIds()));
            items.put(idx, item);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the XML layout params without adding
            // the view to the list.
            convertView = activity.getLayoutInflater().inflate(R.layout.quiz_answer_list_child, parent, false);
        }
        if (childPosition != 0) {
            return convertView;
        }
        QuizResultItem item = items.get(groupPosition);
        if (item != null) {
            activity.getUiHelper().setChildText(convertView,
                    R.id.quiz_result_user_answer_text, item.getUserAnswer());

            // A user who picked option 2 when option 0 was right has a non-null correct answer, so
            // both rows are shown.
            boolean containsCorrectAnswer = item.getCorrectAnswer() != null;
            // Visibility is set whichever way this goes, because a recycled view may come from a
            // group that showed the correct answer.
            activity.getUiHelper().setVisibilityById(convertView,
                    R.id.quiz_result_correct_answer_label, containsCorrectAnswer);
            activity.getUiHelper().setVisibilityById(convertView,
                    R.id.quiz_result_correct_answer_text, containsCorrectAnswer);
            if (containsCorrectAnswer) {
                activity.getUiHelper().setChildText(convertView,
                        R.id.quiz_result_correct_answer_label,
                        activity.getResources().getString(R.string.quiz_result_correct_answer_label));
                activity.getUiHelper().setChildText(convertView,
                        R.id.quiz_result_correct_answer_text, item.getCorrectAnswer());
            }

            activity.getUiHelper().setChildText(convertView,
                    R.id.quiz_result_bible_reference_short, item.getReferenceShort());
            LinearLayout layout = convertView.findViewById(R.id.quiz_result_bible_reference_layout);
            // Clears verse rows left over from a recycled view.
            layout.removeAllViews();
            for (Verse verse : item.getVerses()) {
                TextView refItem = (TextView) activity.getLayoutInflater().inflate(R.layout.quiz_result_bible_ref_item, null);
                refItem.setText(AddressUtils.toDisplayText(verse.toString()));
                layout.addView(refItem);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // If the count grows after construction, the new groups find no item and their child stays
        // unfilled.
        return QuizSession.questionCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids while hasStableIds reports true.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Quiz question = questions.get(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.quiz_answer_list_parent, parent, false);
        }

        TextView questionNoTextView = convertView.findViewById(R.id.parent_question_no);
        questionNoTextView.setText(String.valueOf(groupPosition + 1));
        // The number is recolored on every bind so a recycled view does not keep another
        // question's color.
        if (question.isCorrect()) {
            questionNoTextView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.color_success));
        } else {
            questionNoTextView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.color_error));
        }

        TextView questionTextView = convertView.findViewById(R.id.parent_question);
        questionTextView.setText(question.getText());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
