/*
 * Checks the contact-detail input rules without any screen. The check helper asks
 * ContactDetailsDialogTexts for the validation error of an input under a given edit state: null
 * means accepted, and any text means rejected. The second test walks ValidatedInput through
 * setting, comparing, emptying and clearing a value.
 */
package com.renvolio.energy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState;
import com.renvolio.energy.contactdetails2.ContactDetailsDialogTexts;
import com.renvolio.energy.contactdetails2.ValidatedInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the contact-detail edits (ACC-4) rest on: the input checks, and how an edit is handed back. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Uses the Robolectric application as the context because the error messages come from
     * resources, and the state picks which rule set applies.
     */
    private static String check(ContactDetailsState state, String input) {
        Context context = RuntimeEnvironment.getApplication();
        return ContactDetailsDialogTexts.getValidationError(context, state, input);
    }

    @Test
    public void contactInputChecks() {
        ContactDetailsState email = ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL;
        assertNull(check(email, "sarah.new@example.com"));
        assertNull(check(email, "o'neil+bills@example.co.uk"));
        assertNotNull(check(email, "sarah.example.com"));
        assertNotNull(check(email, "sarah@@example.com"));
        assertNotNull(check(email, "sarah new@example.com"));

        ContactDetailsState mobile = ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE;
        // Mobile numbers pass with eleven digits, with or without a space, or with nothing at all.
        // Ten digits, an international prefix or a number outside the mobile range each give an
        // error.
        assertNull(check(mobile, "07700900001"));
        assertNull(check(mobile, "07700 900001"));
        assertNull(check(mobile, "")); // removing the number
        assertNotNull(check(mobile, "0770090000"));
        assertNotNull(check(mobile, "+447700900001"));
        assertNotNull(check(mobile, "01632960001")); // a landline is not a mobile

        ContactDetailsState phone = ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE;
        // Landlines are looser: brackets, spaces, an international prefix and an extension after a
        // hash all pass, while five digits or hyphens fail.
        assertNull(check(phone, "01632960001"));
        assertNull(check(phone, "(01632) 960 001"));
        assertNull(check(phone, "+44 1632 960001"));
        assertNull(check(phone, "020 7946 0001 #123"));
        assertNotNull(check(phone, "12345"));
        assertNotNull(check(phone, "01632-960-001"));
        assertEquals(check(mobile, "x"), check(phone, "x")); // both say "not a phone number"
    }

    @Test
    public void theEditorHandsItsValueBackToThePersonalDetails() {
        ValidatedInput input = new ValidatedInput();
        // A new input counts as unset until setValue is called.
        assertFalse(input.isValueSet());
        input.setValue("sarah.new@example.com");
        assertTrue(input.isValueSet());
        assertTrue(input.isNotContaining("sarah@example.com")); // changed: shown as updated
        assertFalse(input.isNotContaining("sarah.new@example.com")); // the same value: nothing to update
        input.setValue("");
        assertTrue(input.isEmpty()); // removed
        // Here the empty value does not count as differing from a stored number, so a removal is
        // read through isEmpty rather than isNotContaining.
        assertFalse(input.isNotContaining("07700900001"));
        input.setValue(null);
        // Even null marks the value as set and reads as empty, and clear then returns the input to
        // unset.
        assertTrue(input.isValueSet() && input.isEmpty());
        input.clear();
        assertFalse(input.isValueSet());
    }
}
