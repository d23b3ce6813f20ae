/*
 * Checks user synchronization against JourneyServer: auto-sync keeps newer local data and takes
 * back newer server data by comparing last-sync times, progress with an empty book entry survives
 * a save and load, and a bare Volley request with no listeners still finishes.
 */
package com.jalvevio.biblejourney.core;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalvevio.biblejourney.Screens;
import com.jalvevio.biblejourney.rest.client.RequestBuilder;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static com.jalvevio.biblejourney.AccountTest.createAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        // Empties the server, so each test starts without users.
        JourneyServer.start();
        app().initialize();
        // The start sync of each initialize runs 500 ms later on a Timer thread; let these pass
        // before there is a user, so that none races the syncs below.
        Thread.sleep(600);
    }

    @Test
    public void autoSyncSendsNewerLocalDataAndTakesNewerServerData() {
        createAccount("miriam", "secret1", "miriam@example.org");
        // The profile's last sync time right after the account is created; the later checks
        // compare against it.
        long created = app().getSyncManager().getProfile().getLastSync();

        app().getSyncManager().getProfile().setCoins(175);
        // Called directly on the test thread; the server keeps the sent data when its last_sync is
        // not older than the stored one and answers a newer last_sync, so the time moves on and
        // the local coins stay 175.
        new AutoSyncTask(app()).doInBackground((Object[]) null);
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getLastSync() > created);
        assertEquals(175, app().getSyncManager().getProfile().getCoins());
        // The answered sync time outlives a restart.
        long synced = app().getSyncManager().getProfile().getLastSync();
        // Reinitializing reloads the profile from storage.
        app().initialize();
        assertEquals(synced, (long) app().getSyncManager().getProfile().getLastSync());
        // The restart's start sync sends it and is answered with a newer time.
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getLastSync() > synced);

        // An older device state gets the server's data back.
        app().getSyncManager().getProfile().setLastSync(created - 1);
        // With last_sync older than the server's, the server ignores the sent data and answers the
        // stored user, whose coins still hold 175, so the local 3 is replaced.
        app().getSyncManager().getProfile().setCoins(3);
        new app.bible.sync.UserSync().sync(app(), app.bible.sync.UserSync.emptyListener());
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getCoins() == 175);
    }

    @Test
    public void progressWithAnEmptyBookEntryIsSavedAndLoadedAgain() {
        // Book 3 gets an empty list; the round trip must keep the key with an empty list rather
        // than drop it or fail.
        app().getSyncManager().getProfile().getCompletedQuestions().put(3, new ArrayList<>());
        app().getSyncManager().saveUser();
        app().getSyncManager().loadUser();
        assertTrue(app().getSyncManager().getProfile().getCompletedQuestions().get(3).isEmpty());
    }

    @Test
    public void requestWithoutAScreenOrListenersCompletes() {
        // A GET with no listeners; after the reset the server answers an empty "questions" list.
        Request<?> request = new RequestBuilder().setMethodCode(Request.Method.GET)
                .setUrl(System.getProperty("biblejourney.server") + "/questions?lastUpdate=0").build();
        RequestQueue queue = Volley.newRequestQueue(app());
        boolean[] finished = {false};
        // Volley calls this listener when a request finishes, whatever its outcome; the
        // one-element array lets the lambda set the flag.
        queue.addRequestFinishedListener(done -> finished[0] = true);
        queue.add(request);
        Screens.waitUntil(() -> finished[0]);
    }
}
