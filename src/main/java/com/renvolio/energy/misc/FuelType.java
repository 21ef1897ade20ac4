/*
 * Fuel kinds a supply can cover: both, electricity only or gas only.
 */
package com.renvolio.energy.misc;

public enum FuelType {
    DUAL, ELECTRICITY, GAS
}
