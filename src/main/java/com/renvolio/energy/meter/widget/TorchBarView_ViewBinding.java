/*
 * Binds TorchBarView's title and button by id and sends button clicks to onClickTorch through
 * ButterKnife's DebouncingOnClickListener.
 */
package com.renvolio.energy.meter.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class TorchBarView_ViewBinding implements Unbinder {

    public TorchBarView_ViewBinding(final TorchBarView target, View source) {
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.torch_bar_view_title, "field 'mTitle'", TextView.class);
        // The button is fetched once as a plain View, so the same instance serves both the field
        // cast and the click listener.
        View button = Utils.findRequiredView(source, R.id.torch_bar_view_button, "field 'mButton' and method 'onClickTorch'");
        target.mButton = Utils.castView(button, R.id.torch_bar_view_button, "field 'mButton'", ImageView.class);
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onClickTorch once.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickTorch();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
