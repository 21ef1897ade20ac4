package com.renvolio.energy.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

public final class TextSpanHelper {

    public static final TextSpanHelper INSTANCE = new TextSpanHelper();

    private TextSpanHelper() {
    }

    public final String maskEmail(String email, int visibleLength) {
        int indexOfAtSymbol = kotlin.t.g_2.A(email, '@', 0, false, 6, null);

        // When '@' lies beyond half of visibleLength, the end keeps '@' and the domain and the
        // start takes the rest.
        int startLength = visibleLength / 2;
        int endLength = startLength;
        if (indexOfAtSymbol > startLength) {
            endLength = email.length() - indexOfAtSymbol;
            startLength = visibleLength - endLength;
        }

        String emailMasked = kotlin.t.g_2.V(email, startLength) + "...";
        emailMasked += kotlin.t.g_2.W(email, endLength);

        return emailMasked;
    }

    public final Spannable boldSpans(String toSpan, String... spans) {
        Spannable spannable = new SpannableString(toSpan);

        // Each span gets its own bold StyleSpan from firstIndex to firstIndex plus the span
        // length.
        for (String span : spans) {
            int firstIndex = kotlin.t.g_2.B(toSpan, span, 0, false, 6, null);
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

    public final String nullToEmpty(String str) {
        return str != null ? str : "";
    }
}
