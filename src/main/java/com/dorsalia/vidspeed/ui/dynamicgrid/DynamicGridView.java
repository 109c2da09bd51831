/*
 * Outside edit mode the grid scrolls and clicks as a plain GridView. In edit mode each move over a
 * different cell reorders the adapter, tells the drag listener, and tracks the dragged item's new
 * slot. The adapter must implement DynamicGridAdapterInterface. Lifting the finger reports a drop
 * but stays in edit mode until stopEditMode is called.
 */
package com.dorsalia.vidspeed.ui.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose cells can be dragged to a new place: startEditMode picks the cell, moving the
 * finger over another cell moves it there, and lifting the finger reports the drop.
 */
public class DynamicGridView extends GridView {

	public interface OnDropListener {
		void onActionDrop();
	}

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	private OnDropListener mDropListener;
	private OnDragListener mDragListener;
	private boolean mIsEditMode = false;
	private int mMobilePosition = INVALID_POSITION;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDropListener(OnDropListener dropListener) {
		mDropListener = dropListener;
	}

	public void setOnDragListener(OnDragListener dragListener) {
		mDragListener = dragListener;
	}

	public void startEditMode(int position) {
		mIsEditMode = true;
		mMobilePosition = position;
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
	}

	public void stopEditMode() {
		mIsEditMode = false;
		mMobilePosition = INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsEditMode) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) event.getX(), (int) event.getY());
			if (target != INVALID_POSITION && mMobilePosition != INVALID_POSITION && target != mMobilePosition) {
				((DynamicGridAdapterInterface) getAdapter()).reorderItems(mMobilePosition, target);
				if (mDragListener != null) {
					mDragListener.onDragPositionsChanged(mMobilePosition, target);
				}
				// The dragged item now sits at target, so the next move is compared against that
				// slot.
				mMobilePosition = target;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDropListener != null) {
				mDropListener.onActionDrop();
			}
			return true;
		}
		// In edit mode every event is consumed, including down, so the grid neither scrolls nor
		// clicks.
		return true;
	}
}
