/*
 * The adapter copies the given items at construction, so reorders never touch the caller's list.
 * The grid moves one item per drag step through reorderItems, and each reorder refreshes the grid.
 * Ids are just positions, so an item's id changes when it moves.
 */
package com.dorsalia.vidspeed.ui.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the items and reorders it as a cell is dragged over another.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
	private final Context mContext;
	private final List<Object> mItems = new ArrayList<Object>();
	private final int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		mColumnCount = columnCount;
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// A target at or past the end is ignored. Removing and then inserting shifts the items in
		// between: [A,B,C,D] with 0→2 gives [B,C,A,D].
		if (newPosition < getCount()) {
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}
}
