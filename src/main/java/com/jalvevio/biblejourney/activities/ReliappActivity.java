/*
 * Base screen for the app's activities: on create, start and resume it makes sure the shared
 * application state exists, then sets up preferences, the UI helper, ads and any one-shot message
 * waiting in the application controller. Subclasses call setUpToolbar and initializeLeftDrawer
 * after setContentView when their layout has a toolbar and a drawer. A drawer tap only records the
 * target intent and closes the drawer, and the navigation itself happens in the close callback.
 * Settings such as the ads flag live in a private preferences file opened in onCreate, so
 * getReliappPreferences and getUiHelper return null before super.onCreate has run.
 */
package com.jalvevio.biblejourney.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import app.analytics.AnalyticsLogger;
import app.bible.model.User;
import app.bible.util.ActivityUi;
import app.bible.util.AddressUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.adapters.DrawerAdapter;
import com.jalvevio.biblejourney.core.ApplicationController;
import com.jalvevio.biblejourney.core.PreferenceStore;

public abstract class ReliappActivity extends AppCompatActivity {

    private static final String TAG = ReliappActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Screen chosen from the drawer, held until the drawer finishes closing and cleared once it
     * has been started.
     */
    private Intent nextIntent;
    /**
     * Drawer position belonging to nextIntent, stored as the current level when navigation
     * happens; set to -1 once consumed.
     */
    private int nextSidebarIndex;
    private ActivityUi uiHelper;

    /**
     * Private preferences file, opened in onCreate; holds flags such as ads_removed and
     * first_launch.
     */
    private SharedPreferences reliappPreferences;

    /**
     * Re-creates application state when the sync manager or its profile is missing; runs from
     * onCreate, onStart and onResume so every entry point checks it.
     */
    private void reloadApplicationIfNeeded() {
        // The start screen is skipped because its background task calls initialize itself; the
        // check is exact class equality.
        if (StartActivity.class.equals(getClass())) {
            // already in start activity
            return;
        }
        if (getApplicationController().getSyncManager() == null || getApplicationController().getSyncManager().getProfile() == null) {
            // application state is missing and has to be re-initialized
            getApplicationController().initialize();
        }
    }

    /**
     * Maps the font size setting to a text style resource; any stored value other than the small
     * or large option, including the default, yields the medium style.
     */
    public int readUserDefinedFontSize() {
        String selectedValue = PreferenceStore.getString(this, getString(R.string.font_size_settings_key), getString(R.string.font_size_settings_default));
        if (selectedValue.equals(getString(R.string.font_size_settings_small))) {
            return R.style.TextSmall;
        }
        if (selectedValue.equals(getString(R.string.font_size_settings_large))) {
            return R.style.TextLarge;
        }
        return R.style.TextMedium;
    }

    /**
     * Hook for subclasses, run from the drawer toggle after the drawer closes and before any
     * pending navigation starts.
     */
    protected void onDrawerClosed() {
    }

    protected void onDrawerOpened() {
    }

    public AnalyticsLogger getTracker() {
        return getApplicationController().getLogger();
    }

    public void showProgressBar() {
        setProgressBarVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        setProgressBarVisibility(View.INVISIBLE);
    }

