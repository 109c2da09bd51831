/*
 * Keeps the app's persistent switches, counters and version strings in one SharedPreferences file,
 * reached through a lazily created shared instance or the public constructor. Each setter puts one
 * value on the single Editor made in the constructor and commits at once, and each getter reads
 * the stored value or a hard-coded default that holds until the first write. The private String
 * fields are the keys; the stored name is the literal, which in a few cases differs from the field
 * name. Most keys repeat a per-screen pattern of banner and interstitial switches, _parse and _app
 * counters and an only-once flag. Two lookup methods take a key string from the caller and return
 * the matching screen's native-ads value.
 */
package com.dorsalia.vidspeed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Besides the shared object from getSettings, callers can build more instances with the public
 * constructor; each opens the same preferences name, so they read each other's committed writes.
 */
public class Settings {

    /**
     * Read by every getter; values come from the in-memory copy the platform keeps for this file,
     * so a committed write is visible to the next get on any instance.
     */
    private SharedPreferences appSharedPrefs;
    /**
     * Reused by every setter, each of which chains a put and commit() on it; nothing here calls
     * remove() or clear(), so once a key is written its getter default never applies again, even
     * if the stored value equals that default.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Filled by getSettings on first use and kept for the life of the process because it is
     * static.
     */
    private static Settings settings;
    /**
     * Public, mutable and held only in memory: it is neither read from nor written to the
     * preferences, so every new Settings object starts with this literal again and a change made
     * through one instance does not reach another.
     */
    public long facebookAdsCacheTimeout = 2700000L;
    /**
     * Name of the preferences file; changing it opens a different, empty store, so every getter
     * would return its default until the setters run again.
     */
    private String VIDEO_TEXT_SETTINGS = "videosettings";
    /**
     * Each private String below is a preference key whose literal, not the field name, is what
     * gets stored; renaming a field is harmless, but editing a literal leaves values saved under
     * the old text unread and the getter returns its default.
     */
    private String COUNTER = "COUNTER";
    private String purchaseFlag = "purchaseFlag";
    private String neverFlag = "neverFlag";
    private String ratingFlag = "ratingFlag";
    private String isFirstUsed = "isFirstUsed";
    private String videoCount = "videoCount";
    /**
     * Key for setUser and getUser, whose default is 1.
     */
    private String userVersion = "userVersion";
    /**
     * Backs setAppOpen and getAppOpen; search by this field, since neither its name nor its
     * literal matches the method names.
     */
    private String isNoUse = "isNoUse";
    private String videoLimit = "videoLimit";
    private String appVersionNew = "appVersionNew";
    private String appVersionPrev = "appVersionPrev";
    private String appVersionflagSetUnset = "appVersionflagSetUnset";
    /**
     * Boolean key read by get_AdsTypeInterstitial, which returns true until a value is stored.
     */
    private String adsTypeInterstitial = "adsTypeInterstitial";
    /**
     * Int key for setUserType and getUserType, separate from userVersion; it reads 0 by default.
     */
    private String userType = "userType";
    /**
     * The stored literal ends differently from the field name; set_Query_flag and get_Query_flag
     * both use this literal, so keep it as it is or saved flags read as the default false.
     */
    private String queryFlag = "queryFlage";
    /**
     * queryTime is written with putInt and queryFireTime with putLong; each key must keep its
     * type, because reading a stored value with the other type's getter throws ClassCastException.
     */
    private String queryTime = "queryTime";
    private String queryFireTime = "queryFireTime";

    /**
     * adsCounterMainScreen and adsCounterListScreen hold long values, unlike the int counters
     * elsewhere in this class.
     */
    private String adsCounterMainScreen = "adsCounterMainScreen";
    private String adsDownload = "adsDownload";
    /**
     * Despite the word counter in its literal, this key holds a boolean, and getAdsFirstTime reads
     * it as true until set.
     */
    private String adsCounterFirstTime = "adsCounterFirstTime";
    private String adsCounterListScreen = "adsCounterListScreen";


    /**
     * Exit and start dialog native-ad switches; their getters default to false and true
     * respectively.
     */
    private String	dialog_exitApp_native_ads = "dialog_exitApp_native_ads";
    private String	dialog_startApp_native_ads = "dialog_startApp_native_ads";

    /**
     * ratingParseCounter and inappParseCounter are ints whose getters default to 30 and 20; their
     * Flag partners are booleans that default to true.
     */
    private String	ratingParseCounter = "ratingParseCounter";
    private String	ratingParseFlag = "ratingParseFlag";
    private String	inappParseCounter = "inappParseCounter";
    private String	inappParseFlag	= "inappParseFlag";
    /**
     * Backs set_No_of_Video_Parse_Counter, whose getter defaults to 5.
     */
    private String	vidCountParse		= "vidCountParse";

    /**
     * galleryMultyAds is a boolean switch; the two counter keys after it are ints that both
     * default to 30.
     */
    private String	galleryMultyAds = "galleryMultyAds";
    private String	galleryMultyAdsCounter = "galleryMultyAdsCounter";
    private String	galleryMultyAdsCounterInside = "galleryMultyAdsCounterInside";


    /**
     * ---------------------Native Ads On/OFF Settings-----------------------------
     */
    private String	navigation_activity_native_ads 							= "navigation_activity_native_ads";
    /**
     * In this native-ad group the plain names default to false in their getters, while the _1
     * names, ActivityAudioGallery_native_ads_1 and navigation_native_ads_Inside_Bucket default to
     * true.
     */
    private String	ActivityAudioList_activity_native_ads 					= "ActivityAudioList_activity_native_ads";
    private String	navigation_activity_native_ads_1 						= "navigation_activity_native_ads_1";
    private String	ActivityAudioList_activity_native_ads_1 					= "ActivityAudioList_activity_native_ads_1";
    private String  ActivityAudioGallery_native_ads_1						= "ActivityAudioGallery_native_ads_1";
    private String	navigation_native_ads_Inside_Bucket 					= "navigation_native_ads_Inside_Bucket";

    /**
     * ---------------------Banner Interstitials On/OFF Settings-----------------------
     */
    // Main Activity
    /*
     * Naming Convention ********* activity_name = Activity Name
	 * main_activity_init_interstitial_parse = 	parse
	 * main_activity_init_interstitial_app = 	App
	 * main_activity_interstitial_counter_parse = Parse 
	 * main_activity_interstitial_counter_app = App 
	 */
    private String	main_activity_banner 							= "main_activity_banner";
    /**
     * Per-screen pattern: a banner switch, an interstitial switch, a _parse and an _app
     * interstitial counter, init_banner and init_interstitial pairs, and an _app_only_once switch;
     * for main the getters default to true, false, 0, -1, 0, -1, 0, -1 and true.
     */
    private String	main_activity_interstitial 						= "main_activity_interstitial";

