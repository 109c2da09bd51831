/*
 * Loads and hands out native ads from two ad networks, the Facebook Audience Network SDK and the
 * Google Mobile Ads SDK, using preference and on/off values read from Settings under keys built
 * from a flag name. There are two modes. addNativeAdSingle races one request per network and
 * delivers a single ad object through a callback, chosen by preference or by fallback.
 * addNativeAdList registers per-flag pool objects that load batches of ads; getNativeAdsForList
 * picks a pool, and the view and holder helpers bind that pool's next ad into an inflated layout.
 * Most static entry points do nothing until initialize has created the singleton instance.
 */
package com.dorsalia.vidspeed;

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


    /**
     * Set to false by initialize and back to true whenever an entry point finds no instance or a
     * null context, so callers can read it to decide whether initialize must run again.
     */
    public static boolean reInitialise=true;

    /**
     * Gates every Log.e call in this class; all diagnostic output is written at error level.
     */
    private static boolean LOG_ON = true;
    private static String TAG = "NativeAdsManagerDorsalia";

    /** The state of one addNativeAdSingle call; each call has its own, and the latest is kept. */
    private static class SingleRequest {
        /**
         * An error flag means that network failed or was never asked, because it was switched off
         * or had a blank id. The poll treats both flags true as "nothing will arrive" and stops
         * waiting. adSendComplete stops the poll once an ad or null has been delivered.
         */
        boolean googleSingleError, facebookSingleError, adSendComplete;
        UnifiedNativeAd unifiedNativeAdSingle;
        NativeAd facebookNativeAdSingle;
    }

    /**
     * Only destroyNativeAdSingle reads this, so it reaches the ads of the most recent
     * addNativeAdSingle call and not those of earlier, overlapping calls.
     */
    private static SingleRequest latestSingle = new SingleRequest();

    /**
     * The singleton used as the "initialized" marker and as the receiver for the flag lookups. The
     * ad pool lists below are static and are not reset when it is replaced.
     */
    private static NativeAdsManagerDorsalia nativeAdsManagerDorsalia;

    /**
     * Lazily created by addNativeAdList and searched by flag name. Entries are only ever appended,
     * never removed.
     */
    private static List<FacebookNativeAdsManagerPojo> facebookNativeAdsManagerList;
    private static List<GoogleUnifiedNativeAdsManagerPojo> googleUnifiedNativeAdsManagerList;

    /**
     * Replaces the singleton on every call and clears reInitialise. The context is not used, and
     * pools registered earlier stay in the static lists.
     */
    public static NativeAdsManagerDorsalia initialize(Context context) {
        reInitialise=false;
        nativeAdsManagerDorsalia = new NativeAdsManagerDorsalia();
        return nativeAdsManagerDorsalia;
    }

    /**
     * Forwards the ids to the Facebook SDK's AdSettings so those devices receive test ads.
     */
    public void addFacebookTestDevice(List<String> facebookTestDeviceList) {

        AdSettings.addTestDevices(facebookTestDeviceList);
    }

    /**
     * Takes a list but has no body. Google test devices are instead set as fixed ids on each
     * AdRequest in this class.
     */
    public void addGoogleTestDevice(List<String> googleTestDeviceList) {


    }

    /**
     * Destroys whichever single ads, Google, Facebook or both, were stored in the latest request.
     * An ad held by an earlier request is not reached here; destroyThisAd can take it directly.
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
     * The argument is a Facebook NativeAd, a Google UnifiedNativeAd, or null when neither network
     * produced an ad.
     */
    public interface Single_native_ad_callback {
        public void single_native_ad_callback(Object mNativeAd);
    }

    /**
     * Starts at most one request per network, each loading one ad, then polls on a Handler from
     * 1000 ms and every 250 ms after that until it can call back exactly as the rules in the poll
     * decide. The listeners and the poll share the local request object. new Handler() binds to
     * the calling thread's Looper, so this must be called from a thread that has one, such as the
     * main thread.
     */
    public static void addNativeAdSingle(Context context, String fb_placement_id, String google_placement_id, String firebase_flag_name, Single_native_ad_callback callback) {

        if (LOG_ON) {
            Log.e(TAG, "Single Ad called " + firebase_flag_name);
        }
        // Without an instance, nothing is requested and the callback is never invoked. Only the
        // reInitialise flag records the attempt.
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }
        // Preference lookups use the flag name plus a fixed suffix, for example "home" becomes
        // "home_NATIVE_ADS_FACEBOOK_FLAG".
        Settings mSettings = Settings.getSettings(context.getApplicationContext());
        // Each call keeps its own state, so overlapping calls each deliver their own ad.
        final SingleRequest request = new SingleRequest();
        // Listeners below capture request, not latestSingle, so a newer call replacing
        // latestSingle does not redirect where an older call's ads are stored.
        latestSingle = request;


        // A switched-off network or a blank id (trim removes spaces) goes to the else branch and
        // counts as an immediate error.
        if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG") && fb_placement_id != null && !fb_placement_id.trim().equals("")) {
            NativeAd nativeAd = new NativeAd(context, fb_placement_id);
            // nativeAd is reached from inside the listener, so the loaded ad is the same object
            // that loadAd is later called on.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (LOG_ON) {
                        Log.e(TAG, "error single facebook  " + adError.getErrorMessage() + " " + firebase_flag_name);
                    }

                    request.facebookSingleError = true;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single facebook " + firebase_flag_name);
                    }

                    // Immediate delivery happens only when Facebook is preferred (value 1) and
                    // Google is switched off, so no competing Google ad can exist. Otherwise the
                    // ad is only stored and the poll decides.
                    if (mSettings.get_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_PREFERENCE") == 1 && (!mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG"))) {
                        request.facebookNativeAdSingle = nativeAd;
                        callback.single_native_ad_callback(request.facebookNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    }
                    // Stored even when the poll may already have delivered something; in that case
                    // the ad is simply kept in the request.
                    request.facebookNativeAdSingle = nativeAd;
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
            // Loading is asynchronous. The listener above runs later, and the poll must not assume
            // any result before its first tick.
            nativeAd.loadAd();
        } else {
            // Marks Facebook as failed up front so the poll can fall back to Google, or give up,
            // without waiting for Facebook.
            request.facebookSingleError = true;
        }

        // Same gate as for Facebook: the Google on/off flag plus a non-blank placement id.
        if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG") && google_placement_id != null && !google_placement_id.trim().equals("")) {
            AdLoader.Builder builder = new AdLoader.Builder(context, google_placement_id);

            // Mirror of the Facebook rule. Immediate delivery needs preference 0 and Facebook
            // switched off; otherwise the ad is stored for the poll.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single Google " + firebase_flag_name);
                    }

                    // Example: preference 0, Facebook flag off, Google flag on. The Facebook
                    // branch was skipped, so this load calls back at once and the first poll tick
                    // returns.
                    if (mSettings.get_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_PREFERENCE") == 0 && (!mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG"))) {
                        request.unifiedNativeAdSingle = unifiedNativeAd;
                        callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    }

                    request.unifiedNativeAdSingle = unifiedNativeAd;
                }
            });
            // Video ads start with sound on, and the AdChoices icon is placed at the top-right of
            // the ad view.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build();
            builder.withNativeAdOptions(adOptions);
            // Only a load failure matters to the poll; the other overrides just log or defer to
            // the base class.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    request.googleSingleError = true;
                    if (LOG_ON) {
                        Log.e(TAG, "ad Error single google  " + errorCode + " " + firebase_flag_name);
                    }

                }

                @Override
                public void onAdLoaded() {
                    if (LOG_ON) {
                        Log.e(TAG, "ad Loaded single Google  " + firebase_flag_name);
                    }

                    super.onAdLoaded();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            }).build();
            // Adds a fixed list of test device ids to the request before it is sent.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("1A49A391395A08D79AE030A21A814B31")
                    .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                    .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                    .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                    .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                    .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                    .addTestDevice("108BCAA365365C3FC7B2596934522337")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                    .addTestDevice("B89A745DE4981D080A39B260887885DB")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8").build();
            // Requests one ad for this single slot. The list pools pass their own count instead.
            adLoader.loadAds(adRequest, 1);

        } else {
            // Google was not requested, so the poll treats it as failed and relies only on
            // Facebook.
            request.googleSingleError = true;
        }

        // Poll until an ad can be delivered by preference or fallback, or both sources failed
        final Handler handler = new Handler();
        // The first check waits 1000 ms, which gives both networks time to answer before any
        // fallback is chosen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An immediate delivery from a listener, or an earlier tick, has already called
                // back, so this tick ends without reposting and polling stops.
                if (request.adSendComplete) {
                    return;
                }
                // Both sources failed or were off, so the callback receives null. Example: both
                // on/off flags false gives null after about 1000 ms.
                if ((request.facebookSingleError && request.googleSingleError)) {
                    callback.single_native_ad_callback(null);
                    request.adSendComplete = true;
                } else if (request.facebookSingleError && request.unifiedNativeAdSingle != null) {
                    callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                    request.adSendComplete = true;
                } else if (request.googleSingleError && request.facebookNativeAdSingle != null) {
                    callback.single_native_ad_callback(request.facebookNativeAdSingle);
                    request.adSendComplete = true;
                } else if ((request.facebookNativeAdSingle != null || request.unifiedNativeAdSingle != null)) {
                    // Reached only when neither network has failed yet and at least one ad is
                    // stored. Preference is read again on each tick, so a changed setting takes
                    // effect while polling.
                    int prefrence = mSettings.get_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_PREFERENCE");
                    // Any preference value other than 1 prefers Google. If the preferred ad is not
                    // there yet, the tick waits for it rather than falling back.
                    if (prefrence != 1 && request.unifiedNativeAdSingle != null) {
                        callback.single_native_ad_callback(request.unifiedNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    }
                    // Example: preference 1 with only the Google ad stored and no failure from
                    // Facebook. Neither branch fires, and polling continues every 250 ms until
                    // Facebook loads or reports an error.
                    if (prefrence == 1 && request.facebookNativeAdSingle != null) {
                        callback.single_native_ad_callback(request.facebookNativeAdSingle);
                        request.adSendComplete = true;
                        return;
                    }
                    // The preferred network has neither delivered nor failed, so the tick
                    // reschedules itself rather than falling back early.
                    handler.postDelayed(this, 250);
                } else {
                    // Nothing loaded and not both failed. Polling continues, and it only ends
                    // through one of the cases above.
                    handler.postDelayed(this, 250);
                }
            }
        }, 1000);
    }

    /**
     * Registers one pool per network for the flag name, and each pool starts loading as soon as it
     * is built. On/off flags are not checked here; getNativeAdsForList applies them when choosing
     * a pool. Calling again for the same flag appends another pool, but lookups return the first
     * match.
     */
    public static void addNativeAdList(String fb_placement_id, String google_placement_id, String firebase_flag_name, int no_of_ads, Context context) {

        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }

        // A blank or null Facebook id skips the Facebook pool, and the Google pool is handled
        // independently.
        if (fb_placement_id != null && !fb_placement_id.trim().equals("")) {
            if (facebookNativeAdsManagerList == null) {
                facebookNativeAdsManagerList = new ArrayList<>();
            }
            // reloadAds starts false, so the pool is not reloaded until getNextAds has cycled
            // through it or found it unloaded.
            facebookNativeAdsManagerList.add(new FacebookNativeAdsManagerPojo(fb_placement_id, no_of_ads, firebase_flag_name, false, context));
        }

        // Same handling for Google: a blank or null id skips the pool.
        if (google_placement_id != null && !google_placement_id.trim().equals("")) {
            if (googleUnifiedNativeAdsManagerList == null) {
                googleUnifiedNativeAdsManagerList = new ArrayList<>();
            }
            googleUnifiedNativeAdsManagerList.add(new GoogleUnifiedNativeAdsManagerPojo(google_placement_id, no_of_ads, firebase_flag_name, false, context));
        }
    }

    /**
     * Builds a standalone ad view for list-style containers. Type 0 expects a Google pool and type
     * 1 a Facebook pool, both as returned by getNativeAdsForList. A mismatched object fails the
     * cast with ClassCastException, and any other type returns null.
     */
    public static View returnViewForList(int type, Object object, Context context) {

        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }

        // Each call takes the pool's next ad, so calling twice for the same slot shows a different
        // ad.
        if (type == 0) {

            LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.native_unified_ad_view, null);
            UnifiedNativeAdView ads = (UnifiedNativeAdView) adView.findViewById(R.id.ads);
            // Binding is done inside the inflated layout's UnifiedNativeAdView (id ads), while the
            // outer LinearLayout is what is returned.
            GoogleUnifiedNativeAdsManagerPojo google_Ads_With_This_Firebase_Flag = (GoogleUnifiedNativeAdsManagerPojo) object;
            google_Ads_With_This_Firebase_Flag.populateUnifiedNativeAdAdView(google_Ads_With_This_Firebase_Flag.getNextAds(), ads);
            return adView;

        } else if (type == 1) {
            View adView = LayoutInflater.from(context)
                    .inflate(R.layout.native_facebook_ad_view, null);
            // The view's own context is passed for building the AdChoices view.
            FacebookNativeAdsManagerPojo facebook_Ads_With_This_Firebase_Flag = (FacebookNativeAdsManagerPojo) object;
            facebook_Ads_With_This_Firebase_Flag.populateFacebookNativeAdAdView(facebook_Ads_With_This_Firebase_Flag.getNextAds(), adView,adView.getContext());
            return adView;
        }
        return null;
    }

    /**
     * Only inflates and wraps the layout for the type; no ad is bound until
     * bindViewHolderForRecycleView runs. Types other than 0 and 1 return null.
     */
    public static RecyclerView.ViewHolder getViewHolderForRecycleView(int type, Context context) {

        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }


        // The two types use different layouts, so the type given here must match the type later
        // passed to bind for the same holder.
        if (type == 0) {
            LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.native_unified_ad_view, null);
            return new AdHolder(adView);

        } else if (type == 1) {

            View adView = LayoutInflater.from(context)
                    .inflate(R.layout.native_facebook_ad_view, null);

            RecyclerView.ViewHolder adsHolder = new AdHolder(adView);
            return adsHolder;
        }

        return null;
    }


    /**
     * Binds the pool's next ad on every bind, so a recycled or rebound position gets a new ad.
     * This method has no initialization check, so the holder and object must come from the methods
     * above.
     */
    public static void bindViewHolderForRecycleView(int type, RecyclerView.ViewHolder viewHolder, Object object) {

        // The same cast rule applies as in returnViewForList: type 0 needs a Google pool and type
        // 1 a Facebook pool.
        if (type == 0) {
            AdHolder adsHolder = (AdHolder) viewHolder;
            UnifiedNativeAdView ads = (UnifiedNativeAdView) adsHolder.itemView.findViewById(R.id.ads);
            GoogleUnifiedNativeAdsManagerPojo google_Ads_With_This_Firebase_Flag = (GoogleUnifiedNativeAdsManagerPojo) object;
            google_Ads_With_This_Firebase_Flag.populateUnifiedNativeAdAdView(google_Ads_With_This_Firebase_Flag.getNextAds(), ads);
        } else if (type == 1) {
            AdHolder adHolder = (AdHolder) viewHolder;
            FacebookNativeAdsManagerPojo facebook_Ads_With_This_Firebase_Flag = (FacebookNativeAdsManagerPojo) object;
            facebook_Ads_With_This_Firebase_Flag.populateFacebookNativeAdAdView(facebook_Ads_With_This_Firebase_Flag.getNextAds(), adHolder.itemView,adHolder.itemView.getContext());

        }
    }

    /**
     * A plain holder; views are found by id in itemView at bind time.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        public AdHolder(View v) {
            super(v);
        }
    }

    /**
     * Picks the destroy call from the runtime class. Any other object, including null, fails both
     * instanceof tests and is ignored.
     */
    public void destroyThisAd(Object mNativeAd) {

        if (mNativeAd instanceof com.facebook.ads.NativeAd) {
            ((com.facebook.ads.NativeAd) mNativeAd).destroy();
        } else if (mNativeAd instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) mNativeAd).destroy();
        }
    }

    /**
     * Reloads only the first pools registered under this flag name. Nothing is reloaded when the
     * purchase flag is set or the device is offline, and a pool is touched only after getNextAds
     * has set its reloadAds.
     */
    public void reloadNativeAdsInList(String firebase_flag_name, Context context) {
        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }


        // Runs only when the purchase flag is off and there is a connected network.
        if (!Settings.getSettings(context.getApplicationContext()).getPurchaseFlag() && isOnline(context)) {

            GoogleUnifiedNativeAdsManagerPojo google_ads_with_this_firebase_flag = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
            // A Google pool whose loader is still mid-batch is skipped, so a new batch never
            // overlaps one still arriving.
            if (google_ads_with_this_firebase_flag != null && !google_ads_with_this_firebase_flag.adLoader.isLoading() && google_ads_with_this_firebase_flag.reloadAds) {
                // Cleared so the new batch collects only fresh ads. When the batch completes, old
                // ads missing from it are destroyed and the list is swapped.
                google_ads_with_this_firebase_flag.tempNativeAds.clear();
                google_ads_with_this_firebase_flag.loadAds();
                google_ads_with_this_firebase_flag.reloadAds = false;
                if (LOG_ON) {
                    Log.e(TAG, "new Reload Request google " + google_ads_with_this_firebase_flag.firebaseFlagName);
                }
            }

            NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo facebook_ads_with_this_firebase_flag = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
            // The Facebook manager is asked to load again with no loading check; reloadAds is
            // cleared so this happens once per cycle.
            if (facebook_ads_with_this_firebase_flag != null && facebook_ads_with_this_firebase_flag.reloadAds) {
                facebook_ads_with_this_firebase_flag.nativeAdsManager.loadAds();
                facebook_ads_with_this_firebase_flag.reloadAds = false;
                if (LOG_ON) {
                    Log.e(TAG, "new Reload Request Facebook " + facebook_ads_with_this_firebase_flag.firebaseFlagName);
                }
            }
        }
    }

    /**
     * Same rules as the flag-specific overload, applied to every registered pool of both networks.
     */
    public static void reloadNativeAdsInList(Context context) {

        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return;
        }

        if (!Settings.getSettings(context.getApplicationContext()).getPurchaseFlag() && isOnline(context)) {

            if (googleUnifiedNativeAdsManagerList != null) {
                // Each Google pool is checked on its own, so one pool still loading does not block
                // the others.
                for (GoogleUnifiedNativeAdsManagerPojo google_ads_with_this_firebase_flag : googleUnifiedNativeAdsManagerList) {
                    if (google_ads_with_this_firebase_flag != null && !google_ads_with_this_firebase_flag.adLoader.isLoading() && google_ads_with_this_firebase_flag.reloadAds) {
                        google_ads_with_this_firebase_flag.tempNativeAds.clear();
                        google_ads_with_this_firebase_flag.loadAds();
                        google_ads_with_this_firebase_flag.reloadAds = false;
                        if (LOG_ON) {
                            Log.e(TAG, "new Reload Request google " + google_ads_with_this_firebase_flag.firebaseFlagName);
                        }
                    }
                }
            }

            if (facebookNativeAdsManagerList != null) {
                for (FacebookNativeAdsManagerPojo facebook_ads_with_this_firebase_flag : facebookNativeAdsManagerList) {
                    if (facebook_ads_with_this_firebase_flag != null && facebook_ads_with_this_firebase_flag.reloadAds) {
                        facebook_ads_with_this_firebase_flag.nativeAdsManager.loadAds();
                        facebook_ads_with_this_firebase_flag.reloadAds = false;
                        if (LOG_ON) {
                            Log.e(TAG, "new Reload Request Facebook " + facebook_ads_with_this_firebase_flag.firebaseFlagName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a pool object, not an ad. A Google pool counts as ready when it holds at least one
     * ad, and a Facebook pool when its manager reports loaded. Preference 0 tries Google first and
     * 1 tries Facebook first; each falls back to the other network if that network is switched on.
     * Any other preference value returns null.
     */
    public static Object getNativeAdsForList(String firebase_flag_name, Context context) {

        if (context == null || nativeAdsManagerDorsalia == null) {
            reInitialise = true;
            return null;
        }

        Settings mSettings = Settings.getSettings(context.getApplicationContext());
        // Example: preference 1, Facebook on but not loaded, Google on with two ads gives the
        // Google pool.
        int prefrence = mSettings.get_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_PREFERENCE");

        // With Google preferred, Facebook is used only when the Google pool is missing or empty,
        // or Google is switched off.
        if (prefrence == 0) {
            if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                GoogleUnifiedNativeAdsManagerPojo google_ads_with_this_firebase_flag = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                // A non-empty mNativeAds is what lets the Google pool's getNextAds index into the
                // list.
                if (google_ads_with_this_firebase_flag != null && google_ads_with_this_firebase_flag.mNativeAds.size() > 0) {
                    return google_ads_with_this_firebase_flag;

                } else {
                    if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                        NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo facebook_ads_with_this_firebase_flag = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);

                        // Only a loaded manager is returned, so the Facebook pool's getNextAds is
                        // expected to take its loaded branch.
                        if (facebook_ads_with_this_firebase_flag != null && facebook_ads_with_this_firebase_flag.nativeAdsManager.isLoaded()) {
                            return facebook_ads_with_this_firebase_flag;
                        }
                    }
                }
            } else {
                //google is false check facebook true
                if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                    NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo facebook_ads_with_this_firebase_flag = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);

                    if (facebook_ads_with_this_firebase_flag != null && facebook_ads_with_this_firebase_flag.nativeAdsManager.isLoaded()) {
                        return facebook_ads_with_this_firebase_flag;
                    }
                }
            }
        } else if (prefrence == 1) {
            // Facebook preferred: the same checks as above, with the order reversed.
            if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_FACEBOOK_FLAG")) {
                NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo facebook_ads_with_this_firebase_flag = getRefrence().get_Facebook_Ads_With_This_Firebase_Flag(firebase_flag_name);
                if (facebook_ads_with_this_firebase_flag != null && facebook_ads_with_this_firebase_flag.nativeAdsManager.isLoaded()) {
                    return facebook_ads_with_this_firebase_flag;

                } else {
                    if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                        GoogleUnifiedNativeAdsManagerPojo google_ads_with_this_firebase_flag = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                        if (google_ads_with_this_firebase_flag != null && google_ads_with_this_firebase_flag.mNativeAds.size() > 0) {
                            return google_ads_with_this_firebase_flag;

                        }
                    }
                }
            } else {
                //facebook is false check google true
                if (mSettings.get_on_off_native_ads_prefrence(firebase_flag_name + "_NATIVE_ADS_GOOGLE_FLAG")) {
                    GoogleUnifiedNativeAdsManagerPojo google_ads_with_this_firebase_flag = getRefrence().get_Google_Ads_With_This_Firebase_Flag(firebase_flag_name);
                    if (google_ads_with_this_firebase_flag != null && google_ads_with_this_firebase_flag.mNativeAds.size() > 0) {
                        return google_ads_with_this_firebase_flag;

                    }
                }
            }
        }

        // Also reached when the preference is neither 0 nor 1, or when no enabled network has a
        // ready pool.
        return null;
    }


    /**
     * Static access to the singleton so static methods can call the instance lookups. It is null
     * before initialize.
     */
    private static NativeAdsManagerDorsalia getRefrence() {
        return nativeAdsManagerDorsalia;
    }

    /**
     * Linear scan with a case-insensitive name match that returns the first pool found. It returns
     * null when the list was never created or has no match.
     */
    private GoogleUnifiedNativeAdsManagerPojo get_Google_Ads_With_This_Firebase_Flag(String firebase_flag_name) {

        if (googleUnifiedNativeAdsManagerList != null) {
            for (GoogleUnifiedNativeAdsManagerPojo pojo : googleUnifiedNativeAdsManagerList) {
                // Matching is on flag name only, so two pools registered under names that differ
                // only in case resolve to the earlier one.
                if (pojo.firebaseFlagName.equalsIgnoreCase(firebase_flag_name)) {
                    return pojo;
                }
            }
        }
        return null;
    }


    /**
     * Same first-match, case-insensitive scan as the Google lookup, over the Facebook pools.
     */
    private FacebookNativeAdsManagerPojo get_Facebook_Ads_With_This_Firebase_Flag(String firebase_flag_name) {

        if (facebookNativeAdsManagerList != null) {
            for (FacebookNativeAdsManagerPojo pojo : facebookNativeAdsManagerList) {
                if (pojo.firebaseFlagName.equalsIgnoreCase(firebase_flag_name)) {
                    return pojo;
                }
            }
        }
        return null;
    }

    /**
     * Wraps a Facebook NativeAdsManager for one flag name, loaded with noOfAds ads on
     * construction. It keeps a counter of ads handed out so it knows when to request a reload.
     */
    public static class FacebookNativeAdsManagerPojo {
        /**
         * Set true by getNextAds when a full cycle has been served or nothing is loaded. The
         * reload methods clear it after requesting new ads.
         */
        public Boolean reloadAds;
        public String firebaseFlagName;
        public NativeAdsManager nativeAdsManager;
        /**
         * Counts handouts only; the ad itself comes from the manager's own rotation.
         */
        int currentAdsIndex = 0;
        public int noOfAds;

        /**
         * Creating the manager and starting the load here means a pool begins fetching as soon as
         * addNativeAdList registers it.
         */
        public FacebookNativeAdsManagerPojo(String id, int noOfAds, String firebaseFlagName, Boolean reloadAds, Context context) {
            this.noOfAds = noOfAds;
            this.firebaseFlagName = firebaseFlagName;
            this.reloadAds = reloadAds;
            nativeAdsManager = new NativeAdsManager(context, id, this.noOfAds);

            // The listener only logs. Readiness is checked later through isLoaded rather than
            // being recorded here.
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    if (LOG_ON) {
                        Log.e(TAG, "Facebook ads LOADED " + FacebookNativeAdsManagerPojo.this.firebaseFlagName + " " + nativeAdsManager.getUniqueNativeAdCount());
                    }
                }

                @Override
                public void onAdError(AdError adError) {
                    if (LOG_ON) {
                        Log.e(TAG, " Facebook ads error" + adError.getErrorMessage() + " " + FacebookNativeAdsManagerPojo.this.firebaseFlagName);
                    }
                }
            });
            // The first load starts here; later loads come only from the reload methods.
            nativeAdsManager.loadAds();

        }


        /**
         * When loaded, returns the manager's next ad and advances the counter; when not loaded,
         * marks the pool for reload and returns null.
         */
        public com.facebook.ads.NativeAd getNextAds() {


            // The counter is advanced before it is compared. Example: with noOfAds 3, the third
            // call moves it to 3, resets it to 0 and sets reloadAds.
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
                // An unloaded manager asks for a reload on the next reload pass, and null goes
                // back to the caller.
                reloadAds = true;
                return null;
            }
        }


        /**
         * Binds a Facebook ad into a layout that must contain the native_ad_container,
         * ad_choices_container and native asset ids used below.
         */
        public void populateFacebookNativeAdAdView(NativeAd nativeAd, View adView, Context context) {

            // Detaches the ad from any view it was registered with before, so reused ads and
            // recycled views are bound fresh.
            nativeAd.unregisterView();

            // Add the AdChoices icon
            NativeAdLayout nativeAdLayout = (NativeAdLayout) adView.findViewById(R.id.native_ad_container);
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            // The options view needs the NativeAdLayout container that wraps the ad.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            // Cleared first so a rebound or recycled view does not accumulate several AdChoices
            // icons.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and call-to-action are registered as clickable; the body and social
            // context are not.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
    }


    /**
     * Pools Google unified native ads for one flag name. Each batch collects into tempNativeAds,
     * and once the loader stops loading the batch replaces mNativeAds, which getNextAds rotates
     * through.
     */
    public static class GoogleUnifiedNativeAdsManagerPojo {
        String id, firebaseFlagName;
        public Boolean reloadAds;
        public int noOfAds;
        AdLoader adLoader;
        int currentAdsIndex = 0;
        /**
         * The ads currently handed out. It is only replaced when a batch completes, so it never
         * holds part of a batch.
         */
        List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
        /**
         * Collects ads while a batch arrives. getNextAds also fills it with a copy of mNativeAds
         * when wrapping around.
         */
        List<UnifiedNativeAd> tempNativeAds = new ArrayList<>();


        /**
         * Builds the AdLoader with listeners that fill the two lists, then starts the first batch.
         */
        public GoogleUnifiedNativeAdsManagerPojo(String id, int noOfAds, String firebaseFlagName, Boolean reloadAds, Context context) {
            this.id = id;
            this.noOfAds = noOfAds;
            this.firebaseFlagName = firebaseFlagName;
            this.reloadAds = reloadAds;
            AdLoader.Builder builder = new AdLoader.Builder(context, this.id);

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Each ad of a batch arrives in its own callback and is added to tempNativeAds
                    // until the loader reports it is no longer loading.
                    tempNativeAds.add(unifiedNativeAd);
                    // isLoading turning false marks the last ad of the batch, so this block runs
                    // once per completed batch.
                    if (!adLoader.isLoading()) {
                        // Destroys old ads that are not in the new batch so they are released
                        // before the swap, while ads present in both lists are kept.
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
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build();
            builder.withNativeAdOptions(adOptions);
            // A failure only logs unless it was the last request of a batch; that case is handled
            // below.
            adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (LOG_ON) {
                        Log.e(TAG, "The previous native ad failed to load " + errorCode + " " + firebaseFlagName);
                    }
                    // A batch whose last request fails still publishes the ads it did load.
                    if (!adLoader.isLoading() && !tempNativeAds.isEmpty()) {
                        // Not destroying old ads here means ads replaced through this path are not
                        // released by this method.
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
            }).build();
            // The adLoader field is assigned before this call, which loadAds relies on.
            loadAds();
        }

        /**
         * Requests noOfAds ads in one batch, with the same fixed test device ids as the single
         * request.
         */
        private void loadAds() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("1A49A391395A08D79AE030A21A814B31")
                    .addTestDevice("DEE1770B232F9E8D54FD4A03E729311E")
                    .addTestDevice("2B9E20FF24F394AD5060700B73064EAC")
                    .addTestDevice("3E3EF9DC9AE509B2080287B0FB68BCF4")
                    .addTestDevice("C8E12BEC3ECFFBEA47993137E7142E7F")
                    .addTestDevice("67D4952133FE3E8A49082C955EDEB58E")
                    .addTestDevice("108BCAA365365C3FC7B2596934522337")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                    .addTestDevice("55CFE6583A10B54CBA4EE80E7B89E943")
                    .addTestDevice("B89A745DE4981D080A39B260887885DB")
                    .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8").build();
            // The batch size is noOfAds. The loaded callback above publishes the batch when the
            // loader stops loading.
            adLoader.loadAds(adRequest, noOfAds);
        }

        /**
         * Rotates through mNativeAds and marks the pool for reload on wrap-around. Callers are
         * expected to get the pool from getNativeAdsForList, which only returns it when mNativeAds
         * is not empty.
         */
        public UnifiedNativeAd getNextAds() {

            // The index is advanced before use. Example: with 3 ads, the first calls return
            // indexes 1 and 2, the third wraps to 0, and index 0 is served last in each cycle.
            currentAdsIndex++;
            if (currentAdsIndex >= mNativeAds.size()) {
                currentAdsIndex = 0;
                // On wrap-around, tempNativeAds gets a copy of mNativeAds, and this copy is what
                // the catch block reads from.
                tempNativeAds.clear();
                tempNativeAds.addAll(mNativeAds);
                reloadAds = true;
            }

            if (LOG_ON) {
                Log.e(TAG, " google ads index " + currentAdsIndex + " " + firebaseFlagName);
            }

            // Access outside the list's range throws and is caught; the fallback then reads index
            // 0 of tempNativeAds instead.
            try {
                return mNativeAds.get(currentAdsIndex);
            } catch (Exception e) {
                // Resets the rotation so the next call starts again from index 1.
                currentAdsIndex = 0;
                return tempNativeAds.get(currentAdsIndex);
            }
        }


        /**
         * Registers each asset view with the UnifiedNativeAdView, fills them from the ad, and
         * binds the ad last. The layout must contain every ad_ id used here.
         */
        public void populateUnifiedNativeAdAdView(UnifiedNativeAd nativeAd,
                                                  UnifiedNativeAdView adView) {
            // Asset views must be registered before setNativeAd so the SDK knows which views to
            // track.
            adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));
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

            // Optional assets that are missing are hidden with INVISIBLE, which keeps their space
            // in the layout, instead of showing stale content from a recycled view.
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

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Bind the populated view to this native ad.
            adView.setNativeAd(nativeAd);
        }
    }


    /**
     * Same binding as populateUnifiedNativeAdAdView but static and not tied to a pool, so it can
     * bind an ad delivered directly, such as one from the single-ad callback.
     */
    public static void inflateAdGoogle(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Register each view asset
        adView.setMediaView(adView.findViewById(R.id.ad_media));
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

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Static twin of populateFacebookNativeAdAdView for an ad not taken from a pool, with the same
     * layout ids, AdChoices handling and clickable views.
     */
    public static void inflateAdFacebook(com.facebook.ads.NativeAd nativeAd, View adView, Context context) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdChoices icon
        NativeAdLayout nativeAdLayout = (NativeAdLayout) adView.findViewById(R.id.native_ad_container);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    /**
     * True only when the system reports an active network that is connected.
     */
    private static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, so the null check is
        // what makes "no network" come out as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
