package com.dorsalia.vidspeed.ui.dynamicgrid;

public interface DynamicGridAdapterInterface {

	/**
	 * Must reorder the items in your backing collection
	 */
	abstract void reorderItems(int originalPosition, int newPosition);

	/**
	 * Must return the number of columns in your view
	 */
	abstract int getColumnCount();
}
