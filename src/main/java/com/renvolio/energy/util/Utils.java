package com.renvolio.energy.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Utils {
    private Utils() {
    }

    /**
     * The id sent with each log-in: the same for every call on one device build.
     */
    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
