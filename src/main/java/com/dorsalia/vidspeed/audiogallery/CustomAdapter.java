/*
 * Feeds a list view with MediaItem rows, each showing the item's text, album and formatted
 * duration, with the row whose index matches the activity's pos field shaded grey. Items whose
 * flag is set are built by NativeAdsManagerDorsalia once an addNativeAd overload has set googleAd;
 * before that, or when that call returns null, they use the song layout. Both addNativeAd
 * overloads edit the same list the ArrayAdapter shows: they drop earlier ad items, insert new ones
 * every 20 positions from AD_INDEX, and refresh the view.
 */
package com.dorsalia.vidspeed.audiogallery;

import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsalia.vidspeed.NativeAdsManagerDorsalia;
import com.dorsalia.vidspeed.R;
import com.dorsalia.vidspeed.Settings;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Random;

public class CustomAdapter extends ArrayAdapter<MediaItem> {
    // Adapter for the audio list: song name, album and duration, with native ad rows mixed in


    private class ViewHolder {
        TextView textView;
        ImageView imageview;
        LinearLayout linearv;
        TextView texttype;
        TextView textsize;
        int id;
    }

    /**
     * This is the same list passed to super, so every insert or remove here changes what the
     * adapter shows.
     */
    ArrayList<MediaItem> listOfSongs;
    String[] proj = new String[]{MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
    };
    ActivityAudioGalleryNew context;
    LayoutInflater inflator;
    Settings settings;
    /**
     * Counts ad insertions across all addNativeAd calls and is never reset; its parity picks where
     * the next ad goes.
     */
    int evenOdd = 0;
    String[] popUpContents;
    PopupWindow popupWindowCustom;
    /**
     * Stays -1 until an ad is supplied, then holds 1 after the Facebook overload or 0 after the
     * Google one; getView passes it to returnViewForList.
     */
    private int googleAd = -1;
    /**
     * Static, so every adapter instance shares it; an empty list leaves whatever value it already
     * had.
     */
    public static int AD_INDEX = 2;
    private NativeAd ad;
    private AdChoicesView adChoicesView;

    public CustomAdapter(ActivityAudioGalleryNew context, int resource, ArrayList<MediaItem> listOfSongs) {
        super(context, resource, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);
        if (listOfSongs.size() >= 1) {
            AD_INDEX = 2;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Flagged items count as ads only after addNativeAd has run; until then they fall through
        // to the song layout.
        if (listOfSongs.get(position).getFlag() && googleAd != -1) {
            View Adview = NativeAdsManagerDorsalia.returnViewForList(googleAd, listOfSongs.get(position).getObj(), getContext());
            if (Adview != null) {
                return Adview;
            }

        }


        return returnView(position, convertView, parent);
    }

    private View returnView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a recycled LinearLayout that carries a tag is reused; any other view is replaced by
        // a freshly inflated row.
        if (convertView == null || !(convertView instanceof LinearLayout)) {

            convertView = inflator.inflate(R.layout.audio_list_adaptor_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.videoname);
            viewHolder.texttype = (TextView) convertView.findViewById(R.id.videostype);
            viewHolder.textsize = (TextView) convertView.findViewById(R.id.videosize);
            viewHolder.imageview.setPadding(5, 5, 5, 5);
            viewHolder.imageview.setImageResource(R.drawable.music50);
            convertView.setTag(viewHolder);
            viewHolder.linearv = (LinearLayout) viewHolder.imageview.getParent();
        } else {
            // A LinearLayout without a tag did not come from this method, so it is inflated anew
            // rather than reused.
            if (convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.linearv = (LinearLayout) viewHolder.imageview.getParent();
            } else {
                convertView = inflator.inflate(R.layout.audio_list_adaptor_new, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.videoname);
                viewHolder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                viewHolder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                viewHolder.imageview.setPadding(5, 5, 5, 5);
                viewHolder.imageview.setImageResource(R.drawable.music50);
                convertView.setTag(viewHolder);
                viewHolder.linearv = (LinearLayout) viewHolder.imageview.getParent();
            }
        }
        MediaItem entry = listOfSongs.get(position);
        viewHolder.textView.setText((entry.toString()));
        viewHolder.texttype.setText(entry.getAlbum());
        viewHolder.textsize.setText(UtilFunctions.getDuration(entry.getDuration()));
        // The else branch matters because a recycled row keeps the grey from its old position
        // unless it is reset to white.
        if (context.pos == position) {

            viewHolder.linearv.setBackgroundColor(Color.parseColor("#ccd6d6d6"));
        } else {
            viewHolder.linearv.setBackgroundColor(Color.WHITE);
        }
        viewHolder.id = position;

        return convertView;
    }


