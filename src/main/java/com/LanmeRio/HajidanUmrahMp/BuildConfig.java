package com.LanmeRio.HajidanUmrahMp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
