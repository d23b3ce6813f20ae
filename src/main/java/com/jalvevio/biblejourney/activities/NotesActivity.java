/*
 * Shows a notes list and a single note's detail, swapping them in one fragment container.
 * Selecting a favorite builds a VerseNoteFragment whose arguments hold the address as an integer
 * list under "bibleAddress". Back handling is manual. From the detail view it goes back to a fresh
 * list and restores the drawer indicator. From the list it opens the drawer, so back never leaves
 * this activity. The adapter is built once in onCreate with this activity as its selection
 * listener and is shared through getNotesAdapter.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.bible.model.BibleAddress;
import app.binding.NotesBinding;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.FavoritesListAdapter;
import com.jalvevio.biblejourney.adapters.OnFavoriteSelectedListener;

public class NotesActivity extends ReliappActivity implements OnFavoriteSelectedListener {
  private NotesBinding binding;
  private FavoritesListAdapter notesAdapter;

  private VerseNoteFragment createDetailFragment() {
    return new VerseNoteFragment();
  }

  private NotesListFragment createRootFragment() {
    return new NotesListFragment();
  }

  private void onNavigationClick(View view) {
    onBackPressed();
  }

  /**
   * Replaces without adding to the back stack, so the system back stack holds no fragment history
   * and onBackPressed decides what back does.
   */
  private void showFragment(Fragment fragment) {
    getSupportFragmentManager()
        .beginTransaction()
        .replace(binding.fragmentContainer.getId(), fragment)
        .commit();
  }

  @Override
  public void onFavoriteSelected(BibleAddress address) {
    Fragment fragment = createDetailFragment();
    Bundle args = new Bundle();
    args.putIntegerArrayList("bibleAddress", address.toList());
    fragment.setArguments(args);
    showFragment(fragment);
  }

  public FavoritesListAdapter getNotesAdapter() {
    return notesAdapter;
  }

  /**
   * Never calls super, so back never finishes the activity. The current fragment's type selects
   * the action, and any other fragment type makes back do nothing except hide the keyboard.
   */
  @Override
  public void onBackPressed() {
    hideKeyboard();
    Fragment fragment =
        getSupportFragmentManager().findFragmentById(R.id.activity_notes_fragment_container);

    if (fragment instanceof NotesListFragment) {
      getDrawerLayout().openDrawer(GravityCompat.START);
    } else if (fragment instanceof VerseNoteFragment) {
      showFragment(createRootFragment());
      getDrawerToggle().setDrawerIndicatorEnabled(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = NotesBinding.inflate(getLayoutInflater());

    setContentView(binding.getRoot());
    setUpToolbar();
    // The toolbar's navigation icon goes through the same back logic as the hardware back button.
    getToolbar()
        .setNavigationOnClickListener(this::onNavigationClick);

    initializeLeftDrawer();
    notesAdapter = new FavoritesListAdapter(this, this);
    showFragment(createRootFragment());
  }
}
