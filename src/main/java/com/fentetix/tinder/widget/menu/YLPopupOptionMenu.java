package com.fentetix.tinder.widget.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.tinder.R;

/**
 * The app's own menu, shown in a PopupWindow whose item list is built in code. One instance holds
 * the items (getYLMenuItems) and shows them in one of two styles: OPTION_MENU, a full-width list
 * at the bottom of the screen, or POPUP_MENU, a list at the right under the title bar that shows
 * only the items of one menu type. Clicks and closing are reported to the listener.
 */
public class YLPopupOptionMenu {

	public enum Style {
		OPTION_MENU, POPUP_MENU
	}

	public interface YLOptionMenuItemClickListener {
		/** The menu was closed, after an item click or from outside. */
		void onDismiss(YLOptionMenu ylOptionMenu);

		void onItemClick(YLOptionMenuItem item);
	}

	private final Context mContext;
	private final YLOptionMenu mMenuItems = new YLOptionMenu();
	private YLOptionMenuItemClickListener mListener;
	private Style mStyle = Style.OPTION_MENU;
	private PopupWindow mPopupWindow;
	private LinearLayout mItemLayout;

	public YLPopupOptionMenu(Context context) {
		mContext = context;
	}

	public void setOnItemClickListener(YLOptionMenuItemClickListener listener) {
		mListener = listener;
	}

	/** Builds the window; called once, before the first notify and show. */
	public void createMenu(Style style) {
		mStyle = style;
		mItemLayout = new LinearLayout(mContext);
		mItemLayout.setOrientation(LinearLayout.VERTICAL);
		// The window takes the focus, so the menu key lands here: it closes the menu, which keeps
		// BaseActivity's menu key a toggle.
		mItemLayout.setFocusableInTouchMode(true);
		mItemLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});

		int width = style == Style.OPTION_MENU ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		mPopupWindow = new PopupWindow(mItemLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside and the back key close the window.
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yloption_menu_defaultPopupWindowBg));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(style == Style.OPTION_MENU ? R.style.YLOptionMenuAnimStyle
				: R.style.YLPopupMenuAnimStyle);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mListener != null) {
					mListener.onDismiss(mMenuItems);
				}
			}
		});
	}

	/** The items, to clear and fill; the same list every time. */
	public YLOptionMenu getYLMenuItems() {
		return mMenuItems;
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/** Closes the menu if it is showing; onDismiss follows only then. */
	public void dismiss() {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/** Number of visible items. */
	public int getYLOptionMenuSize() {
		int size = 0;
		for (YLOptionMenuItem item : mMenuItems) {
			if (item.isVisible()) {
				size++;
			}
		}
		return size;
	}

	/** Number of visible popup items of the menu type. */
	public int getYLPopupMenuSize(int menuType) {
		int size = 0;
		for (YLOptionMenuItem item : mMenuItems) {
			if (isPopupItemShown(item, menuType)) {
				size++;
			}
		}
		return size;
	}

	/** Rebuilds the list from the visible items. */
	public void notifyOptionMenuChange() {
		mItemLayout.removeAllViews();
		for (YLOptionMenuItem item : mMenuItems) {
			if (item.isVisible()) {
				addItemView(item);
			}
		}
	}

	/** Rebuilds the list from the visible popup items of the menu type. */
	public void notifyPopupMenuChange(int menuType) {
		mItemLayout.removeAllViews();
		for (YLOptionMenuItem item : mMenuItems) {
			if (isPopupItemShown(item, menuType)) {
				addItemView(item);
			}
		}
	}

	/**
	 * Shows the menu in the window of parent: at the bottom for OPTION_MENU, at the top right
	 * under the title bar (R.id.layout_title_root, when parent holds it) for POPUP_MENU.
	 */
	public void show(View parent) {
		if (mStyle == Style.OPTION_MENU) {
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			int y = 0;
			View titleBar = parent.findViewById(R.id.layout_title_root);
			if (titleBar != null) {
				int[] location = new int[2];
				titleBar.getLocationOnScreen(location);
				y = location[1] + titleBar.getHeight();
			}
			mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, y);
		}
		mItemLayout.requestFocus();
	}

	private boolean isPopupItemShown(YLOptionMenuItem item, int menuType) {
		return item.isVisible() && item instanceof YLPopupMenuItem
				&& ((YLPopupMenuItem) item).getMenuType() == menuType;
	}

	private void addItemView(final YLOptionMenuItem item) {
		TextView itemView = new TextView(mContext);
		itemView.setText(item.getTitle());
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		itemView.setTextColor(mContext.getResources().getColor(R.color.yloption_menu_defaultTextColor));
		itemView.setBackgroundResource(R.drawable.option_menu_item_selector);
		itemView.setGravity(mStyle == Style.OPTION_MENU ? Gravity.CENTER
				: Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int paddingH = dip2px(16);
		int paddingV = dip2px(12);
		itemView.setPadding(paddingH, paddingV, paddingH, paddingV);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(item);
				}
				dismiss();
			}
		});
		mItemLayout.addView(itemView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private int dip2px(float dip) {
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
