/*
 * Lists the user's favorites in an expandable list with a search filter. Items the user selects
 * are removed from the profile's favorites and saved whenever the activity pauses. On each start
 * the empty message is shown if there are no groups.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.binding.FavoritesBinding;
import app.bible.model.BibleAddress;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.FavoritesManageAdapter;
import com.jalvevio.biblejourney.core.ApplicationController;

import java.util.List;

public class FavoritesActivity extends ReliappActivity
{
    private ExpandableListView favoritesList;
    private FavoritesManageAdapter adapter;
    private FavoritesBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FavoritesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();
        initializeLeftDrawer();

        favoritesList = binding.favorites.favoritesList;
        adapter = new FavoritesManageAdapter(this);
        favoritesList.setAdapter(adapter);
        getUiHelper().bindSearchFilter(binding.favorites.searchBinding.searchText, adapter);

        favoritesList.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Releases the list's reference to the adapter before destruction.
        favoritesList.setAdapter((ExpandableListAdapter) null);
        super.onDestroy();
    }

    private void updateEmptyView(){
        // With no groups the empty message is shown and the search bar hidden; with groups the
        // search bar's visibility is left unchanged.
        int visibility = adapter.getGroupCount() > 0 ? View.GONE : View.VISIBLE;
        findViewById(R.id.activity_favorites_no_favorites).setVisibility(visibility);

        if (visibility == View.VISIBLE)
            binding.favorites.searchBinding.getRoot().setVisibility(View.GONE);
    }

    @Override
    protected void onPause()
    {       
        super.onPause();
        // Selected items are removed from the user's favorites and saved on every pause, not only
        // on exit. An empty selection removes nothing.
        List<BibleAddress> addressArray = adapter.getSelectedItems();
        // Logs the selection before it is removed.
        getTracker().logFavoritesRemoveAll(addressArray);

        ApplicationController controller = (ApplicationController) getApplicationContext();
        controller.getSyncManager().getProfile().getFavorites().removeAll(addressArray);
        controller.getSyncManager().saveFavorites();
    }

    @Override
    protected void onStart(){
        super.onStart();
        updateEmptyView();
    }
}
