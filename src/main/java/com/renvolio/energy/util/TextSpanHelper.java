/*
 * Text helpers that mask an email address and make given substrings bold. boldSpans styles only
 * the first match of each substring.
 */
package com.renvolio.energy.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

public final class TextSpanHelper {

    public static final TextSpanHelper INSTANCE = new TextSpanHelper();

    private TextSpanHelper() {
    }

    public static String maskEmail(String email, int visibleLength) {
        int indexOfAtSymbol = kotlin.text.StringsKt.indexOf(email, '@', 0, false);

        // The visible characters are split between the head and the tail. If '@' comes after the
        // head, the tail widens to cover '@' and the domain, and the head shrinks to fit. For
        // example, with '@' at index 6 in an 11-character address and visibleLength 8, the tail is
        // 5 and the head 3. A missing '@' (index -1) keeps an even split.
        int startLength = visibleLength / 2;
        int endLength = startLength;
        if (indexOfAtSymbol > startLength) {
            endLength = email.length() - indexOfAtSymbol;
            startLength = Math.max(0, visibleLength - endLength);
        }

        String emailMasked = kotlin.text.StringsKt.take(email, startLength) + "...";
        emailMasked += kotlin.text.StringsKt.takeLast(email, endLength);

        return emailMasked;
    }

    public static Spannable boldSpans(String toSpan, String... spans) {
        Spannable spannable = new SpannableString(toSpan);

        for (String span : spans) {
            // Each substring must occur in toSpan, since a -1 index would reach setSpan. Each
            // match gets its own StyleSpan because setting an already attached span object only
            // moves it.
            int firstIndex = kotlin.text.StringsKt.indexOf(toSpan, span, 0, false);
            int lastIndex = firstIndex + span.length();
            spannable.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    firstIndex,
                    lastIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        return spannable;
    }

    public static String nullToEmpty(String str) {
        return str != null ? str : "";
    }
}
