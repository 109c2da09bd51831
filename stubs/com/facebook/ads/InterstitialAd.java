// Stand-in for Facebook Audience Network (no ad service here): an interstitial. The app never
// requests one, so none is ever loaded.
package com.facebook.ads;

public class InterstitialAd implements Ad {
    private boolean loaded;

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
