/*
 * Pushes a Theme's colours onto up to five views. The caller registers the views through the
 * chainable with* methods, then calls apply with a Context, which resolves each colour resource id
 * and sets it on its view.
 */
package com.renvolio.energy.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class ThemeApplier {

    /**
     * Fixed at construction. The view fields below start null, and each one is styled only after
     * its with* method has been called.
     */
    @NotNull private final Theme theme;
    private View component;
    private View ctaButton;
    private TextView ctaLabel;
    private TextView title;
    private TextView body;

    public ThemeApplier(@NotNull Theme theme) {
        this.theme = theme;
    }

    // A colour of 0 means the theme leaves that element unchanged.
    public void apply(Context context){
        // An element is skipped when its view was never registered or its colour slot is 0, so a
        // theme with only some slots set, or only some views registered, still applies what it
        // can.
        if(component != null && theme.getBackgroundColor()!=0){
            component.setBackgroundColor(ContextCompat.getColor(context, theme.getBackgroundColor()));
        }
        if(title != null && theme.getTitleColor()!=0){
            Sdk27PropertiesKt.setTextColor(title, ContextCompat.getColor(context, theme.getTitleColor()));
        }
        if(body != null && theme.getBodyColor()!=0){
            Sdk27PropertiesKt.setTextColor(body, ContextCompat.getColor(context, theme.getBodyColor()));
        }
        if(ctaButton != null && theme.getCtaButtonColour()!=0){
            Drawable background = ctaButton.getBackground();
            if(background!=null){
                // Tints the button's existing background drawable in place using SRC_ATOP, so its
                // shape and alpha are kept while its visible pixels take the colour. A view with
                // no background is left as it is.
                background.setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context,theme.getCtaButtonColour()),
                        PorterDuff.Mode.SRC_ATOP
                        ));
            }
        }
        if(ctaLabel != null && theme.getCtaLabelColor()!=0){
            Sdk27PropertiesKt.setTextColor(ctaLabel, ContextCompat.getColor(context,theme.getCtaLabelColor()));
        }
    }

    /**
     * Each with* method replaces any view set earlier for that slot and returns this for chaining.
     * Nothing is styled until apply runs.
     */
    @NotNull
    public ThemeApplier withBody(@NotNull TextView body) {
        this.body = body;
        return this;
    }
    @NotNull
    public ThemeApplier withComponent(@NotNull View component) {
        this.component = component;
        return this;
    }
    @NotNull
    public ThemeApplier withCtaButton(@NotNull View ctaButton) {
        this.ctaButton = ctaButton;
        return this;
    }
    @NotNull
    public ThemeApplier withCtaLabel(@NotNull TextView ctaLabel) {
        this.ctaLabel = ctaLabel;
        return this;
    }
    @NotNull
    public ThemeApplier withTitle(@NotNull TextView title) {
        this.title = title;
        return this;
    }
}
