// Stand-in for Facebook Audience Network (no ad service here): a placeholder native ad that loads
// at once, with a title, a body and a call to action.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static class Image {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls onAdLoaded at once on the calling thread with no request and never onError, while the
     * Audience Network SDK loads over the network and reports later.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public String getAdvertiserName() {
        return "Ad " + placementId;
    }

    public String getAdTitle() {
        return getAdvertiserName();
    }

    public String getAdBodyText() {
        return placementId;
    }

    public String getAdBody() {
        return getAdBodyText();
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
    }
}
