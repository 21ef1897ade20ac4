/*
 * Looks up the optional splash image container in the inflated view and assigns it, leaving the
 * field null when that id is absent. unbind does nothing, so the reference stays set.
 */
package com.renvolio.energy.loading;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class LoadingDialogFragment_ViewBinding implements Unbinder {

    public LoadingDialogFragment_ViewBinding(LoadingDialogFragment target, View view) {
        target.mLoadingImageContainer = butterknife.internal.Utils.findOptionalViewAsType(view, R.id.fragment_splash_image_container, "field 'mLoadingImageContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
