/*
 * Each of the three helpers calls show(fragmentManager, tag) on its receiver only when the
 * FragmentManager is non-null, so callers may pass a nullable manager without checking it first.
 * The receiver and tag must be non-null; a null in either fails the parameter check with an
 * exception.
 */
package com.renvolio.energy.format;

import androidx.fragment.app.FragmentManager;

import com.renvolio.energy.common.AlertDialogFragment;
import com.renvolio.energy.common.ChatParticipant;
import com.renvolio.energy.common.CommonDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShowKt {
    public static final void showAlertDialog(AlertDialogFragment $this$show, FragmentManager fragmentManager, String tag) {
        Intrinsics.checkParameterIsNotNull($this$show, "$this$show");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // A null manager skips the call silently; no error or log tells the caller that the dialog
        // was not shown.
        if (fragmentManager != null) {
            $this$show.show(fragmentManager, tag);
        }
    }

    public static final void showCommonDialog(CommonDialogFragment $this$show, FragmentManager fragmentManager, String tag) {
        Intrinsics.checkParameterIsNotNull($this$show, "$this$show");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        if (fragmentManager != null) {
            $this$show.show(fragmentManager, tag);
        }
    }

    public static final void showPlainDialog(ChatParticipant $this$show, FragmentManager fragmentManager, String tag) {
        Intrinsics.checkParameterIsNotNull($this$show, "$this$show");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        if (fragmentManager != null) {
            $this$show.show(fragmentManager, tag);
        }
    }
}
