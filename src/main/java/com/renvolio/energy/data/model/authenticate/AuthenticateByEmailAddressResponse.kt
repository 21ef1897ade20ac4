/*
 * Reuses every field and override of the reference login response unchanged under a separate type.
 */
package com.renvolio.energy.data.model.authenticate;

class AuthenticateByEmailAddressResponse : AuthenticateByReferenceResponse() {
}
