/*
 * Holds five mutable colour slots for a themed element (background, title, body, call-to-action
 * label and call-to-action button) with value-based equality.
 */
package com.renvolio.energy.theme;

public final class Theme {
    /**
     * Each field holds a colour resource id, not a resolved colour: ThemeProvider stores R.color
     * ids and ThemeApplier resolves them with ContextCompat.getColor. A value of 0 marks a slot as
     * unset.
     */
    private int backgroundColor;
    private int titleColor;
    private int bodyColor;
    private int ctaLabelColor;
    private int ctaButtonColour;

    public Theme(int backgroundColor, int titleColor, int bodyColor, int ctaLabelColor, int ctaButtonColour) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.ctaLabelColor = ctaLabelColor;
        this.ctaButtonColour = ctaButtonColour;
    }

    public int getBackgroundColor(){ return backgroundColor; }

    public int getBodyColor() {return bodyColor; }

    public int getCtaButtonColour() {return ctaButtonColour; }

    public int getCtaLabelColor() {return ctaLabelColor; }

    public int getTitleColor() {return titleColor; }

    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }

    public void setBodyColor(int bodyColor) {this.bodyColor = bodyColor; }

    public void setCtaButtonColour(int ctaButtonColour) {this.ctaButtonColour = ctaButtonColour; }

    public void setCtaLabelColor(int ctaLabelColor) {this.ctaLabelColor = ctaLabelColor; }

    public void setTitleColor(int titleColor) {this.titleColor = titleColor; }

    /**
     * All five slots start at 0, which ThemeApplier treats as leaving the element untouched, so a
     * default Theme changes nothing until its setters fill it.
     */
    public Theme(){
        this(0,0,0,0,0);
    }

    /**
     * equals and hashCode both cover all five fields. Because the setters change those fields, a
     * Theme stored in a HashSet or used as a HashMap key and then modified can no longer be found
     * there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Theme)) return false;
        Theme other = (Theme) o;
        return backgroundColor == other.backgroundColor && titleColor == other.titleColor
                && bodyColor == other.bodyColor && ctaLabelColor == other.ctaLabelColor
                && ctaButtonColour == other.ctaButtonColour;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with multiplier 31, and int overflow simply wraps.
        // Example: (1,0,0,0,0) gives 31^4 = 923521.
        return (((backgroundColor * 31 + titleColor) * 31 + bodyColor) * 31 + ctaLabelColor) * 31 + ctaButtonColour;
    }

    @Override
    public String toString() {
        return "Theme(backgroundColor=" + backgroundColor + ", titleColor=" + titleColor + ", bodyColor=" + bodyColor
                + ", ctaLabelColor=" + ctaLabelColor + ", ctaButtonColour=" + ctaButtonColour + ")";
    }
}
