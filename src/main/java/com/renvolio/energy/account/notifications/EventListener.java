/*
 * Single-method callback contract through which a SpaygAlertRow is handed to a listener.
 */
package com.renvolio.energy.account.notifications;

public interface EventListener {
    void onEvent(SpaygAlertRow row);
}
