/*
 * Callback whose one method passes two flags and a MeterReadingCardBuilder to the implementer.
 */
package com.renvolio.energy.switchtracker.view;

public interface TimelineCardListener {
    void updateRegisterState(boolean isValid, boolean shouldRemove, MeterReadingCardBuilder cardBuilder);
}
