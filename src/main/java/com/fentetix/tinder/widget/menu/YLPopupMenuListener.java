package com.fentetix.tinder.widget.menu;

/**
 * Callbacks of the popup menu shown from the title bar (BaseActivity.showYLPopupMenu).
 */
public interface YLPopupMenuListener {

	/** Adds the items, as YLPopupMenuItem; called again only after the current fragment changes. */
	boolean onCreateYLPopupMenu(YLOptionMenu menu);

	/** Called before each show. */
	boolean onPrepareYLPopupMenu(YLOptionMenu menu);

	boolean onYLPopupItemSelected(YLPopupMenuItem item);

	boolean closeYLPopupMenu();

	boolean onYLPopupMenuClosed(YLOptionMenu menu);
}
