/*
 * Lists the questions already answered for one book in an expandable list, with controls to expand
 * or collapse every group and, for a book in progress, a resume button. It relies on the shared
 * QuizRound.controller set elsewhere: onCreate sends the user to the overview when it is null, and
 * otherwise reads the book id from the intent and titles the toolbar with the book label. onStart
 * loads the answered questions, and the count it stores bounds the expand and collapse loops.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.BibleJourneyHistoryBinding;
import app.bible.model.Question;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.quizstate.QuizRound;
import com.jalvevio.biblejourney.adapters.BibleJourneyHistoryAdapter;
import com.jalvevio.biblejourney.adapters.BookIndexAdapter.BookState;

import java.util.List;

public class BibleJourneyHistoryActivity extends ReliappActivity {
    private BibleJourneyHistoryBinding binding;
    private int questionCount;
    private int bookId;

    /**
     * Group indexes run from 0 to questionCount - 1. questionCount is set in onStart, so before the
     * first onStart this loop does nothing.
     */
    public void collapseAll(View view) {
        for (int i = 0; i < questionCount; i++) {
            binding.completedQuestionsView.collapseGroup(i);
        }
    }

    /**
     * Mirrors collapseAll, expanding groups 0 to questionCount - 1.
     */
    public void expandAll(View view) {
        for (int i = 0; i < questionCount; i++) {
            binding.completedQuestionsView.expandGroup(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BibleJourneyHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (QuizRound.controller == null) {
            getUiHelper().showToast(getString(R.string.bible_journey_history_unexpected_error));
            startActivity(new Intent(this, BibleJourneyOverviewActivity.class));
            finish();
        } else {
            setUpToolbar();
            // Without a bookId extra the screen falls back to book 1.
            bookId = getIntent().getIntExtra("bookId", 1);
            String bookName = QuizRound.controller.getBookLabel(bookId, false);
            setToolbarTitle(String.format(getString(R.string.bible_journey_history_menu_title), bookName));
        }
    }

    @Override
    protected void onStart() {
        // A start with no binding runs onCreate first, so the binding and bookId used below are
        // set.
        if (binding == null) onCreate(null);
        super.onStart();
        binding.toolbar.coinsText.setVisibility(View.VISIBLE);
        getApplicationController().getSyncManager().showCoins(binding.toolbar.coinsText);
        int bookStateVal =
                getIntent().getIntExtra("bookState", BookState.LOCKED.getValue());
        List<Question> completedQuestions = QuizRound.controller.getAnsweredQuestions(bookId);

        // There is one group per answered question, so expandAll and collapseAll loop over this
        // count.
        questionCount = completedQuestions.size();

        BibleJourneyHistoryAdapter adapter =
                new BibleJourneyHistoryAdapter(
                        this,
                        completedQuestions);
        binding.completedQuestionsView.setAdapter(adapter);
        if (bookStateVal == BookState.IN_PROGRESS.getValue()) {
            binding.resumeButton.setVisibility(View.VISIBLE);
        }
    }

    public void resumeJourney(View view) {
        // Stores this class in QuizRound.activityClass before the journey screen starts.
        QuizRound.activityClass = BibleJourneyHistoryActivity.class;
        startActivity(new Intent(this, BibleJourneyActivity.class));
    }
}
