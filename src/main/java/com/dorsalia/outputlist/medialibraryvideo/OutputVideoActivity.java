/*
 * Lists the app's saved output videos from the media store, lets the user delete one, and shows a
 * banner ad depending on purchase, connectivity and counter settings. All list state lives in
 * static fields, and the static methods reach the screen through OutputVideonavigation, so
 * onCreate must assign it, the list view, the empty view and setting before initVideo, setAdapter
 * or any delete method runs. A load queries the store, builds the adapter from the cursor, then
 * closes the cursor. A delete removes the store row and the file, then rescans the path on a
 * worker thread. The scan callback messages the static handler, which runs initVideo again to
 * rebuild the list.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.MyResources;
import com.dorsalia.vidspeed.MyResourcesFacebook;
import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OutputVideoActivity extends Activity {

    /**
     * Holds the most recently created instance; every static method uses it as its Context, so
     * they fail if called before onCreate.
     */
    public static OutputVideoActivity OutputVideonavigation;
    AdView adView;
    static ListView imagegridOutput;
    Button btnBack, btnBackCreate;
    TextView currentPath;
    /**
     * Only valid while initVideo runs: its finally block closes the cursor after setAdapter has
     * copied the rows out.
     */
    static Cursor videoCursorOutput;
    public static OutputAdapterVideo mGridAdapterVideoOutput;
    /**
     * Row count from the last query; onCreate shows the empty view when it is below 1, including
     * when initVideo threw after resetting it to 0.
     */
    static int count;
    static Settings setting;

    /**
     * Scroll position saved by the delete dialogs and restored by setAdapter, so the rebuilt list
     * opens where the user was.
     */
    public static int listFirstPos;
    public int flag_isshowallbuceketsOutput = 1;

    List<Integer> videoBucketListOutput = new ArrayList<Integer>();
    static LinearLayout emptyLayout;

    /**
     * Any message, whatever its what value, triggers a full reload; the delete flows send one when
     * the media scan of the removed path completes.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initVideo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setting = Settings.getSettings(this);
        OutputVideonavigation = this;

        imagegridOutput = (ListView) findViewById(R.id.simpleListview);
        currentPath = (TextView) findViewById(R.id.txt);

        // Increments only while the value is at most 100000, so the counter settles at 100001; for
        // example 100000 becomes 100001 and stays there on later opens.
        if (setting.get_videolist_activity_interstitial_counter_app() <= 100000) {
            setting.set_videolist_activity_interstitial_counter_app(setting.get_videolist_activity_interstitial_counter_app() + 1);
        }

        // Same capped increment with a limit of 1000, so this counter stops at 1001.
        if (setting.get_videolist_activity_init_interstitial_app() <= 1000) {
            setting.set_videolist_activity_init_interstitial_app(setting.get_videolist_activity_init_interstitial_app() + 1);
        }

        if (setting.get_videolist_activity_init_banner_app() <= 1000) {
            setting.set_videolist_activity_init_banner_app(setting.get_videolist_activity_init_banner_app() + 1);
        }

        this.adView = (AdView) findViewById(R.id.mainadView);

        // The banner is shown only when not purchased, online, enabled, and the banner counter has
        // reached its threshold; every other branch hides the view.
        if (!setting.getPurchaseFlag()) {
            if (isOnline()) {

                // The ad-type setting picks one of two helpers, and both receive the same
                // counters, flags and activity.
                if (setting.get_AdsTypeInterstitial()) {

                    MyResources.adsDisplayFlag(setting.get_videolist_activity_interstitial(), setting.get_videolist_activity_interstitial_counter_app(), setting.get_videolist_activity_interstitial_counter_parse(), setting.get_videolist_activity_init_interstitial_app(), setting.get_videolist_activity_init_interstitial_parse(), setting.get_videolist_activity_interstitial_app_only_once(), this, 109);
                } else {

                    MyResourcesFacebook.adsDisplayFlagfacebook(setting.get_videolist_activity_interstitial(), setting.get_videolist_activity_interstitial_counter_app(), setting.get_videolist_activity_interstitial_counter_parse(), setting.get_videolist_activity_init_interstitial_app(), setting.get_videolist_activity_init_interstitial_parse(), setting.get_videolist_activity_interstitial_app_only_once(), this, 109);

                }

                if (setting.get_videolist_activity_banner()) {
                    // The banner waits until the local open counter reaches the stored threshold;
                    // with a threshold of 3, a counter of 2 hides it and the next open, reaching
                    // 3, shows it.
                    if (setting.get_videolist_activity_init_banner_app() >= setting.get_videolist_activity_init_banner_parse()) {

                        if (isOnline()) {
                            this.adView.setVisibility(View.VISIBLE);

                            AdRequest adRequest = new AdRequest.Builder().addTestDevice("1A49A391395A08D79AE030A21A814B31")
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
                            // The failure listener does nothing, so a failed load leaves the view
                            // visible but empty.
                            this.adView.loadAd(adRequest);
                            this.adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                }
                            });
                        } else {
                            this.adView.setVisibility(View.GONE);
                        }
                    } else {
                        this.adView.setVisibility(View.GONE);
                    }
                } else {
                    this.adView.setVisibility(View.GONE);
                }
            } else {
                this.adView.setVisibility(View.GONE);
            }
        } else {
            this.adView.setVisibility(View.GONE);
        }

        btnBackCreate = (Button) findViewById(R.id.btnFinish);

        emptyLayout = (LinearLayout) findViewById(R.id.emptyView);

        // Swallowing errors lets onCreate still reach the empty-view check below, which then
        // relies on whatever count the load reached.
        try {
            initVideo();
        } catch (Exception ignored) {
        }


        if (count < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only while the shared flag is set and then clears it, so the ping and query-time
        // update happen once until other code sets the flag again.
        if (MyResources.activity) {
            isSetFlag();
            MyResources.setQueryFireTime(OutputVideoActivity.this);
            MyResources.activity = false;
        }
    }


    /**
     * Load the output videos from the media store and show them in the list
     */
    private static void initVideo() {

        // Column order matters: the loop below reads bucket id, bucket name and path by indexes 0,
        // 1 and 2.
        String[] VIDEO_PROJECTION = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,

                MediaStore.Video.Media.DATA};
        // Resetting count and the adapter first keeps stale values from an earlier load from
        // surviving a failed query.
        count = 0;

        videoCursorOutput = null;
        mGridAdapterVideoOutput = null;
        imagegridOutput.setVisibility(View.VISIBLE);


        // loadInBackground runs synchronously on the calling thread; the query keeps rows whose
        // path contains the VidSpeed_Video marker and whose size is above zero, newest first.
        videoCursorOutput = new CursorLoader(OutputVideonavigation,

                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?",

                new String[]{"%VidSpeed_Video%", "0"}, MediaStore.Images.Media.DATE_TAKEN + " DESC").loadInBackground();
        if (videoCursorOutput != null) {
            count = videoCursorOutput.getCount();
        }
        List<OutPutBucketEntry> videoBucketList = new ArrayList<OutPutBucketEntry>();
        try {
            // Collects buckets in cursor order, skipping any that contains reports as already
            // present; this also moves the cursor past its last row.
            while (videoCursorOutput != null && videoCursorOutput.moveToNext()) {
                OutPutBucketEntry entry = new OutPutBucketEntry(videoCursorOutput.getInt(0), videoCursorOutput.getString(1), videoCursorOutput.getString(2));
                if (!videoBucketList.contains(entry)) {
                    videoBucketList.add(entry);
                }
            }
            // Looked up again from the current instance so a reload after recreation binds to the
            // live list.
            imagegridOutput = (ListView) OutputVideonavigation.findViewById(R.id.simpleListview);

            if ((videoCursorOutput != null) && (videoCursorOutput.getCount() > 0)) {
                count = videoCursorOutput.getCount();
                // Stores the highest count seen so far; with a stored 5 and a new count of 3, the
                // stored value stays 5.
                if (count > setting.getVideoCount()) {
                    setting.setVideoCount(count);
                }
                // Toggles the empty view only when its shown state disagrees with the count,
                // avoiding needless visibility changes.
                if (emptyLayout.isShown() && count > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else if (!emptyLayout.isShown() && count < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // The first bucket labels the adapter; setAdapter repositions the cursor itself,
                // so the exhausted loop above is harmless, but this must run before the finally
                // block closes it.
                setAdapter(videoCursorOutput, videoBucketList.get(0).bucketName, videoBucketList.get(0).bucketId);
            } else {
                // The query found nothing or returned no cursor: show the empty view, hide the
                // list and tell the user.
                if ((count >= 1) && (videoCursorOutput != null)) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                imagegridOutput.setVisibility(View.GONE);

                Toast.makeText(OutputVideonavigation, "No Media Files available.", Toast.LENGTH_SHORT).show();

            }

            if (!setting.getPurchaseFlag()) {
                if (isOnline()) {
                    if (setting.get_ActivityAudioList_activity_native_ads_1()) {
                        // redraw the list a second later so native ads added meanwhile become visible
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // The timer task runs on the timer's own thread, so the redraw
                                    // is posted to the UI thread.
                                    OutputVideonavigation.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (imagegridOutput != null) {
                                                imagegridOutput.invalidate();
                                                imagegridOutput.invalidateViews();
                                            }

                                        }
                                    });
                                } catch (Exception ex) {
                                }
                                // Cancelling after the single run ends the timer's background
                                // thread.
                                timer.cancel();
                            }
                        }, 1000);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closes the cursor on success and failure alike; setAdapter has already copied every
            // path it needs.
            if (videoCursorOutput != null) {
                videoCursorOutput.close();
            }
        }

    }


    /**
     * Any exception, including a missing activity reference, reports offline, which hides ads
     * rather than crashing.
     */
    private static boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) OutputVideonavigation
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Public entry point for outside code to rebuild the list, for example once native ads have
     * loaded.
     */
    public void setLayoutAfterNewAds() {
        initVideo();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        if (this.adView != null) {
            // Destroying the banner frees its resources when the screen ends.
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            // Pausing the banner when the screen leaves the foreground; onResume resumes it.
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.adView != null) {
            this.adView.resume();
        }


        // Hides the banner once a purchase is recorded, covering a purchase made while this screen
        // was paused.
        if (this.adView != null && setting.getPurchaseFlag()) {
            this.adView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * Initiate list adapter
     */
    private static void setAdapter(Cursor cursor, String name, int bucket_id) {

        // Copies each row's path into a model flagged false, looking up the path column by name
        // rather than assuming index 2.
        if (cursor.getCount() > 0) {

            ArrayList<OutputMediaModel> mediaItemArray = new ArrayList<OutputMediaModel>();

            for (int a = 0; a < cursor.getCount(); a++) {
                cursor.moveToPosition(a);
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                mediaItemArray.add(new OutputMediaModel(cursor.getString(index).toString(), false));
            }

            // The copied list size replaces the query count, so both reflect the rows actually
            // added.
            count = mediaItemArray.size();
            mGridAdapterVideoOutput = new OutputAdapterVideo(OutputVideonavigation, 0, mediaItemArray, false, name, bucket_id);
            imagegridOutput.setAdapter(mGridAdapterVideoOutput);
            // Restores the position saved before a delete; on a first load it is whatever the
            // static field last held.
            imagegridOutput.setSelection(listFirstPos);
            if (!setting.getPurchaseFlag()) {
                if (isOnline()) {
                    if (setting.get_ActivityAudioList_activity_native_ads_1()) {

                        // A null result leaves the list without ads; otherwise the returned
                        // object's type chooses which addNativeAd overload inserts it at position
                        // 0.
                        Object nativeAdsmanager = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_3", OutputVideonavigation);
                        if (nativeAdsmanager != null) {
                            if (nativeAdsmanager instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {

                                mGridAdapterVideoOutput.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) nativeAdsmanager, 0);

                            } else if (nativeAdsmanager instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                                mGridAdapterVideoOutput.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) nativeAdsmanager, 0);

                            }
                        }

                    }


                }

            }
        }
    }


    public static void deleteVideoNew(final String path) {
        // Saved before the dialog opens so the reload after deletion can scroll back.
        listFirstPos = imagegridOutput.getFirstVisiblePosition();
        final Dialog dialogDelete = new Dialog(OutputVideonavigation);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the two buttons close the dialog.
        dialogDelete.setCancelable(false);
        dialogDelete.setContentView(R.layout.dialog_videodelete_alert);
        TextView txtmsgalert = (TextView) dialogDelete.findViewById(R.id.textmsg_alert);
        txtmsgalert.setText("Do you really want to delete this video?");


        Button btn_delete = (Button) dialogDelete.findViewById(R.id.ok_button);
        Button btn_cancel = (Button) dialogDelete.findViewById(R.id.cancel_button);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter still holds the old paths here; the row disappears only when the
                // scan callback triggers initVideo.
                deleteFileFromSDCard(path);
                if (mGridAdapterVideoOutput != null) {
                    mGridAdapterVideoOutput.notifyDataSetChanged();
                }
                // The scan starts from a worker thread, and its completion callback only posts to
                // the handler, which performs the UI reload.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaScannerConnection.scanFile(OutputVideonavigation.getApplicationContext(), new String[]{path}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                    }
                }).start();

                // Dismisses at once without waiting for the scan or reload to finish.
                dialogDelete.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelete.dismiss();
            }
        });
        dialogDelete.show();

    }

    /**
     * Same delete flow as deleteVideoNew, but with a stock alert dialog whose buttons dismiss it
     * automatically.
     */
    public static void deleteVideo11(final String path) {
        listFirstPos = imagegridOutput.getFirstVisiblePosition();
        AlertDialog.Builder builder = new AlertDialog.Builder(OutputVideonavigation);
        builder.setTitle("Delete");
        builder.setMessage("Do you really want to delete this video?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteFileFromSDCard(path);
                if (mGridAdapterVideoOutput != null) {
                    mGridAdapterVideoOutput.notifyDataSetChanged();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaScannerConnection.scanFile(OutputVideonavigation.getApplicationContext(), new String[]{path}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                    }
                }).start();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * Delete file from sdcard and its media store entry
     *
     * @param path path of the file to delete
     */
    private static void deleteFileFromSDCard(String path) {
        // Removes the store row matching the exact path first, then the file; if the file is
        // already gone only the row is removed.
        OutputVideonavigation.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }


    /**
     * Get the smaller side of the display
     *
     * @return the smaller of display width and height
     */
    private static int getDimension() {
        // Returns the shorter screen side; a 1080 by 1920 display yields 1080, and a square one
        // yields its width.
        final Display defaultDisplay = OutputVideonavigation.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        defaultDisplay.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width > height) {
            return height;
        } else {
            return width;
        }
    }

    @Override
    public void onBackPressed() {
        // Reloads list native ads before leaving when not purchased, online, and any of the four
        // native-ad settings is on.
        if (!setting.getPurchaseFlag()) {
            if (isOnline()) {
                if (setting.get_ActivityAudioList_activity_native_ads_1() || setting.get_navigation_activity_native_ads_1() || setting.get_ActivityAudioGallery_native_ads_1() || setting.get_dialog_exitApp_native_ads()) {
                    NativeAdsManagerDorsalia.reloadNativeAdsInList(this);
                }
            }
        }
        super.onBackPressed();
    }

    public void isSetFlag() {
        // The ping blocks in waitFor, so it runs on its own thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // exec splits the command on whitespace, so the extra spaces before the host
                    // do not change the arguments.
                    String command = "ping -c 1 " + "   www.google.com";
                    Process process = Runtime.getRuntime().exec(command);
                    boolean isPing = process.waitFor() == 0;
                    process.destroy();
                    // Only a successful ping, exit status 0, sets the flag; a failure never resets
                    // it to false.
                    if (isPing) {
                        ActivityMainOption.facebookAdsFlag = isPing;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes a View so it can serve as a click handler; it simply closes the screen.
     */
    public void actFinish(View view) {
        finish();
    }
}
