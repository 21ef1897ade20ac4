package com.grppl.android.shell.CMBeon2;

/**
 * The build's constants. This build is the variant that runs against the backend stand-in in stubs/.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "releaseMock";
}
