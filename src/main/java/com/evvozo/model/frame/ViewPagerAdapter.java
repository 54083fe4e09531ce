package com.evvozo.model.frame;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the home banner: one page per ImageView of the caller's list. A tap on a page is
 * passed to the OnPageClickListener with the page's position.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ImageView> mViews;
	private OnPageClickListener mListener;

	public ViewPagerAdapter(List<ImageView> views, OnPageClickListener listener) {
		this.mViews = views;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = mViews.get(position);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// The same ImageView can be listed twice (the callers add a banner again when its
		// picture is downloaded), so it leaves its old page before it is added here.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPageClick(v, position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Pages are re-created after notifyDataSetChanged, so a list that changed shows at once.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
