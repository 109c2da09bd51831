/*
 * Lets the user pick an audio track from the device, playing each tapped track as a preview, and
 * returns its path to the caller. onCreate bumps the select-audio counters in Settings and asks
 * one of two interstitial helpers whether to show an ad. It then loads a banner when allowed,
 * fills the list through AudioView and wires the buttons. Tapping a row replaces the preview and
 * shows OK; OK returns the path as the "path" extra with RESULT_OK, and Cancel just finishes.
 * Every use of mediaPlayer is guarded by playflag.
 */
package com.dorsalia.vidspeed.audiogallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dorsalia.vidspeed.MyResources;
import com.dorsalia.vidspeed.MyResourcesFacebook;
import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityAudioGalleryNew extends Activity {
    /**
     * Set to this screen in onCreate and cleared in onDestroy.
     */
    public static ActivityAudioGalleryNew activityAudioGalleryNew;
    static Settings setting;
    AdView adView;
    /**
     * True while mediaPlayer holds a started preview; mediaPlayer is null before the first tap.
     */
    boolean playflag = false;
    Cursor audioCursor;
    int firstindex, lastindex;
    Button btnCancel, btnOk;
    CustomAdapter audioAdapter;

    Uri audioUri;
    /**
     * Index of the tapped row, or -1 when nothing is selected; OK is shown only when it is not -1.
     */
    int pos = -1;
    public ListView videoList;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);



        activityAudioGalleryNew = this;
        setting = Settings.getSettings(this);

        // Each counter grows by one per open but stops past its cap: the interstitial counter tops
        // out at 100001 and the two init counters at 1001.
        if (setting.get_selectaudio_activity_interstitial_counter_app() <= 100000)
            setting.set_selectaudio_activity_interstitial_counter_app(setting.get_selectaudio_activity_interstitial_counter_app() + 1);
        if (setting.get_selectaudio_activity_init_interstitial_app() <= 1000)
            setting.set_selectaudio_activity_init_interstitial_app(setting.get_selectaudio_activity_init_interstitial_app() + 1);

        if (setting.get_selectaudio_activity_init_banner_app() <= 1000)
            setting.set_selectaudio_activity_init_banner_app(setting.get_selectaudio_activity_init_banner_app() + 1);

        adView = (AdView) findViewById(R.id.mainadView);
        // With the purchase flag set or no active connection, no ads are requested and the banner
        // is hidden.
        if ((!setting.getPurchaseFlag())
                &&
                isOnline()
                ) {
            // get_AdsTypeInterstitial picks which helper decides; both get the same select-audio
            // values and id 111. On the Facebook path the last flag is the once-only flag, so a
            // counter of exactly 1000 shows the ad only if that flag is true, and setCounter(111)
            // then sets it false.
            if (setting
                    .get_AdsTypeInterstitial()
                    ) {
                MyResources.adsDisplayFlag(
                        setting.get_selectaudio_activity_interstitial(),
                        setting.get_selectaudio_activity_interstitial_counter_app(),
                        setting.get_selectaudio_activity_interstitial_counter_parse(),
                        setting.get_selectaudio_activity_init_interstitial_app(),
                        setting.get_selectaudio_activity_init_interstitial_parse(),
                        setting.get_selectaudio_activity_interstitial_app_only_once(),
                        this, 111);
            } else
                MyResourcesFacebook.adsDisplayFlagfacebook(
                        setting.get_selectaudio_activity_interstitial(),
                        setting.get_selectaudio_activity_interstitial_counter_app(),
                        setting.get_selectaudio_activity_interstitial_counter_parse(),
                        setting.get_selectaudio_activity_init_interstitial_app(),
                        setting.get_selectaudio_activity_init_interstitial_parse(),
                        setting.get_selectaudio_activity_interstitial_app_only_once(),
                        this, 111);
            // The banner waits for the init counter to reach its parse value; since the counter
            // was already incremented above, the open that raises it to that value is the first to
            // load a banner.
            if ((setting
                    .get_selectaudio_activity_banner()
                    &&

                    (setting
                            .get_selectaudio_activity_init_banner_app() >=
                            setting
                                    .get_selectaudio_activity_init_banner_parse()))) {

                if(isOnline()
                ) {

                    adView.setVisibility(View.VISIBLE);

                    // Devices added with addTestDevice are served test ads instead of live ones.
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
                    adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    });
                }else
                    adView.setVisibility(View.GONE);

            } else adView.setVisibility(View.GONE);
        } else
            adView.setVisibility(View.GONE);

        videoList = (ListView) findViewById(R.id.galleryListview);

        // Needs videoList assigned just above, since AudioView sets its adapter and click
        // listener.
        AudioView();

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk = (Button) findViewById(R.id.btnDone);

        buttonEffect(btnOk);
        buttonEffect(btnCancel);

        // pos is still -1 here, so OK starts hidden until a row is tapped.
        if (pos == -1) {
            btnOk.setVisibility(View.GONE);
        } else btnOk.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pos = -1;
                // Stops and releases the preview before leaving; with playflag false there is no
                // player to release.
                if (playflag) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    playflag = false;
                }
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (playflag) {

                    mediaPlayer.stop();

                    mediaPlayer.release();
                    playflag = false;
                }
                // Reuses the launching intent as the result; audioUri is set, because OK only
                // becomes visible after a tap assigned it.
                Intent result = getIntent();
                result.putExtra("path", audioUri.toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // MyResources.activity is used once: the first start that finds it true calls
        // setQueryFireTime and clears it, so later starts skip the call.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }

    /**
     * Tints the background while pressed and clears it on release; returning false leaves the
     * event unconsumed, so the click listener still fires.
     */
    private void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521,
                                PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {

                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    public void AudioView() {

        // Keeps the song list in the static UtilFunctions.SONGS_LIST, which the click handler
        // indexes by row position.
        UtilFunctions.SONGS_LIST = UtilFunctions.listOfSongs(this);
        audioAdapter = new CustomAdapter(this, R.layout.audio_list_adaptor_new, UtilFunctions.SONGS_LIST);
        videoList.setAdapter(audioAdapter);
        // Adds a native ad at position 0 only for non-purchasers with the native-ads flag on and a
        // connection; a null result or any other object type adds nothing.
        if (!setting.getPurchaseFlag() && setting.get_ActivityAudioGallery_native_ads_1() && isOnline()) {
            Object obj = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", this);
            if (obj != null) {
                if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                    audioAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
                } else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                    audioAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj, 0);
                }
            }
        }
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops and releases the previous preview before the next one is created.
                if (playflag) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                pos = position;
                audioUri = Uri.parse(UtilFunctions.SONGS_LIST.get(position).getPath());
                audioAdapter.notifyDataSetChanged();

                try {

                    // MediaPlayer.create returns null when the file can't be prepared, so start()
                    // throws and the catch below clears the selection.
                    mediaPlayer = MediaPlayer.create(ActivityAudioGalleryNew.this,
                            audioUri);
                    mediaPlayer.start();

                    if (pos == -1) {
                        btnOk.setVisibility(View.GONE);
                    } else btnOk.setVisibility(View.VISIBLE);

                    playflag = true;


                } catch (Exception e) {
                    // After any failure to create or start, playflag and pos are cleared, OK is
                    // hidden and the list is redrawn.
                    Toast.makeText(ActivityAudioGalleryNew.this,
                            "This Audio seems to be corrupted. Pl." +
                                    " select another Audio.", Toast.LENGTH_LONG).show();
                    playflag = false;
                    pos = -1;
                    if (pos == -1) {
                        btnOk.setVisibility(View.GONE);
                    } else btnOk.setVisibility(View.VISIBLE);
                    audioAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Pauses the preview with the screen; onResume starts it again while playflag is still
        // set.
        if (playflag) {
            mediaPlayer.pause();
        }
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playflag) {
            mediaPlayer.start();
        }
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the preview player, and clears the static reference set in
        // onCreate.
        if (adView != null) {
            adView.destroy();
        }
        if (playflag) {
            mediaPlayer.stop();
            mediaPlayer.release();
            playflag = false;
        }

        activityAudioGalleryNew = null;
        super.onDestroy();
    }

    private boolean isOnline() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
