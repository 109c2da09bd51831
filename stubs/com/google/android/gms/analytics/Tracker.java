// Stand-in for Google Analytics (no analytics service here): a tracker for one tracking id.
package com.google.android.gms.analytics;

public class Tracker {
    Tracker(String trackingId) {
    }
}
