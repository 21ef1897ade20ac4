/*
 * Styles TextView text: one helper underlines the whole view through its paint flags, the other
 * splits the text at a separator character and gives each side its own absolute size.
 */
package com.renvolio.energy.format;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextSpanKt {
    public static final void setUnderline(TextView $this$underline) {
        Intrinsics.checkParameterIsNotNull($this$underline, "$this$underline");
        // ORing keeps every paint flag already set and adds underlining for the entire text.
        $this$underline.setPaintFlags($this$underline.getPaintFlags() |

                Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The two sizes are dimension resource ids resolved to pixels; text without the separator is
     * left unchanged.
     */
    public static final void setDualTextSize(TextView $this$dualTextSize, char separator, int firstDimen, int secondDimen) {
        Intrinsics.checkParameterIsNotNull($this$dualTextSize, "$this$dualTextSize");
        CharSequence text = $this$dualTextSize.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "text");
        if (StringsKt.contains(text, separator, false)) {
            int firstDimenPx = $this$dualTextSize.getResources().getDimensionPixelSize(firstDimen);
            int secondDimenPx = $this$dualTextSize.getResources().getDimensionPixelSize(secondDimen);
            CharSequence text2 = $this$dualTextSize.getText();
            Intrinsics.checkExpressionValueIsNotNull(text2, "text");
            // Only the first separator counts: for "42 kWh" with ' ', index 2 puts "42" in the
            // first size and "kWh" in the second, while the separator itself keeps the view's
            // size.
            int separatorIndex = StringsKt.indexOf(text2, separator, 0, false);
            SpannableString textSpan = new SpannableString($this$dualTextSize.getText());
            textSpan.setSpan(new AbsoluteSizeSpan(firstDimenPx), 0, separatorIndex, 18);
            textSpan.setSpan(new AbsoluteSizeSpan(secondDimenPx), separatorIndex + 1, $this$dualTextSize.getText().length(), 18);
            $this$dualTextSize.setText(textSpan);
        }
    }
}
