/*
 * Shows the journey overview as tabbed pages: onCreate attaches a JourneyPagerAdapter to the
 * pager, links the tab layout to it and makes the toolbar coin count visible. The count is
 * refreshed on every start, so coins changed on another screen show on return.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.View;

import app.binding.BibleJourneyOverviewBinding;

import com.jalvevio.biblejourney.adapters.JourneyPagerAdapter;

public class BibleJourneyOverviewActivity extends ReliappActivity {

    private BibleJourneyOverviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BibleJourneyOverviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpToolbar();
        binding.toolbar.coinsText.setVisibility(View.VISIBLE);
        binding.pager.setAdapter(new JourneyPagerAdapter(getSupportFragmentManager(), this));
        binding.tabLayout.setupWithViewPager(binding.pager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getApplicationController().getSyncManager().showCoins(binding.toolbar.coinsText);
    }
}
