// Plain stand-in for the behaviour reporting library (no reporting server): each call logs its
// event.
package com.behavior.report.behavior;

import android.util.Log;

public class ActualTimeEventReportUtils {

    public static final String TAG = "ActualTimeEventReport";

    public static void behavioralAdClickedEvent() {
        Log.i(TAG, "behavioralAdClickedEvent");
    }
}