    private String	main_activity_interstitial_counter_parse 		= "main_activity_interstitial_counter_parse";
    private String	main_activity_interstitial_counter_app 			= "main_activity_interstitial_counter_app";

    private String	main_activity_init_banner_parse 				= "main_activity_init_banner_parse";
    private String	main_activity_init_banner_app 					= "main_activity_init_banner_app";

    private String	main_activity_init_interstitial_parse 			= "main_activity_init_interstitial_parse";
    private String	main_activity_init_interstitial_app 			= "main_activity_init_interstitial_app";

    private String	main_activity_interstitial_app_only_once 		= "main_activity_interstitial_app_only_once";

    //Music Step
    private String	musicStep_activity_banner 							= "musicStep_activity_banner";
    /**
     * The musicStep getters and setters sit after the native-ad section further down rather than
     * beside the other screen blocks.
     */
    private String	musicStep_activity_interstitial 					= "musicStep_activity_interstitial";

    private String	musicStep_activity_interstitial_counter_parse 		= "musicStep_activity_interstitial_counter_parse";
    private String	musicStep_activity_interstitial_counter_app 			= "musicStep_activity_interstitial_counter_app";

    private String	musicStep_activity_init_banner_parse 				= "musicStep_activity_init_banner_parse";
    private String	musicStep_activity_init_banner_app 					= "musicStep_activity_init_banner_app";

    private String	musicStep_activity_init_interstitial_parse 		= "musicStep_activity_init_interstitial_parse";
    private String	musicStep_activity_init_interstitial_app 			= "musicStep_activity_init_interstitial_app";

    private String	musicStep_activity_interstitial_app_only_once 		= "musicStep_activity_interstitial_app_only_once";


    //Navigation Activity
    private String	navigation_activity_banner 							= "navigation_activity_banner";
    private String	navigation_activity_interstitial 					= "navigation_activity_interstitial";

    private String	navigation_activity_interstitial_counter_parse 		= "navigation_activity_interstitial_counter_parse";
    private String	navigation_activity_interstitial_counter_app 		= "navigation_activity_interstitial_counter_app";

    private String	navigation_activity_init_banner_parse 				= "navigation_activity_init_banner_parse";
    private String	navigation_activity_init_banner_app 				= "navigation_activity_init_banner_app";

    private String	navigation_activity_init_interstitial_parse 		= "navigation_activity_init_interstitial_parse";
    private String	navigation_activity_init_interstitial_app 			= "navigation_activity_init_interstitial_app";

    private String	navigation_activity_interstitial_app_only_once 		= "navigation_activity_interstitial_app_only_once";

    //Create Segment Activity
    private String	createsegment_activity_banner 							= "createsegment_activity_banner";
    private String	createsegment_activity_interstitial 					= "createsegment_activity_interstitial";
    /**
     * createsegment carries a second interstitial family under the done_ prefix, with its own
     * switch, counters, init values and only-once flag, but no done_ banner keys.
     */
    private String	createsegment_activity_done_interstitial 				= "createsegment_activity_done_interstitial";

    private String	createsegment_activity_interstitial_counter_parse 		= "createsegment_activity_interstitial_counter_parse";
    private String	createsegment_activity_interstitial_counter_app 		= "createsegment_activity_interstitial_counter_app";

    private String	createsegment_activity_init_banner_parse 				= "createsegment_activity_init_banner_parse";
    private String	createsegment_activity_init_banner_app 					= "createsegment_activity_init_banner_app";

    private String	createsegment_activity_init_interstitial_parse = "createsegment_activity_init_interstitial_parse";
    private String	createsegment_activity_init_interstitial_app 			= "createsegment_activity_init_interstitial_app";

    private String	createsegment_activity_interstitial_app_only_once		= "createsegment_activity_interstitial_app_only_once";

    private String	createsegment_activity_done_interstitial_counter_parse 	= "createsegment_activity_done_interstitial_counter_parse";
    private String	createsegment_activity_done_interstitial_counter_app 	= "createsegment_activity_done_interstitial_counter_app";

    private String	createsegment_activity_done_init_interstitial_parse 	= "createsegment_activity_done_init_interstitial_parse";
    private String	createsegment_activity_done_init_interstitial_app = "createsegment_activity_done_init_interstitial_app";

    private String	createsegment_activity_done_interstitial_app_only_once = "createsegment_activity_done_interstitial_app_only_once";

    // Video List Activity
    private String	videolist_activity_banner 							= "videolist_activity_banner";
    private String	videolist_activity_interstitial 					= "videolist_activity_interstitial";

    private String	videolist_activity_interstitial_counter_parse 		= "videolist_activity_interstitial_counter_parse";
    private String	videolist_activity_interstitial_counter_app 		= "videolist_activity_interstitial_counter_app";

    private String	videolist_activity_init_banner_parse 				= "videolist_activity_init_banner_parse";
    private String	videolist_activity_init_banner_app 					= "videolist_activity_init_banner_app";

    private String	videolist_activity_init_interstitial_parse 			= "videolist_activity_init_interstitial_parse";
    private String	videolist_activity_init_interstitial_app 			= "videolist_activity_init_interstitial_app";

    private String	videolist_activity_interstitial_app_only_once 		= "videolist_activity_interstitial_app_only_once";


    // ActivitySelectAudio
    private String	selectaudio_activity_banner 							= "selectaudio_activity_banner";
    /**
     * The stored literal ends differently from the field name; the same holds for the viewVideo
     * and single_segment interstitial keys below, so keep these literals unchanged or saved
     * switches read their defaults.
     */
    private String	selectaudio_activity_interstitial 						= "selectaudio_activity_interstitia";

    private String	selectaudio_activity_interstitial_counter_parse 		= "selectaudio_activity_interstitial_counter_parse";
    private String	selectaudio_activity_interstitial_counter_app 			= "selectaudio_activity_interstitial_counter_app";

    private String	selectaudio_activity_init_banner_parse 					= "selectaudio_activity_init_banner_parse";
    private String	selectaudio_activity_init_banner_app 					= "selectaudio_activity_init_banner_app";

    private String	selectaudio_activity_init_interstitial_parse 			= "selectaudio_activity_init_interstitial_parse";
    private String	selectaudio_activity_init_interstitial_app 				= "selectaudio_activity_init_interstitial_app";

    private String	selectaudio_activity_interstitial_app_only_once 		= "selectaudio_activity_interstitial_app_only_once";

    // ActivityViewVideo
    private String	viewVideo_activity_banner 							= "viewVideo_activity_banner";
    private String	viewVideo_activity_interstitial 					= "viewVideo_activity_interstitia";

    private String	viewVideo_activity_interstitial_counter_parse 		= "viewVideo_activity_interstitial_counter_parse";
    private String	viewVideo_activity_interstitial_counter_app 		= "viewVideo_activity_interstitial_counter_app";

    private String	viewVideo_activity_init_banner_parse = "viewVideo_activity_init_banner_parse";
    private String	viewVideo_activity_init_banner_app = "viewVideo_activity_init_banner_app";

