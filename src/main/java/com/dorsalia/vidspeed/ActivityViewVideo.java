/*
 * Plays, full screen, a video whose path arrives in the "videofilename" intent extra, and drives
 * banner and interstitial ads from counters kept in Settings. Each creation bumps three capped
 * counters, which the banner check and the end-of-playback ad helpers both read. When playback
 * completes without a purchase, the counters go to one of two ad helpers, chosen by the ad type
 * setting, and playback is marked not to restart. The banner loads only when not purchased,
 * enabled in settings, its counter has reached the stored threshold and a network is connected.
 * The activity lifecycle callbacks pause, resume and destroy the banner.
 */
package com.dorsalia.vidspeed;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityViewVideo extends Activity {

    VideoView vv;
    AdView adView;
    private String filename;
    MediaController mediaController;
    /**
     * True means onStart plays the video; the completion listener sets it false after handing off
     * to an ad, so coming back seeks to the start instead of replaying.
     */
    boolean startFlag = true;
    Settings setting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_video);
        setting = Settings.getSettings(ActivityViewVideo.this);

        // Each counter increases only while it is at or below its cap, so it stops at cap + 1: at
        // 100000 this open makes it 100001, and it stays there afterwards; the two counters below
        // behave the same with 1000.
        if (setting.get_viewVideo_activity_interstitial_counter_app() <= 100000) {
            setting.set_viewVideo_activity_interstitial_counter_app(setting.get_viewVideo_activity_interstitial_counter_app() + 1);
        }
        if (setting.get_viewVideo_activity_init_interstitial_app() <= 1000) {
            setting.set_viewVideo_activity_init_interstitial_app(setting.get_viewVideo_activity_init_interstitial_app() + 1);
        }
        if (setting.get_viewVideo_activity_init_banner_app() <= 1000) {
            setting.set_viewVideo_activity_init_banner_app(setting.get_viewVideo_activity_init_banner_app() + 1);
        }

        vv = (VideoView) findViewById(R.id.surface_view);
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                startFlag = true;

                if (!setting.getPurchaseFlag()) {
                    if (setting.get_AdsTypeInterstitial()){
                        // Both helpers receive the same counters and arguments; only
                        // get_AdsTypeInterstitial decides which one handles the ad.
                        MyResources.adsDisplayFlag(setting.get_viewVideo_activity_interstitial(), setting.get_viewVideo_activity_interstitial_counter_app(), setting.get_viewVideo_activity_interstitial_counter_parse(), setting.get_viewVideo_activity_init_interstitial_app(), setting.get_viewVideo_activity_init_interstitial_parse(), setting.get_viewVideo_activity_interstitial_app_only_once(), ActivityViewVideo.this, 113);
                    }else{
                        MyResourcesFacebook.adsDisplayFlagfacebook(setting.get_viewVideo_activity_interstitial(), setting.get_viewVideo_activity_interstitial_counter_app(), setting.get_viewVideo_activity_interstitial_counter_parse(), setting.get_viewVideo_activity_init_interstitial_app(), setting.get_viewVideo_activity_init_interstitial_parse(), setting.get_viewVideo_activity_interstitial_app_only_once(), ActivityViewVideo.this, 113);
                    }


                    startFlag = false;
                }
            }
        });


        adView = (AdView) findViewById(R.id.mainadView);
        if (!setting.getPurchaseFlag()) {
            // The banner counter has already been incremented above, so if it was stored as 2 and
            // the threshold is 3, this open raises it to 3 and the banner loads.
            if (setting.get_viewVideo_activity_banner() && setting.get_viewVideo_activity_init_banner_app() >= setting.get_viewVideo_activity_init_banner_parse()) {
                if (!isOnline()) {
                    adView.setVisibility(View.GONE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                    // Each addTestDevice entry marks a device ID that receives test ads instead of
                    // live ones.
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
                    adView.loadAd(adRequest);
                    // The listener is attached after loadAd and its failure callback is empty, so
                    // a failed load leaves the banner visible with no ad in it.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                        }
                    });
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
        System.gc();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A static flag: only the first onStart that sees it true records the query fire time,
        // then clears it, so later starts skip this until something sets it true again.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(ActivityViewVideo.this);
            MyResources.activity = false;
        }

        // Read on every start, so the path is set again each time the activity returns; a launch
        // intent with no extras makes getExtras return null and this line throw.
        filename = getIntent().getExtras().getString("videofilename");
        vv.setVideoPath(filename);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(vv);
        mediaController.setMediaPlayer(vv);
        vv.setMediaController(mediaController);


        vv.requestFocus();
        if (startFlag) {
            vv.start();
        } else {
            // Seeking to 1 ms shows the first frame without playing, which is the state the
            // completion handler leaves for the return from an ad.
            vv.seekTo(1);
        }

    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();


    }

    @Override
    protected void onPause() {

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
        // Hides the banner if the purchase flag turned true while the activity was in the
        // background.
        if (adView != null && setting.getPurchaseFlag()) {
            adView.setVisibility(View.GONE);
        }

    }
}
