/*
 * Lists the two energy supplies a transfer can target: electricity or gas.
 */
package com.renvolio.energy.transfer;

public enum EnergyType {
    ELECTRICITY, GAS
}
