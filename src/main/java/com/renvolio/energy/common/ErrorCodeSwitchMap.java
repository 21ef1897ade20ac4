/*
 * Holds one int slot per ErrorCode constant, indexed by ordinal. Only CSS_UNEXPECTED_EXCEPTION is
 * set to 1; every other slot stays 0.
 */
package com.renvolio.energy.common;

import com.renvolio.energy.data.model.common.ErrorCode;

// Switch table mapping ErrorCode ordinals to case indices.
public final class ErrorCodeSwitchMap {
    public static final int[] $SwitchMap$com$eon$energy$data$model$common$ErrorCode = new int[ErrorCode.values().length];

    static {
        $SwitchMap$com$eon$energy$data$model$common$ErrorCode[ErrorCode.CSS_UNEXPECTED_EXCEPTION.ordinal()] = 1;
    }
}
