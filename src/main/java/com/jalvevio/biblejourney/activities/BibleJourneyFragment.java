/*
 * Base class for the app's fragments. It gets the host activity cast to ReliappActivity, that
 * activity's application controller, and the controller's analytics logger. The cast fails if
 * another kind of activity hosts the fragment.
 */
package com.jalvevio.biblejourney.activities;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsLogger;

import com.jalvevio.biblejourney.core.ApplicationController;

public abstract class BibleJourneyFragment extends Fragment {
    public ApplicationController getAppController() {
        return getReliappActivity().getApplicationController();
    }

    public ReliappActivity getReliappActivity() {
        return (ReliappActivity) getActivity();
    }

    public AnalyticsLogger getTracker() {
        return getAppController().getLogger();
    }
}
