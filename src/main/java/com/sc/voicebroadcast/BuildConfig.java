package com.sc.voicebroadcast;

/**
 * Build constants, written by hand since the build has no Android Gradle plugin.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sc.voicebroadcast";
    /** The cutoff day (yyyyMMdd) that BuildConfigUtils.isTime compares today against. */
    public static final Long time = 20270101L;
}
