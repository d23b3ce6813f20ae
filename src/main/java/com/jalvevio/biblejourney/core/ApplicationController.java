/*
 * Holds the application-wide objects and builds them in initialize(): the question database, REST
 * client, error mapper, analytics logger, a per-install user key with the cipher made from it, the
 * first Bible translation with per-book question counts, the journey progress over that Bible, the
 * sync manager and the rate prompt helper. Most getters return fields that only initialize() sets,
 * so they give null until it has run. initialize() then starts timers that run three gated update
 * tasks hourly and a sync task every five minutes. Each timer task catches its own exceptions and
 * reports them to the logger.
 */
package com.jalvevio.biblejourney.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseIntArray;

import app.analytics.AnalyticsLogger;
import app.bible.model.Bible;
import app.bible.translations.BibleTranslations;
import app.bible.util.AesCipher;
import app.bible.util.UserSync;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.QuizStateCleaner;
import com.jalvevio.biblejourney.rest.client.ErrorResponseHandler;
import com.jalvevio.biblejourney.rest.client.RestClientImpl;
import com.jalvevio.biblejourney.rest.client.RestService;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

public class ApplicationController extends androidx.multidex.MultiDexApplication {
    private static final String TAG = ApplicationController.class.getSimpleName();

    /**
     * The level of community questions that the user is currently playing.
     */
    private int currentLevel = 1;
    private AnalyticsLogger logger;
    private PreferenceStore preferenceStore;
    private QuestionDatabase database;
    private Bible bible;
    private AesCipher cipher;
    private RestService restClient;
    private ErrorResponseHandler jsonMapper;
    private RatePromptHelper ratePromptHelper;
    private SparseIntArray resourceIcons;
    /**
     * Stays null when initSyncManager catches a ParseFailure, because it is assigned nowhere else.
     */
    private UserSync userSync;
    private JourneyProgress progress;
    /**
     * Kept in memory only; it is not written to preferences, so it is lost when the process ends.
     */
    private String pendingMessage;


    public Bible getBible() {
        return bible;
    }

    public AesCipher getCipher() {
        return cipher;
    }

    public QuestionDatabase getDatabase() {
        return database;
    }

    public JourneyProgress getProgress() {
        return progress;
    }

    public RatePromptHelper getRatePromptHelper() {
        return ratePromptHelper;
    }

    public SharedPreferences getPreferences() {
        // Each call opens the same private preference file by name, so the user key, the update
        // timestamps and the journey states all share it.
        return this.getSharedPreferences("reliapp_preferences", Context.MODE_PRIVATE);
    }

    public RestService getRestClient() {
        return restClient;
    }

    public ErrorResponseHandler getJsonMapper() {
        return jsonMapper;
    }

    /**
     * Builds the icon map on demand if it is asked for before initialize() has run.
     * SparseIntArray.get returns 0 for a key that is not in the map.
     */
    public int getResourceIcon(int key) {
        if (resourceIcons == null) {
            initResourceIcons();
        }

        return resourceIcons.get(key);
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public AnalyticsLogger getLogger() {
        return logger;
    }

    public UserSync getSyncManager() {
        return userSync;
    }

    /**
     * Gives false when there is no connectivity service or no active network. A network that is
     * still connecting counts as available. The update tasks use this to log request errors only
     * while the device is online.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public void initialize() {
        SharedPreferences preferences = getPreferences();

        /**
         *** Important! Keep the subsequent method calls in the correct order! **************************
         */
        database = new QuestionDatabase(this);
        preferenceStore = new PreferenceStore();
        restClient = new RestClientImpl(this);
        jsonMapper = new ErrorResponseHandler();
        logger = new AnalyticsLogger(this);
        initResourceIcons();

        // The user key must exist before the cipher and the sync manager are built, because both
        // take it as input.
        String userKey = getOrCreateUserKey(preferences);
        initCipher(userKey);

        // The database must be open first: loadBible reads the verses and then writes a question
        // count into each book of the loaded Bible.
        loadBible(1, BibleTranslations.translationNames.get(1));

        // Progress keeps a reference to the Bible, so the Bible has to be loaded before this line.
        progress = new JourneyProgress(bible);

        initSyncManager(preferences, userKey);

        // Timers start only after the database, REST client, mapper, logger and sync manager
        // exist, because the tasks reach all of them through this controller.
        startBackgroundUpdaters();

        ratePromptHelper = new RatePromptHelper(preferences);
    }

    private void loadBible(int selectedVersion, String name) {
        bible = database.loadBible(selectedVersion, name);
        database.countQuestionsPerBook(bible);
    }

