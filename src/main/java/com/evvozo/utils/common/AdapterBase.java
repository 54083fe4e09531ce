package com.evvozo.utils.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: count, item and id come from the list given to the constructor, and
 * each subclass only builds its rows in getView. The list is read on every call, so changes to it
 * show after notifyDataSetChanged.
 */
@SuppressWarnings("rawtypes")
public abstract class AdapterBase extends BaseAdapter {
	private List mList;

	/**
	 * The context is the subclasses' concern; the base only needs the list.
	 */
	public AdapterBase(Context pContext, List pList) {
		mList = pList;
	}

	/**
	 * A null list counts as empty.
	 */
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
