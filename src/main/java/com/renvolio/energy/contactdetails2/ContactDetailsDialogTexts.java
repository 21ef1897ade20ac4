/*
 * Supplies the title, message, analytics action and validation error for the dialog that edits one
 * contact field, each chosen by the ContactDetailsState passed in. The methods keep no state and
 * read their strings from the caller's Context, so the texts follow that Context's resources and
 * locale. getPopupMessage also looks at the saved ContactDetails to choose between two wordings.
 * getValidationError returns null rather than a message when the input passes. Each method checks
 * its arguments with Kotlin's Intrinsics and throws when one is null.
 */
package com.renvolio.energy.contactdetails2;

import android.content.Context;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.authentication.InputValidator;
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState;
import com.renvolio.energy.data.model.contactdetails.ContactDetails;
import com.grppl.android.shell.CMBeon2.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless holder of dialog texts and checks. Its methods are static; Java callers reach them
 * through INSTANCE too.
 */
public final class ContactDetailsDialogTexts {

	/**
	 * The one shared instance, created in the static initialiser; it holds no fields, so every
	 * caller sees the same empty object.
	 */
	public static final ContactDetailsDialogTexts INSTANCE;

	static {
		ContactDetailsDialogTexts contactDetailsDialogTexts;
		contactDetailsDialogTexts = new ContactDetailsDialogTexts();
		INSTANCE = contactDetailsDialogTexts;
	}

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private ContactDetailsDialogTexts() {
	}

	/**
	 * Picks the wording by whether the other number is still on file. Editing mobile with an empty
	 * or null phone number selects the phone-empty string, otherwise the plain one; editing phone
	 * makes the same check on the mobile number. Email and any other state yield an empty string,
	 * never null.
	 */
	public static final String getPopupMessage(final Context context, final ContactDetailsState state, final ContactDetails contactDetails) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(state, "state");
		Intrinsics.checkNotNullParameter(contactDetails, "contactDetails");
		String message;
		switch (state) {
		case CONTACT_DETAILS_UPDATE_MOBILE:
			final CharSequence phoneNumber = contactDetails.getPhoneNumber();
			if (phoneNumber == null || phoneNumber.length() == 0) {
				message = context.getString(R.string.contact_details_updated_popup_mobile_removed_phone_empty);
			}
			else {
				message = context.getString(R.string.contact_details_updated_popup_mobile_removed);
			}
			// Throws if getString returned null; the literal is only the text used in that error.
			Intrinsics.checkNotNullExpressionValue(message, "if (contactDetails.phone\u2026emoved)\n                }");
			break;
		case CONTACT_DETAILS_UPDATE_PHONE:
			final CharSequence mobileNumber = contactDetails.getMobileNumber();
			if (mobileNumber == null || mobileNumber.length() == 0) {
				message = context.getString(R.string.contact_details_updated_popup_phone_removed_mobile_empty);
			}
			else {
				message = context.getString(R.string.contact_details_updated_popup_phone_removed);
			}
			Intrinsics.checkNotNullExpressionValue(message, "if (contactDetails.mobil\u2026emoved)\n                }");
			break;
		default:
			message = "";
			break;
		}
		return message;
	}

	/**
	 * Only the mobile state gets the mobile title; email and phone both fall through to the phone
	 * title.
	 */
	public static final String getPopupTitle(final Context context, final ContactDetailsState state) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(state, "state");
		if (state == ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE) {
			final String s = context.getString(R.string.contact_details_updated_popup_title_mobile);
			Intrinsics.checkNotNullExpressionValue(s, "context.getString(R.stri\u2026dated_popup_title_mobile)");
			return s;
		}
		final String s2 = context.getString(R.string.contact_details_updated_popup_title_phone);
		Intrinsics.checkNotNullExpressionValue(s2, "context.getString(R.stri\u2026pdated_popup_title_phone)");
		return s2;
	}

	/**
	 * Maps the state to an analytics action; any state that is not email or mobile, phone
	 * included, counts as PHONE_CHANGE.
	 */
	public static final Tracker.ActionType getChangeType(final ContactDetailsState state) {
		Intrinsics.checkNotNullParameter(state, "state");
		switch (state) {
		case CONTACT_DETAILS_UPDATE_EMAIL:
			return Tracker.ActionType.EMAIL_CHANGE;
		case CONTACT_DETAILS_UPDATE_MOBILE:
			return Tracker.ActionType.MOBILE_NUMBER_CHANGE;
		default:
			return Tracker.ActionType.PHONE_CHANGE;
		}
	}

	// Empty input is accepted; otherwise it has to match the pattern of the edited field.
	public static final String getValidationError(final Context context, final ContactDetailsState state, final String input) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(state, "state");
		Intrinsics.checkNotNullParameter(input, "input");
		switch (state) {
		case CONTACT_DETAILS_UPDATE_EMAIL:
			// Needs one or more letters, digits or listed symbols, an '@', then letters, digits,
			// dots or hyphens, so 'a.b@x-y.com' passes and 'a@b_c' fails.
			final String validation = "^[A-Za-z0-9._!#$'*/=\\\\?^`{\\\\|}~%&+-]+@[A-Za-z0-9.-]+$";
			if (input.length() != 0 && !InputValidator.INSTANCE.matches(validation, input)) {
				return context.getString(R.string.contact_details_error_email);
			}
			break;
		case CONTACT_DETAILS_UPDATE_MOBILE:
			// A mobile number is '07', three digits, at most one whitespace, six digits, then
			// optional trailing whitespace: '07123 456789' and '07123456789' pass, '7123456789'
			// fails.
			final String validation2 = "^$|^07\\d{3}\\s{0,1}\\d{6}([\\s]*)?$";
			if (input.length() != 0 && !InputValidator.INSTANCE.matches(validation2, input)) {
				return context.getString(R.string.contact_details_error_mobile_phone);
			}
			break;
		case CONTACT_DETAILS_UPDATE_PHONE:
			// Accepts six asterisks plus three digits, or a number starting '+44' or '0' (area
			// code optionally in brackets) whose digits after that prefix split 4+3+3, 3+3+4 or
			// 2+4+4 with optional spaces. It may end with '#' and a three- or four-digit
			// extension, e.g. '(01234) 567 890 #123'.
			final String validation3 = "^$|^\\*{6}\\d{3}$|(((\\+44\\s?\\d{4}|\\(?0\\d{4}\\)?)\\s?\\d{3}\\s?\\d{3})|((\\+44\\s?\\d{3}|\\(?0\\d{3}\\)?)\\s?\\d{3}\\s?\\d{4})|((\\+44\\s?\\d{2}|\\(?0\\d{2}\\)?)\\s?\\d{4}\\s?\\d{4}))(\\s?\\#(\\d{4}|\\d{3}))?$";
			if (input.length() != 0 && !InputValidator.INSTANCE.matches(validation3, input)) {
				return context.getString(R.string.contact_details_error_mobile_phone);
			}
			break;
		default:
			break;
		}
		// Null means no error; this includes any state without a rule.
		return null;
	}
}