    /**
     * On first run a random UUID is created and stored, and later calls return that same key.
     * apply() writes to disk asynchronously, but the in-memory preferences hold the new value at
     * once.
     */
    private String getOrCreateUserKey(SharedPreferences preferences) {
        String userKey = preferences.getString("user_key", null);
        if (userKey == null) {
            userKey = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_key", userKey);
            editor.apply();
        }

        return userKey;
    }

    private void initCipher(String userKey) {
        try {
            this.cipher = new AesCipher(userKey);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException ignored) {
            // The cipher stays unset when the algorithm is unavailable.
        }
    }

    /**
     * Replaces any earlier map on each call. The capacity 11 matches the eleven entries put below,
     * and the keys have gaps, so unlisted keys fall back to 0 in getResourceIcon.
     */
    private void initResourceIcons() {
        // Maps application IDs to their icons.
        resourceIcons = new SparseIntArray(11);
        resourceIcons.put(4, R.drawable.biblejourney_icon);
        resourceIcons.put(5, R.drawable.app_icon_community);
        resourceIcons.put(6, R.drawable.question_of_the_day_icon);
        resourceIcons.put(1, R.drawable.mac_icon);
        resourceIcons.put(2, R.drawable.esl_app_icon);
        resourceIcons.put(8, R.drawable.qf_icon);
        resourceIcons.put(9, R.drawable.qsrm_icon);
        resourceIcons.put(10, R.drawable.qew_icon);
        resourceIcons.put(11, R.drawable.wwqwi_icon);
        resourceIcons.put(12, R.drawable.qusa_icon);
        resourceIcons.put(13, R.drawable.qf_uae_icon);
    }

    /**
     * Reads the community level counts and passes them to UserSync. A ParseFailure is swallowed,
     * so the sync manager stays unset.
     */
    private void initSyncManager(SharedPreferences preferences, String userKey) {
        try {
            LinkedHashMap<Integer, Integer> levelCounts = database.getCommunityLevelCounts();
            userSync = new UserSync(this, preferences, userKey, levelCounts);
        } catch (UserSync.ParseFailure ignored) {
        }
    }

    /**
     * Each call to scheduleTask creates its own Timer, so each of the three updaters runs on its
     * own background thread.
     */
    private void startBackgroundUpdaters() {
        scheduleTask(new NewCommunityQuestionsRetriever(this), "NewCommunityQuestionsRetriever");
        scheduleTask(new JourneyQuestionsUpdater(this), "JourneyQuestionsUpdater");
        scheduleTask(new CommunityQuestionsUpdater(this), "CommunityQuestionsUpdater");

        scheduleSyncUserTask();
    }

    /**
     * The first run starts after 500 ms and then repeats 300000 ms (5 minutes) after each run. The
     * catch inside run() is needed because an uncaught exception in a TimerTask ends the Timer
     * thread and cancels every later run.
     */
    private void scheduleSyncUserTask() {
        Timer timer = new Timer();
        final AutoSyncTask syncTask = new AutoSyncTask(this);
        long startTime = 500;
        long interval = 300000; // 5 minutes
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    syncTask.doInBackground(null);
                } catch (Exception exception) {
                    logger.logAsyncTaskError("SyncUserTask", exception);
                }
            }
        }, startTime, interval);
    }

    /**
     * The first run starts after 1000 ms and then repeats every 3600000 ms (one hour). The catch
     * keeps one failed run from stopping the Timer; the failure is logged under taskName.
     */
    private void scheduleTask(final GatedTask task, final String taskName) {
        Timer timer = new Timer();
        long startTime = 1000;
        long interval = 3600000; // 1 hour
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.doInBackground();
                } catch (Exception exception) {
                    logger.logAsyncTaskError(taskName, exception);
                }
            }
        }, startTime, interval);
    }


    /**
     * Reads (or creates) the user key and re-initialises the cipher with it.
     *
     * @return The user key
     */
    public String refreshUserKey() {
        // This is the same preference file that getPreferences() opens, so it finds the key stored
        // by initialize().
        SharedPreferences preferences = this.getSharedPreferences("reliapp_preferences", Context.MODE_PRIVATE);
        String userKey = getOrCreateUserKey(preferences);
        initCipher(userKey);
        return userKey;
    }

    /**
     * Clears the saved letter state of every journey, so a journey that failed does not restore
     * it.
     */
    public void resetJourneyState() {
        new QuizStateCleaner(getPreferences()).clearAllQuizStates();
    }

    /**
     * The level of community questions that the user is currently playing.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setPendingMessage(String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
}
