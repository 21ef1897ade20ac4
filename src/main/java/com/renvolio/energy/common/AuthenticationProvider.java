/*
 * Gives callers access to a BiometricHelper through a single getter.
 */
package com.renvolio.energy.common;

import com.renvolio.energy.authentication.BiometricHelper;

public interface AuthenticationProvider {
    BiometricHelper getAuthentication();
}
