// Stand-in for Facebook Audience Network (no ad service here): loads the asked number of
// placeholder native ads at once and hands them out in turn.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final int numberOfAds;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int numberOfAds) {
        this.context = context;
        this.placementId = placementId;
        this.numberOfAds = numberOfAds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, loadAds builds the ads and calls onAdsLoaded before it returns, unlike
     * Audience Network, which loads over the network and calls back later.
     */
    public void loadAds() {
        ads.clear();
        next = 0;
        for (int i = 0; i < numberOfAds; i++) {
            ads.add(new NativeAd(context, placementId));
        }
        if (listener != null) {
            listener.onAdsLoaded();
        }
    }

    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }
}
