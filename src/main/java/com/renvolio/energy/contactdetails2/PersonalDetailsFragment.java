/*
 * Shows the user's name, correspondence address, email, mobile and home phone, and sends taps to
 * an editor screen, a web page or back. onCreateView builds the collapsing-toolbar view through
 * contentDelegate. onViewCreated then inflates the content into it, and initViews sets up the
 * toolbar and fills name and address from the session. Each editor opener records
 * pendingNavigation and pendingValue, and onResume compares them with contactDetailsManager to
 * apply and announce a change. The showErrorAlert flag, set on missing data or a load error, makes
 * onDetailsUpdated show a load-error dialog.
 */
package com.renvolio.energy.contactdetails2;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.AlertDialogFragment2;
import com.renvolio.energy.contactdetails.BaseContactDetailsFragment;
import com.renvolio.energy.data.model.contactdetails.ContactDetails;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.CollapsingToolbarController;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.util.AppUtils;
import com.renvolio.energy.util.TextSpanHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.grppl.android.shell.CMBeon2.R;

import kotlin.math.MathKt;

import java.util.HashMap;

/**
 * Screen displaying the user's personal contact details
 */
public final class PersonalDetailsFragment extends BaseContactDetailsFragment {

	public static final Companion Companion = new Companion();

	public AccountInfoHelper modelUtils;

	/**
	 * Set when name or address is missing or details fail to load; onDetailsUpdated reads it.
	 * Nothing in this class clears it, so once set it stays true for this instance.
	 */
	private boolean showErrorAlert;
	/**
	 * Maximum email length that fits the field, measured once by truncateEmailText; null until a
	 * measurement finds an ellipsis.
	 */
	private Integer emailTruncateLength;

	/**
	 * Destination of the editor last opened from this screen; onResume uses it to pick the field
	 * to update and resets it to null after handling a result.
	 */
	private NavigationDestination pendingNavigation;
	/**
	 * Value of the edited field at the moment its editor was opened, compared in onResume to tell
	 * whether the user changed it.
	 */
	private String pendingValue;

	/**
	 * Holds the result coming back from an editor screen; not assigned in this class, so it relies
	 * on the injection in onCreate.
	 */
	public ValidatedInput contactDetailsManager;

	/**
	 * Builds and owns the collapsing-toolbar view; the set* methods below forward to it.
	 */
	private final CollapsingToolbarController contentDelegate = new CollapsingToolbarController();
	/**
	 * Maps view ids to views already found; created lazily and emptied in onDestroyView.
	 */
	private HashMap _$_findViewCache;

	/**
	 * Shortens the email address if it is too long to fit in the field
	 * @param email - email address to truncate
	 */
	private final String truncateEmailText(String email) {
		// A null email is returned as null without touching the field.
		if (email != null) {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_email_input)).setText("Isabigtexttocheckthelenghtoftheedittextwith50chars");
			// Measurement runs only until a length is found; after that the cached value is
			// reused.
			if (emailTruncateLength == null) {
				EditText text = (TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_email_input);
				Layout layout = text.getLayout();
				// The layout can be null before the field has been laid out; the length then stays
				// null and measuring is retried on the next call.
				if (layout != null) {
					int ellipsisCount = layout.getEllipsisCount(0);
					if (ellipsisCount > 0) {
						// Visible characters are 50 minus the hidden ones, minus 3 kept for the
						// ellipsis; for example 20 hidden gives 27.
						emailTruncateLength = Integer.valueOf(50 - ellipsisCount - 3);
					}
				}
			}

