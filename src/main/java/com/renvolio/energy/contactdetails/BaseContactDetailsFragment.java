package com.renvolio.energy.contactdetails;

import android.view.View;
import android.widget.TextView;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.contactdetails.ContactDetails;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the customer's contact details (GET contact-details) and shows the email, mobile and home
 * phone fields of the card_contact_details_* views; tapping a field opens its editor. Subclasses
 * decide how an editor opens and may change the texts shown.
 */
public abstract class BaseContactDetailsFragment extends BaseFragment {

    /**
     * What the contact details screen shows: the details, or the editor of one field.
     */
    public enum ContactDetailsState {
        CONTACT_DETAILS_VIEW,
        CONTACT_DETAILS_UPDATE_EMAIL,
        CONTACT_DETAILS_UPDATE_MOBILE,
        CONTACT_DETAILS_UPDATE_PHONE
    }

    DataSource dataSource;
    UserSession sessionManager;
    Tracker tracker;

    /** The last details loaded; null until a load succeeds. */
    private ContactDetails contactDetails;

    public DataSource getDataSource() {
        return dataSource;
    }

    public UserSession getSessionManager() {
        return sessionManager;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public ContactDetails getContactDetails() {
        return contactDetails;
    }

    public abstract void openEmailEditor(ContactDetails details);

    public abstract void openMobileEditor(ContactDetails details);

    public abstract void openPhoneEditor(ContactDetails details);

    /**
     * Shows the loading indicator until the details arrive (showContactDetails, then
     * onDetailsUpdated) or the request fails (onLoadError).
     */
    public void loadContactDetails() {
        showLoading();
        GetUserDetailsResponse userDetails = sessionManager.getUserDetails();
        disposables.add(dataSource.getContactDetails(sessionManager.getCustomerRef(), sessionManager.getAccountNumber(),
                userDetails != null ? userDetails.getCustomerId() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> {
                    contactDetails = details;
                    showContactDetails(details);
                    onDetailsUpdated();
                }, this::onLoadError));
    }

    public void onDetailsUpdated() {
        hideLoading();
    }

    public void onLoadError(Throwable throwable) {
        hideLoading();
    }

    /**
     * Fills the three fields and makes each open its editor with the details given.
     */
    public void showContactDetails(final ContactDetails details) {
        bindField(R.id.card_contact_details_email_input, ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, details);
        bindField(R.id.card_contact_details_mobile_input, ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, details);
        bindField(R.id.card_contact_details_phone_input, ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, details);
    }

    private void bindField(int inputId, final ContactDetailsState state, final ContactDetails details) {
        TextView input = (TextView) _$_findCachedViewById(inputId);
        input.setText(getPlaceholderText(state, details));
        input.setOnClickListener(v -> {
            if (state == ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL) {
                openEmailEditor(details);
            } else if (state == ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE) {
                openMobileEditor(details);
            } else {
                openPhoneEditor(details);
            }
        });
    }

    /**
     * The field's value, or the prompt to add one when it has none.
     */
    public String getPlaceholderText(ContactDetailsState state, ContactDetails details) {
        switch (state) {
            case CONTACT_DETAILS_UPDATE_EMAIL:
                return valueOrDefault(details != null ? details.getPrimaryEmailAddress() : null, getString(R.string.contact_details_add_email));
            case CONTACT_DETAILS_UPDATE_MOBILE:
                return valueOrDefault(details != null ? details.getMobileNumber() : null, getString(R.string.contact_details_add_mobile));
            case CONTACT_DETAILS_UPDATE_PHONE:
                return valueOrDefault(details != null ? details.getPhoneNumber() : null, getString(R.string.contact_details_add_phone));
            default:
                return "";
        }
    }

    protected String valueOrDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /**
     * Marks the field of the state as updated, or as removed when empty is true.
     */
    public void showUpdatedState(ContactDetailsState state, boolean empty) {
        TextView updated;
        switch (state) {
            case CONTACT_DETAILS_UPDATE_EMAIL:
                updated = (TextView) _$_findCachedViewById(R.id.card_contact_details_email_updated);
                break;
            case CONTACT_DETAILS_UPDATE_MOBILE:
                updated = (TextView) _$_findCachedViewById(R.id.card_contact_details_mobile_updated);
                updated.setText(empty ? R.string.contact_details_updated_mobile_removed : R.string.contact_details_updated_mobile);
                break;
            case CONTACT_DETAILS_UPDATE_PHONE:
                updated = (TextView) _$_findCachedViewById(R.id.card_contact_details_phone_updated);
                updated.setText(empty ? R.string.contact_details_updated_home_removed : R.string.contact_details_updated_home);
                break;
            default:
                return;
        }
        updated.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the value an editor opened for the destination saved into the details.
     */
    public void applyDetailUpdate(NavigationDestination destination, ContactDetails details, String value) {
        if (details == null) {
            return;
        }
        if (destination == NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL) {
            details.setPrimaryEmailAddress(value);
        } else if (destination == NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER) {
            details.setMobileNumber(value);
        } else {
            details.setPhoneNumber(value);
        }
    }

    public void showUpdatedForAction(NavigationDestination destination, boolean empty) {
        if (destination == NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL) {
            showUpdatedState(ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL, empty);
        } else if (destination == NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER) {
            showUpdatedState(ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE, empty);
        } else {
            showUpdatedState(ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE, empty);
        }
    }

    /**
     * Light status bar icons over the red header of the details screens.
     */
    public void setupToolbar() {
        setDarkStatusBar();
    }

    /**
     * The view with the id in this fragment's view; null while there is no view.
     */
    public View _$_findCachedViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