    /**
     * Example: with currentPage 2, pageSize is 36, so i takes the values 0 and 20. The first call
     * (evenOdd 0) puts an ad at AD_INDEX 2. A later odd call with even AD_INDEX puts one at
     * 2+20+1=23, but only if 23 is below the current size.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo ad, int currentPage) {
        // Locks the adapter so the two overloads cannot interleave their edits of the shared list.
        synchronized (this) {
            Log.e("ADS", "start");
            googleAd = 1;
            // Removes the ad items left by earlier calls before the new ones go in.
            for (int i = 0; i < listOfSongs.size(); i++) {
                if (listOfSongs.get(i).getFlag()) {
                    listOfSongs.remove(i);
                }
            }
            notifyDataSetChanged();
            int pageSize = 0;

            // Pages are counted as 18 items, so currentPage 3 gives 54; a value of 0 covers the
            // whole list.
            if (currentPage != 0) {
                for (int i = 0; i < currentPage; i++) {
                    pageSize += 18;
                }
            } else pageSize = listOfSongs.size();

            // Leaves one ad slot every 20 positions; the size is read again on each pass, so ads
            // already inserted count towards it.
            for (int i = 0; i < listOfSongs.size() && i < pageSize; i = i + 20) {

                try {
                    // Using <= allows an add at index size, which appends to the end of the list.
                    if (AD_INDEX + i <= listOfSongs.size()) {

                        // An even count places the ad at AD_INDEX+i. An odd count moves it one
                        // place later when AD_INDEX is even (and only if that is still inside the
                        // list), or one place earlier when it is odd.
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            listOfSongs.add(AD_INDEX + i, new MediaItem(ad, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < listOfSongs.size()) {
                                    listOfSongs.add(AD_INDEX + i + 1, new MediaItem(ad, true));
                                }
                            } else {
                                listOfSongs.add(AD_INDEX + i - 1, new MediaItem(ad, true));
                            }
                        }

                    }
                } catch (Exception E) {
                }


            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }


    /**
     * Places ads exactly as the Facebook overload does; only the ad type differs, and googleAd is
     * set to 0.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo ad, int currentPage) {
        synchronized (this) {

            Log.e("ADS", "start");
            googleAd = 0;
            for (int i = 0; i < listOfSongs.size(); i++) {
                if (listOfSongs.get(i).getFlag()) {
                    listOfSongs.remove(i);
                }
            }
            notifyDataSetChanged();
            int pageSize = 0;

            if (currentPage != 0) {
                for (int i = 0; i < currentPage; i++) {
                    pageSize += 18;
                }
            } else pageSize = listOfSongs.size();

            for (int i = 0; i < listOfSongs.size() && i < pageSize; i = i + 20) {

                try {
                    if (AD_INDEX + i <= listOfSongs.size()) {

                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            listOfSongs.add(AD_INDEX + i, new MediaItem(ad, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < listOfSongs.size()) {
                                    listOfSongs.add(AD_INDEX + i + 1, new MediaItem(ad, true));
                                }
                            } else {
                                listOfSongs.add(AD_INDEX + i - 1, new MediaItem(ad, true));
                            }
                        }

                    }
                } catch (Exception E) {
                }


            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }


    /**
     * Picks a random index from 1 to 3, retrying until the value is no larger than the list size.
     * An empty list gives 0.
     */
    public int setIndex() {
        int i = 0;
        if (listOfSongs.isEmpty()) {
            return i;
        }
        // With one or two items some draws fall out of range and are drawn again; for example,
        // size 1 accepts only 1.
        do {
            Random number = new Random();
            i = 1 + number.nextInt(3);

        } while (listOfSongs.size() < i);

        return i;
    }


    /**
     * Turns a dp value into pixels with rounding: 10 at density 2.75 gives 27.5+0.5, which
     * truncates to 28.
     */
    public int convertToDp(int dpValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }


}
