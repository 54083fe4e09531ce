/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView of the PullToRefresh
 * library (Chris Banes, com.github.chrisbanes.pulltorefresh:library 2.1.1). Written from the app's
 * callers, not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView, inflatable from XML. As in the library, the header row is the first
 * row of the list (position 0, not clickable), so item positions are one ahead of the adapter's;
 * the footer row follows the adapter's rows.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes (divider, selector, ...) style the list; id, padding and visibility
		// stay with the wrapper, which findViewById returns.
		ListView listView = new ListView(context, attrs);
		listView.setId(View.NO_ID);
		listView.setPadding(0, 0, 0, 0);
		listView.setVisibility(View.VISIBLE);
		return listView;
	}

	@Override
	protected void addLoadingLayouts(ListView listView, View header, View footer) {
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footer, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int count = lv.getCount();
		if (count == 0 || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected void onFooterShown() {
		final ListView lv = getRefreshableView();
		lv.post(new Runnable() {
			@Override
			public void run() {
				// Scrolls rather than selects: the last row need not be selectable.
				lv.smoothScrollToPosition(lv.getCount() - 1);
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}
}
