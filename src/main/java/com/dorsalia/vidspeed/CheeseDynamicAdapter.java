/*
 * Draws each segment of a shared cut list as a grid cell with its name, thumbnail and start-to-end
 * time range. The cell at index pos gets a different background from the others.
 */
package com.dorsalia.vidspeed;

import android.content.Context;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.vidspeed.ui.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {

	String[] proj = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN };
	 private TextView titleText;
	 private TextView timeText;
	private ImageView image;
	/**
	 * Static, so every adapter instance shares one highlighted index, which getView reads each
	 * time it draws a cell.
	 */
	public static int pos = 0;
	/**
	 * Static, and replaced by every constructor call, so the latest adapter's list is the one that
	 * getView reads from.
	 */
	public static List<CustomListCutInfo> listinfo;
	public CheeseDynamicAdapter(Context context, List<CustomListCutInfo> listinfo,
			int columnCount) {
		super(context, listinfo, columnCount);
		CheeseDynamicAdapter.listinfo = listinfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CustomListCutInfo deatilInfo = listinfo.get(position);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.grid_segment_adaptor, null);
		// Both branches set the same padding and differ only in background, so changing pos moves
		// the highlight once the grid redraws.
		if (position == pos) {
			v.findViewById(R.id.gridLayout).setPadding(5,5,5,5);
			v.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#6800c1"));
			
		} else {
			v.findViewById(R.id.gridLayout).setPadding(5,5,5,5);
			v.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
		}
		titleText = (TextView) v.findViewById(R.id.item_title);
		image = (ImageView) v.findViewById(R.id.item_img);
		timeText = (TextView) v.findViewById(R.id.item_time);		
		
		image = (ImageView) v.findViewById(R.id.item_img);
        // The long start and end values are cast to int before they are formatted.
        timeText.setText(ActivityCutMergeVideo.getTimeForTrackFormat((int)deatilInfo.getMinVal(), true)+" - "+ActivityCutMergeVideo.getTimeForTrackFormat((int)deatilInfo.getMaxVal(), true));
		titleText.setText(deatilInfo.getSegmentname());
		image.setImageBitmap(deatilInfo.getThumb());
		
		return v;
	}
}
