package com.fentetix.tinder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