			if (emailTruncateLength != null) {
				// With a length of 27, a 35-character email is masked to fit, while a 20-character
				// one is returned unchanged.
				if (emailTruncateLength.intValue() < email.length()) {
					email = TextSpanHelper.INSTANCE.maskEmail(email, emailTruncateLength);
				}
			}
		}
		return email;
	}

	private final void initViews() {
		// Records the page view before the screen is configured.
		getTracker().trackPage(Tracker.PageName.MY_PERSONAL_DETAILS);

		{
			TextInputLayout layout = (TextInputLayout) _$_findCachedViewById(R.id.card_contact_details_phone);
			layout.setHint(getString(R.string.components_phone_home));
		}

		// The delegate needs the activity callbacks before the toolbar is attached on the next
		// line.
		setActivityProvider(
				getActivityCallbacks());

		configureToolbar();

		setShowBackButton(true);
		setHeaderVisible(false);
		setTitleSize(R.dimen.text_huge);
		setTitles(
				getString(R.string.fragment_my_account_personal_details_title_multiline),
				getString(R.string.fragment_my_account_personal_details_title));
		View extraHeaderInfo = LayoutInflater.from(getContext()).inflate(
				R.layout.view_my_account_perrsonal_details_header_message,
				null);

		setExtraHeader(extraHeaderInfo);

		// Fills the name and address fields and wires the click handlers; this must follow the
		// header setup because it may mark fields as errors.
		bindContactFields();

		{
			TextInputLayout layout = (TextInputLayout) _$_findCachedViewById(R.id.card_contact_details_mobile);
			// Mobile and phone fields get the same top margin, taken from a dimension resource.
			setTopMargin(layout, R.dimen.login_register_eon_logo_height);
		}
		{
			TextInputLayout layout = (TextInputLayout) _$_findCachedViewById(R.id.card_contact_details_phone);
			setTopMargin(layout, R.dimen.login_register_eon_logo_height);
		}
		{
			// These hint colour resets run after bindContactFields. For an empty name or address,
			// they replace the hint colour set by showFieldError, but the box colours and the
			// error message stay.
			TextInputLayout layout = (TextInputLayout)
					_$_findCachedViewById(R.id.fragment_my_account_personal_details_my_name);
			resetHintColor(layout);
		}
		{
			TextInputLayout layout = (TextInputLayout)
					_$_findCachedViewById(R.id.fragment_my_account_personal_details_correspondence_address);
			resetHintColor(layout);
		}
		{
			TextInputLayout layout = (TextInputLayout)
					_$_findCachedViewById(R.id.card_contact_details_email);
			resetHintColor(layout);
		}
		{
			TextInputLayout layout = (TextInputLayout)
					_$_findCachedViewById(R.id.card_contact_details_mobile);
			resetHintColor(layout);
		}
		{
			TextInputLayout layout = (TextInputLayout)
					_$_findCachedViewById(R.id.card_contact_details_phone);
			resetHintColor(layout);
		}
	}

	/**
	 * Changes only the top margin, converting the dimension to whole pixels, so 42.6 px becomes
	 * 43. Views whose layout params have no margins are left as they are.
	 */
	private final void setTopMargin(View hintField, int id) {
		ViewGroup.LayoutParams layoutParams = hintField.getLayoutParams();
		if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
			layoutParams = null;
		}

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
		if (params != null) {
			params.setMargins(
					params.leftMargin,
					MathKt.roundToInt(hintField.getResources().getDimension(id)),
					params.rightMargin,
					params.bottomMargin);
		}
	}

	private final void bindContactFields() {

		// The name comes from the account details and the address from the current billing
		// account. A null or empty value counts as missing.
		CharSequence nameString = modelUtils.getCustomerFullName(getSessionManager().getAccountDetails());
		if (nameString == null || nameString.length() == 0) {// not valid
			// Marks the screen for the load-error dialog; the field is shown greyed out with the
			// message and gets no click handler.
			showErrorAlert = true;
			TextInputLayout layout = (TextInputLayout) _$_findCachedViewById(R.id.fragment_my_account_personal_details_my_name);
			AppCompatTextView updates = (AppCompatTextView)
					_$_findCachedViewById(R.id.fragment_my_account_personal_details_my_name_updated);
			showFieldError(layout, updates);

		} else { // valid
			((TextInputEditText) _$_findCachedViewById(R.id.fragment_my_account_personal_details_my_name_input)).setText(nameString);
			((TextInputEditText) _$_findCachedViewById(R.id.fragment_my_account_personal_details_my_name_input)).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					eventBuilder.setActionType(Tracker.ActionType.NAME_CHANGES);
					eventBuilder.setLabel(Tracker.Label.EDIT);
					eventBuilder.send();
					// The name field opens the name editor instead of accepting typed text.
					PersonalDetailsFragment.this.getActivityCallbacks().onNavigationAction(NavigationDestination.MY_PERSONAL_DETAILS_NAME);
				}
			});
		}

		// Same rule as the name: a null or empty address sets the error flag and shows the field
		// error.
		CharSequence addressString = modelUtils.getFullAddress(getSessionManager().getCurrentBillingAccount());
		if (addressString == null || addressString.length() == 0) {
			showErrorAlert = true;
			TextInputLayout layout = (TextInputLayout) _$_findCachedViewById(R.id.fragment_my_account_personal_details_correspondence_address);
			AppCompatTextView updates = (AppCompatTextView)_$_findCachedViewById(R.id.fragment_my_account_personal_details_correspondence_address_updated);
			showFieldError(layout, updates);
		} else {
			((TextInputEditText) _$_findCachedViewById(R.id.fragment_my_account_personal_details_correspondence_address_input)).setText(addressString);
			((TextInputEditText) _$_findCachedViewById(R.id.fragment_my_account_personal_details_correspondence_address_input)).setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View it) {
					Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					eventBuilder.setActionType(Tracker.ActionType.CORRESPONDENCE_ADDRESS_CHANGE);
					eventBuilder.setLabel(Tracker.Label.EDIT);
					eventBuilder.send();
					PersonalDetailsFragment.this.getActivityCallbacks().onNavigationAction(NavigationDestination.MY_PERSONAL_DETAILS_ADDRESS_MY_ACCOUNT);
				}
			});
		}

		((LinearLayoutCompat)
				_$_findCachedViewById(R.id.fragment_my_account_personal_details_moving_home_cta)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
				eventBuilder.setActionType(Tracker.ActionType.MOVING_HOME);
				eventBuilder.setNavigationElement(Tracker.NavigationElement.WEB_LINK);
				eventBuilder.send();
				// Moving home is handled outside the app by opening a URL from string resources.
				AppUtils.openUrl(requireContext(), requireContext().getString(R.string.url_moving_home));
			}
		});

		{
			AppCompatButton button = (AppCompatButton) _$_findCachedViewById(R.id.card_contact_details_correct);
			// The correct button is relabelled as Done on this screen.
			button.setText(getString(R.string.global_done));
			((AppCompatButton) _$_findCachedViewById(R.id.card_contact_details_correct)).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					eventBuilder.setActionType(Tracker.ActionType.DONE);
					eventBuilder.send();
					// Done leaves the screen through goBack.
					PersonalDetailsFragment.this.getActivityCallbacks().goBack();
				}
			});
		}
	}

	/**
	 * Greys out the field's box and hint, and turns the companion text view into a red error line
	 * with an alert icon and padding.
	 */
	private final void showFieldError(TextInputLayout field, AppCompatTextView updates) {
		field.setDefaultHintTextColor(ContextCompat.getColorStateList(requireContext(), R.color.onboarding_tab_inactive));
		field.setBoxBackgroundColor(ContextCompat.getColor(requireContext(), R.color.onboarding_background_light));
		field.setBoxStrokeColorStateList(
				ContextCompat.getColorStateList(requireContext(), R.color.selector_text_input_box_disabled));

		updates.setVisibility(View.VISIBLE);
		updates.setText(getString(R.string.fragment_my_account_personal_details_field_data_error_message));
		org.jetbrains.anko.Sdk27PropertiesKt.setTextColor(updates, ContextCompat.getColor(requireContext(), R.color.rb_bordeaux));
		updates.setCompoundDrawablesWithIntrinsicBounds(
				ContextCompat.getDrawable(requireContext(), R.drawable.ic_alert),
				null,
				null,null);
		updates.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_small));
	}

	/**
	 * Passes the current details, which may be null, to the editor under a fixed argument key and
	 * lets the activity navigate to the destination.
	 */
	private final void navigateToUpdate(ContactDetails details, NavigationDestination destination) {
		Bundle args = new Bundle();
		args.putParcelable(
				"MyAccountContactDetailsUpdateFragment.ARG_CONTACT_DETAILS",
				details);
		getActivityCallbacks().onNavigationAction(destination.withArguments(args));
	}

	/**
	 * Applies the normal black hint selector to the field.
	 */
	private final void resetHintColor(TextInputLayout field) {
		field.setDefaultHintTextColor(ContextCompat.getColorStateList(requireContext(), R.color.selector_text_black));
	}

	private final void showDataLoadError() {
		// Shown through the parent fragment manager with a primary button only, so it just informs
		// the user.
		AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
		builder.setTitle(getString(R.string.contact_details_error_title_technical));
		builder.setMessage(getString(R.string.fragment_my_account_personal_details_data_load_error));
		builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
		AlertDialogFragment2 dialog = builder.build();
		FragmentManager parentFragmentManager = getParentFragmentManager();
		dialog.show(parentFragmentManager, "AlertDialogFragment");
	}

	/**
	 * Title and message come from ContactDetailsDialogTexts for the state; the dialog cannot be
	 * cancelled, so the user must press the button.
	 */
	private final void showUpdateDialog(ContactDetailsState state, ContactDetails details) {
		AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
		ContactDetailsDialogTexts cdTexts = ContactDetailsDialogTexts.INSTANCE;
		Context requireContext = requireContext();
		builder.setTitle(cdTexts.getPopupTitle(requireContext, state));

		ContactDetailsDialogTexts cdtext1 = ContactDetailsDialogTexts.INSTANCE;
		Context requireContext1 = requireContext();
		builder.setMessage(cdtext1.getPopupMessage(requireContext1, state, details));
		builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
		AlertDialogFragment2 show = builder.build();
		show.setCancelable(false);
		FragmentManager onCreateDialogFragmentManager = requireFragmentManager();
		show.show(onCreateDialogFragmentManager, "AlertDialogFragment");
	}

	/**
	 * Takes string resource ids for title and message, plus a tracking label that says which field
	 * changed.
	 */
	private final void showEonNextDialog(int title, int message, final Tracker.Label label) {
		AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
		builder.setTitle(getString(title));
		builder.setMessage(getString(message));
		builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
		builder.setSecondaryButtonText(getString(R.string.contact_details_update_eon_next_cta));
		builder.setIcon(R.drawable.ic_link_red);

		AlertDialogFragment2 alFrag = builder.build();
		alFrag.setListener(new AlertDialogFragment2.AlertDialogListener() {
			@Override
			public void onButtonClicked(AlertDialogFragment2.DialogButton id) {
				// Only the secondary button is tracked and opens the external login URL; any other
				// button does nothing here.
				if (id == AlertDialogFragment2.DialogButton.SECONDARY) {
					Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					eventBuilder.setActionType(Tracker.ActionType.UPDATE_ON_EON_NEXT);
					eventBuilder.setNavigationElement(Tracker.NavigationElement.WEB_LINK);
					eventBuilder.setLabel(label);
					eventBuilder.send();
					AppUtils.openUrl(requireContext(), requireContext().getString(R.string.url_eon_next_login));
				}
			}
		});
		FragmentManager firFragmentManager = requireFragmentManager();
		alFrag.show(firFragmentManager, "AlertDialogFragment");
	}

	/**
	 * @return text to show in the field for the given state
	 */
	@Override
	public String getPlaceholderText(ContactDetailsState state, ContactDetails details) {

		String defaultValue;
		// Each contact state reads its own field, with null details treated as a null value.
		// valueOrDefault gets the value and a prompt string, and any other state yields an empty
		// string.
		switch (state) {
			case CONTACT_DETAILS_UPDATE_EMAIL:
				String text;
				if(details != null) {
					// Only the email is shortened to fit the field; mobile and phone are passed
					// through as they are.
					text = truncateEmailText(details.getPrimaryEmailAddress());
				} else {
					text = null;
				}
				defaultValue = getString(R.string.contact_details_add_email);
				return valueOrDefault(text, defaultValue);
			case CONTACT_DETAILS_UPDATE_MOBILE:
				String mobile;
				if(details != null) {
					mobile = details.getMobileNumber();
				} else {
					mobile = null;
				}
				String mobileDefVal = getString(R.string.contact_details_add_mobile);
				return valueOrDefault(mobile, mobileDefVal);
			case CONTACT_DETAILS_UPDATE_PHONE:
				String phone;
				if(details != null) {
					phone = details.getPhoneNumber();
				} else {
					phone = null;
				}
				String phoneDefVal=getString(R.string.contact_details_add_phone_home);
				return valueOrDefault(phone, phoneDefVal);
			default:
				return "";
		}
	}

	/**
	 * Open email update screen
	 */
	@Override
	public void openEmailEditor(ContactDetails details) {
		// Remembered so onResume can tell, when the user returns, which field the editor result
		// belongs to and what it held before.
		pendingNavigation = NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL;
		if(details != null) {
			pendingValue = details.getPrimaryEmailAddress();
		} else {
			pendingValue = null;
		}
		navigateToUpdate(details,
				NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL);
	}

	@Override
	public void onLoadError(Throwable throwable) {
		// Handles the error in the base class first, then tracks the error page.
		super.onLoadError(throwable);
		getTracker().trackPage(Tracker.PageName.MY_PERSONAL_DETAILS_ERROR);
		// Only when handleCommonError returns false does the screen fall back to its own error display.
		// The flag is set before onDetailsUpdated so that call shows the dialog.
		if (!handleCommonError(throwable)) {
			showErrorAlert = true;
			// With the flag already set, this call shows the load-error dialog; the three contact
			// fields are then marked with the field error.
			onDetailsUpdated();
			TextInputLayout emailField = (TextInputLayout) _$_findCachedViewById(R.id.card_contact_details_email);

			AppCompatTextView emailUpdates = (AppCompatTextView)_$_findCachedViewById(R.id.card_contact_details_email_updated);
			showFieldError(emailField, emailUpdates);

			TextInputLayout mobileField = (TextInputLayout)
					_$_findCachedViewById(R.id.card_contact_details_mobile);
			AppCompatTextView mobileUpdates = (AppCompatTextView)_$_findCachedViewById(R.id.card_contact_details_mobile_updated);
			showFieldError(mobileField, mobileUpdates);
			TextInputLayout phoneField = (TextInputLayout)
					_$_findCachedViewById(R.id.card_contact_details_phone);

			AppCompatTextView phoneUpdates = (AppCompatTextView)_$_findCachedViewById(R.id.card_contact_details_phone_updated);

			showFieldError(phoneField, phoneUpdates);
		}
	}

	@Override
	public void onDetailsUpdated() {
		super.onDetailsUpdated();
		// Shows the load-error dialog after each update while the flag is set.
		if (showErrorAlert) {
			showDataLoadError();
		}
	}

	@Override
	public void showContactDetails(ContactDetails details) {
		// The base class fills the fields first; this method then only recolours each input.
		super.showContactDetails(details);
		CharSequence email;
		if(details!=null) {
			email = details.getPrimaryEmailAddress();
		} else {
			email = null;
		}

		// Null or empty values get the inactive colour, so the add-prompt placeholder looks
		// greyed; real values get the normal grey.
		if (email == null || email.length() == 0) {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_email_input)).setTextColor(getResources().getColor(R.color.onboarding_tab_inactive));
		} else {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_email_input)).setTextColor(getResources().getColor(R.color.rb_grey_1));
		}

		String mobile;
		if(details != null){
			mobile=details.getMobileNumber();
		} else {
			mobile=null;
		}

		if (mobile == null || mobile.length() == 0) {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_mobile_input)).setTextColor(getResources().getColor(R.color.onboarding_tab_inactive));
		} else {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_mobile_input)).setTextColor(getResources().getColor(R.color.rb_grey_1));
		}

		String phone;
		if(details!=null){
			phone=details.getPhoneNumber();
		} else {
			phone=null;
		}

		if (phone == null || phone.length() == 0) {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_phone_input)).setTextColor(getResources().getColor(R.color.onboarding_tab_inactive));
		} else {
			((TextInputEditText) _$_findCachedViewById(R.id.card_contact_details_phone_input)).setTextColor(getResources().getColor(R.color.rb_grey_1));
		}
	}

	/**
	 * Open mobile update screen
	 */
	@Override
	public void openMobileEditor(ContactDetails details) {
		// Same bookkeeping as openEmailEditor, with the mobile number as the value to compare on
		// return.
		pendingNavigation =
				NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER;
		if(details != null) {
			pendingValue = details.getMobileNumber();
		} else {
			pendingValue = null;
		}
		navigateToUpdate(details,
				NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER);
	}

	/**
	 * Open phone update screen
	 */
	@Override
	public void openPhoneEditor(ContactDetails details) {
		// Same bookkeeping as openEmailEditor, with the home phone number as the value to compare
		// on return.
		pendingNavigation =
				NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_HOME_NUMBER;
		if(details != null) {
			pendingValue = details.getPhoneNumber();
		} else {
			pendingValue = null;
		}
		navigateToUpdate(details,
				NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_HOME_NUMBER);
	}

	@Override
	public void showUpdatedState(ContactDetailsState state, boolean empty) {
		// Each branch shows that field's updated text view. A user with a migration under way gets
		// the external-site dialog instead of the update dialog.
		switch (state) {
			case CONTACT_DETAILS_UPDATE_EMAIL:
				AppCompatTextView email = (AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_email_updated);
				email.setVisibility(View.VISIBLE);
				// The email branch has no removal text and never shows the update dialog; only
				// users with a migration under way get the external-site dialog.
				if (getSessionManager().hasAnyMigrationActive()) {
					showEonNextDialog(
							R.string.alert_manager_contact_details_email_updated_title,
							R.string.alert_manager_contact_details_email_updated_message,
							Tracker.Label.EMAIL_ADDRESS);
				}
				break;

			case CONTACT_DETAILS_UPDATE_MOBILE:
				AppCompatTextView mobile = (AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_mobile_updated);
				// The empty flag chooses between the removed and the updated wording.
				mobile.setVisibility(View.VISIBLE);
				// user has removed mobile number
				if (empty) {
					((AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_mobile_updated)).setText(
							getString(R.string.contact_details_updated_mobile_removed));
				} else {                            //  user has updated mobile number
					((AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_mobile_updated)).setText(
							getString(R.string.contact_details_updated_mobile));

				}
				if (getSessionManager().hasAnyMigrationActive()) {
					showEonNextDialog(
							R.string.alert_manager_contact_details_mobile_number_updated_title,
							R.string.alert_manager_contact_details_mobile_number_updated_message,
							Tracker.Label.MOBILE_NUMBER);
				} else if (empty) {
					// The update dialog appears only for a removal by a user with no migration
					// under way, and only when details are loaded.
					ContactDetails details = getContactDetails();
					if (details != null) {
						showUpdateDialog(state, details);
					}
				}
				break;

			case CONTACT_DETAILS_UPDATE_PHONE:
				AppCompatTextView phone = (AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_phone_updated);
				// Mirrors the mobile branch: removed or updated wording, then the migration dialog
				// or, on removal, the update dialog.
				phone.setVisibility(View.VISIBLE);
				// user has removed phone number
				if (empty) {
					((AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_phone_updated)).setText(
							getString(R.string.contact_details_updated_home_removed));
				} else {                        // user has updated phone number
					((AppCompatTextView) _$_findCachedViewById(R.id.card_contact_details_phone_updated)).setText(
							getString(R.string.contact_details_updated_home));
				}

				if (getSessionManager().hasAnyMigrationActive()) {
					showEonNextDialog(
							R.string.alert_manager_contact_details_home_number_updated_title,
							R.string.alert_manager_contact_details_home_number_updated_message,
							Tracker.Label.PHONE_NUMBER);
				} else if (empty) {
					ContactDetails details = getContactDetails();
					if (details != null) {
						showUpdateDialog(state, details);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Tracks the back press, then lets the base class decide whether it is consumed.
		Tracker.EventBuilder eventBuilder=getTracker().newEvent(Tracker.EventType.GENERIC_CLICK);
		eventBuilder.setActionType(Tracker.ActionType.BACK_BUTTON);
		eventBuilder.send();
		return super.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills modelUtils and contactDetailsManager, which view setup and onResume need.
		getApp().getAppComponent().inject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Toolbar, status bar colour and snackbar are refreshed on every resume.
		setupToolbar();
		setStatusBarColor(R.color.onboarding_red);
		getActivityCallbacks().showSnackbar();
		ContactDetails details = getContactDetails();
		// Without cached details, a load is started and the rest waits for its result.
		if (details == null) {
			loadContactDetails();
		} else {
			// Apply the result of a pending contact details update
			if (pendingNavigation != null) {
				// If no result value is set yet, the pending editor state is kept, so a later
				// resume can still apply it, and the screen only refreshes.
				if (contactDetailsManager.isValueSet()) {
					// An emptied value is saved as an empty string and announced as a removal.
					if (contactDetailsManager.isEmpty()) {
						applyDetailUpdate(pendingNavigation,
								getContactDetails(),
								"");
						showContactDetails(getContactDetails());
						showUpdatedForAction(pendingNavigation, true);

					} else if (contactDetailsManager.isNotContaining(pendingValue)) {
						applyDetailUpdate(pendingNavigation,
								getContactDetails(),
								contactDetailsManager.getValue());
						showContactDetails(getContactDetails());
						showUpdatedForAction(pendingNavigation, false);

					} else {
						showContactDetails(getContactDetails());
					}

					// Clears the pending state and the manager so the same result is not applied
					// again on the next resume.
					pendingNavigation = null;
					pendingValue = null;
					contactDetailsManager.clear();
				} else {
					showContactDetails(getContactDetails());
				}
			} else {
				showContactDetails(getContactDetails());
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setActivityProvider(getActivityCallbacks());
		// The content layout is attached inside the container made by contentDelegate. It must
		// exist before initViews, because initViews finds its views by id.
		getLayoutInflater().inflate(R.layout.fragment_my_account_personal_details,
				(FrameLayout) _$_findCachedViewById(R.id.fragment_collapsing_toolbar_container), true);
		initViews();
	}

	@Override
	public View _$_findCachedViewById(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(Integer.valueOf(i));
		if (view == null) {
			View view2 = getView();
			if (view2 == null) {
				return null;
			}
			view = view2.findViewById(i);
			_$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

	/*
	 *  Calls delegated to the contentDelegate
	 */

	public void setTitles(String large, String small) {
		// Passes the large and small titles to the delegate as given.
		contentDelegate.configure(large, small);
	}

	public void setHeaderVisible(boolean visible) {
		// Forwards the flag unchanged to setFixedAppBarHeight.
		contentDelegate.setFixedAppBarHeight(visible);
	}

	public void setActivityProvider(ActivityCallbacks activityProvider) {
		contentDelegate.setActivityProvider(activityProvider);
	}

	public void setExtraHeader(View extraHeaderInformation) {
		contentDelegate.addHeaderExtraView(extraHeaderInformation);
	}

	public void setTitleSize(int textAppearance) {
		contentDelegate.setLargeTitleTextSize(textAppearance);
	}

	public void setShowBackButton(boolean show) {
		// Forwards the flag unchanged to setFillViewport.
		contentDelegate.setFillViewport(show);
	}

	@Override
	public void clearViewCache() {
		// Emptying the map keeps views from an old hierarchy from being returned after the view is
		// recreated.
		HashMap _$_findViewCache = this._$_findViewCache;
		if (_$_findViewCache != null) {
			_$_findViewCache.clear();
		}
	}

	public void configureToolbar() {
		contentDelegate.attachToolbar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Returns the toolbar shell built by the delegate; the screen content is added into it in
		// onViewCredated.
		return contentDelegate.createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cached views belong to the destroyed hierarchy, so they are dropped together with it.
		clearViewCache();
	}

	/**
	 * Factory for new instances of this fragment.
	 */
	public static final class Companion {

		private Companion() {
		}

		/**
		 * Use this factory method to create a new instance of this fragment.
		 *
		 * @return A new instance of fragment PersonalDetailsFragment.
		 */
		public final PersonalDetailsFragment newInstance() {
			// Takes no arguments; the screen loads its data from the session and contact-details
			// loading.
			return new PersonalDetailsFragment();
		}
	}
}
