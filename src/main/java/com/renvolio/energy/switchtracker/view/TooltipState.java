/*
 * Two tooltip states, INFO and ERROR, with no data or behaviour attached.
 */
package com.renvolio.energy.switchtracker.view;

public enum TooltipState {
    INFO,
    ERROR
}
