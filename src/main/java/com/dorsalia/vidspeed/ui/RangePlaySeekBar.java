package com.dorsalia.vidspeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

/**
 * Lies under the range bar and marks the play position, its selected minimum, within the
 * selected range; it takes no input.
 */
public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

	public RangePlaySeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The play position is the selected minimum, drawn as a 4 px line over the full height.
		float x = screenOf(normalizedMinValue);
		paint.setColor(Color.parseColor("#f47521"));
		canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches pass through to the bar beneath.
		return false;
	}
}
