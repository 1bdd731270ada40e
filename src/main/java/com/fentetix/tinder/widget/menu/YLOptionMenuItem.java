package com.fentetix.tinder.widget.menu;

/**
 * One entry of a YLOptionMenu: an id for the selection callback, the text shown, and whether it
 * is shown (onPrepare... may hide items without removing them).
 */
public class YLOptionMenuItem {

	private final int itemId;
	private String title;
	private boolean visible = true;

	public YLOptionMenuItem(int itemId, String title) {
		this.itemId = itemId;
		this.title = title;
	}

	public int getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
