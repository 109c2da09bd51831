// Stand-in for Facebook Audience Network (no ad service here): an interstitial that is loaded as
// soon as it is made; show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final InterstitialAdListener listener;
    private boolean loaded = true;

    public InterstitialAd(Context context, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    @Override
    public void destroy() {
        loaded = false;
    }
}
