/*
 * A link span that keeps the standard link colour and click behaviour but draws no underline.
 */
package com.renvolio.energy.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

public final class NoUnderlineUrlSpan extends URLSpan {

    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and turns the underline on, so clearing the
        // underline has to come after this call.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
