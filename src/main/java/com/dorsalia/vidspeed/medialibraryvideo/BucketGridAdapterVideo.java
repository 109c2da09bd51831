/*
 * Feeds a RecyclerView grid of video folders (buckets), each with a cover thumbnail and a name,
 * and mixes native ad rows into the same list as BucketEntry items whose flag is set. Tapping a
 * folder queries MediaStore for that folder's videos and marks those already in the host
 * activity's videouri list. When the host is a NavigationActivity, the tap also replaces the
 * activity's RecyclerView layout manager and adapter with a video grid. The addNativeAd overloads
 * clear earlier ad rows, insert new ones at AD_INDEX plus a stride, and set googleAd.
 * getItemViewType and onCreateViewHolder add googleAd to AD_TYPE to pick the ad layout. The host
 * context must be a NavigationActivity or an ActivityMainOption, since the code casts it to one or
 * the other.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.MediaChooserConstants;
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.MediaModel;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BucketGridAdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one value is shared by every instance; it is the list index of the first ad row
     * and the base of every insertion position in addNativeAd.
     */
    public static int AD_INDEX = 2;
    /**
     * Number of videos found already selected; setAdapter adds to it and never resets it, so
     * counts from several opened buckets add up.
     */
    int numberofitems = 0;
    int BucketId = 0;
    LayoutInflater viewInflater;
    Context context;
    /**
     * View types at or above this value are ad rows; bucket rows use 1.
     */
    private int AD_TYPE = 2;
    /**
     * Ad kind added to AD_TYPE: 0 after a Google ad is added, 1 after a Facebook one, and -1
     * before any, which gives flagged rows view type 1.
     */
    private int googleAd = -1;
    private Context mContext;
    /**
     * Last list of Google ads added; a non-null value means rows from that list were inserted and
     * must be removed before new ones go in.
     */
    private List<UnifiedNativeAd> ad;
    private AdChoicesView adChoicesView;
    private boolean mIsFromVideo;
    private int mWidth;
    /**
     * Counts ad insertions across all addNativeAd calls; its parity decides whether an ad goes at
     * its plain slot or one beside it, so the pattern carries on from the previous call.
     */
    int evenOdd = 0;
    public ArrayList<BucketEntry> mBucketEntryList;

    /**
     * Sets the static isBucketload flag of both host activity classes to 1, and resets the shared
     * AD_INDEX to 2 when the list has at least one entry.
     */
    public BucketGridAdapterVideo(Context context, int resource, ArrayList<BucketEntry> bucketEntryArrayList, boolean isFromVideo) {
        NavigationActivity.isBucketload = 1;
        ActivityMainOption.isBucketload = 1;
        mBucketEntryList = bucketEntryArrayList;
        mContext = context;
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);
        this.context = context;
        if (mBucketEntryList.size() >= 1) {
            AD_INDEX = 2;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Ad rows have a view type per ad kind (AD_TYPE + googleAd), so a recycled holder is
        // only bound with ads of its own kind. Before any ad, googleAd is -1 and flagged rows
        // get the normal bucket layout.
        if (viewType >= AD_TYPE) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(viewType - AD_TYPE, mContext);
        }

        // Bucket rows are inflated against the parent without attaching, because RecyclerView
        // attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_bucket_item_media_chooser, parent, false);
        return new Holder(view);


    }

    /**
     * One entry per video of the last opened bucket, true where its path is already in the host's
     * videouri list; setAdapter rebuilds it on each open.
     */
    boolean[] thumbnailsselectionimage;

    @Override
    public int getItemCount() {
        // The count includes ad rows, since they live in the same list as the buckets.
        return mBucketEntryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mBucketEntryList.get(position).getFlag()) {///if item is native ad type
            return AD_TYPE + googleAd;
        } else return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Binding must use the same test as onCreateViewHolder so that only holders created by the
        // ads manager are passed to it. Rows from a list of ads hold the ad itself.
        if (holder1.getItemViewType() >= AD_TYPE) {
            Object obj = mBucketEntryList.get(position).getObj();
            if (obj instanceof UnifiedNativeAd) {
                NativeAdsManagerDorsalia.inflateAdGoogle((UnifiedNativeAd) obj, (UnifiedNativeAdView) holder1.itemView.findViewById(R.id.ads));
            } else {
                NativeAdsManagerDorsalia.bindViewHolderForRecycleView(holder1.getItemViewType() - AD_TYPE, holder1, obj);
            }
        } else {
            // Each thumbnail is half the screen width wide and 4 scaled units less tall; e.g. a
            // 1080 px wide screen at density 2.0 gives 540 by 532.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            mWidth = displayMetrics.widthPixels;
            final Holder holder = (Holder) holder1;
            LinearLayout linearlayout_selectalbummain = (LinearLayout) holder.imageView.getParent();
            // Layout or image load failures are swallowed so that the name and the click handler
            // are still bound.
            try {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.width = mWidth / 2;
                layoutParams.height = mWidth / 2 - convertToDp(4);
                holder.imageView.setLayoutParams(layoutParams);
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).into(holder.imageView);
            } catch (Exception e) {
            }
            // The click reads the bucket name from the clicked row's own TextView and the id from
            // the entry at the bound position; ad insertion calls notifyDataSetChanged, which
            // rebinds rows, so the captured positions follow the shifted list.
            linearlayout_selectalbummain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView nameTextView = v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                    initPhoneImages(nameTextView.getText().toString(), mBucketEntryList.get(position).bucketId);
                    if (mContext instanceof NavigationActivity) {
                        ((NavigationActivity) mContext).currentPath.setText(nameTextView.getText().toString());
                        ((NavigationActivity) context).flag_isshowallbucekets = 0;
                    } else {
                        ((ActivityMainOption) context).flag_isshowallbucekets = 0;
                    }
                    // Remembers the id of the opened bucket on this adapter.
                    BucketId = mBucketEntryList.get(position).bucketId;

                }
            });
            holder.nameTextView.setText(mBucketEntryList.get(position).bucketName);
        }

    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so a row's id changes when ad rows are inserted before it.
        return position;
    }

    /**
     * Points the entry named MediaChooserConstants.folderName at a new cover url, or adds such an
     * entry at the top with id 0 and no ad flag. No notify method is called here, so the caller
     * must refresh the grid.
     */
    public void addLatestEntry(String url) {
        boolean flag = false;
        for (int i = 0; i < mBucketEntryList.size(); i++) {
            if (mBucketEntryList.get(i).bucketName.equals(MediaChooserConstants.folderName)) {
                mBucketEntryList.get(i).bucketUrl = url;
                flag = true;
                break;
            }
        }
        if (!flag) {
            BucketEntry model = new BucketEntry(0, MediaChooserConstants.folderName, url, false);
            mBucketEntryList.add(0, model);
        }
    }

    /**
     * Formats a byte count in binary units with two decimals, while exactly 1 KB, 1 MB and 1 GB
     * are shown without decimals; e.g. 1536 gives 1536 / 1024.0 = 1.5, printed as 1.50 KB, and
     * 1000 gives 1000 Byte.
     */
    public String setBytes(long foldersize) {

        String sizeinbyte;
        if (foldersize < 1024) {
            sizeinbyte = foldersize + " Byte";
        } else if (foldersize < 1024 * 1024) {
            if (foldersize == 1024) {
                sizeinbyte = "1 KB";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                sizeinbyte = df.format((float) (foldersize / 1024.0)) + " KB";
            }
        } else if (foldersize < 1024 * 1024 * 1024) {
            if (foldersize == 1024 * 1024) {
                sizeinbyte = "1 MB";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                sizeinbyte = df.format((float) (foldersize / (1024.0 * 1024))) + " MB";
            }
        } else if (foldersize == 1024 * 1024 * 1024) {
            sizeinbyte = "1 GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            sizeinbyte = df.format((float) (foldersize / (1024.0 * 1024 * 1024))) + " GB";
        }
        return sizeinbyte;

    }

    /**
     * Loads the videos of one bucket, newest DATE_TAKEN first, into the host activity's
     * videoCursor and hands that cursor to setAdapter. Both the display name and the id must
     * match, and they are passed as bound ? arguments. Any failure is printed and leaves the
     * screen unchanged.
     */
    private void initPhoneImages(String bucketName, int id) {
        try {
            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
            };
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?"
                    + " And " + MediaStore.Video.Media.BUCKET_ID + " = ?";
            String[] selectionArgs = new String[]{bucketName, String.valueOf(id)};
            if (mContext instanceof NavigationActivity) {
                ((NavigationActivity) mContext).videoCursor = mContext.getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, // Which columns to return
                                selection,       // Videos of the chosen bucket
                                selectionArgs,
                                MediaStore.Video.Media.DATE_TAKEN + " DESC");
                setAdapter(((NavigationActivity) mContext).videoCursor, bucketName, id);
            } else {
                ((ActivityMainOption) mContext).videoCursor = mContext.getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, // Which columns to return
                                selection,       // Videos of the chosen bucket
                                selectionArgs,
                                MediaStore.Video.Media.DATE_TAKEN + " DESC");
                setAdapter(((ActivityMainOption) mContext).videoCursor, bucketName, id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the DATA path of each cursor row into a MediaModel list in cursor order, so index i
     * of the list, of thumbnailsselectionimage and of the cursor all name the same video.
     */
    private void setAdapter(Cursor videoCursor, final String bucketName, final int bucketId) {
        final ArrayList<MediaModel> mGalleryModelList = new ArrayList<>();
        int dataColumnIndex = 0;
        if (videoCursor.getCount() > 0) {
            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                dataColumnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                mGalleryModelList.add(new MediaModel(videoCursor.getString(dataColumnIndex), false, false));
            }
            thumbnailsselectionimage = new boolean[videoCursor.getCount()];
            if (mContext instanceof NavigationActivity) {
                for (int i = 0; i < videoCursor.getCount(); i++) {
                    // A video is preselected when its path string is already in the host's
                    // videouri collection, and each such video adds one to numberofitems.
                    if (((NavigationActivity) mContext).videouri.contains(mGalleryModelList.get(i).url)) {
                        thumbnailsselectionimage[i] = true;
                        numberofitems++;
                    }
                }
                // Ads inside a bucket are shown only when that setting is on and no purchase is
                // recorded; the grid then has 2 columns and flagged rows take both.
                if (Settings.getSettings(mContext).get_navigation_native_ads_Inside_Bucket() && !Settings.getSettings(mContext).getPurchaseFlag()) {
                    GridLayoutManager glm = new GridLayoutManager(mContext, 2);
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(final int position) {
                            // Ad rows span both columns; e.g. a flagged item at position 4 fills
                            // its line alone, and the bucket rows around it pair up on other
                            // lines.
                            return mGalleryModelList.get(position).getFlag() ? 2 : 1;
                        }

                    });
                    ((NavigationActivity) mContext).recyclerView.setLayoutManager(glm);
                    ((NavigationActivity) mContext).mGridAdapterVideo_ads = new GridViewAdapterVideo_Ads((NavigationActivity) mContext, 0, mGalleryModelList, false, BucketGridAdapterVideo.this, bucketName, bucketId);
                    ((NavigationActivity) mContext).recyclerView.setAdapter(((NavigationActivity) mContext).mGridAdapterVideo_ads);
                    // An ad is requested only when the device is online and the screen's ad
                    // setting is on. The SCREEN_2 ad object may be a Facebook or a Google wrapper,
                    // and each goes to the matching overload with a changeCounter of 0.
                    if ((!Settings.getSettings(mContext).getPurchaseFlag() && isOnline() && Settings.getSettings(mContext).get_navigation_activity_native_ads_1())) {
                        Object obj = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", mContext);
                        if (obj != null) {
                            if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                ((NavigationActivity) mContext).mGridAdapterVideo_ads.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
                            } else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                                ((NavigationActivity) mContext).mGridAdapterVideo_ads.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj, 0);
                            }
                        }
                    }
                } else {
                    ((NavigationActivity) mContext).recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    ((NavigationActivity) mContext).mGridAdapterVideo = new GridViewAdapterVideo((NavigationActivity) mContext, 0, mGalleryModelList, false, BucketGridAdapterVideo.this, bucketName, bucketId);
                    ((NavigationActivity) mContext).recyclerView.setAdapter(((NavigationActivity) mContext).mGridAdapterVideo);
                }
            } else {
                // With an ActivityMainOption host only the selection flags and the count are
                // computed; its grid adapter is not replaced here.
                for (int i = 0; i < videoCursor.getCount(); i++) {
                    if (((ActivityMainOption) mContext).videouri.contains(mGalleryModelList.get(i).url)) {
                        thumbnailsselectionimage[i] = true;
                        numberofitems++;
                    }
                }
            }
        } else {
            // An empty bucket leaves the current grid as it was and only shows a toast.
            Toast.makeText(mContext, "No Media Files available.", Toast.LENGTH_SHORT).show();
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }

    /**
     * Holds the cover image and the name views of a bucket row, looked up once when the row is
     * created.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTextView;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            nameTextView = itemView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View adview) {
            super(adview);
        }
    }

    /**
     * Replaces the ad rows with rows that all carry the same Facebook ad, and sets googleAd to 1
     * so that they get the Facebook view type. With changeCounter n, insertions stop before index
     * 18 * n; with 0 they can cover the whole list.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo ad1, int changeCounter) {
        synchronized (BucketGridAdapterVideo.this) {

            Log.e("ADS", "start");
            googleAd = 1;
            for (int i = 0; i < mBucketEntryList.size(); i++) {
                if (mBucketEntryList.get(i).getFlag()) {
                    mBucketEntryList.remove(i);
                }
            }
            notifyDataSetChanged();
            int itr = 0;
            // Each change adds 18, so a changeCounter of 3 gives itr 54.
            if (changeCounter != 0) {
                for (int i = 0; i < changeCounter; i++) {
                    itr = itr + 20 - 2;
                }
            } else {
                itr = mBucketEntryList.size();
            }
            // Trace with AD_INDEX 2, 45 bucket rows, evenOdd 0 and changeCounter 0: itr is 45. At
            // i 0 evenOdd is even, so the ad goes in at 2 and the size becomes 46. At i 20 evenOdd
            // is odd and AD_INDEX even, so the ad goes in at 23, because 23 < 46. At i 40 the ad
            // goes in at 42.
            for (int i = 0; i < mBucketEntryList.size() && i < itr; i = i + 20) {
                try {
                    if (AD_INDEX + i <= mBucketEntryList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd = evenOdd + 1;
                            mBucketEntryList.add(AD_INDEX + i, new BucketEntry(ad1, true));
                        } else {
                            evenOdd = evenOdd + 1;
                            // On odd turns the ad moves one slot right when AD_INDEX is even and
                            // one slot left when it is odd. It is dropped when the right slot is
                            // not below the list size, and that turn still counts in evenOdd.
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                    mBucketEntryList.add(AD_INDEX + i + 1, new BucketEntry(ad1, true));
                                }
                            } else {
                                mBucketEntryList.add(AD_INDEX + i - 1, new BucketEntry(ad1, true));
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
     * Same placement as the Facebook overload, but googleAd is 0, so these rows get view type
     * AD_TYPE + 0 and are bound as Google ads.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo ad1, int changeCounter) {
        synchronized (BucketGridAdapterVideo.this) {

            Log.e("ADS", "start");
            googleAd = 0;
            for (int i = 0; i < mBucketEntryList.size(); i++) {
                if (mBucketEntryList.get(i).getFlag()) {
                    mBucketEntryList.remove(i);
                }
            }
            notifyDataSetChanged();
            int itr = 0;
            if (changeCounter != 0) {
                for (int i = 0; i < changeCounter; i++) {
                    itr = itr + 20 - 2;
                }
            } else {
                itr = mBucketEntryList.size();
            }
            for (int i = 0; i < mBucketEntryList.size() && i < itr; i = i + 20) {
                try {
                    if (AD_INDEX + i <= mBucketEntryList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd = evenOdd + 1;
                            mBucketEntryList.add(AD_INDEX + i, new BucketEntry(ad1, true));
                        } else {
                            evenOdd = evenOdd + 1;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                    mBucketEntryList.add(AD_INDEX + i + 1, new BucketEntry(ad1, true));
                                }
                            } else {
                                mBucketEntryList.add(AD_INDEX + i - 1, new BucketEntry(ad1, true));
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
     * Adds ads from a list of UnifiedNativeAd, shown as Google ads. Each ad row holds one of the
     * ads in turn, and the list is kept in the field ad.
     */
    public void addNativeAd(List<UnifiedNativeAd> ad1) {
        synchronized (BucketGridAdapterVideo.this) {
            // A null or empty list leaves the rows untouched.
            if (ad1 != null && !ad1.isEmpty()) {
                // When ads were added before, their rows are removed first. In multi-ad mode the
                // flagged rows are removed; otherwise the single row at AD_INDEX goes, clamped to
                // the last index.
                if (ad != null) {
                    if (Settings.getSettings(mContext).get_GalleryMultyAds()) {
                        for (int i = 0; i < mBucketEntryList.size(); i++) {
                            if (mBucketEntryList.get(i).getFlag()) {
                                mBucketEntryList.remove(i);
                            }
                        }
                    } else {
                        mBucketEntryList.remove(Math.min(AD_INDEX, mBucketEntryList.size() - 1));
                    }
                    ad = null;
                    notifyDataSetChanged();
                }
                ad = ad1;
                googleAd = 0;
                int slot = 0;
                int itr = 0;
                // itr grows by 18 per ad, for at most 4 ads; e.g. 2 ads give 36 and 6 ads give 72,
                // so insertions stop before that index.
                for (int i = 0; i < ad1.size() && i < 4; i++) {
                    itr = itr + 18;
                }

                if (Settings.getSettings(mContext).get_GalleryMultyAds()) {
                    // The stride between ad rows is read from settings on each pass, and the same
                    // even and odd shift as in the other overloads applies.
                    for (int i = 0; i < mBucketEntryList.size() && i < itr; i = i + Settings.getSettings(mContext).get_GalleryMultyAds_Counter()) {

                        try {
                            if (AD_INDEX + i <= mBucketEntryList.size()) {
                                if (evenOdd % 2 == 0) {
                                    evenOdd = evenOdd + 1;
                                    // slot cycles through the ads in order; with 2 ads the
                                    // inserted rows get ad 0, ad 1, ad 0 in turn.
                                    mBucketEntryList.add(AD_INDEX + i, new BucketEntry(ad1.get(slot++ % ad1.size()), true));
                                } else {
                                    evenOdd = evenOdd + 1;
                                    if (AD_INDEX % 2 == 0) {
                                        if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                            mBucketEntryList.add(AD_INDEX + i + 1, new BucketEntry(ad1.get(slot++ % ad1.size()), true));
                                        }
                                    } else {
                                        mBucketEntryList.add(AD_INDEX + i - 1, new BucketEntry(ad1.get(slot++ % ad1.size()), true));
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                } else {
                    // Single-ad mode inserts one row at AD_INDEX, or at the end of a shorter list.
                    mBucketEntryList.add(Math.min(AD_INDEX, mBucketEntryList.size()), new BucketEntry(ad1.get(0), true));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest integer; e.g. 4 at density 2.0 gives 8, and at density 1.5 gives 6.5, truncated to
     * 6.
     */
    public int convertToDp(int pixel) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) ((pixel * density) + 0.5f);
    }

    /**
     * Draws a random value from 1 to 3 and draws again while it exceeds the list size; e.g. with 2
     * entries only 1 or 2 can come back.
     */
    public int setIndex() {
        Random r = new Random();
        int no = 0;
        do {
            no = r.nextInt(3) + 1;
        } while (mBucketEntryList.size() < no);
        return no;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
