package com.fentetix.tinder.widget;

/**
 * Listener that a fragment keeps for its delete mode (BaseFragment.setDeleteModeChangeListener).
 * No code calls it yet, so it declares no callbacks.
 */
public interface DeleteModeChangeListener {
}
