/*
 * Runs a user sync in the background when the auto-sync preference allows it. The preference key
 * is read from a string resource at construction; on the worker thread the task checks that
 * preference, then that the sync manager has a user, then that the network is available, and
 * starts a sync only if all three hold.
 */
package com.jalvevio.biblejourney.core;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import app.bible.sync.UserSync;

import com.jalvevio.biblejourney.R;

public class AutoSyncTask extends AsyncTask {
    private static final String TAG = AutoSyncTask.class.getSimpleName();
    private final ApplicationController controller;
    private final String syncKey;

    public AutoSyncTask(ApplicationController controller) {
        this.controller = controller;
        syncKey = controller.getString(R.string.auto_sync_settings_key);
    }

    private boolean isAutoSyncEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(controller);
        // A missing preference counts as enabled, so sync runs until the user turns it off.
        boolean syncPreference = sharedPreferences.getBoolean(syncKey, true);
        boolean sync = syncPreference
                && controller.getSyncManager().hasUser()
                && controller.isNetworkAvailable();
        return sync;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (isAutoSyncEnabled()) {
            new UserSync().sync(controller, UserSync.emptyListener());
        }
        return null;
    }

}
