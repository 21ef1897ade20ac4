/*
 * Holds one compiled regular expression that finds in-app deep links inside free text.
 */
package com.renvolio.energy.util;

import java.util.regex.Pattern;

public final class DeepLinkPatterns {

    public static final DeepLinkPatterns INSTANCE = new DeepLinkPatterns();
    private static final Pattern deepLinkPattern;

    private DeepLinkPatterns() {
    }

    static {
        // Captures the fixed scheme-and-host prefix plus every following non-whitespace character,
        // so a link ends at the first space or line break.
        Pattern compile = Pattern.compile("(eonenergy://app/[^\\s]+)");
        deepLinkPattern = compile;
    }

    public final Pattern getDeepLinkPattern() {
        return deepLinkPattern;
    }
}
