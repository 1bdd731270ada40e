/*
 * Callbacks a host activity implements to track BaseFragment attach and detach.
 */
package com.fentetix.tinder.fragment;

public interface BaseFragmentTabListener {

    public void registerFragment(BaseFragment fragment);

    public void unregisterFragment(BaseFragment fragment);
}
