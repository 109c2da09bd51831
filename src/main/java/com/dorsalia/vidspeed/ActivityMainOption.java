/*
 * The launcher screen. On each start it raises launch counters in Settings and shows the tutorial
 * on first use. When the app is not purchased and a network is up, it requests interstitial and
 * native ads, then decides from Settings whether to show an interstitial and the banner. Picking a
 * video runs NavigationActivity for a result, then ActivityCutMergeVideo on that video. When the
 * editor returns OK, a progress panel polls ServiceVideoCreater.inc every 500 ms. Back goes
 * through ActivityExitApp, whose OK result finishes this screen.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;
import com.dorsalia.vidspeed.medialibraryvideo.BucketGridAdapterVideo;
import com.dorsalia.vidspeed.medialibraryvideo.GridViewAdapterVideo;
import com.dorsalia.vidspeed.medialibraryvideo.NavigationActivity;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The launcher: opens the video gallery, the editor on the picked video and the created videos,
 * shows the progress of a video being made, and sets up the ads the other screens use.
 */
public class ActivityMainOption extends Activity {

    /**
     * These request codes tell onActivityResult which of the three screens started for a result
     * has returned.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_EDITOR = 2;
    private static final int REQUEST_EXIT = 3;

    /**
     * Set in onCreate to the newest instance, so other classes can reach the running screen
     * through it.
     */
    public static ActivityMainOption context;
    /**
     * Assigned only in showProgress; the timer tick reads it.
     */
    public static ProgressBar pbarH;
    public static double sizeNeeded, spaceNeeded;
    public static boolean facebookAdsFlag = false;
    public static int isBucketload;
    public static NativeAd ad;

    public RelativeLayout primaryLayout;
    public View dialogView;
    public Timer mTimer;
    public int flag_isshowallbucekets = 1;
    public Cursor videoCursor;
    public List<String> videouri = new ArrayList<String>();
    public BucketGridAdapterVideo mBucketAdaptervideo;
    public GridViewAdapterVideo mGridAdapterVideo;

    private Settings setting;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_option);
        context = this;
        setting = Settings.getSettings(this);
        primaryLayout = (RelativeLayout) findViewById(R.id.primaryLayout);
        adView = (AdView) findViewById(R.id.mainadView);

        // The flag is cleared before the tutorial starts, so the tutorial opens only on the first
        // launch; it is started on top of this screen.
        if (setting.getFirstUseFlag()) {
            setting.setFirstUseFlag(false);
            startActivity(new Intent(this, ActivityTutorial.class));
        }

        // Each counter stops growing once it passes its cap. With the cap at 100000, a count of
        // 100000 becomes 100001 and then stays there, so the stored values stay bounded.
        if (setting.get_main_activity_interstitial_counter_app() <= 100000) {
            setting.set_main_activity_interstitial_counter_app(setting.get_main_activity_interstitial_counter_app() + 1);
        }
        if (setting.get_main_activity_init_interstitial_app() <= 1000) {
            setting.set_main_activity_init_interstitial_app(setting.get_main_activity_init_interstitial_app() + 1);
        }
        if (setting.get_main_activity_init_banner_app() <= 1000) {
            setting.set_main_activity_init_banner_app(setting.get_main_activity_init_banner_app() + 1);
        }
        // The banner is hidden unless the check further down shows it, including when ads are
        // purchased or the device is offline.
        adView.setVisibility(View.GONE);
        if (!setting.getPurchaseFlag() && isOnline()) {
            MyResources.requestInterstitialAdMob(this);
            MyResourcesFacebook.requestInterstitialFacebook(this);
            NativeAdsManagerDorsalia.initialize(this);
            NativeAdsManagerDorsalia.addNativeAdList(getString(R.string.facebookNative), getString(R.string.adMobNative), "SCREEN_2", 5, this);
            NativeAdsManagerDorsalia.addNativeAdList(getString(R.string.facebookNative), getString(R.string.adMobNative), "SCREEN_3", 5, this);
            // The setting picks AdMob when true and Facebook otherwise. Both paths get the same
            // configured and counted values and request code 102.
            if (setting.get_AdsTypeInterstitial()) {
                MyResources.adsDisplayFlag(setting.get_main_activity_interstitial(), setting.get_main_activity_interstitial_counter_app(), setting.get_main_activity_interstitial_counter_parse(), setting.get_main_activity_init_interstitial_app(), setting.get_main_activity_init_interstitial_parse(), setting.get_main_activity_interstitial_app_only_once(), this, 102);
            } else {
                MyResourcesFacebook.adsDisplayFlagfacebook(setting.get_main_activity_interstitial(), setting.get_main_activity_interstitial_counter_app(), setting.get_main_activity_interstitial_counter_parse(), setting.get_main_activity_init_interstitial_app(), setting.get_main_activity_init_interstitial_parse(), setting.get_main_activity_interstitial_app_only_once(), this, 102);
            }
            // The banner shows only when it is enabled and the local launch count has reached the
            // configured threshold. With a threshold of 3, the third launch (count 3) is the first
            // to load it.
            if (setting.get_main_activity_banner() && setting.get_main_activity_init_banner_app() >= setting.get_main_activity_init_banner_parse()) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(new AdRequest.Builder().build());
            }
        }

        Button btnSelectVideo = (Button) findViewById(R.id.btnSelectVideo);
        btnSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick comes back through onActivityResult under REQUEST_GALLERY.
                startActivityForResult(new Intent(ActivityMainOption.this, NavigationActivity.class), REQUEST_GALLERY);
            }
        });
        Button btnMyVideos = (Button) findViewById(R.id.btnMyVideos);
        btnMyVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMainOption.this, OutputVideoActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyResources.setQueryFireTime(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyResources.isVideoConversionProgress) {
            showProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen video is read from the static NavigationActivity.videoUri, not from the
        // returned Intent, so the gallery must set that field before it returns OK.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ActivityCutMergeVideo.class);
            intent.putExtra("videouripath", NavigationActivity.videoUri);
            startActivityForResult(intent, REQUEST_EDITOR);
        } else if (requestCode == REQUEST_EDITOR && resultCode == RESULT_OK) {
            showProgress();
        } else if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Puts the progress panel into the main layout while the service makes the video; the timer
     * keeps its bar in step, and the service removes the panel when the video is made.
     */
    private void showProgress() {
        // This guard keeps onResume and onActivityResult from adding a second panel and starting a
        // second timer.
        if (dialogView != null) {
            return;
        }
        // Inflating with the parent but without attaching gives the panel the layout's params;
        // addView then attaches it once.
        dialogView = LayoutInflater.from(this).inflate(R.layout.progress_panel, primaryLayout, false);
        pbarH = (ProgressBar) dialogView.findViewById(R.id.pbarH);
        primaryLayout.addView(dialogView);
        mTimer = new Timer();
        // The timer starts at once and ticks every 500 ms on its own thread, so each tick posts
        // the update to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pbarH != null) {
                            pbarH.setProgress(ServiceVideoCreater.inc);
                        }
                    }
                });
            }
        }, 0, 500);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the exit screen's OK result, handled under REQUEST_EXIT,
        // does.
        startActivityForResult(new Intent(this, ActivityExitApp.class), REQUEST_EXIT);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread; otherwise it would keep posting progress updates
        // after this screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null; a network that is
        // present but not connected also counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The file path behind a media-store content URI, or null when the URI has none.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Only the file-path column is queried.
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A null cursor or an empty result both give null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
