/*
 * Serves ViewPager pages straight from the caller's fragment list: page i is fragmentsList.get(i).
 */
package com.evvozo.model.repair.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换适配器：按列表顺序把各个Fragment作为ViewPager的页面
 */
public class AdapterRepairToSend extends FragmentPagerAdapter {

	private List<Fragment> fragmentsList;

	public AdapterRepairToSend(FragmentManager fm, List<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields no pages; getItem is only asked for positions below this count.
		return fragmentsList == null ? 0 : fragmentsList.size();
	}
}
