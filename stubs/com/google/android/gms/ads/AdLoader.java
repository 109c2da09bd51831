// Stand-in for Google Mobile Ads (no ad service here): loads the asked number of placeholder
// native ads at once and hands each to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Every ad reaches the listener before loadAds returns, and isLoading is false by then, unlike
     * Google Mobile Ads, which loads asynchronously.
     */
    public void loadAds(AdRequest request, int numberOfAds) {
        for (int i = 0; i < numberOfAds; i++) {
            loading = i < numberOfAds - 1;
            if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad " + (i + 1), adUnitId));
            }
        }
        loading = false;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /**
         * This stub ignores the options, unlike the library, which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