    private String	viewVideo_activity_init_interstitial_parse 			= "viewVideo_activity_init_interstitial_parse";
    private String	viewVideo_activity_init_interstitial_app 			= "viewVideo_activity_init_interstitial_app";

    private String	viewVideo_activity_interstitial_app_only_once 		= "viewVideo_activity_interstitial_app_only_once";

    //Single_Segment_activity
    private String	single_segment_activity_banner 							= "single_segment_activity_banner";
    private String	single_segment_activity_interstitial 					= "single_segment_activity_interstitia";

    private String	single_segment_activity_interstitial_counter_parse 		= "single_segment_activity_interstitial_counter_parse";
    private String	single_segment_activity_interstitial_counter_app 		= "single_segment_activity_interstitial_counter_app";

    private String	single_segment_activity_init_banner_parse 				= "single_segment_activity_init_banner_parse";
    private String	single_segment_activity_init_banner_app 				= "single_segment_activity_init_banner_app";

    private String	single_segment_activity_init_interstitial_parse 		= "single_segment_activity_init_interstitial_parse";
    private String	single_segment_activity_init_interstitial_app 			= "single_segment_activity_init_interstitial_app";

    private String	single_segment_activity_interstitial_app_only_once 		= "single_segment_activity_interstitial_app_only_once";

    /*
     * Native Ads Preferences
     */
    private String SCREEN_1_NATIVE_ADS_PREFERENCE = "SCREEN_1_NATIVE_ADS_PREFERENCE";
    /**
     * The SCREEN_* literals equal their field names; the two lookup methods at the end compare a
     * caller's string against these literals, so callers pass the text itself, not a reference to
     * these private fields.
     */
    private String SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_1_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_1_NATIVE_ADS_GOOGLE_FLAG";

    private String SCREEN_2_NATIVE_ADS_PREFERENCE = "SCREEN_2_NATIVE_ADS_PREFERENCE";
    private String SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_2_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_2_NATIVE_ADS_GOOGLE_FLAG";

    private String SCREEN_3_NATIVE_ADS_PREFERENCE = "SCREEN_3_NATIVE_ADS_PREFERENCE";
    private String SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG = "SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG";
    private String SCREEN_3_NATIVE_ADS_GOOGLE_FLAG = "SCREEN_3_NATIVE_ADS_GOOGLE_FLAG";


    // Setup all Preferences
    public Settings(Context context) {
        // MODE_PRIVATE limits the file to this app's user id; the platform caches the returned
        // object per name, so all Settings instances share one in-memory map.
        appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS,
                Context.MODE_PRIVATE);
        // One editor for the object's whole lifetime; every setter writes through it, so it has to
        // exist before any setter can run.
        prefsEditor = appSharedPrefs.edit();
    }

    // Get the Setting object which wraps the Preferences
    public static Settings getSettings(Context context) {
        // Created on the first call only; that first Context opens the file, and later calls
        // ignore their argument and return the cached object. No Context is kept, just the
        // preferences and editor. A null Context on the first call throws NullPointerException
        // from the constructor.
        if (settings == null) {
            settings = new Settings(context);
        }
        return settings;
    }

    public void setCounter(int value) {
        // commit() updates memory and writes the file synchronously before returning; every setter
        // here does the same, so calling one on the main thread blocks it for the disk write.
        prefsEditor.putInt(COUNTER, value).commit();
    }

    public int getCounter() {
        // Returns 0 until setCounter has run once.
        return appSharedPrefs.getInt(COUNTER, 0);
    }

    public void setPurchaseFlag(boolean val) {
        prefsEditor.putBoolean(purchaseFlag, val).commit();
    }

    public boolean getPurchaseFlag() {
        // purchaseFlag, neverFlag and ratingFlag all read false until their setters store a value.
        return appSharedPrefs.getBoolean(purchaseFlag, false);
    }

    public boolean getNeverFlag() {
        return appSharedPrefs.getBoolean(neverFlag, false);
    }

    public void setNeverFlag(boolean val) {
        prefsEditor.putBoolean(neverFlag, val).commit();
    }

    public boolean getRatingFlag() {
        return appSharedPrefs.getBoolean(ratingFlag, false);
    }

    public void setRatingFlag(boolean val) {
        prefsEditor.putBoolean(ratingFlag, val).commit();
    }

    public boolean getFirstUseFlag() {
        // Unlike the flags above, this one defaults to true, so a fresh install reports first use
        // until setFirstUseFlag(false) is committed.
        return appSharedPrefs.getBoolean(isFirstUsed, true);
    }

    public void setFirstUseFlag(boolean val) {
        prefsEditor.putBoolean(isFirstUsed, val).commit();
    }

    public void setVideoCount(int val) {
        // videoCount starts at 0 while getVideoLimit starts at 10, so on a fresh install the count
        // reads below the limit until either key is written.
        prefsEditor.putInt(videoCount, val).commit();
    }

    public int getVideoCount() {
        return appSharedPrefs.getInt(videoCount, 0);
    }

    public void setUser(int val) {
        prefsEditor.putInt(userVersion, val).commit();
    }

    public int getUser() {
        // Default 1 rather than 0; getUserType, a separate key, defaults to 0.
        return appSharedPrefs.getInt(userVersion, 1);
    }

    public void setAppOpen(int val) {
        prefsEditor.putInt(isNoUse, val).commit();
    }

    public int getAppOpen() {
        // Reads the isNoUse key; returns 1 until set.
        return appSharedPrefs.getInt(isNoUse, 1);
    }

    public long getAdsCounterMainScreen() {
        // getLong matches the putLong in the setter; this key must never be written with putInt,
        // since getLong on a stored int throws ClassCastException.
        return appSharedPrefs.getLong(adsCounterMainScreen, 0);
    }

    public void setAdsCounterMainScreen(long val) {
        prefsEditor.putLong(adsCounterMainScreen, val).commit();
    }

    public long getAdsCounterListScreen() {
        // Same long rule as the main-screen counter; reads 0 until set.
        return appSharedPrefs.getLong(adsCounterListScreen, 0);
    }

    public void setAdsCounterListScreen(long val) {
        prefsEditor.putLong(adsCounterListScreen, val).commit();
    }

    public void setAdsAppDownload(boolean val) {
        prefsEditor.putBoolean(adsDownload, val).commit();
    }

    public boolean getAdsAppDownload() {
        // Reads false until setAdsAppDownload stores a value.
        return appSharedPrefs.getBoolean(adsDownload, false);
    }

    public void setAdsFirstTime(boolean val) {
        prefsEditor.putBoolean(adsCounterFirstTime, val).commit();
    }

    public boolean getAdsFirstTime() {
        // Reads true until setAdsFirstTime(false) is stored.
        return appSharedPrefs.getBoolean(adsCounterFirstTime, true);
    }

    public void setUserType(int val) {
        prefsEditor.putInt(userType, val).commit();
    }

    public int getUserType() {
        return appSharedPrefs.getInt(userType, 0);
    }

    public void setVideoLimit(int val) {
        prefsEditor.putInt(videoLimit, val).commit();
    }

    public int getVideoLimit() {
        // Default 10, the only getter in this class with that default.
        return appSharedPrefs.getInt(videoLimit, 10);
    }

    public void setNewVersionCode(String val) {
        // Version codes are kept as String, so ordering them as numbers needs parsing first;
        // compared as text, "10".compareTo("9") is negative.
        prefsEditor.putString(appVersionNew, val).commit();
    }

    public String getNewVersionCode() {
        // Both version getters return "0" until written, so on a fresh install the new and
        // previous codes read as equal.
        return appSharedPrefs.getString(appVersionNew, "0");
    }

    public void setPrevVersionCode(String val) {
        prefsEditor.putString(appVersionPrev, val).commit();
    }

    public String getPrevVersionCode() {
        return appSharedPrefs.getString(appVersionPrev, "0");
    }

    public void setVersionCodeSetUnset(boolean val) {
        prefsEditor.putBoolean(appVersionflagSetUnset, val).commit();
    }

    public boolean getVersionCodeSetUnset() {
        // Defaults to true, so this flag reads as set on a fresh install.
        return appSharedPrefs.getBoolean(appVersionflagSetUnset, true);
    }

