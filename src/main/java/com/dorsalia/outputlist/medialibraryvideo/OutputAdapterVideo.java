/*
 * Shows a list of video files as rows with the file name, a formatted size, three thumbnail images
 * and play, delete and share buttons, and can splice native ad entries into the same list. getView
 * sends entries flagged as ads to NativeAdsManagerDorsalia once an addNativeAd overload has
 * recorded which ad kind is in use; every other entry gets an ordinary row from returnView. The
 * adapter edits the list it was handed in place. The row buttons act through static members of
 * OutputVideoActivity. Sharing stores the chosen path in a field and then posts the MediaStore
 * lookup and share chooser to a Handler.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.vidspeed.ActivityViewVideo;
import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class OutputAdapterVideo extends ArrayAdapter<OutputMediaModel> {

    private List<OutputMediaModel> mGalleryModelList;
    private List<UnifiedNativeAd> googlead;
    private Context main;
    private boolean mIsFromVideo;
    private String bucketName;
    private int bucketId;
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * Static, so one value is shared by every adapter instance; it is the offset inside each
     * 20-row block where addNativeAd places an ad.
     */
    public static int AD_INDEX = 2;

    int numberofitem = 0;
    /**
     * Ad kind set by the last addNativeAd call: -1 before any call, 0 after the
     * GoogleUnifiedNativeAdsManagerPojo overload and 1 after the FacebookNativeAdsManagerPojo
     * overload. getView passes it on to NativeAdsManagerDorsalia.
     */
    private int googleAd = -1;

    public OutputAdapterVideo(Context c, int layoutResourceId, List<OutputMediaModel> galleryModelList, boolean isFromVideo, String bucketName, int bucketId) {
        super(c, layoutResourceId, galleryModelList);
        this.mGalleryModelList = galleryModelList;
        main = c;
        mIsFromVideo = isFromVideo;
        this.bucketName = bucketName;
        this.bucketId = bucketId;
        viewInflater = LayoutInflater.from(main);
        // Resets the shared offset to 2 only when a non-empty list is supplied; with an empty
        // list, any value left by an earlier instance stays.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = 2;
        }


    }

    @Override
    public int getCount() {
        // Ad entries inserted by addNativeAd live in this same list, so they count as rows.
        return mGalleryModelList.size();
    }

    @Override
    public OutputMediaModel getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever ads are inserted or removed.
        return position;
    }

    /**
     * Formats a byte count with binary units and two decimals. For example, 1536 gives 1536 / 1024
     * = 1.5, shown as 1.50 KB. Exact powers such as 1048576 print as 1 MB, and values below 1024
     * print as, say, 500 Byte. DecimalFormat follows the default locale, so the decimal separator
     * can vary.
     */
    public String setBytes(long bytes) {
        String st = "0 Byte";

        DecimalFormat df = new DecimalFormat("0.00");

        if (bytes < 1024) {
            st = bytes + " Byte";

        } else if (bytes < 1048576) {
            if (bytes == 1024) {
                st = "1 KB";
            } else {
                st = df.format((float) (bytes / 1024d)) + " KB";
            }
        } else if (bytes < 1073741824) {
            if (bytes == 1048576) {
                st = "1 MB";
            } else {
                st = df.format((float) (bytes / 1048576d)) + " MB";
            }
        } else {
            if (bytes == 1073741824) {
                st = "1 GB";
            } else {
                st = df.format((float) (bytes / 1073741824d)) + " GB";
            }
        }

        return st;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An ad view is tried only for a flagged entry after googleAd has been set; if the manager
        // returns null, the entry is drawn as a normal file row.
        if (mGalleryModelList.get(position).getFlag()) {
            if (googleAd != -1) {
                View adView = NativeAdsManagerDorsalia.returnViewForList(googleAd, mGalleryModelList.get(position).getObj(), getContext());

                if (adView != null) {
                    return adView;
                } else {
                    return returnView(position, convertView, parent);
                }

            } else {
                return returnView(position, convertView, parent);
            }
        } else {
            return returnView(position, convertView, parent);
        }
    }

    private View returnView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Final copy so the click listeners below capture this row's position.
        final int Position = position;
        // Only a LinearLayout carrying a tag is reused; anything else is replaced by a newly
        // inflated row.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            // The screen width is read only when a row is inflated, so reused rows rely on the
            // value stored at an earlier inflation.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            convertView = viewInflater.inflate(R.layout.view_grid_item_output, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
            viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.size);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.videoName);
            viewHolder.btnPlay = (Button) convertView.findViewById(R.id.play_img);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.delete_img);
            viewHolder.BtnShare = (Button) convertView.findViewById(R.id.share_img);

            convertView.setTag(viewHolder);
        } else {
            // A reused LinearLayout without a tag is also re-inflated, because the code below
            // needs a ViewHolder.
            if (convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;
                convertView = viewInflater.inflate(R.layout.view_grid_item_output, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.size);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.videoName);
                viewHolder.btnPlay = (Button) convertView.findViewById(R.id.play_img);
                viewHolder.btnDelete = (Button) convertView.findViewById(R.id.delete_img);
                viewHolder.BtnShare = (Button) convertView.findViewById(R.id.share_img);

                convertView.setTag(viewHolder);
            }
        }

        // All three image views share one LayoutParams object sized to a third of the screen
        // width; for example, 1080 px gives 360 by 360 px squares.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imageView1.getLayoutParams();
        params.width = mWidth / 3;
        params.height = mWidth / 3;
        viewHolder.imageView1.setLayoutParams(params);
        viewHolder.imageView2.setLayoutParams(params);
        viewHolder.imageView3.setLayoutParams(params);

        // File.length() returns 0 for a missing file, which shows 0 Byte. The catch covers
        // failures such as a null path.
        try {
            File f = new File(mGalleryModelList.get(position).url);
            viewHolder.sizeTextView.setText("" + setBytes(f.length()));
            viewHolder.nameTextView.setText(f.getName());
        } catch (Exception e) {
            viewHolder.sizeTextView.setText("0 byte");

        }
        // The same path is loaded into all three image views.
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).into(viewHolder.imageView1);
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).into(viewHolder.imageView2);
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).into(viewHolder.imageView3);

        // Listeners are attached only when the hosting context is OutputVideoActivity, since each
        // one calls that activity's static members.
        if (main instanceof OutputVideoActivity) {
            ((ViewHolder) viewHolder).btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is handed to the activity with the file path; the adapter's list is
                    // not touched here.
                    OutputVideoActivity.deleteVideoNew(mGalleryModelList.get(Position).url);
                }
            });
            ((ViewHolder) viewHolder).btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static activity reference may be null, in which case the tap does
                    // nothing.
                    if (OutputVideoActivity.OutputVideonavigation != null) {
                        String Selectedoutputvideoname = mGalleryModelList.get(Position).url;
                        Intent OutputVideoPlay = new Intent(OutputVideoActivity.OutputVideonavigation, ActivityViewVideo.class);
                        OutputVideoPlay.putExtra("videofilename", Selectedoutputvideoname);
                        OutputVideoActivity.OutputVideonavigation.startActivity(OutputVideoPlay);
                    }
                }
            });

            viewHolder.BtnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path travels through the shareFileName field rather than a parameter, so
                    // the posted task reads whichever path was stored most recently.
                    shareFileName = mGalleryModelList.get(Position).url;
                    shareVideo();

                }
            });
        }
        return convertView;

    }

    String shareFileName;

    public void shareVideo() {
        // new Handler() binds to the calling thread's Looper, so the click returns first and the
        // lookup and chooser run on a later pass of that thread.
        Handler mainHandler = new Handler();
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                String videoContentUriFromFilePath = getVideoContentUriFromFilePath(OutputVideoActivity.OutputVideonavigation, shareFileName);
                // A file that MediaStore has not indexed yields no URI, and nothing is shared.
                if (videoContentUriFromFilePath == null) {
                    return;
                }
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "VideoMotion");
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(videoContentUriFromFilePath));

                try {
                    // If no app can handle the chooser, the ActivityNotFoundException is swallowed
                    // and nothing is shown.
                    OutputVideoActivity.OutputVideonavigation.startActivity(Intent.createChooser(shareIntent, "Upload video via:"));
                } catch (ActivityNotFoundException ex) {

                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the given path and appends its _ID to the
     * external video collection URI; for example, id 42 yields that URI followed by /42. Returns
     * null when no row matches or the query returns no cursor.
     */
    public static String getVideoContentUriFromFilePath(Context context, String filePath) {
        ContentResolver videosProvider = context.getContentResolver();
        Uri videosUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projection = {MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArguments = {filePath};
        Cursor cursor = videosProvider.query(videosUri, projection, selection, selectionArguments, null);
        long videoId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            videoId = cursor.getLong(cursor.getColumnIndex(projection[0]));
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return (videoId != -1 ? videosUri.toString() + "/" + videoId : null);
    }

    /**
     * Counts placements across every addNativeAd call on this adapter; its parity picks the
     * placement rule, so the alternation carries over from one call to the next.
     */
    int evenOdd = 0;

    /**
     * Removes flagged ad entries, then inserts new ones that wrap the given manager, notifying the
     * view after each phase. The block holds this adapter's monitor, so the two overloads cannot
     * interleave their list edits.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo nativeAdsManager, int loadMore) {
        synchronized (this) {
            Log.e("ADS", "start");
            googleAd = 1;
            for (int k = 0; k < mGalleryModelList.size(); k++) {
                if (mGalleryModelList.get(k).getFlag()) {
                    mGalleryModelList.remove(k);
                }
            }
            notifyDataSetChanged();

            // The range to cover is 18 rows per loadMore page (loadMore 2 gives 36), or the
            // current list size when loadMore is 0. It is fixed before any insertion, so added ads
            // do not widen it.
            int mGalleryListSize = 0;
            if (loadMore != 0) {
                for (int k = 0; k < loadMore; k++) {
                    mGalleryListSize = mGalleryListSize + 18;
                }
            } else {
                mGalleryListSize = mGalleryModelList.size();
            }


            // Steps by 20. Trace with AD_INDEX 2, 40 files, loadMore 0 and evenOdd 0: at i 0,
            // evenOdd is even, so an ad goes in at 2 and the size becomes 41. At i 20, evenOdd is
            // odd and AD_INDEX even, so an ad goes in at 23 because 23 < 41. At i 40 the loop
            // stops, since the range is 40.
            for (int i = 0; i < mGalleryModelList.size() && i < mGalleryListSize; i = i + 20) {
                try {

                    // Using <= allows an ad to be appended right at the end of the list.
                    if (AD_INDEX + i <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + i, new OutputMediaModel(nativeAdsManager, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + i + 1, new OutputMediaModel(nativeAdsManager, true));
                                }
                            } else {
                                // An odd offset moves the ad one slot earlier instead of one slot
                                // later.
                                mGalleryModelList.add((AD_INDEX + i) - 1, new OutputMediaModel(nativeAdsManager, true));
                            }

                        }
                    }
                } catch (Exception e) {

                }

            }


            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Same removal and placement as the FacebookNativeAdsManagerPojo overload, but sets googleAd
     * to 0 so getView asks for the other ad view kind.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo nativeAdsManager, int loadMore) {
        synchronized (this) {
            Log.e("ADS", "start");

            googleAd = 0;
            for (int k = 0; k < mGalleryModelList.size(); k++) {
                if (mGalleryModelList.get(k).getFlag()) {
                    mGalleryModelList.remove(k);
                }
            }
            notifyDataSetChanged();


            int mGalleryListSize = 0;
            if (loadMore != 0) {
                for (int k = 0; k < loadMore; k++) {
                    mGalleryListSize = mGalleryListSize + 18;
                }
            } else {
                mGalleryListSize = mGalleryModelList.size();
            }

            for (int i = 0; i < mGalleryModelList.size() && i < mGalleryListSize; i = i + 20) {
                try {

                    if (AD_INDEX + i <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + i, new OutputMediaModel(nativeAdsManager, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + i + 1, new OutputMediaModel(nativeAdsManager, true));
                                }
                            } else {
                                mGalleryModelList.add((AD_INDEX + i) - 1, new OutputMediaModel(nativeAdsManager, true));
                            }

                        }
                    }
                } catch (Exception e) {

                }

            }


            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }


    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 3 at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public int convertToDp(int value) {
        float scale = main.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (value * scale + 0.5f);
        return padding_in_px;
    }

    LayoutInflater viewInflater;
    /**
     * Screen width in pixels, used to size the thumbnails.
     */
    private int mWidth;

    /**
     * Returns 1 or 2 at random, redrawing while the value exceeds the list size, so a one-item
     * list always yields 1.
     */
    public int setIndex() {
        int n;
        // draw 1 or 2 until it fits within the list size
        do {
            n = new Random().nextInt(2) + 1;
        } while (mGalleryModelList.size() < n);
        return n;
    }

    /**
     * Caches the child views found once per inflated row, so reuse skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView imageView1, imageView2, imageView3;
        TextView sizeTextView, nameTextView;
        Button btnPlay, btnDelete, BtnShare;
    }

}
