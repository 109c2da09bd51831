/*
 * The selection is kept as two fractions of the bar. valueOf turns a fraction into a T between the
 * bounds, and screenOf turns it into pixels, inset by thumbRadius at both ends so the thumbs fit.
 * A touch picks a thumb on down, moves it on each move without letting it cross the other, and
 * releases it on up. The subclass RangePlaySeekBar draws with the same paint, fractions and
 * screenOf.
 */
package com.dorsalia.vidspeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over min..max with two thumbs that the user drags to select a range. The listener hears
 * the selected values as the thumbs move.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	/**
	 * The bounds are fixed; the runtime class of absoluteMinValue decides which boxed type the
	 * getters return.
	 */
	private final T absoluteMinValue, absoluteMaxValue;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float thumbRadius;
	/** The selected values as fractions of the bar, 0 to 1. */
	protected double normalizedMinValue = 0d, normalizedMaxValue = 1d;
	private boolean pressedMinThumb, pressedMaxThumb;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		// 12 dp in pixels; at density 2 the radius is 24 px.
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return valueOf(normalizedMinValue);
	}

	public T getSelectedMaxValue() {
		return valueOf(normalizedMaxValue);
	}

	public void setSelectedMinValue(T value) {
		// The new minimum is clamped to the range from 0 to the current maximum, so a value above
		// the maximum pins the thumb onto it.
		normalizedMinValue = Math.max(0d, Math.min(normalizedOf(value), normalizedMaxValue));
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		// The mirror of the minimum: the new maximum is clamped between the current minimum and 1.
		normalizedMaxValue = Math.min(1d, Math.max(normalizedOf(value), normalizedMinValue));
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private T valueOf(double normalized) {
		double min = absoluteMinValue.doubleValue();
		double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
		// For Integer and Long bounds the value is rounded. With bounds 0 to 10, the fraction 0.25
		// gives 2.5, which rounds to 3. Number types other than the four checked come back as
		// Double.
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	private double normalizedOf(T value) {
		double min = absoluteMinValue.doubleValue();
		double range = absoluteMaxValue.doubleValue() - min;
		// Equal bounds give 0 instead of dividing by zero.
		return range == 0 ? 0d : (value.doubleValue() - min) / range;
	}

	protected float screenOf(double normalized) {
		// Fraction 0 maps to thumbRadius and 1 to width minus thumbRadius. With width 200 and
		// radius 24, 0.5 gives 24 + 0.5 × 152 = 100.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double normalizedAt(float x) {
		float width = getWidth() - 2 * thumbRadius;
		// This is the inverse of screenOf, clamped to 0..1, so a finger past either end holds the
		// thumb at the end. A track of zero or negative width gives 0.
		return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width falls back to 200 px; the height is three thumb radii.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (thumbRadius * 3));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(thumbRadius, y - 3, getWidth() - thumbRadius, y + 3, paint);
		paint.setColor(Color.parseColor("#6800c1"));
		canvas.drawRect(screenOf(normalizedMinValue), y - 3, screenOf(normalizedMaxValue), y + 3, paint);
		canvas.drawCircle(screenOf(normalizedMinValue), y, thumbRadius, paint);
		canvas.drawCircle(screenOf(normalizedMaxValue), y, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float toMin = Math.abs(x - screenOf(normalizedMinValue));
			float toMax = Math.abs(x - screenOf(normalizedMaxValue));
			// The nearer thumb is taken; when both sit together, the one that can move that way.
			if (toMin == toMax) {
				pressedMinThumb = x < screenOf(normalizedMinValue);
				pressedMaxThumb = !pressedMinThumb;
			} else {
				// A touch farther than two radii from the nearer thumb takes neither thumb, and
				// returning false below leaves the gesture to other views.
				pressedMinThumb = toMin < toMax && toMin <= 2 * thumbRadius;
				pressedMaxThumb = toMax < toMin && toMax <= 2 * thumbRadius;
			}
			if (!pressedMinThumb && !pressedMaxThumb) {
				return false;
			}
			setPressed(true);
			// This stops a scrolling parent from taking over the gesture while a thumb is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pressedMinThumb) {
				// The thumbs cannot cross: the minimum stops at the maximum, and the maximum stops
				// at the minimum.
				normalizedMinValue = Math.min(normalizedAt(x), normalizedMaxValue);
			} else if (pressedMaxThumb) {
				normalizedMaxValue = Math.max(normalizedAt(x), normalizedMinValue);
			}
			invalidate();
			if (listener != null) {
				// The listener is told on every move, not on release.
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressedMinThumb = false;
			pressedMaxThumb = false;
			setPressed(false);
			return true;
		}
		return false;
	}
}