/**
 * Banner & Interstitial Ads on off & Counters(Parse/App) Settings START
 */

//main_activity

    public void set_main_activity_banner(boolean val) {
        prefsEditor.putBoolean(main_activity_banner, val).commit();
    }

    public boolean get_main_activity_banner() {
        // Banner switches in every screen block default to true, so a banner getter reads true
        // until its setter stores false.
        return appSharedPrefs.getBoolean(main_activity_banner,true);
    }

    public void set_main_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(main_activity_interstitial, val).commit();
    }

    public boolean get_main_activity_interstitial() {
        // Default false here, but interstitial defaults vary by screen: true for createsegment,
        // its done_ switch, videolist and musicStep, false for the others.
        return appSharedPrefs.getBoolean(main_activity_interstitial,false);
    }

    public void set_main_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(main_activity_interstitial_counter_parse, val).commit();
    }

    public int get_main_activity_interstitial_counter_parse() {
        // The _parse counters and init _parse values read 0 by default in every screen block
        // except createsegment_activity_interstitial_counter_parse, which reads 1.
        return appSharedPrefs.getInt(main_activity_interstitial_counter_parse, 0);
    }

    public void set_main_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(main_activity_interstitial_counter_app, val).commit();
    }

    public int get_main_activity_interstitial_counter_app() {
        // The _app counters and init _app values read -1 until written, so an unwritten _app key
        // comes back as -1 rather than the 0 of its _parse partner.
        return appSharedPrefs.getInt(main_activity_interstitial_counter_app, -1);
    }


    public void set_main_activity_init_banner_parse(int val) {
        prefsEditor.putInt(main_activity_init_banner_parse, val).commit();
    }

    public int get_main_activity_init_banner_parse() {
        return appSharedPrefs.getInt(main_activity_init_banner_parse, 0);
    }

    public void set_main_activity_init_banner_app(int val) {
        prefsEditor.putInt(main_activity_init_banner_app, val).commit();
    }

    public int get_main_activity_init_banner_app() {
        return appSharedPrefs.getInt(main_activity_init_banner_app, -1);
    }

    public void set_main_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(main_activity_init_interstitial_parse, val).commit();
    }

    public int get_main_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(main_activity_init_interstitial_parse, 0);
    }


    public void set_main_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(main_activity_init_interstitial_app, val).commit();
    }

    public int get_main_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(main_activity_init_interstitial_app, -1);
    }

    public void set_main_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(main_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_main_activity_interstitial_app_only_once() {
        // Every _app_only_once getter defaults to true; storing false is the only way to change
        // what it reads, as no key is ever removed.
        return appSharedPrefs.getBoolean(main_activity_interstitial_app_only_once,true);
    }

//navigation activity

    public void set_navigation_activity_banner(boolean val) {
        // The navigation block uses the same nine keys and the same defaults as the main block.
        prefsEditor.putBoolean(navigation_activity_banner, val).commit();
    }

    public boolean get_navigation_activity_banner() {
        return appSharedPrefs.getBoolean(navigation_activity_banner,true);
    }

    public void set_navigation_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(navigation_activity_interstitial, val).commit();
    }

    public boolean get_navigation_activity_interstitial() {
        return appSharedPrefs.getBoolean(navigation_activity_interstitial,false);
    }

    public void set_navigation_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(navigation_activity_interstitial_counter_parse, val).commit();
    }

    public int get_navigation_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(navigation_activity_interstitial_counter_parse, 0);
    }

    public void set_navigation_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(navigation_activity_interstitial_counter_app, val).commit();
    }

    public int get_navigation_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(navigation_activity_interstitial_counter_app, -1);
    }


    public void set_navigation_activity_init_banner_parse(int val) {
        prefsEditor.putInt(navigation_activity_init_banner_parse, val).commit();
    }

    public int get_navigation_activity_init_banner_parse() {
        return appSharedPrefs.getInt(navigation_activity_init_banner_parse, 0);
    }

    public void set_navigation_activity_init_banner_app(int val) {
        prefsEditor.putInt(navigation_activity_init_banner_app, val).commit();
    }

    public int get_navigation_activity_init_banner_app() {
        return appSharedPrefs.getInt(navigation_activity_init_banner_app, -1);
    }

    public void set_navigation_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(navigation_activity_init_interstitial_parse, val).commit();
    }

    public int get_navigation_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(navigation_activity_init_interstitial_parse, 0);
    }

    public void set_navigation_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(navigation_activity_init_interstitial_app, val).commit();
    }

    public int get_navigation_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(navigation_activity_init_interstitial_app, -1);
    }

    public void set_navigation_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(navigation_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_navigation_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(navigation_activity_interstitial_app_only_once, true);
    }


    //createsegment_activity
    public void set_createsegment_activity_banner(boolean val) {
        // createsegment differs from main in that its interstitial switch reads true and its
        // interstitial _parse counter reads 1; it also carries the done_ family below.
        prefsEditor.putBoolean(createsegment_activity_banner, val).commit();
    }

    public boolean get_createsegment_activity_banner() {
        return appSharedPrefs.getBoolean(createsegment_activity_banner,true);
    }

    public void set_createsegment_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(createsegment_activity_interstitial, val).commit();
    }

    public boolean get_createsegment_activity_interstitial() {
        return appSharedPrefs.getBoolean(createsegment_activity_interstitial,true);
    }

    public void set_createsegment_activity_done_interstitial(boolean val) {
        prefsEditor.putBoolean(createsegment_activity_done_interstitial, val).commit();
    }

    public boolean get_createsegment_activity_done_interstitial() {
        return appSharedPrefs.getBoolean(createsegment_activity_done_interstitial,true);
    }

    public void set_createsegment_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(createsegment_activity_interstitial_counter_parse, val).commit();
    }

    public int get_createsegment_activity_interstitial_counter_parse() {
        // Default 1, the only _parse counter not starting at 0; before any write a caller gets 1
        // here but 0 from the done_ counter below.
        return appSharedPrefs.getInt(createsegment_activity_interstitial_counter_parse, 1);
    }

    public void set_createsegment_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(createsegment_activity_interstitial_counter_app, val).commit();
    }

    public int get_createsegment_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(createsegment_activity_interstitial_counter_app, -1);
    }

    public void set_createsegment_activity_done_interstitial_counter_parse(int val) {
        // The done_ counters keep the usual defaults: 0 for _parse and -1 for _app.
        prefsEditor.putInt(createsegment_activity_done_interstitial_counter_parse, val).commit();
    }

    public int get_createsegment_activity_done_interstitial_counter_parse() {
        return appSharedPrefs.getInt(createsegment_activity_done_interstitial_counter_parse, 0);
    }

    public void set_createsegment_activity_done_interstitial_counter_app(int val) {
        prefsEditor.putInt(createsegment_activity_done_interstitial_counter_app, val).commit();
    }

    public int get_createsegment_activity_done_interstitial_counter_app() {
        return appSharedPrefs.getInt(createsegment_activity_done_interstitial_counter_app, -1);
    }

    public void set_createsegment_activity_init_banner_parse(int val) {
        prefsEditor.putInt(createsegment_activity_init_banner_parse, val).commit();
    }

    public int get_createsegment_activity_init_banner_parse() {
        return appSharedPrefs.getInt(createsegment_activity_init_banner_parse, 0);
    }

    public void set_createsegment_activity_init_banner_app(int val) {
        prefsEditor.putInt(createsegment_activity_init_banner_app, val).commit();
    }

    public int get_createsegment_activity_init_banner_app() {
        return appSharedPrefs.getInt(createsegment_activity_init_banner_app, -1);
    }

    public void set_createsegment_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(createsegment_activity_init_interstitial_parse, val).commit();
    }

    public int get_createsegment_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(createsegment_activity_init_interstitial_parse, 0);
    }

    public void set_createsegment_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(createsegment_activity_init_interstitial_app, val).commit();
    }

    public int get_createsegment_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(createsegment_activity_init_interstitial_app, -1);
    }

    public void set_createsegment_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(createsegment_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_createsegment_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(createsegment_activity_interstitial_app_only_once, true);
    }


    /**
     * done_ init pair with 0 and -1 defaults, separate from the createsegment init_interstitial
     * keys above.
     */
    public void set_createsegment_activity_done_init_interstitial_parse(int val) {
        prefsEditor.putInt(createsegment_activity_done_init_interstitial_parse, val).commit();
    }

    public int get_createsegment_activity_done_init_interstitial_parse() {
        return appSharedPrefs.getInt(createsegment_activity_done_init_interstitial_parse, 0);
    }

    public void set_createsegment_activity_done_init_interstitial_app(int val) {
        prefsEditor.putInt(createsegment_activity_done_init_interstitial_app, val).commit();
    }

    public int get_createsegment_activity_done_init_interstitial_app() {
        return appSharedPrefs.getInt(createsegment_activity_done_init_interstitial_app, -1);
    }

    public void set_createsegment_activity_done_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(createsegment_activity_done_interstitial_app_only_once, val).commit();
    }

    public boolean get_createsegment_activity_done_interstitial_app_only_once() {
        // The done_ only-once flag reads true until set false, independent of the createsegment
        // only-once flag above.
        return appSharedPrefs.getBoolean(createsegment_activity_done_interstitial_app_only_once,true);
    }

