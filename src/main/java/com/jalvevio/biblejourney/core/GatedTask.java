/*
 * Base for background tasks whose work, supplied by runTask, runs on the worker thread only while
 * the controller reports a network.
 */
package com.jalvevio.biblejourney.core;

import android.os.AsyncTask;

public abstract class GatedTask extends AsyncTask {
    final ApplicationController controller;

    public GatedTask(ApplicationController controller) {
        this.controller = controller;
    }

    protected Object doInBackground(Object... params) {
        if (controller.isNetworkAvailable()) runTask();
        return null;
    }

    public abstract void runTask();
}
