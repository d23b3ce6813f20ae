/*
 * Shows the chapter holding a question's answer. On a fresh start the book and passage extras
 * (each defaulting to 1) go into the shared JourneyProgress with enabled set to false. The screen
 * titles itself from that book and hosts a ReadingFragment. If the book is not found it returns to
 * the quiz screen. Back and up move from a VerseNoteFragment to the reading fragment and leave
 * only from there.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.bible.model.Book;
import app.binding.BibleJourneyChapterBinding;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.core.JourneyProgress;

public class BibleJourneyChapterActivity extends ReliappActivity {

	private BibleJourneyChapterBinding binding;

	/**
	 * Replaces whatever fragment is in the holder frame; does nothing if the frame is absent.
	 */
	public void showFragment(Fragment fragment) {
		ViewGroup frame = findViewById(R.id.journey_note_holder_frame_layout);
		if (frame != null) {
			getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.journey_note_holder_frame_layout);
		if (fragment instanceof ReadingFragment) {
			super.onBackPressed();
		} else if (fragment instanceof VerseNoteFragment) {
			showFragment(new ReadingFragment());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = BibleJourneyChapterBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setUpToolbar();

		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		JourneyProgress journey = getApplicationController().getProgress();

		// On recreation the shared progress already holds the selection, so the extras are not
		// applied again.
		if (savedInstanceState == null) {
			int bookId = getIntent().getIntExtra("book_id", 1);
			int passageId = getIntent().getIntExtra("passage_id", 1);

			journey.setBookId(bookId);
			journey.setPassageId(passageId);
			journey.setEnabled(false);
		}

		Book book = getApplicationController().getBible().getBook(journey.getBookId());
		if (book == null) {
			startActivity(new Intent(this, BibleJourneyActivity.class));
			finish();
			return;
		}

		setToolbarTitle(book.getBookName() + " " + journey.getPassageId());

		binding.chapterToolbar.coinsText.setVisibility(View.VISIBLE);

		showFragment(new ReadingFragment());
	}

	@Override
	public void onPause() {
		super.onPause();

		// The selection is cleared only when the activity is really finishing, not when it is
		// merely covered.
		if (isFinishing()) {
			getApplicationController().getProgress().clearSelection();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		binding.chapterToolbar.coinsText.setText(String.valueOf(getApplicationController().getSyncManager().getProfile().getCoins()));
	}
}
