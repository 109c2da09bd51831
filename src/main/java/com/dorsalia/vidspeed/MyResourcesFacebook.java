/*
 * Shows a Facebook interstitial when a screen's counters reach their thresholds, and records each
 * showing in Settings. A screen calls adsDisplayFlagfacebook with its counters, flags and id. If
 * the shared interstitialAd has finished loading, it is shown and setCounter resets that screen's
 * counter and once-only flag. Otherwise the call goes on to MyResources.adsDisplayFlag unchanged.
 * Dismissal destroys the ad and starts a new load, so all state stays static and shared by every
 * caller.
 */
package com.dorsalia.vidspeed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Also serves as the load listener; its instances hold no state, and the callbacks work on the
 * static fields.
 */
public class MyResourcesFacebook implements InterstitialAdListener {
    public static InterstitialAd interstitialAd;
    /**
     * Context from the last requestInterstitialFacebook call, reused to reload after a dismissal.
     */
    static Context appContext;
    /**
     * Assigned on each adsDisplayFlagfacebook call; setCounter reads it, so setCounter relies on
     * such a call having run first.
     */
    static Settings settings;

    public static AdView adViewBanner;

    /**
     * A counter of exactly 1000 is checked first, so it never reaches the threshold path even if
     * it is above the parse value. On that path the ad shows only when activity_appState is true,
     * and setCounter gets the caller's id; the threshold path ignores activity_appState. Both need
     * init_interstitial >= init_interstitial_parse. Example, id 111: counter 5, parse 5, init 3,
     * init parse 2, ad loaded, so it shows and setCounter(110) sets the counter to -1 and the flag
     * to true.
     */
    public static void adsDisplayFlagfacebook(boolean intertitial_status, int interstitial_counter, int interstitial_counter_parse, final int init_interstitial, int init_interstitial_parse, boolean activity_appState, final Context context, int id) {
        settings = Settings.getSettings(context);
        if (intertitial_status && interstitial_counter == 1000) {
            if (init_interstitial >= init_interstitial_parse) {
                if (activity_appState) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        setCounter(id);
                    } else {
                        // Not loaded yet: the same arguments, id included, are passed on to
                        // MyResources.adsDisplayFlag.
                        MyResources.adsDisplayFlag(intertitial_status, interstitial_counter, interstitial_counter_parse, init_interstitial, init_interstitial_parse, activity_appState, context, id);
                    }
                }
            }
        } else if (intertitial_status
                && interstitial_counter >= interstitial_counter_parse) {
            if (init_interstitial >= init_interstitial_parse) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // id - 1 (1076 for 107) selects the partner case, which sets the once-only
                    // flag to true; the caller's id goes to the false case.
                    setCounter(id == 107 ? 1076 : id - 1);
                } else {
                    MyResources.adsDisplayFlag(intertitial_status, interstitial_counter, interstitial_counter_parse, init_interstitial, init_interstitial_parse, activity_appState, context, id);
                }
            }
        }
    }

    /**
     * Builds a new ad from the R.string.facebookint unit id and starts an asynchronous load;
     * isAdLoaded stays false until it finishes, so calls made meanwhile take the MyResources path.
     */
    public static void requestInterstitialFacebook(Context ctx) {
        appContext = ctx;
        interstitialAd = new InterstitialAd(ctx, ctx.getString(R.string.facebookint));
        interstitialAd.setAdListener(new MyResourcesFacebook());
        interstitialAd.loadAd();
    }

    /**
     * Ids not listed fall through and change nothing. Each case sets that screen's counter to -1,
     * so the caller's next increment brings it to 0. The first id of a pair sets the once-only
     * flag true and the second sets it false.
     */
    public static void setCounter(int id) {
//        101,102 main
//        103,104 navigation
//        105,106 create segment
//        1076,107 create segment done
//        108,109 videolist
//        110,111 select audio
//        112,113 view video
//        114,115 music step
        switch (id) {
            case 101:
                settings.set_main_activity_interstitial_counter_app(-1);
                settings.set_main_activity_interstitial_app_only_once(true);
                break;
            case 102:
                settings.set_main_activity_interstitial_counter_app(-1);
                settings.set_main_activity_interstitial_app_only_once(false);
                break;
            case 103:
                settings.set_navigation_activity_interstitial_counter_app(-1);
                settings.set_navigation_activity_interstitial_app_only_once(true);
                break;
            case 104:
                settings.set_navigation_activity_interstitial_counter_app(-1);
                settings.set_navigation_activity_interstitial_app_only_once(false);
                break;
            case 105:
                settings.set_createsegment_activity_interstitial_counter_app(-1);
                settings.set_createsegment_activity_interstitial_app_only_once(true);
                break;
            case 1076:
                settings.set_createsegment_activity_done_interstitial_counter_app(-1);
                settings.set_createsegment_activity_done_interstitial_app_only_once(true);
                break;
            case 106:
                settings.set_createsegment_activity_interstitial_counter_app(-1);
                settings.set_createsegment_activity_interstitial_app_only_once(false);
                break;
            case 107:
                settings.set_createsegment_activity_done_interstitial_counter_app(-1);
                settings.set_createsegment_activity_done_interstitial_app_only_once(false);
                break;

            case 108:
                settings.set_videolist_activity_interstitial_counter_app(-1);
                settings.set_videolist_activity_interstitial_app_only_once(true);
                break;
            case 109:
                settings.set_videolist_activity_interstitial_counter_app(-1);
                settings.set_videolist_activity_interstitial_app_only_once(false);
                break;
            case 110:
                settings.set_selectaudio_activity_interstitial_counter_app(-1);
                settings.set_selectaudio_activity_interstitial_app_only_once(true);
                break;
            case 111:
                settings.set_selectaudio_activity_interstitial_counter_app(-1);
                settings.set_selectaudio_activity_interstitial_app_only_once(false);
                break;
            case 112:
                settings.set_viewVideo_activity_interstitial_counter_app(-1);
                settings.set_viewVideo_activity_interstitial_app_only_once(true);
                break;
            case 113:
                settings.set_viewVideo_activity_interstitial_counter_app(-1);
                settings.set_viewVideo_activity_interstitial_app_only_once(false);
                break;
            case 114:
                settings.set_musicStep_activity_interstitial_counter_app(-1);
                settings.set_musicStep_activity_interstitial_app_only_once(true);
                break;
            case 115:
                settings.set_musicStep_activity_interstitial_counter_app(-1);
                settings.set_musicStep_activity_interstitial_app_only_once(false);
                break;
        }

    }


    /**
     * Load errors are not acted on; each show checks isAdLoaded first.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Destroys the shown ad and loads a replacement with the stored context; the null check skips
     * this when no ad is held.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            requestInterstitialFacebook(appContext);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
