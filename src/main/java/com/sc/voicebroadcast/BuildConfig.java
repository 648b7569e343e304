package com.sc.voicebroadcast;

public final class BuildConfig {
    /** The cutoff day (yyyyMMdd) that BuildConfigUtils.isTime compares today against. */
    public static final Long time = 20270101L;
}
