/*
 * Loads native ads from the Facebook Audience Network SDK and the Google Mobile Ads SDK and hands
 * them to UI code, either as one ad delivered through a callback or as rotating pools that fill
 * list rows. initialize must run first: every method here that takes a Context, apart from
 * initialize, returns early and sets reInitialise when the static instance is missing. Pools live
 * in two static lists keyed by a flag name. getNativeAdsForList picks a pool using preferences
 * read from Settings, returnViewForList or the RecyclerView holder methods inflate a layout and
 * fill it from that pool's next ad, and reloadNativeAdsInList refills pools whose rotation has
 * wrapped.
 */
package com.dorsalia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManagerDorsalia {
    private static String TAG = "NativeAdsManagerDorsalia";
    /**
     * Gates every Log.e call in this class, including those inside the listeners and the pool
     * classes.
     */
    private static boolean LOG_ON = true;
    /**
     * Null until initialize runs; the null checks in the entry points rely on it.
     */
    private static NativeAdsManagerDorsalia nativeAdsManagerDorsalia;
    /**
     * Created lazily by addNativeAdList, one entry per call with a non-blank id; lookups return
     * the first entry whose flag name matches, ignoring case, so a later entry with the same flag
     * is never found by a lookup but is still reloaded by the static reloadNativeAdsInList.
     */
    private static List<GoogleUnifiedNativeAdsManagerPojo> googleUnifiedNativeAdsManagerList;
    private static List<FacebookNativeAdsManagerPojo> facebookNativeAdsManagerList;

    /**
     * Starts true and is set back to true whenever an entry point finds no Context or no instance;
     * initialize is the only place that clears it.
     */
    public static boolean reInitialise = true;

    /**
     * Replaces the instance on every call without touching the static pool lists, so pools added
     * earlier stay usable; the Context is not used.
     */
    public static NativeAdsManagerDorsalia initialize(Context context) {
        reInitialise = false;
        nativeAdsManagerDorsalia = new NativeAdsManagerDorsalia();
        return nativeAdsManagerDorsalia;
    }

    /**
     * Forwards the ids to the Facebook SDK so it serves test ads to those devices.
     */
    public void addFacebookTestDevice(List<String> facebook_test_device_id_list) {
        AdSettings.addTestDevices(facebook_test_device_id_list);
    }

    public void addGoogleTestDevice(List<String> google_test_device_id_list) {

    }

    /** The state of one addNativeAdSingle call; each call has its own, and the latest is kept. */
    private static class SingleRequest {
        /**
         * Filled by the load listeners only; the poller and the preferred-network listener read
         * these slots to decide what to deliver.
         */
        UnifiedNativeAd unifiedNativeAdSingle;
        com.facebook.ads.NativeAd facebookNativeAdSingle;
        /**
         * Set once the callback has been called, by the listener or the poller; the poller checks
         * it first and stops rescheduling.
         */
        boolean adSendComplete;
        /**
         * Also set up front when Google is switched off or its id is blank, so the poller treats a
         * skipped network as failed instead of waiting for it.
         */
        boolean googleSingleError;
        boolean facebookSingleError;
    }

    /**
     * Replaced by each addNativeAdSingle call that passes its Context and instance check;
     * destroyNativeAdSingle acts only on this one.
     */
    private static SingleRequest latestSingle = new SingleRequest();

    /**
     * Receives a com.facebook.ads.NativeAd, a UnifiedNativeAd, or null when both networks failed
     * or were skipped, so the implementer has to test the type with instanceof before using it.
     */
    public interface Single_native_ad_callback {
        void single_native_ad_callback(Object nativeAd);
    }

    /**
     * Destroys both slots of the latest request, including an ad that loaded but was not the one
     * delivered; ads of earlier requests are not reached here.
     */
    public void destroyNativeAdSingle() {
        if (latestSingle.unifiedNativeAdSingle != null) {
            latestSingle.unifiedNativeAdSingle.destroy();
        }
        if (latestSingle.facebookNativeAdSingle != null) {
            latestSingle.facebookNativeAdSingle.destroy();
        }
    }


    /**
     * Starts both networks loading at once. When the preferred network loads and the other is
     * switched off, its listener delivers immediately; otherwise a poller on a Handler decides,
     * first after 1000 ms and then every 250 ms, until one ad or null has been delivered. The
     * callback is called at most once per request.
     */
    public static void addNativeAdSingle(Context context, String ads_id_facebook, String ads_id_google, String firebase_ads_flag, Single_native_ad_callback single_native_ad_callback) {

        if (LOG_ON) {
            Log.e(TAG, "Single Ad called " + firebase_ads_flag);
        }
        // Without a Context or an instance nothing is requested and the callback is never called.
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }
        // Settings keys are built from the flag, e.g. flag "HOME" reads
        // "HOME_NATIVE_ADS_FACEBOOK_FLAG", "HOME_NATIVE_ADS_GOOGLE_FLAG" and
        // "HOME_NATIVE_ADS_PREFERENCE".
        Settings adSetting = Settings.getSettings(context.getApplicationContext());
        // Each request has its own slots and flags, so an ad from another request can't be
        // delivered to this callback. destroyNativeAdSingle only sees the ads of the latest
        // request.
        final SingleRequest request = new SingleRequest();
        latestSingle = request;
        // Facebook is requested only when its on/off preference is set for this flag and the id is
        // not blank or whitespace; otherwise it is marked failed right away.
        if (adSetting.get_on_off_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_FACEBOOK_FLAG") && ads_id_facebook != null && !ads_id_facebook.trim().equals("")) {

            NativeAd facebook_nativeAd = new NativeAd(context, ads_id_facebook);

            facebook_nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (LOG_ON) {
                        Log.e(TAG, "error single facebook  " + adError.getErrorMessage() + " " + firebase_ads_flag);
                    }
                    // Lets the poller fall back to a Google ad or, if Google also failed, deliver
                    // null.
                    request.facebookSingleError = true;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single facebook " + firebase_ads_flag);
                    }
                    // Preference 1 favours Facebook. The ad is delivered at once only when Google
                    // is switched off, since nothing else can arrive; with Google on it is stored
                    // and the poller delivers it at its next tick.
                    if (adSetting.get_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_PREFERENCE") == 1) {
                        if (!adSetting.get_on_off_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_GOOGLE_FLAG")) {
                            request.facebookNativeAdSingle = facebook_nativeAd;
                            single_native_ad_callback.single_native_ad_callback(request.facebookNativeAdSingle);
                            request.adSendComplete = true;
                        } else {
                            request.facebookNativeAdSingle = facebook_nativeAd;
                        }
                    } else {
                        // Any other preference stores the ad and leaves the choice to the poller.
                        request.facebookNativeAdSingle = facebook_nativeAd;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Loading is asynchronous; the result arrives through the listener set above.
            facebook_nativeAd.loadAd();
        } else {
            // A skipped Facebook request counts as failed so the poller does not wait for it.
            request.facebookSingleError = true;
        }
        // Same gating as for Facebook, using the Google on/off key and id.
        if (adSetting.get_on_off_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_GOOGLE_FLAG") && ads_id_google != null && !ads_id_google.trim().equals("")) {

            AdLoader.Builder builder = new AdLoader.Builder(context, ads_id_google);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single Google " + firebase_ads_flag);
                    }
                    // Preference 0 favours Google; the mirror of the Facebook listener, delivering
                    // at once only when Facebook is switched off.
                    if (adSetting.get_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_PREFERENCE") == 0) {
                        if (!adSetting.get_on_off_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                            request.unifiedNativeAdSingle = unifiedNativeAd;
                            single_native_ad_callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                            request.adSendComplete = true;
                        } else {
                            request.unifiedNativeAdSingle = unifiedNativeAd;
                        }
                    } else {
                        // For any preference other than 0 the ad waits for the poller, which, e.g.
                        // with preference 2, still delivers this Google ad because its branch
                        // tests select_ad != 1.
                        request.unifiedNativeAdSingle = unifiedNativeAd;
                    }
                }
            });
            // Video ads start with sound on and the AdChoices icon sits in the top-right corner.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
            builder.withNativeAdOptions(adOptions);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Lets the poller fall back to a Facebook ad or deliver null.
                    request.googleSingleError = true;
                    if (LOG_ON) {
                        Log.e(TAG, "ad Error single google  " + errorCode + " " + firebase_ads_flag);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single Google  " + firebase_ads_flag);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            };
            // The second argument asks for at most one ad, since only one is delivered per
            // request.
            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAds(new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31")
                    .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                    .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                    .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                    .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                    .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                    .addTestDevice("108BCAA365365C3FC7B2596934522337")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                    .addTestDevice("B89A745DE4981D080A39B260887885DB")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .build(),1);
        } else {
            // A skipped Google request counts as failed so the poller does not wait for it.
            request.googleSingleError = true;
        }
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, and the poller runs on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Poll until an ad can be delivered or both networks have failed
                if (request.adSendComplete) {
                    // The preferred-network listener, or an earlier tick, already delivered.
                    return;
                }
                // Both networks failed or were skipped, so null is delivered and polling stops.
                if (request.facebookSingleError && request.googleSingleError) {
                    single_native_ad_callback.single_native_ad_callback(null);
                    request.adSendComplete = true;
                    return;
                } else if (request.facebookSingleError && request.unifiedNativeAdSingle != null) {
                    single_native_ad_callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                    request.adSendComplete = true;
                    return;
                } else if (request.googleSingleError && request.facebookNativeAdSingle != null) {
                    single_native_ad_callback.single_native_ad_callback(request.facebookNativeAdSingle);
                    request.adSendComplete = true;
                    return;
                } else if (request.facebookNativeAdSingle != null || request.unifiedNativeAdSingle != null) {
                    int select_ad = adSetting.get_native_ads_prefrence(firebase_ads_flag + "_NATIVE_ADS_PREFERENCE");
                    if (select_ad != 1 && request.unifiedNativeAdSingle != null) {
                        single_native_ad_callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    } else if (select_ad == 1 && request.facebookNativeAdSingle != null) {
                        single_native_ad_callback.single_native_ad_callback(request.facebookNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    }
                }
                // Nothing deliverable yet; polling has no cap and stops only through one of the
                // returns above.
                handler.postDelayed(this, 250);
            }
        }, 1000);
    }

    /**
     * Registers one pool per non-blank id; each pool constructor starts loading noOfAds ads
     * immediately. Settings flags and the purchase flag are not checked here, and calling again
     * with the same flag appends another pool instead of replacing the first.
     */
    public static void addNativeAdList(String ads_id_facebook, String ads_id_google, String firebase_ads_flag, int noOfAds, Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }
        if (ads_id_facebook != null && !ads_id_facebook.trim().equals("")) {
            if (facebookNativeAdsManagerList == null) {
                facebookNativeAdsManagerList = new ArrayList<>();
            }
            facebookNativeAdsManagerList.add(new FacebookNativeAdsManagerPojo(ads_id_facebook, noOfAds, firebase_ads_flag, false, context));
        }
        if (ads_id_google != null && !ads_id_google.trim().equals("")) {
            if (googleUnifiedNativeAdsManagerList == null) {
                googleUnifiedNativeAdsManagerList = new ArrayList<>();
            }
            googleUnifiedNativeAdsManagerList.add(new GoogleUnifiedNativeAdsManagerPojo(ads_id_google, noOfAds, firebase_ads_flag, false, context));
        }
    }


    /**
     * view_type 0 builds a Google row and 1 a Facebook row; mObject must be the matching pool
     * type, as returned by getNativeAdsForList, or the cast throws. Any other view_type returns
     * null. Each call takes the pool's next ad, advancing its rotation by one.
     */
    public static View returnViewForList(int view_type, Object mObject,Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }
        if (view_type == 0) {
            // Inflated with no parent, so the caller attaches the returned view.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_unified_ad_view, null);
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) adView.findViewById(R.id.ads);
            GoogleUnifiedNativeAdsManagerPojo mObject_ = (GoogleUnifiedNativeAdsManagerPojo) mObject;
            mObject_.populateUnifiedNativeAdAdView(mObject_.getNextAds(), nativeAdView);
            return adView;
        } else if (view_type == 1) {
            View adView = LayoutInflater.from(context).inflate(R.layout.native_facebook_ad_view, null);
            FacebookNativeAdsManagerPojo mObject_ = (FacebookNativeAdsManagerPojo) mObject;
            mObject_.populateFacebookNativeAdAdView(mObject_.getNextAds(), adView, adView.getContext());
            return adView;
        } else {
            return null;
        }
    }

    /**
     * Only inflates the layout for the row type; the ad is filled in later by
     * bindViewHolderForRecycleView.
     */
    public static RecyclerView.ViewHolder getViewHolderForRecycleView(int view_type,Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }
        if (view_type == 0) {
            LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_unified_ad_view, null);
            return new AdHolder(adView);
        } else if (view_type == 1) {
            View adView = LayoutInflater.from(context).inflate(R.layout.native_facebook_ad_view, null);
            return new AdHolder(adView);
        } else {
            return null;
        }
    }

    /**
     * Has no Context or instance check. holderAd must be an AdHolder created for the same
     * view_type, and every bind advances the pool, so a row rebound on scroll shows the next ad in
     * the rotation.
     */
    public static void bindViewHolderForRecycleView(int view_type, RecyclerView.ViewHolder holderAd, Object mObject) {
        if (view_type == 0) {
            // The Google layout wraps the UnifiedNativeAdView inside a LinearLayout, so the ad
            // view is found by id inside the row.
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) ((AdHolder)holderAd).itemView.findViewById(R.id.ads);
            GoogleUnifiedNativeAdsManagerPojo mObject_ = (GoogleUnifiedNativeAdsManagerPojo) mObject;
            mObject_.populateUnifiedNativeAdAdView(mObject_.getNextAds(), nativeAdView);
        } else if (view_type == 1) {
            AdHolder adHolder = (AdHolder)holderAd;
            FacebookNativeAdsManagerPojo mObject_ = (FacebookNativeAdsManagerPojo) mObject;
            mObject_.populateFacebookNativeAdAdView(mObject_.getNextAds(), adHolder.itemView, adHolder.itemView.getContext());
        }
    }

    /**
     * Plain holder whose itemView is the inflated ad layout.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View view) {
            super(view);
        }
    }

    /**
     * Accepts either network's ad type; any other object, including null, is ignored.
     */
    public void destroyThisAd(Object nativeAdMo) {
        if (nativeAdMo instanceof com.facebook.ads.NativeAd) {
            ((com.facebook.ads.NativeAd) nativeAdMo).destroy();
        } else if (nativeAdMo instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) nativeAdMo).destroy();
        }
    }

    /**
     * Refreshes only the pools registered under this flag, and nothing when the purchase flag is
     * set or no network is connected. A pool reloads only when getNextAds has set its reloadAds,
     * and the flag is cleared right after the request so one wrap triggers one reload.
     */
    public void reloadNativeAdsInList(String firebase_flag_name,Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }
        if (!Settings.getSettings(context.getApplicationContext()).getPurchaseFlag()) {
            if (isOnline(context)) {
                GoogleUnifiedNativeAdsManagerPojo googleUnifiedNativeAdsManagerPojo = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                if (googleUnifiedNativeAdsManagerPojo != null) {
                    // A Google pool still fetching a batch is left alone; its reloadAds stays set
                    // and a later call retries.
                    if (!googleUnifiedNativeAdsManagerPojo.adLoader.isLoading()) {
                        if (googleUnifiedNativeAdsManagerPojo.reloadAds) {
                            // Emptying the collecting list lets the new batch build up from
                            // nothing; mNativeAds keeps serving the old ads until the batch
                            // completes and replaces them.
                            googleUnifiedNativeAdsManagerPojo.tempNativeAds.clear();
                            googleUnifiedNativeAdsManagerPojo.loadAds();
                            googleUnifiedNativeAdsManagerPojo.reloadAds = false;
                            if (LOG_ON) {
                                Log.e(TAG, "new Reload Request google " + googleUnifiedNativeAdsManagerPojo.firebaseFlagName);
                            }
                        }
                    }
                }
                FacebookNativeAdsManagerPojo facebookNativeAdsManagerPojo = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
                if (facebookNativeAdsManagerPojo != null) {
                    // The Facebook pool has no loading check; reloadAds alone decides.
                    if (facebookNativeAdsManagerPojo.reloadAds) {
                        facebookNativeAdsManagerPojo.nativeAdsManager.loadAds();
                        facebookNativeAdsManagerPojo.reloadAds = false;
                        if (LOG_ON) {
                            Log.e(TAG, "new Reload Request Facebook " + facebookNativeAdsManagerPojo.firebaseFlagName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the per-flag version, applied to every registered pool of both networks.
     */
    public static void reloadNativeAdsInList(Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }
        if (!Settings.getSettings(context.getApplicationContext()).getPurchaseFlag()) {
            if (isOnline(context)) {
                if (googleUnifiedNativeAdsManagerList != null) {
                    for (GoogleUnifiedNativeAdsManagerPojo tempGoogleUnifiedNativeAdsManagerPojo : googleUnifiedNativeAdsManagerList) {
                        if (tempGoogleUnifiedNativeAdsManagerPojo != null) {
                            if (!tempGoogleUnifiedNativeAdsManagerPojo.adLoader.isLoading()) {
                                if (tempGoogleUnifiedNativeAdsManagerPojo.reloadAds) {
                                    tempGoogleUnifiedNativeAdsManagerPojo.tempNativeAds.clear();
                                    tempGoogleUnifiedNativeAdsManagerPojo.loadAds();
                                    tempGoogleUnifiedNativeAdsManagerPojo.reloadAds = false;
                                    if (LOG_ON) {
                                        Log.e(TAG, "new Reload Request google " + tempGoogleUnifiedNativeAdsManagerPojo.firebaseFlagName);
                                    }
                                }
                            }
                        }
                    }
                }
                if (facebookNativeAdsManagerList != null) {
                    for (FacebookNativeAdsManagerPojo tempFacebookNativeAdsManagerPojo : facebookNativeAdsManagerList) {
                        if (tempFacebookNativeAdsManagerPojo != null) {
                            if (tempFacebookNativeAdsManagerPojo.reloadAds) {
                                tempFacebookNativeAdsManagerPojo.nativeAdsManager.loadAds();
                                tempFacebookNativeAdsManagerPojo.reloadAds = false;
                                if (LOG_ON) {
                                    Log.e(TAG, "new Reload Request Facebook " + tempFacebookNativeAdsManagerPojo.firebaseFlagName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a pool that can serve a row, or null. Preference 0 tries Google when switched on and
     * holding at least one ad, then Facebook when switched on and loaded; preference 1 tries the
     * reverse order; any other value returns null. Example: preference 0, Google on but still
     * empty, Facebook on and loaded, gives the Facebook pool.
     */
    public static Object getNativeAdsForList(String firebase_flag_name, Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }
        Settings adSetting = Settings.getSettings(context.getApplicationContext());
        int select_ad = adSetting.get_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_PREFERENCE");
        if (select_ad == 0) {
            if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                GoogleUnifiedNativeAdsManagerPojo googleUnifiedNativeAdsManagerPojo = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                if (googleUnifiedNativeAdsManagerPojo != null && googleUnifiedNativeAdsManagerPojo.mNativeAds.size() > 0) {
                    return googleUnifiedNativeAdsManagerPojo;
                }
                if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                    FacebookNativeAdsManagerPojo facebookNativeAdsManagerPojo = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
                    if (facebookNativeAdsManagerPojo != null) {
                        if (facebookNativeAdsManagerPojo.nativeAdsManager.isLoaded()) {
                            return facebookNativeAdsManagerPojo;
                        }
                    }
                }
            } else {
                if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                    FacebookNativeAdsManagerPojo facebookNativeAdsManagerPojo = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
                    if (facebookNativeAdsManagerPojo != null) {
                        if (facebookNativeAdsManagerPojo.nativeAdsManager.isLoaded()) {
                            return facebookNativeAdsManagerPojo;
                        }
                    }
                }
            }
        } else if (select_ad == 1) {
            if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                FacebookNativeAdsManagerPojo facebookNativeAdsManagerPojo = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
                if (facebookNativeAdsManagerPojo != null && facebookNativeAdsManagerPojo.nativeAdsManager.isLoaded()) {
                    return facebookNativeAdsManagerPojo;
                }
                if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                    GoogleUnifiedNativeAdsManagerPojo googleUnifiedNativeAdsManagerPojo = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                    if (googleUnifiedNativeAdsManagerPojo != null) {
                        if (googleUnifiedNativeAdsManagerPojo.mNativeAds.size() > 0) {
                            return googleUnifiedNativeAdsManagerPojo;
                        }
                    }
                }
            } else {
                if (adSetting.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                    GoogleUnifiedNativeAdsManagerPojo googleUnifiedNativeAdsManagerPojo = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                    if (googleUnifiedNativeAdsManagerPojo != null) {
                        if (googleUnifiedNativeAdsManagerPojo.mNativeAds.size() > 0) {
                            return googleUnifiedNativeAdsManagerPojo;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The lookups are instance methods, so they are reached through the static instance even
     * though the lists they search are static.
     */
    private static NativeAdsManagerDorsalia getRefrence() {
        return nativeAdsManagerDorsalia;
    }

    /**
     * Returns the first pool whose flag matches ignoring case, or null when none matches or no
     * pool was ever added.
     */
    private GoogleUnifiedNativeAdsManagerPojo get_Google_Ads_With_This_Firebase_Flag(String firebase_flag) {
        if (googleUnifiedNativeAdsManagerList != null) {
            for (GoogleUnifiedNativeAdsManagerPojo row : googleUnifiedNativeAdsManagerList) {
                if (row.firebaseFlagName.equalsIgnoreCase(firebase_flag)) {
                    return row;
                }
            }
        }
        return null;
    }

    private FacebookNativeAdsManagerPojo get_Facebook_Ads_With_This_Firebase_Flag(String firebase_flag) {
        if (facebookNativeAdsManagerList != null) {
            for (FacebookNativeAdsManagerPojo row : facebookNativeAdsManagerList) {
                if (row.firebaseFlagName.equalsIgnoreCase(firebase_flag)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Online means an active network exists and reports itself connected.
     */
    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * One Facebook pool: a NativeAdsManager asked for noOfAds ads plus a counter that tells when a
     * full round has been handed out. Readiness is the manager's isLoaded; the listener only logs.
     */
    public static class FacebookNativeAdsManagerPojo {
        public NativeAdsManager nativeAdsManager;
        public int noOfAds;
        /**
         * Counts ads handed out, modulo noOfAds; it only decides when reloadAds is set.
         */
        int currentAdsIndex = 0;
        public String firebaseFlagName;
        /**
         * Boxed Boolean set by getNextAds and cleared by the reload methods; it starts false for
         * pools made by addNativeAdList.
         */
        public Boolean reloadAds;

        public FacebookNativeAdsManagerPojo(String facebookPlacementId, int noOfAds, String firebaseFlagName, Boolean reloadAds, Context context) {
            this.noOfAds = noOfAds;
            this.firebaseFlagName = firebaseFlagName;
            this.reloadAds = reloadAds;
            nativeAdsManager = new NativeAdsManager(context, facebookPlacementId, this.noOfAds);
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    if (LOG_ON) {
                        Log.e(TAG, "Facebook ads LOADED " + firebaseFlagName + " " + nativeAdsManager.getUniqueNativeAdCount());
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    if (LOG_ON) {
                        Log.e(TAG, " Facebook ads error" + adError.getErrorMessage() + " " + firebaseFlagName);
                    }
                }
            });
            // Loading starts as soon as the pool is constructed.
            nativeAdsManager.loadAds();
        }

        /**
         * Example with noOfAds 3: the first two calls move the counter to 1 and 2, the third wraps
         * it to 0 and sets reloadAds. When the manager has not loaded yet it returns null and also
         * flags a reload.
         */
        public NativeAd getNextAds() {
            if (nativeAdsManager != null && nativeAdsManager.isLoaded()) {
                currentAdsIndex++;
                if (currentAdsIndex >= noOfAds) {
                    currentAdsIndex = 0;
                    reloadAds = true;
                }
                if (LOG_ON) {
                    Log.e(TAG, " facebook ads index " + currentAdsIndex + " " + firebaseFlagName);
                }
                return nativeAdsManager.nextNativeAd();
            } else {
                reloadAds = true;
                return null;
            }
        }

        /**
         * unregisterView runs first so an ad previously bound to a recycled view is released
         * before it is registered again.
         */
        public void populateFacebookNativeAdAdView(NativeAd nativeAd, View adView, Context context) {
            // Unregister from previous ad
            nativeAd.unregisterView();

            // Add the AdChoices icon
            NativeAdLayout nativeAdLayout = (NativeAdLayout) adView.findViewById(R.id.native_ad_container);
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            // Clearing first keeps rebinding the same row from stacking AdChoices icons.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are registered as clickable.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    /**
     * One Google pool with two lists: mNativeAds serves rows, while tempNativeAds collects the
     * batch being loaded and also holds a copy of mNativeAds after a wrap. Readiness for
     * getNativeAdsForList is mNativeAds being non-empty.
     */
    public static class GoogleUnifiedNativeAdsManagerPojo {
        public int noOfAds;
        public Boolean reloadAds;
        String id;
        /**
         * Replaced as a whole only when a batch finishes, so rows keep drawing from the old ads
         * during a reload.
         */
        List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
        List<UnifiedNativeAd> tempNativeAds = new ArrayList<>();
        /**
         * Shared by both listeners, which read isLoading to tell whether the batch has finished.
         */
        AdLoader adLoader;
        int currentAdsIndex = 0;
        String firebaseFlagName;

        public GoogleUnifiedNativeAdsManagerPojo(String id, int noOfAds, String firebaseFlagName, Boolean reloadAds, Context context) {
            this.id = id;
            this.noOfAds = noOfAds;
            this.firebaseFlagName = firebaseFlagName;
            this.reloadAds = reloadAds;
            AdLoader.Builder builder = new AdLoader.Builder(context, this.id);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Each ad of a batch is appended; once the loader reports it is idle, old ads
                    // missing from the new batch are destroyed and the new batch becomes
                    // mNativeAds. Example: mNativeAds [A, B], a reload clears the collecting list,
                    // C then D arrive; after D, A and B are destroyed and mNativeAds is [C, D].
                    tempNativeAds.add(unifiedNativeAd);
                    if (!adLoader.isLoading()) {
                        for (UnifiedNativeAd old : mNativeAds) {
                            if (!tempNativeAds.contains(old)) {
                                old.destroy();
                            }
                        }
                        mNativeAds.clear();
                        mNativeAds.addAll(tempNativeAds);
                    }
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
            builder.withNativeAdOptions(adOptions);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (LOG_ON) {
                        Log.e(TAG, "The previous native ad failed to load " + errorCode + " " + firebaseFlagName);
                    }
                    // A batch whose last request fails still publishes the ads it did load.
                    if (!adLoader.isLoading() && !tempNativeAds.isEmpty()) {
                        mNativeAds.clear();
                        mNativeAds.addAll(tempNativeAds);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (LOG_ON) {
                        Log.e(TAG, "GOOGLE NATIVE LOADED " + firebaseFlagName);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            };
            // adLoader is assigned before loadAds runs, because both listeners dereference it when
            // their callbacks fire.
            adLoader = builder.withAdListener(adListener).build();
            loadAds();
        }

        /**
         * Asks for up to noOfAds ads in one request.
         */
        private void loadAds() {
            adLoader.loadAds(new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31")
                    .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                    .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                    .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                    .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                    .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                    .addTestDevice("108BCAA365365C3FC7B2596934522337")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                    .addTestDevice("B89A745DE4981D080A39B260887885DB")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .build(), noOfAds);
        }

        /**
         * The index is advanced before it is read, so the first call returns slot 1. Example with
         * three ads: calls return slots 1, 2, then wrap to 0 while setting reloadAds and copying
         * mNativeAds into tempNativeAds.
         */
        public UnifiedNativeAd getNextAds() {
            currentAdsIndex++;
            if (currentAdsIndex >= mNativeAds.size()) {
                currentAdsIndex = 0;
                tempNativeAds.clear();
                tempNativeAds.addAll(mNativeAds);
                reloadAds = true;
            }
            if (LOG_ON) {
                Log.e(TAG, " google ads index " + currentAdsIndex + " " + firebaseFlagName);
            }
            try {
                return mNativeAds.get(currentAdsIndex);
            } catch (Exception e) {
                // The fallback reads slot 0 of tempNativeAds, which after a wrap holds the same
                // ads as mNativeAds.
                currentAdsIndex = 0;
                return tempNativeAds.get(currentAdsIndex);
            }
        }

        /**
         * Each asset view is registered on the UnifiedNativeAdView before being filled, and
         * setNativeAd comes last so the SDK sees the finished view; the layout must contain every
         * id looked up here.
         */
        public void populateUnifiedNativeAdAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
            // Set the media view.
            adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));

            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();

            // Missing optional assets are hidden with INVISIBLE, which keeps the row height stable
            // between ads.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
            }

            if (unifiedNativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
            }

            // getStarRating is a boxed Double, so it is null-checked before floatValue.
            if (unifiedNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Hand the populated view over to the Google Mobile Ads SDK.
            adView.setNativeAd(unifiedNativeAd);
        }
    }

    /**
     * Same filling as populateUnifiedNativeAdAdView, but static and taking the ad directly, for
     * example the UnifiedNativeAd delivered by addNativeAdSingle, without touching any pool.
     */
    public static void inflateAdGoogle(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        // Each optional asset is hidden when absent and shown again when present, so a reused view
        // never keeps the previous ad's asset.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // Star rating is converted from the boxed Double only after the null check.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Hand the populated view over to the Google Mobile Ads SDK.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same filling as populateFacebookNativeAdAdView, but static and taking the ad directly, for
     * example the Facebook ad delivered by addNativeAdSingle; it needs the ids of the Facebook ad
     * layout.
     */
    public static void inflateAdFacebook(com.facebook.ads.NativeAd nativeAd, View adView, Context context) {
        // Unregister from previous ad
        nativeAd.unregisterView();

        // Add the AdChoices icon
        NativeAdLayout nativeAdLayout = (NativeAdLayout) adView.findViewById(R.id.native_ad_container);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is tied to the NativeAdLayout found in the view, which the layout must
        // provide.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The call-to-action is hidden with INVISIBLE when the ad has none, keeping its space.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button become clickable; the media and icon views
        // are passed separately when registering below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


}
