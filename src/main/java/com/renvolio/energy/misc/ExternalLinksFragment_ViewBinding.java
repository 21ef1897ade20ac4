/*
 * Finds each of ExternalLinksFragment's four link views by id and attaches a debounced click
 * listener that calls the matching handler. No view fields are kept, so the listeners are the only
 * bindings made.
 */
package com.renvolio.energy.misc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class ExternalLinksFragment_ViewBinding implements Unbinder {

    public ExternalLinksFragment_ViewBinding(final ExternalLinksFragment target, View source) {
        // findRequiredView throws, naming the method in its message, if the id is absent, so every
        // listed link must exist in the fragment layout.
        Utils.findRequiredView(source, R.id.externaLinks_homeAccount, "method 'showHomeAccount'").setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores further clicks until the current one has been
            // handled, so a quick double tap navigates only once.
            @Override
            public void doClick(View clicked) {
                target.showHomeAccount();
            }
        });
        Utils.findRequiredView(source, R.id.externaLinks_tariffs, "method 'showTariffs'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showTariffs();
            }
        });
        Utils.findRequiredView(source, R.id.externaLinks_efficiency, "method 'showEfficiency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showEfficiency();
            }
        });
        Utils.findRequiredView(source, R.id.externaLinks_fit, "method 'showFit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showFit();
            }
        });
    }

    /**
     * Nothing is released; the listeners stay on their views.
     */
    @Override
    public void unbind() {
    }
}