//videolist_activity

    public void set_videolist_activity_banner(boolean val) {
        // videolist matches main except that its interstitial switch reads true by default.
        prefsEditor.putBoolean(videolist_activity_banner, val).commit();
    }

    public boolean get_videolist_activity_banner() {
        return appSharedPrefs.getBoolean(videolist_activity_banner,true);
    }

    public void set_videolist_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(videolist_activity_interstitial, val).commit();
    }

    public boolean get_videolist_activity_interstitial() {
        return appSharedPrefs.getBoolean(videolist_activity_interstitial,true);
    }

    public void set_videolist_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(videolist_activity_interstitial_counter_parse, val).commit();
    }

    public int get_videolist_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(videolist_activity_interstitial_counter_parse, 0);
    }

    public void set_videolist_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(videolist_activity_interstitial_counter_app, val).commit();
    }

    public int get_videolist_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(videolist_activity_interstitial_counter_app, -1);
    }


    public void set_videolist_activity_init_banner_parse(int val) {
        prefsEditor.putInt(videolist_activity_init_banner_parse, val).commit();
    }

    public int get_videolist_activity_init_banner_parse() {
        return appSharedPrefs.getInt(videolist_activity_init_banner_parse, 0);
    }

    public void set_videolist_activity_init_banner_app(int val) {
        prefsEditor.putInt(videolist_activity_init_banner_app, val).commit();
    }

    public int get_videolist_activity_init_banner_app() {
        return appSharedPrefs.getInt(videolist_activity_init_banner_app, -1);
    }

    public void set_videolist_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(videolist_activity_init_interstitial_parse, val).commit();
    }

    public int get_videolist_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(videolist_activity_init_interstitial_parse, 0);
    }

    public void set_videolist_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(videolist_activity_init_interstitial_app, val).commit();
    }

    public int get_videolist_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(videolist_activity_init_interstitial_app, -1);
    }

    public void set_videolist_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(videolist_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_videolist_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(videolist_activity_interstitial_app_only_once,true);
    }

