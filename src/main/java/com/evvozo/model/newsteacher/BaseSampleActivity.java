package com.evvozo.model.newsteacher;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

/**
 * Base of the paged information forms (ActivityStuInfo, ActivityTeaInfo): the pager that holds the
 * form pages and the indicator bound to it. Subclasses look both up in onCreate and bind the
 * indicator to the pager once the pager has its adapter.
 */
public abstract class BaseSampleActivity extends FragmentActivity {
	/** Pager of the form pages */
	protected ViewPager mPager;
	/** Page indicator shown above the pager */
	protected PageIndicator mIndicator;
}
