package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.BibleJourneyActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyHistoryActivity;
import com.jalvevio.biblejourney.activities.BibleJourneyOverviewActivity;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.activities.quizstate.QuizRound;

import java.util.List;
import java.util.Set;

/**
 * Adapter for the index of the books of a journey category.
 */
public class BookIndexAdapter extends BaseAdapter {
	private final ReliappActivity activity;
	// State of each book, keyed by book id
	private final SparseArray<BookState> states;
	private final JourneyCategory category;

	/**
	 * Builds the click handler for one row. Locked books only show a snackbar; any other book
	 * opens either the quiz or its history.
	 */
	private OnClickListener createClickListener(final int bookId, final BookState state) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == BookState.LOCKED) {
					activity.getUiHelper().showInfo(
							activity.getString(R.string.bible_journey_overview_book_locked_snackbar));
				} else {
					// Share the category with the next activity
					QuizRound.controller = category;
					Intent i;

					// Start the book in progress, otherwise show its history
					if (state == BookState.IN_PROGRESS && !category.getGroups().containsKey(bookId)) {
						// The quiz is opened only for the in-progress book that has no group entry
						// yet. A book with a group entry opens the history, the same as a
						// completed book.
						QuizRound.activityClass = BibleJourneyOverviewActivity.class;
						i = new Intent(activity, BibleJourneyActivity.class);
					} else {
						i = new Intent(activity, BibleJourneyHistoryActivity.class);
						// Only the history screen receives the state, as its numeric BookState
						// value from 1 to 3.
						i.putExtra("bookState", state.getValue());
					}
					i.putExtra("bookId", bookId);
					activity.startActivity(i);
				}

			}
		};
	}

	/**
	 * Order matters here. The second loop runs last, so an id that is both among the groups and in
	 * the ordered ids ends up IN_PROGRESS or LOCKED, not COMPLETED.
	 */
	private void initStates() {
		Set<Integer> keys = category.getGroups().keySet();
		List<Integer> ids = category.getOrderedIds();
		// Mark the book ids of the books to be marked as completed
		for (int bookId : keys) {
			states.put(bookId, BookState.COMPLETED);
		}
		// Set the first remaining as in progress and the other as locked.
		for (int i = 0; i < ids.size(); i++) {
			// Only index 0 of the ordered ids becomes IN_PROGRESS; an empty list leaves no book in
			// progress.
			states.put(ids.get(i), (i == 0) ? BookState.IN_PROGRESS : BookState.LOCKED);
		}
	}

	public BookIndexAdapter(ReliappActivity activity, JourneyCategory category) {
		this.activity = activity;
		this.category = category;
		this.states = new SparseArray<BookState>();
		this.initStates();
	}

	private Drawable loadIcon(int resId) {
		return ContextCompat.getDrawable(activity, resId);
	}

	private void applyStateStyle(TextView item, BookState state) {
		switch (state) {
			case COMPLETED:
				activity.getUiHelper().setBackgroundCompat(item, R.drawable.round_button_green);
				item.setCompoundDrawablesWithIntrinsicBounds(null, loadIcon(R.drawable.ic_group_completed),
						null, null);
				break;
			case IN_PROGRESS:
				activity.getUiHelper().setBackgroundCompat(item, R.drawable.round_button_blue);
				item.setCompoundDrawablesWithIntrinsicBounds(null, loadIcon(R.drawable.ic_group_in_progress),
						null, null);
				break;
			case LOCKED:
				activity.getUiHelper().setBackgroundCompat(item, R.drawable.round_button_transparent);
				item.setCompoundDrawablesWithIntrinsicBounds(null, loadIcon(R.drawable.ic_group_locked), null, null);
				break;
			default:
				break;
		}
	}

	@Override
	public int getCount() {
		return this.category.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Rows are built from the position alone, so no item object or stable id is provided.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// If an old view wasn't available to be reused, inflate the layout
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.index_item_layout, parent, false);
		}

		// Fill the view with data by obtaining the layout elements
		int bookId = this.category.toBookId(position);
		// Ids that are neither among the groups nor in the ordered ids have no entry, hence the
		// LOCKED fallback below.
		BookState state = states.get(bookId);
		if (state == null)
			state = BookState.LOCKED;

		// Obtain the view to use
		TextView item = convertView.findViewById(R.id.itemTextViewLarge);
		// Set text and style
		item.setText(category.getBookLabel(bookId, true));
		activity.getUiHelper().applyUserFontSize(item);

		// Customize a few things further based on state
		applyStateStyle(item, state);

		// Clicking on them should trigger something as well
		item.setClickable(true);
		// A fresh listener is set on every call, because a recycled view may now show a different
		// book and state.
		item.setOnClickListener(createClickListener(bookId, state));

		// return the completed view to render on screen
		return convertView;
	}

	/**
	 * State of a book in the index.
	 * */
	public static enum BookState {
		/**
		 * These numbers travel as the bookState intent extra, so they must stay stable.
		 */
		COMPLETED(1), IN_PROGRESS(2), LOCKED(3);
		private final int value;

		private BookState(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}

	}

}
