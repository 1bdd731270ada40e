package com.fentetix.tinder.widget.menu;

/**
 * Entry of the popup menu. One popup menu holds the items of several menu types and shows those
 * of the type passed to BaseActivity.showYLPopupMenu(int).
 */
public class YLPopupMenuItem extends YLOptionMenuItem {

	private final int menuType;

	public YLPopupMenuItem(int menuType, int itemId, String title) {
		super(itemId, title);
		this.menuType = menuType;
	}

	public int getMenuType() {
		return menuType;
	}
}