//ActivitySelectAudio

    public void set_selectaudio_activity_banner(boolean val) {
        // selectaudio matches main's defaults; its interstitial pair goes through the key whose
        // literal differs from the field name, so values stored by that pair live under that
        // literal.
        prefsEditor.putBoolean(selectaudio_activity_banner, val).commit();
    }

    public boolean get_selectaudio_activity_banner() {
        return appSharedPrefs.getBoolean(selectaudio_activity_banner,true);
    }

    public void set_selectaudio_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(selectaudio_activity_interstitial, val).commit();
    }

    public boolean get_selectaudio_activity_interstitial() {
        return appSharedPrefs.getBoolean(selectaudio_activity_interstitial,false);
    }

    public void set_selectaudio_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(selectaudio_activity_interstitial_counter_parse, val).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(selectaudio_activity_interstitial_counter_parse, 0);
    }

    public void set_selectaudio_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(selectaudio_activity_interstitial_counter_app, val).commit();
    }

    public int get_selectaudio_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(selectaudio_activity_interstitial_counter_app, -1);
    }


    public void set_selectaudio_activity_init_banner_parse(int val) {
        prefsEditor.putInt(selectaudio_activity_init_banner_parse, val).commit();
    }

    public int get_selectaudio_activity_init_banner_parse() {
        return appSharedPrefs.getInt(selectaudio_activity_init_banner_parse, 0);
    }

    public void set_selectaudio_activity_init_banner_app(int val) {
        prefsEditor.putInt(selectaudio_activity_init_banner_app, val).commit();
    }

    public int get_selectaudio_activity_init_banner_app() {
        return appSharedPrefs.getInt(selectaudio_activity_init_banner_app, -1);
    }

    public void set_selectaudio_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(selectaudio_activity_init_interstitial_parse, val).commit();
    }

    public int get_selectaudio_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(selectaudio_activity_init_interstitial_parse, 0);
    }

    public void set_selectaudio_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(selectaudio_activity_init_interstitial_app, val).commit();
    }

    public int get_selectaudio_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(selectaudio_activity_init_interstitial_app, -1);
    }

    public void set_selectaudio_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(selectaudio_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_selectaudio_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(selectaudio_activity_interstitial_app_only_once,true);
    }

//viewVideo_activity

    public void set_viewVideo_activity_banner(boolean val) {
        // viewVideo keeps main's defaults and, like selectaudio, stores its interstitial switch
        // under a literal that differs from the field name.
        prefsEditor.putBoolean(viewVideo_activity_banner, val).commit();
    }

    public boolean get_viewVideo_activity_banner() {
        return appSharedPrefs.getBoolean(viewVideo_activity_banner,true);
    }

    public void set_viewVideo_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(viewVideo_activity_interstitial, val).commit();
    }

    public boolean get_viewVideo_activity_interstitial() {
        return appSharedPrefs.getBoolean(viewVideo_activity_interstitial,false);
    }

    public void set_viewVideo_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(viewVideo_activity_interstitial_counter_parse, val).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(viewVideo_activity_interstitial_counter_parse, 0);
    }

    public void set_viewVideo_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(viewVideo_activity_interstitial_counter_app, val).commit();
    }

    public int get_viewVideo_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(viewVideo_activity_interstitial_counter_app, -1);
    }


    public void set_viewVideo_activity_init_banner_parse(int val) {
        prefsEditor.putInt(viewVideo_activity_init_banner_parse, val).commit();
    }

    public int get_viewVideo_activity_init_banner_parse() {
        return appSharedPrefs.getInt(viewVideo_activity_init_banner_parse, 0);
    }

    public void set_viewVideo_activity_init_banner_app(int val) {
        prefsEditor.putInt(viewVideo_activity_init_banner_app, val).commit();
    }

    public int get_viewVideo_activity_init_banner_app() {
        return appSharedPrefs.getInt(viewVideo_activity_init_banner_app, -1);
    }

    public void set_viewVideo_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(viewVideo_activity_init_interstitial_parse, val).commit();
    }

    public int get_viewVideo_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(viewVideo_activity_init_interstitial_parse, 0);
    }

    public void set_viewVideo_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(viewVideo_activity_init_interstitial_app, val).commit();
    }

    public int get_viewVideo_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(viewVideo_activity_init_interstitial_app, -1);
    }

    public void set_viewVideo_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(viewVideo_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_viewVideo_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(viewVideo_activity_interstitial_app_only_once,true);
    }


//single_segment_activity

    public void set_single_segment_activity_banner(boolean val) {
        // single_segment likewise keeps main's defaults and an interstitial literal that differs
        // from its field name.
        prefsEditor.putBoolean(single_segment_activity_banner, val).commit();
    }

    public boolean get_single_segment_activity_banner() {
        return appSharedPrefs.getBoolean(single_segment_activity_banner,true);
    }

    public void set_single_segment_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(single_segment_activity_interstitial, val).commit();
    }

    public boolean get_single_segment_activity_interstitial() {
        return appSharedPrefs.getBoolean(single_segment_activity_interstitial,false);
    }

    public void set_single_segment_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(single_segment_activity_interstitial_counter_parse, val).commit();
    }

    public int get_single_segment_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(single_segment_activity_interstitial_counter_parse, 0);
    }

    public void set_single_segment_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(single_segment_activity_interstitial_counter_app, val).commit();
    }

    public int get_single_segment_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(single_segment_activity_interstitial_counter_app, -1);
    }


    public void set_single_segment_activity_init_banner_parse(int val) {
        prefsEditor.putInt(single_segment_activity_init_banner_parse, val).commit();
    }

    public int get_single_segment_activity_init_banner_parse() {
        return appSharedPrefs.getInt(single_segment_activity_init_banner_parse, 0);
    }

    public void set_single_segment_activity_init_banner_app(int val) {
        prefsEditor.putInt(single_segment_activity_init_banner_app, val).commit();
    }

    public int get_single_segment_activity_init_banner_app() {
        return appSharedPrefs.getInt(single_segment_activity_init_banner_app, -1);
    }

    public void set_single_segment_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(single_segment_activity_init_interstitial_parse, val).commit();
    }

    public int get_single_segment_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(single_segment_activity_init_interstitial_parse, 0);
    }

    public void set_single_segment_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(single_segment_activity_init_interstitial_app, val).commit();
    }

    public int get_single_segment_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(single_segment_activity_init_interstitial_app, -1);
    }

    public void set_single_segment_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(single_segment_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_single_segment_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(single_segment_activity_interstitial_app_only_once,true);
    }

/**
 * Banner & Interstitial Ads on off & Counters(Parse/App) Settings END
 */


/**
 * Native Ads on off Settings START
 */

    public void set_navigation_activity_native_ads(boolean val) {
        // Of the native-ad switches in this section, the two without the _1 suffix default to
        // false and the three with it default to true.
        prefsEditor.putBoolean(navigation_activity_native_ads, val).commit();
    }

    public boolean get_navigation_activity_native_ads() {
        return appSharedPrefs.getBoolean(navigation_activity_native_ads,false);
    }

    public void set_ActivityAudioList_activity_native_ads(boolean val) {
        prefsEditor.putBoolean(ActivityAudioList_activity_native_ads, val).commit();
    }

    public boolean get_ActivityAudioList_activity_native_ads() {
        return appSharedPrefs.getBoolean(ActivityAudioList_activity_native_ads,false);
    }

    public void set_navigation_activity_native_ads_1(boolean val) {
        prefsEditor.putBoolean(navigation_activity_native_ads_1, val).commit();
    }

    public boolean get_navigation_activity_native_ads_1() {
        return appSharedPrefs.getBoolean(navigation_activity_native_ads_1,true);
    }

    public void set_ActivityAudioList_activity_native_ads_1(boolean val) {
        prefsEditor.putBoolean(ActivityAudioList_activity_native_ads_1, val).commit();
    }

    public boolean get_ActivityAudioList_activity_native_ads_1() {
        return appSharedPrefs.getBoolean(ActivityAudioList_activity_native_ads_1,true);
    }

    public void set_ActivityAudioGallery_native_ads_1(boolean val) {
        prefsEditor.putBoolean(ActivityAudioGallery_native_ads_1, val).commit();
    }

    public boolean get_ActivityAudioGallery_native_ads_1() {
        return appSharedPrefs.getBoolean(ActivityAudioGallery_native_ads_1,true);
    }

