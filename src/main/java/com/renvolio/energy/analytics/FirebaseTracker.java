/*
 * Sends analytics events and user properties to Firebase Analytics and echoes each one to the
 * Timber debug log. Page views go through trackPageWithLabel, which records the page name, its
 * section from sectionFor and an optional label in the shared pageParams map. Every later logEvent
 * call merges that map into its own parameters, so events carry the context of the most recently
 * tracked page. logPage sends its parameters as given, without that merge. Parameter maps become
 * Bundles through BundleBuilder, and reset blanks the user properties but leaves pageParams
 * untouched.
 */
package com.renvolio.energy.analytics;

import android.content.Context;
import android.os.Bundle;

import com.renvolio.energy.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTracker implements Tracker {
	/**
	 * Obtained once in the constructor and used for every event and user property this tracker
	 * sends.
	 */
	private final FirebaseAnalytics analytics;
	// Parameters of the last tracked page, attached to every event sent through logEvent
	private final HashMap<String, String> pageParams;

	/**
	 * Copies a String map into a fresh Bundle; each caller creates a new builder, so no Bundle is
	 * shared between events.
	 */
	private static final class BundleBuilder {
		private final Bundle bundle = new Bundle();

		/**
		 * Each entry is stored as a CharSequence under its own key, so an empty map yields an
		 * empty Bundle; the builder returns itself so calls can be chained.
		 */
		public final BundleBuilder addParams(Map<String, String> parameters) {
			Intrinsics.checkNotNullParameter(parameters, "parameters");
			for (String key : parameters.keySet()) {
				this.bundle.putCharSequence(key, parameters.get(key));
			}

			return this;
		}

		/**
		 * Returns the builder's own Bundle rather than a copy, so a further addParams call on the
		 * same builder would change it.
		 */
		public final Bundle toBundle() {
			return this.bundle;
		}
	}

	/**
	 * Rejects a null context by throwing before any Firebase call; the page map starts empty, so
	 * events logged before the first tracked page carry only their own parameters.
	 */
	public FirebaseTracker(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");

		FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
		Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAnalytics.getInstance(context)");

		analytics = instance;
		pageParams = new HashMap<>();
	}

	// Maps a page to the section reported alongside it
	private final PageSection sectionFor(PageName pageName) {
		PageSection section;
		// For example, LOGIN and FORGOTTEN_PASSWORD both give SECTION_LOGIN, and CARD gives
		// SECTION_TOP_UP like the voucher pages; a null pageName would throw here, which
		// trackPageWithLabel prevents by checking first.
		switch (pageName) {
			case ONBOARDING_PROGRESS:
			case ONBOARDING_METER_READINGS:
			case ONBOARDING_LOOP:
			case ONBOARDING_TALK_US:
			case ONBOARDING_NOTIFICATIONS:
			case ONBOARDING_GET_STARTED:
				section = PageSection.SECTION_ONBOARDING;
				break;
			case HELP_ME_LOGIN:
			case LOGIN:
			case FORGOTTEN_PASSWORD:
				section = PageSection.SECTION_LOGIN;
				break;
			case REGISTER:
				section = PageSection.SECTION_REGISTER;
				break;
			case TERMS_CONDITION:
			case PRIVACY_POLICY:
				section = PageSection.SECTION_TERMS_CONDITION;
				break;
			case DASHBOARD:
				section = PageSection.SECTION_DASHBOARD;
				break;
			case BILL_BREAKDOWN:
				section = PageSection.SECTION_BILL_BREAKDOWN;
				break;
			case BILL_BREAKDOWN_NO_BILL:
				section = PageSection.SECTION_BILL_BREAKDOWN_NO_BILL;
				break;
			case BILL_BREAKDOWN_ERROR:
				section = PageSection.SECTION_BILL_BREAKDOWN_ERROR;
				break;
			case BILLS_AND_TRANSACTIONS:
				section = PageSection.SECTION_BILLS_AND_TRANSACTIONS;
				break;
			case BILLS_AND_TRANSACTIONS_NO_BILL:
				section = PageSection.SECTION_BILLS_AND_TRANSACTIONS_NO_BILL;
				break;
			case BILLS_AND_TRANSACTIONS_ERROR:
				section = PageSection.SECTION_BILLS_AND_TRANSACTIONS_ERROR;
				break;
			case ELECTRICITY:
			case GAS:
			case DUAL:
			case SERIAL_NUMBER:
			case SUMMARY:
			case VALIDATION_ERROR:
			case THANK_YOU:
			case METER_READ_SME_BANNER:
			case METER_READ_HELP:
				section = PageSection.SECTION_METER_READ;
				break;
			case ENERGY_TRACKER:
				section = PageSection.SECTION_ENERGY_TRACKER;
				break;
			case ACCOUNT_BALANCE:
			case TRANSACTION_HISTORY:
			case WHAT_YOU_OWE_US:
				section = PageSection.SECTION_SPAYG_ACCOUNT_BALANCE;
				break;
			case TRANSFER:
			case TRANSFER_SUMMARY:
			case TRANSFER_CONFIRMATION:
			case TRANSFER_BALANCE_ERROR:
			case SUMMARY_DISCONNECTED:
				section = PageSection.SECTION_TRANSFER;
				break;
			case VOUCHER_ENTRY:
			case VOUCHER_BALANCE:
			case VOUCHER_SUMMARY:
			case VOUCHER_CONFIRMATION:
				section = PageSection.SECTION_TOP_UP;
				break;
			case CARD:
				section = PageSection.SECTION_TOP_UP;
				break;
			case SETTINGS:
			case SETTINGS_SPAYG_ALERT:
			case SETTINGS_SPAYG_NO_CONSENT:
				section = PageSection.SECTION_SETTINGS;
				break;
			case ACCOUNT_SELECTOR:
				section = PageSection.SECTION_ACCOUNT_SELECTORS;
				break;
			case MENU_ACCOUNT_SELECTOR:
				section = PageSection.SECTION_MENU_ACCOUNT_SELECTORS;
				break;
			case ANNOUNCEMENTS:
				section = PageSection.SECTION_ANNOUNCEMENTS;
				break;
			case APP_INFO_AND_CREDITS:
				section = PageSection.SECTION_APP_INFO_CREDITS;
				break;
			case CONTACT_US:
			case EMERGENCY_NUMBERS:
			case MOVING_HOME:
			case LIKE_TO_JOIN_US:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case ENERGY_ADVICE:
			case TIPS:
			case ENERGY_GOALS:
			case ENERGY_EFFICIENT:
				section = PageSection.SECTION_ENERGY_ADVICE;
				break;
			case HELP:
			case THE_APPLICATION:
			case MY_ACCOUNT_AND_BILLING:
			case METER_READING:
			case BIOMETRIC:
			case MECHANICAL_METER:
			case SINGLE_REGISTER:
			case DIGITAL_METER:
			case ELEC_METER:
			case GAS_METER:
			case METER_READING_FAQ:
				section = PageSection.SECTION_HELP;
				break;
			case MAKE_PAYMENT:
				section = PageSection.SECTION_MAKE_PAYMENT;
				break;
			case DIRECT_DEBIT_MANAGER:
			case E_ON_SEE:
			case SOAB:
			case TARIFF_CHECK:
			case APPOINTMENT_BOOKING:
			case SSO_VIEW_ACCOUNT:
			case SSO_REQUEST_TOP_UP_CARD:
			case SSO_NEAREST_TOP_UP_POINT:
			case SSO_CHANGE_PAYMENT_DETAILS:
			case SSO_SETUP_FIXED_DIRECT_DEBIT:
			case SSO_SWITCH_TO_SMART:
			case SSO_RENEWABLE_ENERGY:
				section = PageSection.SECTION_SSO_PAGES;
				break;
			case GET_ENERGY_EFFICIENT:
			case VIEW_PRODUCTS:
			case VIEW_TARIFFS:
			case EXTERNAL_LINK:
				section = PageSection.SECTION_EXTERNAL_LINK;
				break;
			case FIND_OUT_MORE_SPAYG:
				section = PageSection.SECTION_SPAYG;
				break;
			case CU_MOVING_HOME:
			case CU_SMART_PAYG:
			case CU_RENEWAL:
			case CU_DIRECT_DEBIT:
			case CU_BILL:
			case CU_PREPAYMENT:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case CU_MAKE_PAYMENT:
			case CU_TECHNICAL_SUPPORT:
			case CU_GET_SMART_METER:
			case CU_METER_READINGS:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case CU_JUST_JOINED:
			case CU_COMPLAINTS:
			case CU_MINICOM:
			case CU_INTERNATIONAL:
			case CU_OTHER_ENQUIRIES:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case CU_GENERAL_BIUSINESS:
			case CU_EMERGENCY_NUMBERS:
			case CU_SME_MOVE:
			case CU_MESSAGES:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case MESSAGES_PRE_CHAT:
			case CHAT_PRE_CHAT:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case MESSAGE_CONVERSATION:
			case MESSAGE_SENT_SUCCESS:
			case CHAT_CONVERSATION:
				section = PageSection.SECTION_CONTACT_US;
				break;
			case SITE_ADDRESS:
				section = PageSection.SECTION_SITE_ADDRESS;
				break;
			case SWITCH_TRACKER_TIMELINE:
				section = PageSection.SECTION_SWITCH_TRACKER_TIMELINE;
				break;
			case SWITCH_TRACKER_FAQ:
				section = PageSection.SECTION_SWITCH_TRACKER_FAQ;
				break;
			case DEBT_PAYMENT:
				section = PageSection.SECTION_DEBT_PAYMENT;
				break;
			case EDIT_EMAIL:
			case EDIT_MOBILE:
			case EDIT_PHONE:
			case CONTACT_DETAILS:
				section = PageSection.SECTION_SWITCH_TRACKER;
				break;
			case HELP_AND_SUPPORT:
			case HELP_MOVING_HOME:
			case HELP_BILLING:
			case HELP_PAYMENTS:
			case HELP_EMERGENCIES:
			case HELP_METER_READ:
			case HELP_SMART_METERS:
				section = PageSection.SECTION_HELP;
				break;
			case MIGRATION_SELECTOR:
				section = PageSection.SECTION_MIGRATION_SELECTOR;
				break;
			case MIGRATION_IN_PROGRESS:
				section = PageSection.SECTION_MIGRATION_IN_PROGRESS;
				break;
			case MIGRATION_COMPLETE:
				section = PageSection.SECTION_MIGRATION_COMPLETE;
				break;
			case MY_ACCOUNT:
			case MY_PERSONAL_DETAILS:
			case MY_PERSONAL_DETAILS_ERROR:
			case EDIT_NAME:
			case EDIT_CORRESPONDENCE_ADDRESS:
			case EDIT_PHONE_NUMBER:
			case EDIT_MOBILE_NUMBER:
			case EDIT_EMAIL_ADDRESS:
			case MY_PAYMENT_DETAILS:
			case MY_NOTIFICATION_SETTINGS:
			case MY_NOTIFICATION_SETTING_SPAYG:
			case PASSWORD_AND_LOGIN:
			case MY_NOTIFICATION_SETTING_SPAYG_ERROR:
			case TERMS_AND_CONDITIONS:
				section = PageSection.SECTION_MY_ACCOUNT;
				break;
			// Any page not listed above, including values added to PageName later, is reported
			// under SECTION_DEFAULT_PAGES instead of failing.
			default:
				section = PageSection.SECTION_DEFAULT_PAGES;
				break;
		}

		return section;
	}

	@Override
	public void logPage(EventType event, Map<String, String> params) {
		Intrinsics.checkNotNullParameter(event, "event");
		Intrinsics.checkNotNullParameter(params, "params");

		String eventName = event.getValue();

		this.analytics.logEvent(eventName, (new BundleBuilder()).addParams(params).toBundle());
		timber.log.Timber.d("Tracker.fb.trackEvent %s - %s", event.getValue(), AppUtils.mapToString(params));
	}

	@Override
	public void setUserProperty(String property, String value) {
		Intrinsics.checkNotNullParameter(property, "property");
		FirebaseAnalytics firebaseAnalytics = this.analytics;
		String propertyValue = value;
		if (value == null) {
			propertyValue = "";
		}

		firebaseAnalytics.setUserProperty(property, propertyValue);
		// Logs the value as passed in, so a null shows in the debug log even though an empty
		// string was sent.
		timber.log.Timber.d("Tracker.fb.UserProperty %s - %s", property, value);
	}

	@Override
	public void reset() {
		this.setUserProperty("loginStatus", "");
		this.setUserProperty("loginMethod", "");
		this.setUserProperty("mobileDevice", "");
		this.setUserProperty("meterType", "");
		this.setUserProperty("customerDivision", "");
		this.setUserProperty("connectionType", "");
		this.setUserProperty("nbaType", "");
		this.setUserProperty("customerType", "");
		this.setUserProperty("paymentType", "");
		this.setUserProperty("preFirstBillStatus", "");
		this.setUserProperty("hasSmartMeter", "");
		this.setUserProperty("productStatusElectricity", "");
		this.setUserProperty("productStatusGas", "");
		this.setUserProperty("registrationStatusElec", "");
		this.setUserProperty("registrationStatusGas", "");
		this.setUserProperty("hasOMRElectricity", "");
		this.setUserProperty("hasOMRGas", "");
		this.setUserProperty("customerId", "");
		this.setUserProperty("accountNumber", "");
		this.setUserProperty("migrationState", "");
	}

	@Override
	public void trackPage(PageName pageName) {
		Intrinsics.checkNotNullParameter(pageName, "pageName");
		Events.trackPageView(this, pageName);
	}

	@Override
	public void trackPageWithLabel(PageName pageName, Label label) {
		Intrinsics.checkNotNullParameter(pageName, "pageName");

		this.pageParams.put("pageName", pageName.getValue());
		this.pageParams.put("pageSection", this.sectionFor(pageName).getValue());
		if (label == null) {
			this.pageParams.remove("label");
		} else {
			this.pageParams.put("label", label.getValue());
		}

		// The shared map itself is passed as the event parameters, so the merge in logEvent adds
		// nothing new and the page view carries exactly pageName, pageSection and an optional
		// label.
		this.logEvent(EventType.PAGE_VIEW, pageParams);
	}

	@Override
	public EventBuilder newEvent(EventType eventType) {
		Intrinsics.checkNotNullParameter(eventType, "eventType");

		return Events.createEvent(this, eventType);
	}

	@Override
	public void logEvent(EventType event, Map<String, String> params) {
		Intrinsics.checkNotNullParameter(event, "event");
		Intrinsics.checkNotNullParameter(params, "params");

		// Page keys are copied last, so a caller value under pageName, pageSection or label is
		// replaced by the tracked page's value, while a label removed from pageParams is not
		// removed from the caller's map.
		params.putAll(this.pageParams);
		String eventName = event.getValue();

		Bundle bundle = (new BundleBuilder()).addParams(params).toBundle();

		this.analytics.logEvent(eventName, bundle);
		timber.log.Timber.d("Tracker.fb.trackEvent %s - %s", event.getValue(), AppUtils.mapToString(params));
	}
}
