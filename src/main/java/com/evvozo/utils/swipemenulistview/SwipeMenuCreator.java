package com.evvozo.utils.swipemenulistview;

/**
 * Interface definition for a callback to be invoked to create a menu for each item.
 */
public interface SwipeMenuCreator {

	/**
	 * 在这个方法中添加需要的数据至menu对象中，通过调用menu.addMenuItem(item)来添加每个item
	 * Called to create menu items to be displayed for a specific item.
	 * @param menu
	 */
    void create(SwipeMenu menu);
}