/**
 * Native Ads on off Settings END
 */
/**
 * music_step activity interstitial & banner on off and counter settings START
 */

    public void set_musicStep_activity_banner(boolean val) {
        // musicStep uses the same nine-key pattern as the other screens; its interstitial switch
        // reads true by default, like videolist.
        prefsEditor.putBoolean(musicStep_activity_banner, val).commit();
    }

    public boolean get_musicStep_activity_banner() {
        return appSharedPrefs.getBoolean(musicStep_activity_banner,true);
    }

    public void set_musicStep_activity_interstitial(boolean val) {
        prefsEditor.putBoolean(musicStep_activity_interstitial, val).commit();
    }

    public boolean get_musicStep_activity_interstitial() {
        return appSharedPrefs.getBoolean(musicStep_activity_interstitial,true);
    }

    public void set_musicStep_activity_interstitial_counter_parse(int val) {
        prefsEditor.putInt(musicStep_activity_interstitial_counter_parse, val).commit();
    }

    public int get_musicStep_activity_interstitial_counter_parse() {
        return appSharedPrefs.getInt(musicStep_activity_interstitial_counter_parse, 0);
    }

    public void set_musicStep_activity_interstitial_counter_app(int val) {
        prefsEditor.putInt(musicStep_activity_interstitial_counter_app, val).commit();
    }

    public int get_musicStep_activity_interstitial_counter_app() {
        return appSharedPrefs.getInt(musicStep_activity_interstitial_counter_app, -1);
    }


    public void set_musicStep_activity_init_banner_parse(int val) {
        prefsEditor.putInt(musicStep_activity_init_banner_parse, val).commit();
    }

    public int get_musicStep_activity_init_banner_parse() {
        return appSharedPrefs.getInt(musicStep_activity_init_banner_parse, 0);
    }

    public void set_musicStep_activity_init_banner_app(int val) {
        prefsEditor.putInt(musicStep_activity_init_banner_app, val).commit();
    }

    public int get_musicStep_activity_init_banner_app() {
        return appSharedPrefs.getInt(musicStep_activity_init_banner_app, -1);
    }

    public void set_musicStep_activity_init_interstitial_parse(int val) {
        prefsEditor.putInt(musicStep_activity_init_interstitial_parse, val).commit();
    }

    public int get_musicStep_activity_init_interstitial_parse() {
        return appSharedPrefs.getInt(musicStep_activity_init_interstitial_parse, 0);
    }

    public void set_musicStep_activity_init_interstitial_app(int val) {
        prefsEditor.putInt(musicStep_activity_init_interstitial_app, val).commit();
    }

    public int get_musicStep_activity_init_interstitial_app() {
        return appSharedPrefs.getInt(musicStep_activity_init_interstitial_app, -1);
    }

    public void set_musicStep_activity_interstitial_app_only_once(boolean val) {
        prefsEditor.putBoolean(musicStep_activity_interstitial_app_only_once, val).commit();
    }

    public boolean get_musicStep_activity_interstitial_app_only_once() {
        return appSharedPrefs.getBoolean(musicStep_activity_interstitial_app_only_once,true);
    }


