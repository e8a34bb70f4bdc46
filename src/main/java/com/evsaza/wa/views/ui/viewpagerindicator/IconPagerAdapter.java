package com.evsaza.wa.views.ui.viewpagerindicator;

/**
 * getCount matches PagerAdapter's method, so a PagerAdapter subclass satisfies it once.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at <code>index</code> in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	/**
	 * Return the number of views available.
	 */
	int getCount();
}
