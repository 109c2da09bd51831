/*
 * Lists the device's video folders (media store buckets) in a two-column grid and manages the ads
 * shown around it. onCreate bumps this screen's launch counters in Settings, chooses between the
 * Google and Facebook interstitial helpers, decides on a banner, wires the back button and then
 * calls initVideo. initVideo queries the media store, builds the bucket list, attaches the adapter
 * and may put a native ad at position 0. The on-screen button and system back share the static
 * isBucketload: at 1 the screen closes, and any other value rebuilds the grid at the "Gallery"
 * level. The static navigation reference backs the static size helpers and is set in onCreate and
 * cleared in onDestroy.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.MyResources;
import com.dorsalia.vidspeed.MyResourcesFacebook;
import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NavigationActivity extends Activity {
    /**
     * Shared across instances: starts at 2, onCreate sets it to 1, and both back handlers branch
     * on it.
     */
    public static int isBucketload = 2;

    Button btnBack;
    Cursor videoCursor;

    /**
     * Lets the static helpers below reach resources and the window manager; it is null before
     * onCreate and after onDestroy.
     */
    public static NavigationActivity navigation;
    /**
     * Rebuilt from scratch by every initVideo call and handed to the bucket adapter.
     */
    public ArrayList<BucketEntry> buffer;
    public int flag_isshowallbucekets =1;

    public static String videoUri;
    public static long strtTime;
    public BucketGridAdapterVideo mBucketAdaptervideo;
    public GridViewAdapterVideo_Ads mGridAdapterVideo_ads;
    public GridViewAdapterVideo mGridAdapterVideo;
    TextView currentPath;
    List<Integer> videoBucketList = new ArrayList<Integer>();

    List<String> videouri = new ArrayList<String>();
    private Settings setting;

    public RecyclerView recyclerView;
    /**
     * Stays 0 until the delayed redraw in initVideo runs; while it is 0, each initVideo call
     * schedules that redraw.
     */
    int k = 0;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nevigation);

        setting = Settings.getSettings(this);

        navigation = NavigationActivity.this;
        k = 0;
        strtTime = System.currentTimeMillis();

        recyclerView = (RecyclerView) findViewById(R.id.gridview12);
        // Spacing is passed as raw pixels; the decoration gives 5 on the sides, 10 below, and 5 on
        // top only for the first two positions.
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));

        adView = (AdView)findViewById(R.id.ad);

        recyclerView.setItemViewCacheSize(18);
        currentPath = (TextView) findViewById(R.id.txt);

        btnBack = (Button) findViewById(R.id.btn);
        isBucketload = 1;
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;
        // Each counter grows only while at or below its cap, so it stops one past it. For example,
        // 100000 becomes 100001 and is never raised again, and the two init counters stop at 1001.
        if (setting.get_navigation_activity_interstitial_counter_app() <= 100000) {
            setting.set_navigation_activity_interstitial_counter_app((setting.get_navigation_activity_interstitial_counter_app() + 1));
        }
        if (setting.get_navigation_activity_init_interstitial_app() <= 1000) {
            setting.set_navigation_activity_init_interstitial_app((setting.get_navigation_activity_init_interstitial_app() + 1));
        }
        if (setting.get_navigation_activity_init_banner_app() <= 1000) {
            setting.set_navigation_activity_init_banner_app((setting.get_navigation_activity_init_banner_app() + 1));
        }
        // Ads run only for users without the purchase flag who are online. Both helper paths get
        // the same counters and request code 104; get_AdsTypeInterstitial true picks the
        // MyResources path.
        if (!setting.getPurchaseFlag() && isOnline()) {
            if (setting.get_AdsTypeInterstitial()) {
                Log.e("DISPLAYADS", "ADS");

                MyResources.adsDisplayFlag(setting.get_navigation_activity_interstitial(), setting.get_navigation_activity_interstitial_counter_app(), setting.get_navigation_activity_interstitial_counter_parse(), setting.get_navigation_activity_init_interstitial_app(), setting.get_navigation_activity_init_interstitial_parse(), setting.get_navigation_activity_interstitial_app_only_once(), NavigationActivity.this, 104);
            } else {
                Log.e("DISPLAYADS", "facebook");
                MyResourcesFacebook.adsDisplayFlagfacebook(setting.get_navigation_activity_interstitial(), setting.get_navigation_activity_interstitial_counter_app(), setting.get_navigation_activity_interstitial_counter_parse(), setting.get_navigation_activity_init_interstitial_app(), setting.get_navigation_activity_init_interstitial_parse(), setting.get_navigation_activity_interstitial_app_only_once(), NavigationActivity.this, 104);
            }

            // The banner needs the switch on and this screen's open count at or above the
            // threshold. With a threshold of 3, the first two opens hide it and it appears from
            // the third open.
            if ((setting.get_navigation_activity_banner()) && (setting.get_navigation_activity_init_banner_app() >= setting.get_navigation_activity_init_banner_parse())) {
                if (isOnline()) {
                    adView.setVisibility(View.VISIBLE);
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
                            .addTestDevice("6743B884CCAE2DB0C0F8B03E6D644CD8")
                            .build();
                    adView.loadAd(adRequest);
                    // The listener is attached after loadAd and only logs the error code, so a
                    // failed load leaves the view visible but empty.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("ADchoice", errorCode + "");
                        }
                    });


                } else {
                    adView.setVisibility(View.GONE);
                }

            } else {
                adView.setVisibility(View.GONE);

            }


        } else {
            adView.setVisibility(View.GONE);
        }


        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The same logic as onBackPressed. At the top level, native ads are reloaded if
                // any of four screens uses them, then the activity closes. Otherwise only this
                // screen's native-ad flag matters, and the bucket grid is rebuilt with the title
                // reset.
                if (isBucketload == 1) {
                    if (!setting.getPurchaseFlag() && NavigationActivity.this.isOnline() && (setting.get_ActivityAudioList_activity_native_ads_1() || setting.get_navigation_activity_native_ads_1() || setting.get_ActivityAudioGallery_native_ads_1() || setting.get_dialog_exitApp_native_ads())) {
                        NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
                    }
                    NavigationActivity.this.finish();
                } else {
                    if (!setting.getPurchaseFlag() && NavigationActivity.this.isOnline() && setting.get_navigation_activity_native_ads_1()) {
                        NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
                    }
                    NavigationActivity.this.initVideo();
                    currentPath.setText("Gallery");
                    flag_isshowallbucekets = 1;
                }
            }
        });

        initVideo();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyResources.activity works as a one-shot switch. The connectivity check and query
        // timestamp run once, then it is cleared, so later onStart calls skip them until something
        // sets it again.
        if (MyResources.activity) {
            isSetFlag();
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }

    private void initVideo() {
        // The loop reads columns by index, so this order fixes 0 as the bucket id, 1 as the
        // display name and 2 as the file path.
        String[] proj = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};
        // Rows come newest first by DATE_TAKEN, so entries are appended in that order.
        videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        buffer = new ArrayList<BucketEntry>();

        try {
            while (videoCursor != null && videoCursor.moveToNext()) {
                BucketEntry buc = new BucketEntry(videoCursor.getInt(0), videoCursor.getString(1), videoCursor.getString(2), false);
                // Duplicates are filtered through BucketEntry's equals, so what counts as the same
                // bucket is decided there.
                if (!buffer.contains(buc))
                    buffer.add(buc);
            }
            flag_isshowallbucekets =1;
            // The count is read after iteration but before the finally block closes the cursor.
            if (videoCursor != null && videoCursor.getCount() > 0) {

                GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);

                mBucketAdaptervideo = new BucketGridAdapterVideo(this, 0, buffer, true);
                // Entries whose flag is true span both columns and all others take one. Every
                // entry built in the loop above passes false, so each bucket fills half a row.
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (mBucketAdaptervideo.mBucketEntryList.get(position).getFlag()) {
                            return 2;
                        }
                        return 1;
                    }
                });

                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerView.setAdapter(mBucketAdaptervideo);
                if (!setting.getPurchaseFlag() && isOnline() && setting.get_navigation_activity_native_ads_1()) {
                    // The "SCREEN_2" lookup may return a Facebook or a Google pojo, and either is
                    // inserted at position 0. A null or any other type leaves the list unchanged.
                    Object objnative = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", this);
                    if (objnative != null) {
                        if (objnative instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)
                            mBucketAdaptervideo.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) objnative, 0);

                        else if (objnative instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)
                            mBucketAdaptervideo.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) objnative, 0);


                    }
                }

            } else {
                // With no rows, the recycler keeps whatever adapter it had before.
                Toast.makeText(this, "No Media Files available.", Toast.LENGTH_SHORT).show();
            }

            // A one-time redraw. The Timer fires after 1000 ms on its own thread and posts to the
            // UI thread, which invalidates the recycler and sets k to 1. Later initVideo calls in
            // the same activity then schedule no more timers.
            if (!setting.getPurchaseFlag() && isOnline() && setting.get_navigation_activity_native_ads_1() && (k == 0)) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(recyclerView!=null) {
                                    recyclerView.invalidate();
                                    k = 1;
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }finally {
             // The adapter got the built list rather than the cursor, so closing here does not
             // empty the grid; the finally closes it even if building the list throws.
             if (videoCursor != null) {
              videoCursor.close();
           }
        }
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause mirrors onResume, where the ad resumes only after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps it from pointing at a finished activity.
        if (adView != null)
            adView.destroy();
        navigation = null;
        super.onDestroy();

    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Returns the shorter screen side, so 1080 x 1920 gives 1080 in either orientation.
     */
    private static int getDimension() {
        Display display = navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width > height) {
            return height;
        } else {
            return width;
        }
    }

    /**
     * Turns dp into pixels with rounding. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8,
     * and at density 3.0 gives 15.5, truncated to 15.
     */
    public static int convertToDp(int dp) {
        float scale = navigation.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Float input with the same rounding. For example, 2.5 dp at density 2.0 gives 5.5, truncated
     * to 5.
     */
    public static int convertToDpFl(float dp) {
        float scale = navigation.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }


    @Override
    public void onBackPressed() {
        if (isBucketload == 1) {
            if (!setting.getPurchaseFlag() && NavigationActivity.this.isOnline() && (setting.get_ActivityAudioList_activity_native_ads_1() || setting.get_navigation_activity_native_ads_1() || setting.get_ActivityAudioGallery_native_ads_1() || setting.get_dialog_exitApp_native_ads())) {
                NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
            }
            super.onBackPressed();
        } else {
            if (!setting.getPurchaseFlag() && NavigationActivity.this.isOnline() && setting.get_navigation_activity_native_ads_1()) {
                NativeAdsManagerDorsalia.reloadNativeAdsInList(NavigationActivity.this);
            }
            NavigationActivity.this.initVideo();
            currentPath.setText("Gallery");
            flag_isshowallbucekets = 1;
        }
    }

    // Pings a host in the background and enables Facebook ads once it answers.
    public void isSetFlag() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // waitFor blocks only this background thread, and exit status 0 means a reply
                    // came back. The flag is only ever set to true here and never cleared, and any
                    // exception is just printed.
                    Process process = Runtime.getRuntime().exec("ping -c 1    www.google.com");
                    int i = process.waitFor();
                    process.destroy();
                    boolean flag = false;
                    if (i == 0) {
                        flag = true;
                    }
                    if (flag) {
                        ActivityMainOption.facebookAdsFlag = flag;

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

}
