package com.renvolio.energy.misc;

/**
 * Like FuelType, but the single supplies are named explicitly and NONE adds a case for no supply.
 */
public enum SupplyType {
    DUAL, SINGLE_ELECTRICITY, SINGLE_GAS, NONE
}
