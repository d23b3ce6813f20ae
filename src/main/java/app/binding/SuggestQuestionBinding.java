/*
 * Binds the suggest-question screen: a DrawerLayout root, a nested toolbar binding, text input
 * layouts for the question, answer and references, three overview texts, two scroll views for step
 * one and step two, and continue, edit and send buttons. inflate builds the tree from the
 * community suggest-question layout and passes it to bind. bind casts the root, binds the toolbar,
 * then looks up thirteen more ids in order. The first absent view ends the search, and its
 * resource name goes into a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class SuggestQuestionBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Built by ToolbarBinding.bind from the view with id journey_suggest_question_toolbar, not
     * from the screen root.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextInputLayout suggestAnswerText;

    @NonNull
    public final TextView suggestAnswerTextOverview;

    @NonNull
    public final TextView suggestBibleReferenceTextOverview;

    @NonNull
    public final TextInputLayout suggestBookReferenceText;

    @NonNull
    public final TextInputLayout suggestChapterReferenceText;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final Button editButton;

    /**
     * layoutStep1 and layoutStep2 are separate ScrollViews, both required. bind fails if either is
     * absent, even though the two steps sit in one layout.
     */
    @NonNull
    public final ScrollView layoutStep1;

    @NonNull
    public final ScrollView layoutStep2;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final TextInputLayout questionText;

    @NonNull
    public final TextView questionTextOverview;

    @NonNull
    public final TextInputLayout verseReferenceText;

    /**
     * Parameter order matches the argument order in bind. Reordering one side without the other
     * would silently swap views of the same type, since many parameters share types.
     */
    private SuggestQuestionBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
        @NonNull ToolbarBinding toolbar, @NonNull TextInputLayout suggestAnswerText,
        @NonNull TextView suggestAnswerTextOverview,
        @NonNull TextView suggestBibleReferenceTextOverview,
        @NonNull TextInputLayout suggestBookReferenceText,
        @NonNull TextInputLayout suggestChapterReferenceText, @NonNull Button continueButton,
        @NonNull Button editButton, @NonNull ScrollView layoutStep1, @NonNull ScrollView layoutStep2,
        @NonNull Button sendButton, @NonNull TextInputLayout questionText,
        @NonNull TextView questionTextOverview, @NonNull TextInputLayout verseReferenceText) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.suggestAnswerText = suggestAnswerText;
        this.suggestAnswerTextOverview = suggestAnswerTextOverview;
        this.suggestBibleReferenceTextOverview = suggestBibleReferenceTextOverview;
        this.suggestBookReferenceText = suggestBookReferenceText;
        this.suggestChapterReferenceText = suggestChapterReferenceText;
        this.continueButton = continueButton;
        this.editButton = editButton;
        this.layoutStep1 = layoutStep1;
        this.layoutStep2 = layoutStep2;
        this.sendButton = sendButton;
        this.questionText = questionText;
        this.questionTextOverview = questionTextOverview;
        this.verseReferenceText = verseReferenceText;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuggestQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SuggestQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, with parent used for layout params. addView attaches it
        // only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_community_suggest_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuggestQuestionBinding bind(@NonNull View rootView) {
        // The cast runs before the toolbar lookup. A root of another type therefore throws
        // ClassCastException ahead of any missing-view check.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        int id;
        // Each lookup reassigns id before its null check, so leaving this block by any route keeps
        // id naming the view that was not found.
        missingId: {
            id = R.id.journey_suggest_question_toolbar;
            View toolbar = rootView.findViewById(id);
            // Unlike the other checks, the toolbar uses a positive if rather than a break. When
            // the toolbar is null, the body is skipped, control falls off the end of the labeled
            // block, and id still holds journey_suggest_question_toolbar, so the message names it.
            if (toolbar != null) {
                // Any exception from the nested bind is not caught here and propagates to the
                // caller before the remaining ids are checked.
                ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
                id = R.id.suggest_answer_text;
                // This and the other text input lookups are typed. A view under the id that is not
                // a TextInputLayout throws ClassCastException rather than taking the missing-view
                // path.
                TextInputLayout suggestAnswerText = rootView.findViewById(id);
                if (suggestAnswerText == null) {
                    break missingId;
                }
                id = R.id.suggest_answer_text_overview;
                TextView suggestAnswerTextOverview = rootView.findViewById(id);
                if (suggestAnswerTextOverview == null) {
                    break missingId;
                }
                id = R.id.suggest_bible_reference_text_overview;
                TextView suggestBibleReferenceTextOverview = rootView.findViewById(id);
                if (suggestBibleReferenceTextOverview == null) {
                    break missingId;
                }
                id = R.id.suggest_book_reference_text;
                TextInputLayout suggestBookReferenceText = rootView.findViewById(id);
                if (suggestBookReferenceText == null) {
                    break missingId;
                }
                id = R.id.suggest_chapter_reference_text;
                TextInputLayout suggestChapterReferenceText = rootView.findViewById(id);
                if (suggestChapterReferenceText == null) {
                    break missingId;
                }
                id = R.id.suggest_question_continue_button;
                Button continueButton = rootView.findViewById(id);
                if (continueButton == null) {
                    break missingId;
                }
                id = R.id.suggest_question_edit_button;
                Button editButton = rootView.findViewById(id);
                if (editButton == null) {
                    break missingId;
                }
                id = R.id.suggest_question_layout_step1;
                // Step one and step two are each looked up as ScrollView. Both must exist for bind
                // to return.
                ScrollView layoutStep1 = rootView.findViewById(id);
                if (layoutStep1 == null) {
                    break missingId;
                }
                id = R.id.suggest_question_layout_step2;
                ScrollView layoutStep2 = rootView.findViewById(id);
                if (layoutStep2 == null) {
                    break missingId;
                }
                id = R.id.suggest_question_send_button;
                Button sendButton = rootView.findViewById(id);
                if (sendButton == null) {
                    break missingId;
                }
                id = R.id.suggest_question_text;
                TextInputLayout questionText = rootView.findViewById(id);
                if (questionText == null) {
                    break missingId;
                }
                id = R.id.suggest_question_text_overview;
                TextView questionTextOverview = rootView.findViewById(id);
                if (questionTextOverview == null) {
                    break missingId;
                }
                id = R.id.suggest_verse_reference_text;
                TextInputLayout verseReferenceText = rootView.findViewById(id);
                if (verseReferenceText == null) {
                    break missingId;
                }

                // rootView and drawerLayout go in as the same object. The toolbar field gets the
                // nested binding rather than the raw toolbar view.
                return new SuggestQuestionBinding((DrawerLayout) rootView, drawerLayout,
                        binding_toolbar, suggestAnswerText, suggestAnswerTextOverview,
                        suggestBibleReferenceTextOverview, suggestBookReferenceText,
                        suggestChapterReferenceText, continueButton, editButton, layoutStep1,
                        layoutStep2, sendButton, questionText, questionTextOverview,
                        verseReferenceText);
            }
        }
        // Reached by a break or by the skipped toolbar branch. The message carries the
        // package:id/name of the current id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
