/*
 * Callbacks for alert contact settings, each keyed by its AlertContactType: selection, value
 * change and validation.
 */
package com.renvolio.energy.alerts;

public interface AlertListener {
    void onContactTypeSelected(AlertContactType alertContactType);

    void onContactValueChanged(AlertContactType alertContactType, String value);

    void onContactValueValidated(AlertContactType alertContactType, String value);
}
