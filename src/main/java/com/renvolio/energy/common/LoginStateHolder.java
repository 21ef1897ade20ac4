/*
 * Lets callers ask whether the user is logged in, as a single yes/no query.
 */
package com.renvolio.energy.common;

public interface LoginStateHolder {
    boolean isLoggedIn();
}
