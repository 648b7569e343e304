package com.sc.voicebroadcast;

/**
 * Build constants, written by hand since the build has no Android Gradle plugin.
 */
public final class BuildConfig {
    /** The cutoff day (yyyyMMdd) that BuildConfigUtils.isTime compares today against. */
    public static final Long time = 20270101L;
}
