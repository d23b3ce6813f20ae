/*
 * Shows a grid of books for one journey category, built from the fragment's "testament" argument
 * and the activity's application controller, with a fresh adapter attached on every start.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.BibleJourneyOverviewPageBinding;

import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.adapters.BookIndexAdapter;
import com.jalvevio.biblejourney.adapters.JourneyCategory;
import com.jalvevio.biblejourney.adapters.JourneyCategoryFactory;
import com.jalvevio.biblejourney.adapters.JourneyPagerAdapter;

public class BookListFragment extends Fragment {

  private JourneyCategory category;
  private ReliappActivity activity;
  private BibleJourneyOverviewPageBinding binding;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    binding = BibleJourneyOverviewPageBinding.inflate(inflater, container, /* attachToRoot= */ false);
    activity = (ReliappActivity) getActivity();
    // The "testament" int argument is mapped to a JourneyType by fromValue, and the factory builds
    // the category from it.
    category = JourneyCategoryFactory.create(
      JourneyPagerAdapter.JourneyType.fromValue(getArguments().getInt("testament")),
      activity.getApplicationController()
    );
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    binding = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new adapter is created each time the fragment starts, so returning to the screen rebuilds
    // the grid from the stored category.
    BookIndexAdapter adapter = new BookIndexAdapter(activity, category);
    binding.bookGrid.setAdapter(adapter);
  }
}
