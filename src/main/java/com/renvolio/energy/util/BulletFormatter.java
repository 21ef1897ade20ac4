/*
 * Turns raw text into a dash-prefixed bullet block that ends in a newline, so several results can
 * be joined into a list.
 */
package com.renvolio.energy.util;

public final class BulletFormatter {

    public static final BulletFormatter INSTANCE = new BulletFormatter();

    private BulletFormatter() {
    }

    public final String formatBulletPoint(String rawBulletPoint) {
        // Kotlin's prependIndent puts "- " before every line, so "a\nb" becomes "- a\n- b", and
        // one trailing newline is then added.
        return kotlin.text.StringsKt.prependIndent(rawBulletPoint, "- ") + "\n";
    }
}
