package com.evvozo.utils.control.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar of tabs, each with a drop-down panel. Tapping a tab opens its panel below the bar
 * over a dimmed rest of the screen; tapping the same tab or the dimmed area closes it, and
 * tapping another tab switches panels. The caller puts the picked text into the tab with
 * setTitle and closes the panel with onPressBack. Panels that implement ViewBaseAction are told
 * when they are shown and hidden.
 */
public class ExpandTabView extends LinearLayout {
	private static final int COLOR_OPEN = Color.rgb(0x1E, 0x88, 0xE5);
	private static final int COLOR_NORMAL = Color.rgb(0x33, 0x33, 0x33);

	private final List<String> mTitles = new ArrayList<String>();
	private final List<View> mViews = new ArrayList<View>();
	private final List<TextView> mTabs = new ArrayList<TextView>();
	private PopupWindow mPopupWindow;
	/** Tab whose panel is open, -1 when none is */
	private int mSelectPosition = -1;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		setMinimumHeight(dp(44));
	}

	/**
	 * One tab per title, in order, with views.get(i) as the panel of tab i.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		onPressBack();
		removeAllViews();
		mTitles.clear();
		mViews.clear();
		mTabs.clear();
		int n = Math.min(textArray.size(), viewArray.size());
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				View divider = new View(getContext());
				divider.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
				LayoutParams lp = new LayoutParams(dp(1), dp(24));
				lp.gravity = Gravity.CENTER_VERTICAL;
				addView(divider, lp);
			}
			mTitles.add(textArray.get(i));
			mViews.add(viewArray.get(i));
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(COLOR_NORMAL);
			tab.setText(textArray.get(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position);
				}
			});
			addView(tab, new LayoutParams(0, dp(44), 1));
			mTabs.add(tab);
		}
	}

	public void setTitle(String valueText, int position) {
		if (position >= 0 && position < mTitles.size()) {
			mTitles.set(position, valueText);
			mTabs.get(position).setText(valueText);
		}
	}

	/**
	 * The tab's title, "" for a position without a tab.
	 */
	public String getTitle(int position) {
		if (position >= 0 && position < mTitles.size()) {
			return mTitles.get(position);
		}
		return "";
	}

	/**
	 * Closes the open panel, if any.
	 */
	public void onPressBack() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void toggle(int position) {
		boolean wasOpen = mSelectPosition == position;
		onPressBack();
		if (!wasOpen) {
			showPanel(position);
		}
	}

	private void showPanel(final int position) {
		final View panel = mViews.get(position);
		if (panel.getParent() instanceof ViewGroup) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		View shade = new View(getContext());
		shade.setBackgroundColor(0x80000000);
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		content.addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		// The popup reaches from the bottom of the bar to the bottom of the screen.
		int[] location = new int[2];
		getLocationOnScreen(location);
		int height = getResources().getDisplayMetrics().heightPixels - location[1] - getHeight();
		mPopupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT,
				height > 0 ? height : LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTabs.get(position).setTextColor(COLOR_NORMAL);
				if (panel instanceof ViewBaseAction) {
					((ViewBaseAction) panel).hide();
				}
				if (mSelectPosition == position) {
					mSelectPosition = -1;
				}
			}
		});
		mSelectPosition = position;
		mTabs.get(position).setTextColor(COLOR_OPEN);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		mPopupWindow.showAsDropDown(this);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
