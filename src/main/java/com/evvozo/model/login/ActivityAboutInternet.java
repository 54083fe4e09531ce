/*
 * Fragment hosting a two-page ViewPager, TelephoneFragment then BanjiQuqn, beneath two tab labels
 * and a sliding underline. onCreateView inflates the layout, wires the tabs and fills the fragment
 * list, sizes the underline to half the screen width, then attaches an adapter backed by the child
 * fragment manager. Tapping a tab or swiping selects a page. Page selection recolours the labels
 * and records currentIndex, while scroll callbacks move the underline by changing its left margin
 * from currentIndex and the scroll offset.
 */
package com.evvozo.model.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvozo.schoolmanageshiyuanfu.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class ActivityAboutInternet extends Fragment {

	private SharedPreferences.Editor editor;

	private ImageView mTabLine;
	private int screenWidth;
	private TextView mLiaotian, mFaxian;

	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private LinearLayout mTabLiaotian, mTabFaxian;
	private int currentIndex;
	private Callback.Cancelable cancelable;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be set before initView and initTabLine, since both look up their children
		// through it.
		view = inflater.inflate(R.layout.community, null);
		mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
		initView();
		initTabLine();
		// 两个fragment的适配器
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				// The count follows mFragments, which initView fills, so the adapter is built
				// after initView.
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the instances built in initView; FragmentPagerAdapter only calls getItem
				// for a page it has not already added.
				return mFragments.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// 为viewpager设置pager改变监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 当页面被选中时，相应
			@Override
			public void onPageSelected(int position) {
				// Both labels go back to gray first, so only the selected one ends up highlighted
				// with text1.
				resetTextView();
				// 进行页面控制的切换
				switch (position) {
				case 0:
					mLiaotian.setTextColor(getResources().getColor(
							R.color.text1));
					break;
				case 1:
					mFaxian.setTextColor(getResources().getColor(R.color.text1));
					break;
				}
				// onPageScrolled uses this as its base page; it changes only on selection, so
				// during a drag it still holds the starting page.
				currentIndex=position;
			}

			// 当页面被滑动时，对应切换时上方标题栏的处理
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				//是0-》1
				if (currentIndex == 0 && position == 0) {

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					// Example: screenWidth 1080, currentIndex 0, offset 0.5 gives 0.5 * 540 + 0 =
					// 270, halfway between the two tabs.
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
					mTabLine.setLayoutParams(lp);
					//是1-》0
				} else if (currentIndex == 1 && position == 0) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					// When swiping back, position is the left page and the offset is measured from
					// it. With currentIndex 1 and offset 0.25, the margin is -0.75 * 540 + 540 =
					// 135.
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
					mTabLine.setLayoutParams(lp);
					//是1-》2
				} else if (currentIndex == 1 && position == 1) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
					mTabLine.setLayoutParams(lp);
					//是2-》1
				} else if (currentIndex == 2 && position == 1) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine
							.getLayoutParams();
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
					mTabLine.setLayoutParams(lp);

				}
				Log.e("xxx", positionOffset + " 0000 " + positionOffsetPixels
						+ " ---- " + position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Starts on the first page, matching currentIndex's default of 0.
		mViewPager.setCurrentItem(0);
		return view;
	}

	private void initTabLine() {
		mTabLine = (ImageView) view.findViewById(R.id.id_tab_line);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		// Screen width in pixels; each tab's slot, and the underline, is half of it.
		screenWidth = outMetrics.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine
				.getLayoutParams();
		// The underline spans one of the two tabs, so its left margin ranges from 0 to screenWidth
		// / 2.
		lp.width = screenWidth / 2;
		mTabLine.setLayoutParams(lp);
	}

	// 当页面滚动或者当页面被选择时，重置所有按钮的状态
	protected void resetTextView() {
		mLiaotian.setTextColor(getResources().getColor(R.color.text_gray_4));
		mFaxian.setTextColor(getResources().getColor(R.color.text_gray_4));
	}

	private void initView() {
		mTabLiaotian = (LinearLayout) view.findViewById(R.id.id_tab_liaotian_ly);
		mTabFaxian = (LinearLayout) view.findViewById(R.id.id_tab_faxian_ly);

		// When the page actually changes, setCurrentItem fires onPageSelected, which applies
		// text1; the red_base colour set afterwards is what a tap leaves on screen.
		mTabLiaotian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTextView();
				// 选中时，切换到第一个viewpager
				mViewPager.setCurrentItem(0);
				mLiaotian.setTextColor(getResources()
						.getColor(R.color.red_base));
			}
		});

		mTabFaxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTextView();
				// 选中时，切换到第二个viewpager
				mViewPager.setCurrentItem(1);
				mFaxian.setTextColor(getResources().getColor(R.color.red_base));
			}
		});
		// Assigned after the listeners are attached, which works because the listeners read these
		// views only when clicked.
		mLiaotian = (TextView) view.findViewById(R.id.id_liaotian);
		mFaxian = (TextView) view.findViewById(R.id.id_faxian);

		TelephoneFragment bulletinaccess = new TelephoneFragment();
		BanjiQuqn applyCenterFragmentTeacher = new BanjiQuqn();

		// onCreateView can run again on the same fragment instance, and clearing first keeps the
		// list at exactly two pages instead of appending duplicates.
		mFragments.clear();
		mFragments.add(bulletinaccess);
		mFragments.add(applyCenterFragmentTeacher);
	}

}
