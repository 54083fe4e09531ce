/*
 * Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of the PullToRefresh library
 * (Chris Banes, com.github.chrisbanes.pulltorefresh:library). Written from the app's callers, not
 * copied: only the three labels the app sets.
 */
package com.handmark.pulltorefresh.library;

/** The texts of a loading layout (the row shown while pulling and refreshing). */
public interface ILoadingLayout {

	/** Shown while the pull is still short of the threshold. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown while the refresh runs, until onRefreshComplete(). */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** Shown once the pull has passed the threshold: releasing now refreshes. */
	void setReleaseLabel(CharSequence releaseLabel);
}
