package com.elvivik.geoscenes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
