/*
 * Adapter base in which every position allows swiping unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.evvozo.utils.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
