package com.evvozo.utils.control.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down panel of an ExpandTabView: a list of texts of which one can be picked. The picked
 * text is highlighted and handed to onSelect. The panel is at most half the screen high; longer
 * lists scroll.
 */
abstract class ExpandTabList extends RelativeLayout implements ViewBaseAction {
	private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
	private static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);

	private final List<String> mItems = new ArrayList<String>();
	private final ListView mListView;
	private final ItemAdapter mAdapter = new ItemAdapter();
	private int mSelectedPosition = -1;

	ExpandTabList(Context context, List<String> items) {
		super(context);
		setBackgroundColor(Color.WHITE);
		if (items != null) {
			mItems.addAll(items);
		}
		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedPosition = position;
				mAdapter.notifyDataSetChanged();
				onSelect(mItems.get(position));
			}
		});
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Called with the text the user picked.
	 */
	abstract void onSelect(String text);

	/**
	 * Replaces the texts; no entry is picked afterwards.
	 */
	void setItems(List<String> items) {
		List<String> copy = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
		mItems.clear();
		mItems.addAll(copy);
		mSelectedPosition = -1;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * On opening, the picked entry is scrolled into view.
	 */
	@Override
	public void show() {
		if (mSelectedPosition >= 0) {
			mListView.setSelection(mSelectedPosition);
		}
	}

	/**
	 * Nothing to release on closing: the pick is kept for the next opening.
	 */
	@Override
	public void hide() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int max = getResources().getDisplayMetrics().heightPixels / 2;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
	}

	private class ItemAdapter extends BaseAdapter {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView instanceof TextView) {
				tv = (TextView) convertView;
			} else {
				tv = new TextView(parent.getContext());
				int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						getResources().getDisplayMetrics());
				tv.setPadding(pad + pad, pad, pad, pad);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}
			tv.setText(mItems.get(position));
			tv.setTextColor(position == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
			return tv;
		}
	}
}
