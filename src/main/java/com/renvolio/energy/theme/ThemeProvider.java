/*
 * Maps a theme name to a freshly built Theme through the singleton INSTANCE. Matching ignores
 * case, and only two names are recognised.
 */
package com.renvolio.energy.theme;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ThemeProvider {

    public static final ThemeProvider INSTANCE = new ThemeProvider();

    private ThemeProvider() {
    }

    private Theme lightGreyTheme(){
        // Each call builds a new Theme, so a caller may change the result without affecting later
        // lookups.
        Theme t = new Theme();
        t.setBackgroundColor(R.color.onboarding_background_light);
        t.setTitleColor(R.color.rb_grey_1);
        t.setBodyColor(R.color.rb_grey_1);
        t.setCtaLabelColor(R.color.white);
        t.setCtaButtonColour(R.color.red);
        return t;
    }

    /**
     * Differs from the light grey theme only in its background colour.
     */
    private Theme whiteTheme(){
        Theme t = new Theme();
        t.setBackgroundColor(R.color.white);
        t.setTitleColor(R.color.rb_grey_1);
        t.setBodyColor(R.color.rb_grey_1);
        t.setCtaLabelColor(R.color.white);
        t.setCtaButtonColour(R.color.red);
        return t;
    }

    // Unrecognised theme names fall back to the white theme.
    public Theme themeFor(@NotNull String themeString){
        // Example: "lightgrey" matches case-insensitively and gets the light grey theme, while
        // "Light Grey" matches neither name and gets the white theme.
        return StringsKt.equals(themeString, "White", true) ?
                whiteTheme() :
                    StringsKt.equals(themeString, "LightGrey", true) ?
                            lightGreyTheme() :
                                whiteTheme();
    }
}
