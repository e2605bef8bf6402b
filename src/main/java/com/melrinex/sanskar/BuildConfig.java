package com.melrinex.sanskar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
