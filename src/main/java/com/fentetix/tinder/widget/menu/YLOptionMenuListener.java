package com.fentetix.tinder.widget.menu;

/**
 * Callbacks of the options menu (the menu key or BaseActivity.showYLOptionMenu).
 */
public interface YLOptionMenuListener {

	/** Adds the items; called again only after the current fragment changes. */
	boolean onCreateYLOptionsMenu(YLOptionMenu menu);

	/** Called before each show. */
	boolean onPrepareYLOptionsMenu(YLOptionMenu menu);

	boolean onYLOptionsItemSelected(YLOptionMenuItem item);

	boolean closeYLOptionsMenu();

	boolean onYLOptionsMenuClosed(YLOptionMenu menu);
}