    /**
     * Looks the bar up in the current layout instead of using the field set by setUpToolbar; while
     * the bar is visible every view under the window root is disabled, and hiding it enables them
     * again. Layouts without the bar are left untouched.
     */
    private void setProgressBarVisibility(int visibility) {
        View progressBar = findViewById(R.id.toolbar_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
            getUiHelper().setEnabledRecursive(getWindow().getDecorView().getRootView(), visibility != View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView; without a drawer_layout view nothing is set up and
     * drawerToggle stays null, which the configuration, menu and post-create handlers check for.
     */
    protected void initializeLeftDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    ReliappActivity.this.onDrawerOpened();
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    ReliappActivity.this.onDrawerClosed();
                    invalidateOptionsMenu();
                    // Navigation is started only here, after the drawer has closed, using the
                    // target recorded by the item click.
                    startNextActivity();
                }
            };
            drawerLayout.addDrawerListener(drawerToggle);

            drawerList = findViewById(R.id.left_drawer);
            drawerList.setAdapter(new DrawerAdapter(this));
            drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Class<?> intentClass;
                    // Positions correspond to the rows supplied by DrawerAdapter, so reordering
                    // those rows requires updating this switch; positions not listed, such as 0, 3
                    // and 7, return without closing the drawer or changing the pending target.
                    switch (position) {
                        case 1:
                            intentClass = BibleJourneyMenuActivity.class;
                            break;
                        case 2:
                            intentClass = QuizMenuActivity.class;
                            break;
                        case 4:
                            intentClass = IndexActivity.class;
                            break;
                        case 5:
                            intentClass = FavoritesActivity.class;
                            break;
                        case 6:
                            intentClass = NotesActivity.class;
                            break;
                        case 8:
                            intentClass = FeedbackActivity.class;
                            break;
                        case 9:
                            intentClass = RateAppActivity.class;
                            break;
                        case 10:
                            intentClass = ShareAppActivity.class;
                            break;
                        case 11:
                            // Opens the profile when a user is signed in, otherwise the login
                            // screen.
                            intentClass = getApplicationController().getSyncManager().hasUser() ? ProfileActivity.class : LoginActivity.class;
                            break;
                        case 12:
                            intentClass = SettingsActivity.class;
                            break;
                        case 13:
                            intentClass = RemoveAdsActivity.class;
                            break;
                        default:
                            return;
                    }
                    nextIntent = new Intent(ReliappActivity.this, intentClass);
                    nextSidebarIndex = position;
                    // Closing fires onDrawerClosed above, which starts the pending intent.
                    drawerLayout.closeDrawers();
                }
            });
        }
    }


    public void logInfo(String message, Object... args) {
    }


    public void logError(String message, Object... args) {
    }


    public void logWarn(String message, Object... args) {
    }


    public void logError(String message, Throwable t) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator in step with the new configuration; skipped when no drawer
        // was set up.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else reads the application controller's state.
        reloadApplicationIfNeeded();

        // With readAgain false, defaults from the preferences XML are written only the first time,
        // leaving later user choices intact.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        reliappPreferences = getSharedPreferences("reliapp_preferences", Context.MODE_PRIVATE);
        // Created here, so subclasses may use getUiHelper only after calling super.onCreate.
        uiHelper = new ActivityUi(this, reliappPreferences);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is intercepted; with a drawer it opens or closes the drawer
        // and the event counts as handled.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (drawerToggle != null) {
            drawerToggle.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncs the toggle indicator with the drawer's restored open or closed state.
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadApplicationIfNeeded();
        // Shows any message another screen left in the application controller, such as the
        // purchase confirmation from RemoveAdsActivity.
        showSnackbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reloadApplicationIfNeeded();
        // The ads flag is read on every start, so after a purchase made on another screen the
        // banner is hidden when this screen starts again.
        addAdView();
    }

    private void startNextActivity() {
        // Nothing starts when no target is pending or the target is the screen already shown; the
        // drawer then simply stays closed.
        if ((nextIntent != null) && !getClass().getName().equals(nextIntent.getComponent().getClassName())) {
            // Unchecks the tapped row so the list does not keep it selected.
            drawerList.setItemChecked(nextSidebarIndex, false);
            writeSidebarIndex(nextSidebarIndex);
            startActivity(nextIntent);
            nextIntent = null;
            nextSidebarIndex = -1;
        }
    }

    private void writeSidebarIndex(int sidebarIndex) {
        // The drawer position is stored as the controller's current level; for example tapping the
        // settings row stores 12.
        getApplicationController().setCurrentLevel(sidebarIndex);
    }

    private void showSnackbar() {
        // The pending message is one-shot: the first screen to resume shows it and clears it.
        String pendingMessage = getApplicationController().getPendingMessage();
        if (pendingMessage != null) {
            uiHelper.showInfo(pendingMessage);
            getApplicationController().setPendingMessage(null);
        }
    }

    public ApplicationController getApplicationController() {
        // Relies on the application class being ApplicationController; the cast fails otherwise.
        return (ApplicationController) getApplicationContext();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public SharedPreferences getReliappPreferences() {
        return reliappPreferences;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ActivityUi getUiHelper() {
        return uiHelper;
    }

    public void hideKeyboard() {
        AddressUtils.hideKeyboard(this);
    }

    /**
     * Call after setContentView: binds the toolbar and progress views, shows the home button and
     * writes the activity's manifest label into the custom toolbar_title view instead of the
     * default title.
     */
    protected void setUpToolbar() {
        progressBar = findViewById(R.id.toolbar_progress_bar);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {
            ActivityInfo actInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String title = actInfo.loadLabel(getPackageManager()).toString();
            TextView titleText = toolbar.findViewById(R.id.toolbar_title);
            titleText.setText(title);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Does nothing until setUpToolbar has set the toolbar field.
     */
    void setToolbarTitle(String title) {
        if (getToolbar() == null) {
            return;
        }
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(title);
    }

    public void toggleKeyboard() {
        AddressUtils.toggleKeyboard(this);
    }

    /**
     * Layouts without an adView are skipped; when ads were bought the view is hidden, otherwise a
     * fresh ad request is loaded on each call.
     */
    protected void addAdView() {
        View adView = findViewById(R.id.adView);
        if (adView == null) {
            return;
        }
        if (adsRemoved()) {
            adView.setVisibility(View.GONE);
        } else {
            AdView mAdView = (AdView) adView;
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public boolean adsRemoved() {
        // Flag written by RemoveAdsActivity after a completed purchase; when absent, ads are
        // shown.
        return getReliappPreferences().getBoolean("ads_removed", false);
    }

    void showToolbarHelpIcon() {
        // Layouts without a help view are ignored; otherwise it gets a touch animation and is made
        // visible.
        View help = findViewById(R.id.toolbar_help);
        if (help == null) {
            return;
        }
        uiHelper.setTouchAnimation(help, R.anim.anim_alpha);
        help.setVisibility(View.VISIBLE);
    }

    public User getAppUser() {
        // Same profile whose absence triggers reinitialization in reloadApplicationIfNeeded.
        return getApplicationController().getSyncManager().getProfile();
    }

}
