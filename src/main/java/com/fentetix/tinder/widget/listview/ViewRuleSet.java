package com.fentetix.tinder.widget.listview;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rules for one row, by view id. Sets with the same key are equal, so a list can tell
 * whether it already holds a row.
 */
public class ViewRuleSet {
	private final String key;
	private final Map<Integer, ViewRule> rules = new LinkedHashMap<Integer, ViewRule>();
	private Object tag;

	private ViewRuleSet(String key) {
		this.key = key;
	}

	public static ViewRuleSet buildViewRuleSet(String key) {
		return new ViewRuleSet(key);
	}

	public void addRule(int viewId, ViewRule rule) {
		rules.put(viewId, rule);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Applies each rule to the row's view with its id; ids the row lacks are skipped.
	 */
	void applyTo(View row) {
		for (Map.Entry<Integer, ViewRule> entry : rules.entrySet()) {
			View view = row.findViewById(entry.getKey());
			if (view != null) {
				entry.getValue().apply(view);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ViewRuleSet)) {
			return false;
		}
		ViewRuleSet other = (ViewRuleSet) o;
		return key == null ? other.key == null : key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
