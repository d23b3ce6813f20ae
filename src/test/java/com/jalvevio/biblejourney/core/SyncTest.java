package com.jalvevio.biblejourney.core;

import com.jalvevio.biblejourney.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static com.jalvevio.biblejourney.AccountTest.createAccount;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        JourneyServer.start();
        app().initialize();
    }

    @Test
    public void autoSyncSendsNewerLocalDataAndTakesNewerServerDataAndTakesNewerServerData() {
        createAccount("miriam", "secret1", "miriam@example.org");
        long created = app().getSyncManager().getProfile().getLastModified();

        app().getSyncManager().getProfile().setCoins(175);
        new AutoSyncTask(app()).doInBackground((Object[]) null);
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getLastModified() > created);
        assertEquals(175, app().getSyncManager().getProfile().getCoins());
        // The answered sync time outlives a restart.
        long synced = app().getSyncManager().getProfile().getLastModified();
        app().initialize();
        assertEquals(synced, (long) app().getSyncManager().getProfile().getLastModified());

        // An older device state gets the server's data back.
        app().getSyncManager().getProfile().setLastModified(created - 1);
        app().getSyncManager().getProfile().setCoins(3);
        new app.bible.sync.UserSync().sync(app(), app.bible.sync.UserSync.emptyListener());
        Screens.waitUntil(() -> app().getSyncManager().getProfile().getCoins() == 175);
    }
}
