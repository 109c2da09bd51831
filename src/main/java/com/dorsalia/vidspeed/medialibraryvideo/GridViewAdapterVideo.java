/*
 * Shows one bucket's videos as a grid of square thumbnails, each with a file-size label and a
 * check mark, and lets the user pick one. Binding reads each MediaModel's url for the size label
 * and the Glide thumbnail, and sets the check from main.videouri. Tapping the check toggles that
 * url in the shared selection: NavigationActivity.navigation.videouri, the bucket adapter's
 * thumbnailsselectionimage array and numberofitems counter, and videoBucketList. videoBucketList
 * gets bucketId once the counter reaches the list size, and loses it when a deselect leaves the
 * two unequal. Tapping the thumbnail returns the video through NavigationActivity.videoUri and
 * finishes the activity with RESULT_OK.
 */
package com.dorsalia.vidspeed.medialibraryvideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.vidspeed.ActivityMainOption;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.medialibraryvideo.mediachooser.MediaModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class GridViewAdapterVideo extends RecyclerView.Adapter<GridViewAdapterVideo.Holder> {

    private boolean mIsFromVideo;
    LayoutInflater viewInflater;
    private NavigationActivity main;
    private String bucketName;
    private int bucketId;
    int numberofitem = 0;
    BucketGridAdapterVideo bucketAdapter;
    /**
     * The caller's list is stored as is, so later changes to it show up on the next bind.
     */
    private List<MediaModel> mGalleryModelList;
    private int mWidth;

    /**
     * adapter is the bucket adapter whose selection array and counter this grid updates, and id is
     * the bucket key added to or removed from videoBucketList.
     */
    public GridViewAdapterVideo(NavigationActivity main, int position, List<MediaModel> galleryModeList, boolean isFromVideo, BucketGridAdapterVideo adapter, String bucketName, int id) {
        NavigationActivity.isBucketload = 2;
        this.mGalleryModelList = galleryModeList;
        this.main = main;
        this.mIsFromVideo = isFromVideo;
        bucketAdapter = adapter;
        this.bucketName = bucketName;
        this.bucketId = id;
        viewInflater = LayoutInflater.from(main);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_grid_item_media_chooser, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {

        return mGalleryModelList.size();
    }


    /**
     * Caches the three child views of one cell so binding does not search the layout again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckedTextView checkBoxTextView;
        TextView sizeTextView;

        public Holder(View view) {
            super(view);

            checkBoxTextView = (CheckedTextView) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = (TextView) view.findViewById(R.id.size);

        }
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Screen width is read on each bind, and each thumbnail is a square one third of it: 1080
        // px gives 360 x 360 px.
        mWidth = main.getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = mWidth / 3;
        layoutParams.height = mWidth / 3;
        holder.imageView.setLayoutParams(layoutParams);



        // File.length() gives 0 for a missing file, shown as "0 Byte". The catch handles other
        // failures, such as a null url, and shows "0 byte".
        try {
            File f1 = new File(mGalleryModelList.get(position).url);
            String s = setBytes(f1.length());
            holder.sizeTextView.setText(s);
        } catch (Exception e) {
            holder.sizeTextView.setText("0 byte");
        }
        Glide.with(main).load(mGalleryModelList.get(position).url.toString()).into(holder.imageView);
        holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = ((CheckedTextView) view).getId();
                // Whether the url is already in main.videouri decides the direction of the toggle,
                // not the view's own checked state. The url is then added to or removed from
                // NavigationActivity.navigation.videouri.
                if (main.videouri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(false);
                    bucketAdapter.thumbnailsselectionimage[position] = false;
                    if (NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url)) {
                        NavigationActivity.navigation.videouri.remove(mGalleryModelList.get(position).url);
                    }

                    // The counter is lowered first, so a bucket that was fully selected (counter
                    // equal to list size) drops out of videoBucketList. remove gets the index from
                    // indexOf because passing the int bucketId itself would remove by position.
                    bucketAdapter.numberofitems--;
                    if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                        if (NavigationActivity.navigation.videoBucketList.contains(bucketId)) {
                            NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.videoBucketList.indexOf(bucketId));

                        }
                    }

                } else {
                    holder.checkBoxTextView.setChecked(true);
                    bucketAdapter.thumbnailsselectionimage[position] = true;
                    if (!NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url)) {
                        NavigationActivity.navigation.videouri.add(mGalleryModelList.get(position).url);
                       }
                    

                    // After the increment, a counter equal to the list size means the last
                    // unpicked item was just picked (for example 5 of 5), so the bucket is added,
                    // once thanks to the contains check.
                    bucketAdapter.numberofitems++;
                    if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                        if (!NavigationActivity.navigation.videoBucketList.contains(bucketId)) {
                            NavigationActivity.navigation.videoBucketList.add(bucketId);
                         }
                    }


                }
            }
        });
        // Tapping the thumbnail picks that video and closes the activity with RESULT_OK.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A 3.5 GB file (3758096384 / 1073741824 = 3.5) is refused with a toast.
                // spaceNeeded is stored before the check, so it holds the size even of a refused
                // file. A failure while reading the size is ignored and the video is still picked.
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
                // The picked url goes through a static field and setResult carries no intent, so
                // the caller must read NavigationActivity.videoUri after RESULT_OK.
                NavigationActivity.videoUri = mGalleryModelList.get(position).url;
                main.setResult(Activity.RESULT_OK);
                main.finish();

                // finish() only schedules closing, so the code below still runs and toggles the
                // selection the way the check mark does.
                if (main.videouri.contains(mGalleryModelList.get(position).url)) {
                    bucketAdapter.thumbnailsselectionimage[position] = false;
                    if (NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url)) {
                        NavigationActivity.navigation.videouri.remove(mGalleryModelList.get(position).url);
                        }
                    holder.checkBoxTextView.setChecked(false);
                    bucketAdapter.numberofitems--;
                    if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                        if (NavigationActivity.navigation.videoBucketList.contains(bucketId)) {
                            NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.videoBucketList.indexOf(bucketId));
                           }
                    }
                } else {
                    bucketAdapter.thumbnailsselectionimage[position] = true;
                    if (!NavigationActivity.navigation.videouri.contains(mGalleryModelList.get(position).url)) {
                        NavigationActivity.navigation.videouri.add(mGalleryModelList.get(position).url);
                      }
                    holder.checkBoxTextView.setChecked(true);
                    if (mGalleryModelList.size() == numberofitem) {
                        NavigationActivity.navigation.videoBucketList.remove(NavigationActivity.navigation.currentPath);

                    }
                    bucketAdapter.numberofitems++;
                    if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                        if (!NavigationActivity.navigation.videoBucketList.contains(bucketId)) {
                            NavigationActivity.navigation.videoBucketList.add(bucketId);
                         }
                    }
                }

            }
        });

        // The check is first set from the model's status and then overwritten in both branches
        // from main.videouri, so that list alone decides what a recycled cell shows.
        holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).status);
        if (main.videouri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(true);
         } else {
            holder.checkBoxTextView.setChecked(false);
        }

    }

    /**
     * Formats a byte count with binary units and two decimals: 500 gives "500 Byte", 1536 gives
     * 1536/1024 = "1.50 KB", 5242880 gives "5.00 MB". Exactly 1024, 1048576 and 1073741824 print
     * as "1 KB", "1 MB" and "1 GB" without decimals. Anything from 1 GB up stays in GB.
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




}
