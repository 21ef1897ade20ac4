/*
 * The four contact kinds; their ordinals index the arrays in AlertTypeOrdinalMap and
 * AlertTypeSwitchMap.
 */
package com.renvolio.energy.alerts;

public enum AlertContactType {
    PRIMARY_EMAIL,
    MOBILE,
    SECONDARY_EMAIL,
    PHONE
}
