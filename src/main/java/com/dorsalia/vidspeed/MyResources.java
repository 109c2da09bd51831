/*
 * Holds static state for the whole app and controls when interstitial ads appear, based on flags
 * set remotely. setAdsFlagsUsingParseFirebase reads the "results" node of the Firebase Realtime
 * Database once and fills adList with one string entry per child. It then calls
 * setAdsFlagsUsingParse, which parses each entry and writes it into Settings according to its
 * numeric id. setQueryFireTime starts that fetch only when the flag and interval stored by an
 * earlier fetch allow it. requestInterstitialAdMob must run before adsDisplayFlag can show an ad,
 * and each ad shown then resets one screen's counter in Settings through setCounter.
 */
package com.dorsalia.vidspeed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MyResources {

    /**
     * Filled by the Firebase listener and read by setAdsFlagsUsingParse. It is cleared at the
     * start of each successful read, so it holds only the latest snapshot.
     */
    public static List<AdValueFirebase> adList = new ArrayList<AdValueFirebase>();
    /**
     * Assigned from Settings.getSettings by adsDisplayFlag, setQueryFireTime and
     * setAdsFlagsUsingParse. setCounter uses it without assigning it, so one of those methods must
     * run first.
     */
    static Settings settings;

    /**
     * Static mutable fields that other classes share. Nothing here saves them, so they return to
     * these initial values when the process restarts.
     */
    public static double frameValue = 29.0;
    public static boolean activity = true;
    public static boolean isVideoConversionProgress = false;
    public static boolean isVideoDeleteConversionProgress = false;
    public static String vidOutPutPath = null;

    public static int vidProcess = 0;
    /**
     * The single shared interstitial. It stays null until requestInterstitialAdMob creates it, and
     * adsDisplayFlag checks for that before showing it.
     */
    public static InterstitialAd interstitial;
    /**
     * Root reference of the default database instance. initFirebase sets it on the first fetch,
     * and every later fetch reuses it.
     */
    public static DatabaseReference myFirebaseRef;

    public static boolean aaaaa = false;

    /**
     * Replaces any previous interstitial with a new one for the ad unit named in the adMobint
     * string resource, then starts loading it. The listener loads a fresh ad after each close, so
     * the next adsDisplayFlag call can usually find one ready. onAdLoaded only defers to the
     * superclass.
     */
    public static void requestInterstitialAdMob(Context context) {
        MyResources.interstitial = new InterstitialAd(context);
        MyResources.interstitial.setAdUnitId(context.getString(R.string.adMobint));
        MyResources.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                MyResources.interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        MyResources.interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when flag_ads is true, flag_counter has reached counter_value
     * and the ad has finished loading. If the ad is still loading, nothing is shown and no counter
     * is reset. settings is refreshed first because setCounter writes through it.
     */
    public static void adsDisplayFlag(boolean flag_ads, int activity_value, int flag_id, int flag_counter, int counter_value, boolean getter_value, Context context, int setter_Val) {
        settings = Settings.getSettings(context);
        Log.e("ads ", "display" + flag_ads + "   " + activity_value + "   " + flag_id + "   " + counter_value + "    " + flag_counter + "  " + getter_value + "   " + setter_Val);
        // An activity_value of 1000 takes this branch, which also needs getter_value to be true.
        // Because the else-if is skipped whenever this condition holds, a false getter_value means
        // nothing is shown. This branch passes setter_Val to setCounter unchanged.
        if (flag_ads == true && activity_value == 1000 && flag_counter >= counter_value) {
            if (getter_value == true) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    setCounter(setter_Val);
                }
            }
        } else if (flag_ads == true && activity_value >= flag_id && flag_counter >= counter_value) {

            // Reached when activity_value is not 1000 but is at least flag_id.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
                // The reset id is setter_Val minus one. For example, 102 becomes 101, which resets
                // the main-screen counter and sets its only-once flag true. 107 maps to 1076
                // instead, because 106 would reset the create-segment screen rather than the
                // segment-done one.
                if (setter_Val == 107) {
                    setCounter(1076);
                } else {
                    setCounter(setter_Val - 1);
                }
            }
        }
    }

    /**
     * Each recognised id sets one screen's app counter to -1 and sets its only-once flag. In each
     * pair, 101/102 up to 114/115 plus 1076/107, the first id sets the flag true and the second
     * sets it false. Any other id changes nothing. Without an earlier call that assigns settings,
     * this throws a NullPointerException.
     */
    public static void setCounter(int setting_val) {
        switch (setting_val) {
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
            case 106:
                settings.set_createsegment_activity_interstitial_counter_app(-1);
                settings.set_createsegment_activity_interstitial_app_only_once(false);
                break;
            case 1076:
                settings.set_createsegment_activity_done_interstitial_counter_app(-1);
                settings.set_createsegment_activity_done_interstitial_app_only_once(true);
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
     * Starts a Firebase fetch when the stored query flag is false. When the flag is true, it
     * fetches only if at least get_Query_Time hours have passed since the stored fire time.
     */
    public static void setQueryFireTime(Context context) {
        settings = Settings.getSettings(context);
        long settingObj = settings.get_Query_Fire_Time();
        long currentFireTime = System.currentTimeMillis();
        long hour = settings.get_Query_Time();
        // Converts hours to milliseconds using long arithmetic. A stored 6 gives 6*60*60*1000 =
        // 21,600,000.
        hour = (hour * 60 * 60 * 1000);
        long timeDiff = currentFireTime - settingObj;
        // The difference is made absolute, so a stored time 5,000 ms ahead of the clock counts as
        // 5,000 ms elapsed, the same as one 5,000 ms behind it.
        if (timeDiff < 0) {
            timeDiff = (timeDiff) * (-1);
        }
        if (settings.get_Query_flag() == true) {
            if (timeDiff >= hour) {
                setAdsFlagsUsingParseFirebase(context);
            }
        } else {
            setAdsFlagsUsingParseFirebase(context);
        }
    }

    /**
     * Parses every adList entry and stores it in Settings according to its act_Id, skipping ids
     * that have no branch. Integer.parseInt throws NumberFormatException on a non-numeric id,
     * counter or init value, which ends the method before the fire time is saved.
     * Boolean.parseBoolean returns true only for the text "true" in any letter case, so any other
     * flag text stores false.
     */
    public static void setAdsFlagsUsingParse(Context context) {
        settings = Settings.getSettings(context);
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                int act_Id = Integer.parseInt(adList.get(i).getAct_Id());
                String act_Name = adList.get(i).getAct_Name();
                boolean act_Flag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                int act_Counter = Integer.parseInt(adList.get(i).getAct_Counter());
                int act_Init = Integer.parseInt(adList.get(i).getAct_Init());
                Log.e("data", "details-" + act_Id + "   " + act_Name + "    " + act_Counter + "     " + act_Init + "  " + act_Flag);
                // Each id from 101 to 115 targets one screen. A banner id stores its flag and init
                // value, and an interstitial id stores its flag, counter and init value. The same
                // numbers appear as cases in setCounter.
                if (act_Id == 102) {
                    settings.set_main_activity_interstitial(act_Flag);
                    settings.set_main_activity_interstitial_counter_parse(act_Counter);
                    settings.set_main_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 101) {
                    settings.set_main_activity_banner(act_Flag);
                    settings.set_main_activity_init_banner_parse(act_Init);
                }
                if (act_Id == 104) {
                    Log.e("data", "details 104-" + act_Id + "   " + act_Name + "    " + act_Counter + "     " + act_Init + "  " + act_Flag);
                    settings.set_navigation_activity_interstitial(act_Flag);
                    settings.set_navigation_activity_interstitial_counter_parse(act_Counter);
                    settings.set_navigation_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 103) {
                    settings.set_navigation_activity_banner(act_Flag);
                    settings.set_navigation_activity_init_banner_parse(act_Init);
                }
                if (act_Id == 107) {
                    settings.set_createsegment_activity_done_interstitial(act_Flag);
                    settings.set_createsegment_activity_done_interstitial_counter_parse(act_Counter);
                    settings.set_createsegment_activity_done_init_interstitial_parse(act_Init);
                }
                if (act_Id == 106) {
                    settings.set_createsegment_activity_interstitial(act_Flag);
                    settings.set_createsegment_activity_interstitial_counter_parse(act_Counter);
                    settings.set_createsegment_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 105) {
                    settings.set_createsegment_activity_banner(act_Flag);
                    settings.set_createsegment_activity_init_banner_parse(act_Init);
                }
                if (act_Id == 109) {
                    settings.set_videolist_activity_interstitial(act_Flag);
                    settings.set_videolist_activity_interstitial_counter_parse(act_Counter);
                    settings.set_videolist_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 108) {
                    settings.set_videolist_activity_banner(act_Flag);
                    settings.set_videolist_activity_init_banner_parse(act_Init);
                }
                if (act_Id == 111) {
                    settings.set_selectaudio_activity_interstitial(act_Flag);
                    settings.set_selectaudio_activity_interstitial_counter_parse(act_Counter);
                    settings.set_selectaudio_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 110) {
                    settings.set_selectaudio_activity_banner(act_Flag);
                    settings.set_selectaudio_activity_init_banner_parse(act_Init);
                }
                if (act_Id == 113) {
                    settings.set_viewVideo_activity_interstitial(act_Flag);
                    settings.set_viewVideo_activity_interstitial_counter_parse(act_Counter);
                    settings.set_viewVideo_activity_init_interstitial_parse(act_Init);
                }
                if (act_Id == 112) {
                    settings.set_viewVideo_activity_banner(act_Flag);
                    settings.set_viewVideo_activity_init_banner_parse(act_Init);
                } else if (act_Id == 115) {
                    settings.set_musicStep_activity_interstitial(act_Flag);
                    settings.set_musicStep_activity_interstitial_counter_parse(act_Counter);
                    settings.set_musicStep_activity_init_interstitial_parse(act_Init);
                } else if (act_Id == 114) {
                    settings.set_musicStep_activity_banner(act_Flag);
                    settings.set_musicStep_activity_init_banner_parse(act_Init);
                } else if (act_Id == 201) {
                    settings.set_navigation_activity_native_ads(act_Flag);
                } else if (act_Id == 202) {
                    settings.set_ActivityAudioList_activity_native_ads(act_Flag);
                } else if (act_Id == 203) {
                    settings.set_navigation_activity_native_ads_1(act_Flag);
                } else if (act_Id == 204) {
                    settings.set_ActivityAudioList_activity_native_ads_1(act_Flag);
                } else if (act_Id == 205) {
                    settings.set_navigation_native_ads_Inside_Bucket(act_Flag);
                } else if (act_Id == 206) {
                    settings.set_dialog_exitApp_native_ads(act_Flag);
                } else if (act_Id == 207) {
                    settings.set_ActivityAudioGallery_native_ads_1(act_Flag);
                } else if (act_Id == 208) {
                    // For 208, act_Init is stored as the inside counter instead of as an init
                    // value.
                    settings.set_GalleryMultyAds(act_Flag);
                    settings.set_GalleryMultyAds_Counter(act_Counter);
                    settings.set_GalleryMultyAds_Counter_Inside(act_Init);
                } else if (act_Id == 209) {
                    settings.set_dialog_startApp_native_ads(act_Flag);
                } else if (act_Id == 3001) {
                    settings.set_Inapp_Parse(act_Flag);
                    settings.set_Inapp_Parse_Counter(act_Counter);
                } else if (act_Id == 3002) {
                    // Keeps the rating counter above the in-app counter. With an in-app counter of
                    // 5, an act_Counter of 7 is stored as is, but 4 or 5 becomes 8. The in-app
                    // counter is read from Settings, so it comes from a 3001 entry earlier in this
                    // list or, failing that, the value already stored.
                    settings.set_Rating_Parse(act_Flag);
                    if (act_Counter > settings.get_Inapp_Parse_Counter()) {
                        settings.set_Rating_Parse_Counter(act_Counter);
                    } else {
                        settings.set_Rating_Parse_Counter(settings.get_Inapp_Parse_Counter() + 3);
                    }
                } else if (act_Id == 2002) {
                    settings.set_AdsTypeInterstitial(act_Flag);
                } else if (act_Id == 3003) {
                    settings.set_No_of_Video_Parse_Counter(act_Counter);
                } else if (act_Id == 1001) {
                    // setQueryFireTime reads these two values to decide when to fetch again.
                    settings.set_Query_flag(act_Flag);
                    settings.set_Query_Time(act_Counter);
                } else if (act_Id == 4001) {
                    // Ids 4001 to 4009 come in groups of three, one group per screen: a preference
                    // number taken from act_Counter, then two on/off flags.
                    settings.set_screen_1_native_ads_preference(act_Counter);
                } else if (act_Id == 4002) {
                    settings.set_screen_1_facebook_native_ads_flag(act_Flag);
                } else if (act_Id == 4003) {
                    settings.set_screen_1_google_ads_on_off_flag(act_Flag);
                } else if (act_Id == 4004) {
                    settings.set_screen_2_native_ads_preference(act_Counter);
                } else if (act_Id == 4005) {
                    settings.set_screen_2_facebook_native_ads_flag(act_Flag);
                } else if (act_Id == 4006) {
                    settings.set_screen_2_google_ads_on_off_flag(act_Flag);
                } else if (act_Id == 4007) {
                    settings.set_screen_3_native_ads_preference(act_Counter);
                } else if (act_Id == 4008) {
                    settings.set_screen_3_facebook_native_ads_flag(act_Flag);
                } else if (act_Id == 4009) {
                    settings.set_screen_3_google_ads_on_off_flag(act_Flag);
                }
            }

            // Saved only after the whole list has been applied, and also when adList is empty.
            // setQueryFireTime measures its interval from this time.
            settings.set_Query_Fire_Time(System.currentTimeMillis());
        }
    }

    public static void initFirebase(Context c) {
        myFirebaseRef = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Works asynchronously: the call returns at once, and the listener later replaces adList and
     * applies it. If no reference exists yet, initFirebase creates one first.
     */
    public static void setAdsFlagsUsingParseFirebase(final Context c) {
        if (myFirebaseRef == null) {
            initFirebase(c);
        }
        // Reads the list once per call; setQueryFireTime decides when to read it again.
        myFirebaseRef.child("results").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Entries from an earlier read are dropped before the new ones are added.
                adList.clear();

                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    // Every child must have all five fields. getValue() returns null for a missing
                    // one, and toString() then throws, which ends this callback before the
                    // settings are applied. Numbers and booleans are stored as text here and
                    // parsed back in setAdsFlagsUsingParse.
                    String act_Counter = postSnapshot.child("act_Counter").getValue().toString();
                    String act_Flag = postSnapshot.child("act_Flag").getValue().toString();
                    String act_Id = postSnapshot.child("act_Id").getValue().toString();
                    String act_Init = postSnapshot.child("act_Init").getValue().toString();
                    String act_Name = postSnapshot.child("act_Name").getValue().toString();
                    adList.add(new AdValueFirebase(act_Counter, act_Flag, act_Id, act_Init, act_Name));
                }
                setAdsFlagsUsingParse(c);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }


}
