/*
 * Shows a bucket's videos as a two-column grid of thumbnails with file name and size, with native
 * ads mixed into the same list as flagged MediaModel entries. getItemViewType gives each flagged
 * entry a view type for the current ad kind. onCreateViewHolder and onBindViewHolder hand those
 * rows to NativeAdsManagerDorsalia, while video rows get a Glide thumbnail and labels. Both
 * addNativeAd overloads strip the earlier ad entries, insert new ones about every 20 positions and
 * notify the RecyclerView. Tapping a video thumbnail returns it through
 * NavigationActivity.videoUri and finishes the activity with RESULT_OK; no selection state is kept
 * here.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.MediaModel;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Two-column video grid whose list holds ad entries as well, marked by getFlag(). googleAd is -1
 * until an ad arrives, then 0 or 1 picks the ad kind for NativeAdsManagerDorsalia.
 */
public class GridViewAdapterVideo_Ads extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the first inserted ad: with 2, the ad lands after the first two videos.
     */
    public int AD_INDEX = 2;
    private String bucketName;
    private int bucketId;
     private NavigationActivity main;
    BucketGridAdapterVideo bucketAdapter;
    int numberofitem = 0;
    public List<MediaModel> mGalleryModelList;

    private AdChoicesView adChoicesView;
    private List<UnifiedNativeAd> ad;
    private int mWidth;
    private boolean mIsFromVideo;
    private int googleAd = -1;
    /**
     * Base of the ad view types. Video rows use 1, so any type of 2 or more is an ad.
     */
    private int AD_TYPE = 2;
    LayoutInflater viewInflater;
    /**
     * Counts insertion attempts across all addNativeAd calls. Its parity picks where each ad goes,
     * so placement keeps alternating from one call to the next.
     */
    int evenOdd = 0;

    public GridViewAdapterVideo_Ads(NavigationActivity main, int position, List<MediaModel> thumnailsList, boolean isFromVideo,
                                    BucketGridAdapterVideo adapter, String bucketName, int id) {
        NavigationActivity.isBucketload=2;
        this.main = main;
        this.mGalleryModelList = thumnailsList;
        this.mIsFromVideo = isFromVideo;
        bucketAdapter = adapter;
        this.bucketName = bucketName;
        this.bucketId = id;
        viewInflater = LayoutInflater.from(main);

        if (this.mGalleryModelList.size() >= 1) {
            this.AD_INDEX = 2;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Ad rows have a view type per ad kind (AD_TYPE + googleAd), so a recycled holder is only
        // bound with ads of its own kind. Until an ad has been added, flagged rows fall back to
        // the normal grid cell.
        if (viewType >= AD_TYPE) {
            RecyclerView.ViewHolder viewHolder = NativeAdsManagerDorsalia.getViewHolderForRecycleView(viewType - AD_TYPE, main);
            return viewHolder;
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_grid_item_media_chooser_ads, parent, false);
            return new GridViewAdapterVideo_Ads.Holder(view);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with googleAd 0 a flagged row gets type 2, and with googleAd 1 it gets type 3.
        if (mGalleryModelList.get(position).getFlag()) {
            return AD_TYPE + googleAd;
        } else
            return 1;
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Ad rows are bound by the manager with the ad object the entry carries. The holder's own
        // type minus AD_TYPE tells it which ad kind to expect.
        if (holder.getItemViewType() >= AD_TYPE) {
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(holder.getItemViewType() - AD_TYPE, holder, mGalleryModelList.get(position).getObj());
            return;
        }
        mWidth = main.getResources().getDisplayMetrics().widthPixels;

        final Holder gridHolder = (Holder) holder;

        try {

            // Each thumbnail is half the screen wide and NavigationActivity.convertToDp(4) pixels
            // less tall; 1080 px gives a width of 540. If the cast or the update fails, the
            // layout's own size stays.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridHolder.imageView.getLayoutParams();
            layoutParams.width = mWidth / 2;
            layoutParams.height = (mWidth / 2) - NavigationActivity.convertToDp(4);
            gridHolder.imageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
        try {
            // The name is set after the size in the same try, so a failure here skips the name
            // too. A missing file gives length 0 and does not reach the catch.
            File f1 = new File(mGalleryModelList.get(position).url);
            String s = setBytes(f1.length());
            gridHolder.sizeTextView.setText(s);
            gridHolder.NameTextView.setText((new File(mGalleryModelList.get(position).url)).getName());
         } catch (Exception e) {
            gridHolder.sizeTextView.setText("0 byte");
        }
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).into(gridHolder.imageView);

        // Files above 3 GB, such as 3.5 GB, are refused with a toast, and spaceNeeded is set
        // before that check. Failures while reading the size are ignored and the video is still
        // picked.
        gridHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    long length = new File(mGalleryModelList.get(position).url).length();
                    float fileSizeInGb = (float) (length / 1073741824.00);
                    ActivityMainOption.spaceNeeded = fileSizeInGb;
                    if (fileSizeInGb > 3) {
                        Toast.makeText(main, "Video File Size is Large. Pl. select another Video.", Toast.LENGTH_LONG).show();
                        return;
                    }

                } catch (Exception e) {
                }
                NavigationActivity.videoUri = mGalleryModelList.get(position).url;
                main.setResult(Activity.RESULT_OK);
                main.finish();

            }
        });


    }

    /**
     * Binary units with two decimals: 2621440 bytes gives 2621440/1048576 = "2.50 MB". Exactly 1
     * KB, 1 MB and 1 GB print without decimals, and anything under 1024 prints as bytes.
     */
    public String setBytes(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        if (bytes < 1024)
            return bytes + " Byte";
        else if (bytes < 1048576) {
            if (bytes == 1024)
                return "1 KB";
            else {
                float f = (float) (bytes / 1024.0);
                return decimalFormat.format(f) + " KB";
            }

        } else if (bytes < 1073741824) {
            if (bytes == 1048576)
                return "1 MB";
            else {
                float f = (float) (bytes / 1048576.0);
                return decimalFormat.format(f) + " MB";
            }
        } else {
            if (bytes == 1073741824)
                return "1 GB";
            else {
                float f = (float) (bytes / 1073741824.0);
                return decimalFormat.format(f) + " GB";
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the thumbnail and the two labels of one video cell.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView  sizeTextView;
        TextView  NameTextView;

        public Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            NameTextView = (TextView) view.findViewById(R.id.txtName);
            sizeTextView = (TextView) view.findViewById(R.id.txtSize);

        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {

        public AdHolder(View view) {
            super(view);
        }
    }

    /**
     * Both overloads lock the adapter, so their remove-then-insert steps cannot interleave.
     * googleAd is set before any rows change, so the rows inserted below get view type 3 on the
     * next layout.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo pojo, int pos) {
        synchronized (this) {
            Log.e("ADS", "start");
            // Removing old Ad
            googleAd = 1;
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            notifyDataSetChanged();
            // pos limits how far ads reach, at 18 positions per step: pos 2 gives 36, so the loop
            // below runs for i 0 and 20. pos 0 covers the whole list.
            int size = 0;
            if (pos != 0) {
                for (int i = 0; i < pos; i++)
                    size += 18;
            } else {
                size = mGalleryModelList.size();
            }
            // The list grows inside the loop, so its size is reread on each pass. With evenOdd
            // even an ad goes at AD_INDEX + i. With evenOdd odd it goes one slot later when
            // AD_INDEX is even (only if that slot lies inside the list), or one slot earlier when
            // it is odd. Example: ads at 2, then at 23 for i = 20. A failing insert skips only
            // that slot.
            for (int i = 0; i < mGalleryModelList.size() && i < size; i += 20)
                try {
                    if (AD_INDEX + i <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + i, new MediaModel(pojo, true));

                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mGalleryModelList.size())
                                    mGalleryModelList.add(AD_INDEX + i + 1, new MediaModel(pojo, true));


                            } else {
                                mGalleryModelList.add(AD_INDEX + i - 1, new MediaModel(pojo, true));

                            }
                        }
                    }
                } catch (Exception e) {

                }


            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Same steps as the other overload, but googleAd 0 gives the inserted rows view type 2, so the
     * manager is asked for the other ad kind.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo pojo, int pos) {
        synchronized (this) {
            Log.e("ADS", "start");
            googleAd = 0;
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            notifyDataSetChanged();
            int size = 0;
            if (pos != 0) {
                for (int i = 0; i < pos; i++)
                    size += 18;
            } else {
                size = mGalleryModelList.size();
            }
            for (int i = 0; i < mGalleryModelList.size() && i < size; i += 20) {
                try {
                    if (AD_INDEX + i <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + i, new MediaModel(pojo, true));

                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mGalleryModelList.size())
                                    mGalleryModelList.add(AD_INDEX + i + 1, new MediaModel(pojo, true));


                            } else {
                                mGalleryModelList.add(AD_INDEX + i - 1, new MediaModel(pojo, true));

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
}
