package com.fentetix.tinder.widget.menu;

import java.util.ArrayList;

/**
 * The items of an options or popup menu, in display order. onCreate... adds them with add(), and
 * the menu shows the visible ones.
 */
public class YLOptionMenu extends ArrayList<YLOptionMenuItem> {

	private static final long serialVersionUID = 1L;
}
