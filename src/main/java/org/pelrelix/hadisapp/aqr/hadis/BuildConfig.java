package org.pelrelix.hadisapp.aqr.hadis;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
