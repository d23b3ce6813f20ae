/*
 * Shows past questions in an expandable list. Each group is a numbered question text. Its single
 * child holds the correct answer, the formatted reference and the text of the referenced verses.
 * The constructor builds these child items once, keyed by position, from the app's Bible. A verse
 * that cannot be found is logged and shown with an empty verse list.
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
import app.bible.model.Question;
import app.bible.model.Verse;
import app.bible.util.AddressUtils;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;

import java.util.Collections;
import java.util.List;

public class BibleJourneyHistoryAdapter extends BaseExpandableListAdapter {
    private final ReliappActivity activity;
    private final List<Question> historyItems;
    private final SparseArray<BibleJourneyHistoryItem> items;

    public BibleJourneyHistoryAdapter(ReliappActivity activity, List<Question> historyItems) {
        this.activity = activity;
        this.historyItems = historyItems;
        // Keyed by group position as it was at construction time.
        this.items = new SparseArray<BibleJourneyHistoryItem>(historyItems.size());
        buildItems();
    }

    private void buildItems() {
        Bible bible = activity.getApplicationController().getBible();

        for (int idx = 0; idx < historyItems.size(); idx++) {
            Question question = historyItems.get(idx);
            BibleJourneyHistoryItem item = new BibleJourneyHistoryItem();
            item.setCorrectAnswer(question.getCorrectAnswer());
            item.setReference(AddressUtils.formatReference(
                    bible.getBook(question.getAnswerBookId()),
                    question.getAnswerPassageId(), question.getAnswerVerseIds()));
            // Only an IllegalArgumentException from findVerses is caught. The reference text is
            // kept, so the row still shows it with no verses below.
            try {
                item.setVerses(AddressUtils.findVerses(bible,
                        question.getAnswerBookId(),
                        question.getAnswerPassageId(), question.getAnswerVerseIds()));
            } catch (IllegalArgumentException e) {
                activity.getTracker().logJourneyError("Unknown verse: " + item.getReference());
                item.setVerses(Collections.emptyList());
            }
            items.put(idx, item);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Read straight from the question, not from the prebuilt item.
        return historyItems.get(groupPosition).getCorrectAnswer();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0; each group has exactly one child.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params from the XML root are not applied.
            convertView = inf.inflate(R.layout.bible_journey_history_answer, null);
        }
        // Only child 0 is filled, matching getChildrenCount returning 1.
        if (childPosition != 0) {
            return convertView;
        }
        BibleJourneyHistoryItem item = items.get(groupPosition);
        if (item != null) {
            activity.getUiHelper().setChildText(convertView,
                    R.id.bible_journey_history_correct_answer_text, item.getCorrectAnswer());
            activity.getUiHelper().setChildText(convertView,
                    R.id.bible_journey_history_reference_text, item.getReference());
            LinearLayout layout = convertView.findViewById(R.id.bible_journey_history_reference_long);
            // A recycled view still holds verse rows from another group, so they are cleared
            // before new ones are added.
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
        return historyItems.get(groupPosition).getText();
    }

    @Override
    public int getGroupCount() {
        return historyItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // hasStableIds returns true, so each question id should identify one question.
        return historyItems.get(groupPosition).getId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.quiz_answer_list_parent, null);
        }
        activity.getUiHelper().setChildText(convertView,
                R.id.parent_question_no, String.valueOf(groupPosition + 1));
        activity.getUiHelper().setChildText(convertView,
                R.id.parent_question, historyItems.get(groupPosition).getText());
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
