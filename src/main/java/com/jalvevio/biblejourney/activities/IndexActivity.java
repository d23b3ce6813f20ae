package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.core.JourneyProgress;
import com.jalvevio.biblejourney.core.ToolbarTitleUpdater;

/**
 * Shows one fragment chosen from journey progress. Verse notes need section, book, passage and
 * verse. Reading needs section, book and passage. Otherwise the book list is shown.
 */
public class IndexActivity extends ReliappActivity {
    private ToolbarTitleUpdater titleUpdater;

    private boolean canShowContent()
    {
        JourneyProgress progress = getApplicationController().getProgress();
        return progress != null && progress.hasPassage() && progress.hasBook() && progress.hasSection();
    }

    private boolean canShowVerses()
    {
        JourneyProgress progress = getApplicationController().getProgress();
        // canShowContent plus a verse, so it must be tested before canShowContent.
        return progress != null && progress.hasPassage() && progress.hasBook() && progress.hasSection() && progress.hasVerse();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        setUpToolbar();
        initializeLeftDrawer();
        titleUpdater = new ToolbarTitleUpdater(this);

        getApplicationController().getProgress().setEnabled(true);
        refreshFragment();

        // Toolbar navigation acts as back and goes through the same progress rules.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        titleUpdater = null;
    }

    public void refreshFragment(){
        ViewGroup fragmentContainer = findViewById(R.id.activity_index_selector_container);

        if (fragmentContainer != null){
            int id = fragmentContainer.getId();

            if (canShowVerses())
                replaceFragment(id, "IndexVerseFragment", new VerseNoteFragment());
            else if (canShowContent())
                replaceFragment(id, "IndexContentFragment", new ReadingFragment());
            else{

                BookListFragment selectorFragment = (BookListFragment)getSupportFragmentManager().findFragmentByTag("IndexSelectorFragment");
                // An existing book list is refreshed rather than replaced. The other two fragments
                // are always new instances.
                if (selectorFragment == null)
                    replaceFragment(id, "IndexSelectorFragment", new BookListFragment());
                else
                    selectorFragment.refresh();
            }
        }

        // Runs even when the container is missing.
        titleUpdater.updateTitle();
    }

    @Override
    public void onBackPressed(){
        hideKeyboard();

        JourneyProgress progress = getApplicationController().getProgress();
        // With a section but no book, back does not remove progress and acts on the drawer layout
        // instead. Otherwise the last progress level is dropped and the fragment is rebuilt.
        if (progress.hasSection() && !progress.hasBook()){
            getDrawerLayout().openDrawer(GravityCompat.START);
        }
        else{
            progress.removeLast();
            refreshFragment();
            titleUpdater.updateTitle();
        }
    }

    private void replaceFragment(int containerId, String tag, Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commit();
    }
}
