/*
 * Assigns a ValidatedInput and an AccountInfoHelper directly into PersonalDetailsFragment's
 * contactDetailsManager and modelUtils fields, which must therefore stay visible within this
 * package.
 */
package com.renvolio.energy.contactdetails2;

import com.renvolio.energy.misc.AccountInfoHelper;

// Field injection helpers for PersonalDetailsFragment.
public final class ContactDetailsFormSetters {
    public static void setFormInputState(PersonalDetailsFragment $this, ValidatedInput value) {
        $this.contactDetailsManager = value;
    }

    public static void setNotice(PersonalDetailsFragment $this, AccountInfoHelper value) {
        $this.modelUtils = value;
    }
}