/**
 * Music Step activity interstitial & banner on off and counter settings END
 */

    public void set_Query_flag(boolean val) {
        // Writes under the literal held in queryFlag, which is not the field name; reads false
        // until set.
        prefsEditor.putBoolean(queryFlag, val).commit();
    }

    public boolean get_Query_flag() {
        return appSharedPrefs.getBoolean(queryFlag, false);
    }


    public void set_Query_Time(int val) {
        // Takes an int, so values past 2,147,483,647 cannot be stored here, while
        // set_Query_Fire_Time takes a long; swapping which setter writes which key would make the
        // matching getter throw ClassCastException.
        prefsEditor.putInt(queryTime, val).commit();
    }

    public int get_Query_Time() {
        return appSharedPrefs.getInt(queryTime, 0);
    }

    public void set_Query_Fire_Time(long val) {
        prefsEditor.putLong(queryFireTime, val).commit();
    }

    public long get_Query_Fire_Time() {
        // Returns 0 until set_Query_Fire_Time has run.
        return appSharedPrefs.getLong(queryFireTime, 0);
    }

    public void set_navigation_native_ads_Inside_Bucket(boolean val) {
        prefsEditor.putBoolean(navigation_native_ads_Inside_Bucket, val).commit();
    }

    public boolean get_navigation_native_ads_Inside_Bucket() {
        // Defaults to true, unlike navigation_activity_native_ads, which is a separate key
        // defaulting to false.
        return appSharedPrefs.getBoolean(navigation_native_ads_Inside_Bucket,true);
    }

    public void set_dialog_exitApp_native_ads(boolean val) {
        prefsEditor.putBoolean(dialog_exitApp_native_ads, val).commit();
    }

    public boolean get_dialog_exitApp_native_ads() {
        // Like every setter, these dialog setters commit one key per call, so changing both
        // switches costs two synchronous writes.
        return appSharedPrefs.getBoolean(dialog_exitApp_native_ads,false);
    }

    public void set_dialog_startApp_native_ads(boolean val) {
        prefsEditor.putBoolean(dialog_startApp_native_ads, val).commit();
    }

    public boolean get_dialog_startApp_native_ads() {
        return appSharedPrefs.getBoolean(dialog_startApp_native_ads,true);
    }


    public void set_AdsTypeInterstitial(boolean val) {
        prefsEditor.putBoolean(adsTypeInterstitial, val).commit();
    }

    public boolean get_AdsTypeInterstitial() {
        // Reads true until set_AdsTypeInterstitial stores false.
        return appSharedPrefs.getBoolean(adsTypeInterstitial, true);
    }

    // No_of_Video_Parse_Counter
    public void set_No_of_Video_Parse_Counter(int val) {
        prefsEditor.putInt(vidCountParse, val).commit();
    }

    public int get_No_of_Video_Parse_Counter() {
        // Default 5; the rating and in-app counters below default to 30 and 20.
        return appSharedPrefs.getInt(vidCountParse, 5);
    }

    //Rating_Parse_Counter
    public void set_Rating_Parse_Counter(int val) {
        prefsEditor.putInt(ratingParseCounter, val).commit();
    }

    public int get_Rating_Parse_Counter() {
        return appSharedPrefs.getInt(ratingParseCounter, 30);
    }

    //Inapp_Parse_Counter
    public void set_Inapp_Parse_Counter(int val) {
        prefsEditor.putInt(inappParseCounter, val).commit();
    }

    public int get_Inapp_Parse_Counter() {
        return appSharedPrefs.getInt(inappParseCounter, 20);
    }

    // Rating_Parse

    public void set_Rating_Parse(boolean val) {
        prefsEditor.putBoolean(ratingParseFlag, val).commit();
    }

    public boolean get_Rating_Parse() {
        // Both _Parse flags default to true and are separate from ratingFlag, which defaults to
        // false.
        return appSharedPrefs.getBoolean(ratingParseFlag, true);
    }

    // Inapp_Parse

    public void set_Inapp_Parse(boolean val) {
        prefsEditor.putBoolean(inappParseFlag, val).commit();
    }

    public boolean get_Inapp_Parse() {
        return appSharedPrefs.getBoolean(inappParseFlag, true);
    }

    public void set_GalleryMultyAds(boolean val) {
        prefsEditor.putBoolean(galleryMultyAds, val).commit();
    }

    public boolean get_GalleryMultyAds() {
        // Default true; its two counters below both default to 30 and are independent keys, so
        // setting one leaves the other at its own stored or default value.
        return appSharedPrefs.getBoolean(galleryMultyAds, true);
    }


    public void set_GalleryMultyAds_Counter(int val) {
        prefsEditor.putInt(galleryMultyAdsCounter, val).commit();
    }

    public int get_GalleryMultyAds_Counter() {
        return appSharedPrefs.getInt(galleryMultyAdsCounter, 30);
    }

    public void set_GalleryMultyAds_Counter_Inside(int val) {
        prefsEditor.putInt(galleryMultyAdsCounterInside, val).commit();
    }

    public int get_GalleryMultyAds_Counter_Inside() {
        return appSharedPrefs.getInt(galleryMultyAdsCounterInside, 30);
    }


    /***************************NATIVE ADS----------------------------------*/

    public void set_screen_1_native_ads_preference(int val) {
        // Each screen has three keys: an int preference defaulting to 0, a _FACEBOOK_FLAG key
        // defaulting to false and a _GOOGLE_FLAG key defaulting to true.
        prefsEditor.putInt(SCREEN_1_NATIVE_ADS_PREFERENCE, val).commit();
    }

    public int get_screen_1_native_ads_preference() {
        return appSharedPrefs.getInt(SCREEN_1_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_1_facebook_native_ads_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG, val).commit();
    }

    public boolean get_screen_1_facebook_native_ads_flag() {
        return appSharedPrefs.getBoolean(SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG,false);
    }

    public void set_screen_1_google_ads_on_off_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_1_NATIVE_ADS_GOOGLE_FLAG, val).commit();
    }

    public boolean get_screen_1_google_ads_on_off_flag() {
        return appSharedPrefs.getBoolean(SCREEN_1_NATIVE_ADS_GOOGLE_FLAG,true);
    }

    public void set_screen_2_native_ads_preference(int val) {
        prefsEditor.putInt(SCREEN_2_NATIVE_ADS_PREFERENCE, val).commit();
    }

    public int get_screen_2_native_ads_preference() {
        return appSharedPrefs.getInt(SCREEN_2_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_2_facebook_native_ads_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG, val).commit();
    }

    public boolean get_screen_2_facebook_native_ads_flag() {
        return appSharedPrefs.getBoolean(SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG,false);
    }

    public void set_screen_2_google_ads_on_off_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_2_NATIVE_ADS_GOOGLE_FLAG, val).commit();
    }

    public boolean get_screen_2_google_ads_on_off_flag() {
        return appSharedPrefs.getBoolean(SCREEN_2_NATIVE_ADS_GOOGLE_FLAG,true);
    }


    public void set_screen_3_native_ads_preference(int val) {
        prefsEditor.putInt(SCREEN_3_NATIVE_ADS_PREFERENCE, val).commit();
    }

    public int get_screen_3_native_ads_preference() {
        return appSharedPrefs.getInt(SCREEN_3_NATIVE_ADS_PREFERENCE, 0);
    }

    public void set_screen_3_facebook_native_ads_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG, val).commit();
    }

    public boolean get_screen_3_facebook_native_ads_flag() {
        return appSharedPrefs.getBoolean(SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG,false);
    }

    public void set_screen_3_google_ads_on_off_flag(boolean val) {
        prefsEditor.putBoolean(SCREEN_3_NATIVE_ADS_GOOGLE_FLAG, val).commit();
    }

    public boolean get_screen_3_google_ads_on_off_flag() {
        return appSharedPrefs.getBoolean(SCREEN_3_NATIVE_ADS_GOOGLE_FLAG,true);
    }



    //GET NATIVE ADS PREFERENCES
    public int get_native_ads_prefrence(String p){

        // Matches p against the three preference key literals ignoring case, so
        // "screen_2_native_ads_preference" selects screen 2 and returns its stored int or 0; a
        // null p matches nothing, since equalsIgnoreCase(null) is false.
        if(SCREEN_1_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(p)){ return get_screen_1_native_ads_preference(); }
        else if(SCREEN_2_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(p)){ return get_screen_2_native_ads_preference(); }
        else if(SCREEN_3_NATIVE_ADS_PREFERENCE.equalsIgnoreCase(p)){ return get_screen_3_native_ads_preference(); }

        // Reached for any string that names no preference key, including null and the flag keys;
        // -1 differs from the 0 default, so an unknown key reads differently from an unset one.
        return -1;
    }



    /**
     * Boolean counterpart of get_native_ads_prefrence: p is compared without case against the six
     * flag key literals, and the matching screen getter supplies the result.
     */
    public boolean get_on_off_native_ads_prefrence(String p){

        // Example: "SCREEN_2_NATIVE_ADS_GOOGLE_FLAG" or its lower-case form reaches the fourth
        // branch and returns the stored value, or true if unset.
        if(SCREEN_1_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(p)){return get_screen_1_facebook_native_ads_flag();}
        else if(
                SCREEN_1_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(p)){return get_screen_1_google_ads_on_off_flag();}

        else if(SCREEN_2_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(p)){return get_screen_2_facebook_native_ads_flag();}
        else if(SCREEN_2_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(p)){return get_screen_2_google_ads_on_off_flag();}

        else if(
                SCREEN_3_NATIVE_ADS_FACEBOOK_FLAG.equalsIgnoreCase(p)){return get_screen_3_facebook_native_ads_flag();}
        else if(SCREEN_3_NATIVE_ADS_GOOGLE_FLAG.equalsIgnoreCase(p)){return get_screen_3_google_ads_on_off_flag();}

        // No match, including null or a preference key such as SCREEN_1_NATIVE_ADS_PREFERENCE,
        // returns false; this equals the Facebook flags' default but not the Google flags', so a
        // mistyped Google key reads false where the real key would read true.
        return false;
    }

}
