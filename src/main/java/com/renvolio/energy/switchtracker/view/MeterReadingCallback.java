/*
 * Callbacks for binding a meter-reading card and showing or hiding its tooltip.
 */
package com.renvolio.energy.switchtracker.view;

public interface MeterReadingCallback {
    void bindCard(MeterReadingCardManager card);

    void showInfo();

    void hideTooltip();
}
