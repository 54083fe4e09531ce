package com.evvozo.schoolmanageshiyuanfu;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
