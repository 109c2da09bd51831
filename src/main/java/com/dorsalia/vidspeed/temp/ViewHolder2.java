/*
 * Caches one row's views: two check-state images, three labels, a layout and an image.
 */
package com.dorsalia.vidspeed.temp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	int id;
	ImageView imagecheck, imageuncheck;
	TextView textView, texttype, textsize;
	LinearLayout linearv;
	ImageView imageview;
}
