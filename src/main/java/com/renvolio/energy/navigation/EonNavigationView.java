/*
 * Drives a navigation drawer made of a header of NavigationItemView rows plus an account spinner,
 * and turns their clicks into NavigationDestination callbacks and analytics events. Construction
 * injects the dependencies, binds the header views and wires them to this view as the click
 * listener. Which rows are visible depends on session state through updateMenu, which picks one of
 * three visibility sets by migration status. Picking an account updates the session's selected
 * index and, once a listener is set, marks the session ready, routes to the dashboard and
 * refreshes the menu. Until a listener is set, clicks do nothing.
 */
package com.renvolio.energy.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.Flag;
import com.grppl.android.shell.CMBeon2.R;

public class EonNavigationView extends NavigationView implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Bound in init from the header view. These ids also serve as the onClick switch keys and the
	 * findNavigationItem targets.
	 */
	@BindView(R.id.navigation_dashboard) NavigationItemView mDashboardView;
	@BindView(R.id.navigation_announcements) NavigationItemView mAnnouncementsView;
	@BindView(R.id.navigation_account_balance) NavigationItemView mAccountBalanceView;
	@BindView(R.id.navigation_top_up_by_card) NavigationItemView mTopUpByCardView;
	@BindView(R.id.navigation_top_up_by_voucher) NavigationItemView mTopUpByVoucherView;
	@BindView(R.id.navigation_transfer) NavigationItemView mTransferView;
	@BindView(R.id.navigation_meter_read) NavigationItemView mMeterReadView;
	@BindView(R.id.navigation_bills_and_transactions) NavigationItemView mBillAndTransactionsView;
	@BindView(R.id.navigation_make_payment) NavigationItemView mMakePaymentView;
	@BindView(R.id.navigation_eon_see) NavigationItemView mEonSeeView;
	@BindView(R.id.navigation_check_tariff) NavigationItemView mCheckYourTariff;
	@BindView(R.id.navigation_tracker) NavigationItemView mTrackerView;
	@BindView(R.id.navigation_my_account) NavigationItemView mMyAccountView;
	@BindView(R.id.navigation_login) NavigationItemView mLoginView;
	@BindView(R.id.navigation_debug_settings) NavigationItemView mDebugSettingsView;
	@BindView(R.id.navigation_energy_advice) NavigationItemView mEnergyAdviceView;
	@BindView(R.id.navigation_contact) NavigationItemView mContactView;
	@BindView(R.id.navigation_help_and_support) NavigationItemView mHelpAndSupportView;
	@BindView(R.id.navigation_info_and_credits) NavigationItemView mInfoAndCreditsView;
	@BindView(R.id.navigation_external_links) NavigationItemView mExternalLinksView;
	@BindView(R.id.navigation_logout) NavigationItemView mLogoutView;
	@BindView(R.id.navigation_spinner) Spinner mAccountSpinner;
	@BindView(R.id.navigation_spinner_container) View mSpinnerContainer;
	@BindView(R.id.navigation_spinner_arrow) ImageView mSpinnerArrow;
	/**
	 * Filled by the app component injection in init. All of these are used without null checks.
	 */
	UserSession session;
	AccountInfoHelper accountHelper;
	SessionManager userSession;
	Tracker analytics;
	KeyStore keyStore;
	PushNotificationManager pushManager;
	Flag featureFlags;

	/**
	 * Null until setNavigationItemSelectedListener is called. While it is null, onClick ignores
	 * every click and onItemSelected skips the dashboard routing and the menu refresh.
	 */
	private NavigationListener navigationListener;

	public EonNavigationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init runs during construction, so getHeaderView(0) must already return the header inflated
	 * by the superclass constructor.
	 */
	public EonNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init() {
		((EONApplication)getContext().getApplicationContext()).getAppComponent().inject(this);
		// Views are bound under getHeaderView(0), the same root that findNavigationItem searches. Injection
		// comes first because the rest of init uses the bound views.
		ButterKnife.bind(this, getHeaderView(0));

		mDashboardView.setOnClickListener(this);
		mTopUpByCardView.setOnClickListener(this);
		mTopUpByVoucherView.setOnClickListener(this);
		mAccountBalanceView.setOnClickListener(this);
		mTransferView.setOnClickListener(this);
		mMeterReadView.setOnClickListener(this);
		mBillAndTransactionsView.setOnClickListener(this);
		mMakePaymentView.setOnClickListener(this);
		mEonSeeView.setOnClickListener(this);
		mCheckYourTariff.setOnClickListener(this);
		mTrackerView.setOnClickListener(this);
		mAnnouncementsView.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mEnergyAdviceView.setOnClickListener(this);
		mContactView.setOnClickListener(this);
		mMyAccountView.setOnClickListener(this);
		mExternalLinksView.setOnClickListener(this);
		mHelpAndSupportView.setOnClickListener(this);
		mInfoAndCreditsView.setOnClickListener(this);
		mDebugSettingsView.setOnClickListener(this);
		mLogoutView.setOnClickListener(this);

		// The dashboard row starts as the selected row.
		selectItem(mDashboardView);

		// The spinner container shares onClick, where a click opens the spinner's dropdown.
		mSpinnerContainer.setOnClickListener(this);
	}

	/**
	 * Maps a destination to its row id and looks that id up under the header. Destinations with no
	 * case, such as CONTACT, EXTERNAL_LINKS or USER_LOGOUT, keep id 0. The public callers
	 * null-check the result before using it.
	 */
	private View findNavigationItem(NavigationDestination destination) {
		int id = 0;
		switch (destination) {
			case TOP_UP_BY_CARD:
				id = R.id.navigation_top_up_by_card;
				break;
			case TOP_UP_BY_VOUCHER:
				id = R.id.navigation_top_up_by_voucher;
				break;
			case ACCOUNT_BALANCE:
				id = R.id.navigation_account_balance;
				break;
			case TRANSFER:
				id = R.id.navigation_transfer;
				break;
			case METER_READ:
				id = R.id.navigation_meter_read;
				break;
			case BILLS_AND_TRANSACTIONS:
				id = R.id.navigation_bills_and_transactions;
				break;
			case MAKE_PAYMENT:
				id = R.id.navigation_make_payment;
				break;
			case SSO_EON_SEE:
				id = R.id.navigation_eon_see;
				break;
			case SSO_CHECK_TARIFF:
				id = R.id.navigation_check_tariff;
				break;
			case TRACKER:
				id = R.id.navigation_tracker;
				break;
			case ANNOUNCEMENTS:
				id = R.id.navigation_announcements;
				break;
			case LOGIN:
				id = R.id.navigation_login;
				break;
			case MY_ACCOUNT:
				id = R.id.navigation_my_account;
				break;
			case DEBUG_SETTINGS:
				id = R.id.navigation_debug_settings;
				break;
			case ENERGY_ADVICE:
				id = R.id.navigation_energy_advice;
				break;
			case CONTACT_US_WITH_MENU:
				id = R.id.navigation_contact;
				break;
			case HELP_AND_SUPPORT:
				id = R.id.navigation_help_and_support;
				break;
			case DASHBOARD:
				id = R.id.navigation_dashboard;
				break;
		}
		return getHeaderView(0).findViewById(id);
	}

	/**
	 * Sets every row for the case where no migration is under way. The top-up, balance and
	 * transfer rows need a logged-in smart PAYG account. The meter read, bills and payment rows
	 * need a logged-in account that is not PAYG. The general rows always show. Example: logged in
	 * and not PAYG gives meter read VISIBLE and top up by card GONE. When logged out, logout
	 * becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	private void applyLoggedInVisibility(boolean isLoggedIn) {

		boolean isResPayg = session.isCurrentResSmartPayg();
		boolean isResPaygVisible = isResPayg && isLoggedIn;
		boolean isAllOtherUsersVisible = !isResPayg && isLoggedIn;
		boolean isSme = session.isCurrentSme();

		// The label is reset here because showLoggedInMenu and showLoggedOutMenu switch it to the
		// home text.
		mDashboardView.setText(R.string.navigation_dashboard);
		mDashboardView.setVisibility(isLoggedIn? VISIBLE : GONE);
		mTopUpByCardView.setVisibility(isResPaygVisible ? VISIBLE : GONE);
		mTopUpByVoucherView.setVisibility(isResPaygVisible ? VISIBLE : GONE);
		mAccountBalanceView.setVisibility(isResPaygVisible ? VISIBLE : GONE);
		mTransferView.setVisibility(isResPaygVisible ? VISIBLE : GONE);
		mMeterReadView.setVisibility(isAllOtherUsersVisible ? VISIBLE : GONE);
		mBillAndTransactionsView.setVisibility(isAllOtherUsersVisible ? VISIBLE : GONE);
		mMakePaymentView.setVisibility(isAllOtherUsersVisible ? VISIBLE : GONE);
		mEonSeeView.setVisibility(isLoggedIn ? VISIBLE : GONE);
		mCheckYourTariff.setVisibility(isLoggedIn ? VISIBLE : GONE);
		mTrackerView.setVisibility(isLoggedIn ? VISIBLE : GONE);
		mAnnouncementsView.setVisibility(isLoggedIn ? VISIBLE : GONE);
		mLoginView.setVisibility(isLoggedIn ? GONE : VISIBLE);
		mLogoutView.setVisibility(isLoggedIn ? VISIBLE : INVISIBLE);
		mInfoAndCreditsView.setVisibility(VISIBLE);
		mHelpAndSupportView.setVisibility(VISIBLE);
		mExternalLinksView.setVisibility(VISIBLE);
		mContactView.setVisibility(VISIBLE);
		mMyAccountView.setVisibility(VISIBLE);
		mEnergyAdviceView.setVisibility(VISIBLE);

		// This last check settles transfer visibility over the earlier setting. Transfer shows
		// only for smart PAYG whose current billing account has both electricity and gas.
		if (session.isCurrentResSmartPayg() && accountHelper.isDualFuel(session.getCurrentBillingAccount()))
   	{
				mTransferView.setVisibility(View.VISIBLE);
		}
		else
		{
			mTransferView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears selection on every sibling under the same parent before selecting the item, so at
	 * most one row in that parent is selected. The flag also steers onClick: clicking a row that
	 * is already selected closes the drawer instead of navigating.
	 */
	private void selectItem(View item) {
		ViewGroup parent = (ViewGroup)item.getParent();
		for(int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setSelected(false);
		}
		item.setSelected(true);
	}

	/**
	 * The change is posted, so it runs after the UI-thread work now in progress. It therefore wins
	 * over an updateMenu already running, but a later updateMenu overwrites it.
	 */
	public void hideItem(NavigationDestination destination) {
		View view = findNavigationItem(destination);
		if(view != null) {
			post(() -> view.setVisibility(GONE));
		}
	}

	/**
	 * Posted in the same way as hideItem, with the same ordering against updateMenu.
	 */
	public void showItem(NavigationDestination destination) {
		View view = findNavigationItem(destination);
		if(view != null) {
			post(() -> view.setVisibility(VISIBLE));
		}
	}

	/**
	 * Clicking the selected row only asks the listener for CLOSE_DRAWER and sends no event.
	 * Otherwise it builds a NAVIGATION_CLICK event for MENU, sets the action for the row, notifies
	 * the listener, and sends the event after the switch. Only some rows call selectItem. The
	 * others (external links, energy advice, info, contact, login, my account, EON See, debug,
	 * logout) never become selected, so clicking them again navigates again.
	 */
	@Override
	public void onClick(View view) {
		if(navigationListener == null) return;
		if(view.isSelected()) {
			navigationListener.onMenuItemSelected(NavigationDestination.CLOSE_DRAWER);
		} else {
			Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
			event.setNavigationElement(Tracker.NavigationElement.MENU);
			switch(view.getId()) {
				case R.id.navigation_dashboard:
					event.setActionType(Tracker.ActionType.DASHBOARD);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.DASHBOARD);
					break;
				case R.id.navigation_meter_read:
					event.setActionType(Tracker.ActionType.METER_READ);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.METER_READ);
					break;
				case R.id.navigation_top_up_by_card:
					event.setActionType(Tracker.ActionType.TOP_UP_CARD);
					event.setLabel(Tracker.Label.WEB_LINK);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.TOP_UP_BY_CARD);
					break;
				case R.id.navigation_top_up_by_voucher:
					event.setActionType(Tracker.ActionType.TOP_UP_VOUCHER);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.TOP_UP_BY_VOUCHER);
					break;
				case R.id.navigation_account_balance:
					event.setActionType(Tracker.ActionType.ACCOUNT_BALANCE);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.ACCOUNT_BALANCE);
					break;
				case R.id.navigation_transfer:
					event.setActionType(Tracker.ActionType.TRANSFER_MONEY);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.TRANSFER);
					break;
				case R.id.navigation_announcements:
					event.setActionType(Tracker.ActionType.ANNOUNCEMENTS);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.ANNOUNCEMENTS);
					break;
				case R.id.navigation_eon_see:
					event.setActionType(Tracker.ActionType.ACTION_EON_SEE);
					event.setLabel(Tracker.Label.SSO_WEB_LINK);
					navigationListener.onMenuItemSelected(NavigationDestination.SSO_EON_SEE);
					break;
				case R.id.navigation_bills_and_transactions:
					event.setActionType(Tracker.ActionType.BILLS_AND_TRANSACTIONS);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.BILLS_AND_TRANSACTIONS);
					break;
				case R.id.navigation_make_payment:
					event.setActionType(Tracker.ActionType.MAKE_A_PAYMENT);
					event.setLabel(Tracker.Label.WEB_LINK);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.MAKE_PAYMENT);
					break;
				case R.id.navigation_help_and_support:
					event.setActionType(Tracker.ActionType.HELP_AND_SUPPORT);
					navigationListener.onMenuItemSelected(NavigationDestination.HELP_AND_SUPPORT);
					// Here selection happens after the listener call, not before as in the other
					// selecting cases.
					selectItem(view);
					break;
				case R.id.navigation_check_tariff:
					event.setActionType(Tracker.ActionType.CHECK_YOUR_TARIFF);
					event.setLabel(Tracker.Label.SSO_WEB_LINK);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.SSO_CHECK_TARIFF);
					break;
				case R.id.navigation_external_links:
					event.setActionType(Tracker.ActionType.EXTERNAL_LINK);
					navigationListener.onMenuItemSelected(NavigationDestination.EXTERNAL_LINKS);
					break;
                case R.id.navigation_energy_advice:
					event.setActionType(Tracker.ActionType.ENERGY_ADVICE);
					navigationListener.onMenuItemSelected(NavigationDestination.ENERGY_ADVICE);
					break;
				case R.id.navigation_info_and_credits:
					event.setActionType(Tracker.ActionType.INFO_CREDITS);
					navigationListener.onMenuItemSelected(NavigationDestination.INFO_AND_CREDITS);
					break;
				case R.id.navigation_contact:
					event.setActionType(Tracker.ActionType.CONTACT_US);
					navigationListener.onMenuItemSelected(NavigationDestination.CONTACT);
					break;
				case R.id.navigation_login:
					event.setActionType(Tracker.ActionType.LOGIN);
					navigationListener.onMenuItemSelected(NavigationDestination.LOGIN);
					break;
				case R.id.navigation_my_account:
					event.setActionType(Tracker.ActionType.MY_ACCOUNT);
					navigationListener.onMenuItemSelected(NavigationDestination.MY_ACCOUNT);
					break;
				// No action type is set here, but the event is still sent after the switch.
				case R.id.navigation_debug_settings:
					navigationListener.onMenuItemSelected(NavigationDestination.DEBUG_SETTINGS);
                    break;
				case R.id.navigation_tracker:
					event.setActionType(Tracker.ActionType.ENERGY_TRACKER);
					selectItem(view);
					navigationListener.onMenuItemSelected(NavigationDestination.TRACKER);
					break;
				case R.id.navigation_logout:
					event.setActionType(Tracker.ActionType.LOGOUT);
					navigationListener.onMenuItemSelected(NavigationDestination.USER_LOGOUT);
					break;
				// The container normally has no selected state, so each click reaches this branch
				// and opens the dropdown. A NAVIGATION_CLICK event with no action type is still
				// sent.
				case R.id.navigation_spinner_container:
					mAccountSpinner.performClick();
					break;
			}
			event.send();
		}
	}

	/**
	 * The selector event is sent only when the spinner is enabled and the position differs from
	 * the stored index. Example: with two accounts and stored index 0, picking 1 sends it, while a
	 * callback for 0 does not. With a single account the spinner is disabled, so no event is sent.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mAccountSpinner.isEnabled() && session.getSelectedAccountIndex() != position) {
			Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
			event.setNavigationElement(Tracker.NavigationElement.MENU);
			event.setActionType(Tracker.ActionType.MENU_ACCOUNT_SELECTOR);
			event.send();
		}

		// The index is stored and TrackingFacade.trackSessionState runs on every callback, whether
		// or not a listener is set, so tracking sees the new index.
		session.setSelectedAccountIndex(position);
		TrackingFacade.trackSessionState(pushManager, session, keyStore, analytics, accountHelper);
		// The session is marked ready before the dashboard callback, and the menu is refreshed as
		// logged in only after that callback.
		if(navigationListener != null) {
			session.setReady(true);
			navigationListener.onMenuItemSelected(NavigationDestination.DASHBOARD);
			updateMenu(true);
		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Builds a new adapter from the session's current billing accounts each time the spinner is
	 * shown, restores the stored index without animation, then attaches this view as the listener.
	 * With exactly one account the arrow is hidden and the spinner disabled, which also stops
	 * onItemSelected from sending selector events. With zero accounts or several, the arrow shows
	 * and the spinner stays enabled.
	 */
	public void setSpinnerVisible(boolean isVisible) {
		if(isVisible) {
			AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(getContext(),
			                                                          accountHelper,
			                                                          session.getBillingAccounts());
			mAccountSpinner.setAdapter(adapter);
			mAccountSpinner.setVisibility(VISIBLE);
			mAccountSpinner.setSelection(session.getSelectedAccountIndex(), false);
			mAccountSpinner.setOnItemSelectedListener(this);
			if(adapter.getCount() == 1) {
				mSpinnerArrow.setVisibility(GONE);
				mAccountSpinner.setEnabled(false);
				mAccountSpinner.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				mSpinnerArrow.setVisibility(VISIBLE);
				mAccountSpinner.setEnabled(true);
			}
		} else {
			// Only the spinner and the arrow are hidden; the container keeps its click listener.
			mAccountSpinner.setVisibility(GONE);
			mSpinnerArrow.setVisibility(GONE);
		}
    }

    /**
     * updateMenu uses this when migration is complete. It shows only home, announcements, my
     * account and logout, and hides every other row, login included. The debug settings row is
     * left unchanged.
     */
    public void showLoggedOutMenu() {
		mDashboardView.setVisibility(VISIBLE);
		mDashboardView.setText(R.string.global_home_sentence_case);
		mAnnouncementsView.setVisibility(VISIBLE);
		mMyAccountView.setVisibility(VISIBLE);
		mLogoutView.setVisibility(VISIBLE);
		mBillAndTransactionsView.setVisibility(GONE);
		mMeterReadView.setVisibility(GONE);
		mMakePaymentView.setVisibility(GONE);
		mInfoAndCreditsView.setVisibility(GONE);
		mHelpAndSupportView.setVisibility(GONE);
		mExternalLinksView.setVisibility(GONE);
		mContactView.setVisibility(GONE);
		mEnergyAdviceView.setVisibility(GONE);
		mTopUpByCardView.setVisibility(GONE);
		mTopUpByVoucherView.setVisibility(GONE);
		mAccountBalanceView.setVisibility(GONE);
		mTransferView.setVisibility(GONE);
		mEonSeeView.setVisibility(GONE);
		mCheckYourTariff.setVisibility(GONE);
		mTrackerView.setVisibility(GONE);
		mLoginView.setVisibility(GONE);
    }

    /**
     * Until this is called, onClick does nothing and account changes do not route.
     */
    public void setNavigationItemSelectedListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

	/**
	 * updateMenu uses this while migration is started or created. The bills row needs an account
	 * that is neither PAYG nor before its first bill, and a payment method that is on demand or
	 * any kind of direct debit. The make payment row hides for PAYG and prepayment. Example: a
	 * direct-debit account past its first bill that is not half-hourly SME shows bills, meter read
	 * and make payment. The debug settings row is left unchanged.
	 */
	public void showLoggedInMenu() {

		final boolean isResPayg = session.isCurrentResSmartPayg();
		final boolean isSme = session.isCurrentSme();
		final boolean isPreFirstBill = session.isCurrentPreFirstBill();
		final int paymentMethodId = accountHelper.getPaymentMethodId(session.getAccountDetails());
		final PaymentMethod paymentMethod = accountHelper.getPaymentMethodType(paymentMethodId);

		mDashboardView.setVisibility(VISIBLE);
		mDashboardView.setText(R.string.global_home_sentence_case);

		// Traced: PAYG or a pre-first-bill account hides the row at once. Otherwise it hides only
		// when the method is neither on demand nor any kind of direct debit.
		if (isResPayg || isPreFirstBill || (!paymentMethod.isOnDemand() && !paymentMethod.isAnyDirectDebit()))
		{
			mBillAndTransactionsView.setVisibility(GONE);
		}
		else
		{
			mBillAndTransactionsView.setVisibility(VISIBLE);
		}

		// meter read is hidden for half-hourly SME accounts, PAYG and prepayment
		if ((isSme && session.isCurrentHalfHourly()) || isResPayg || paymentMethod == PaymentMethod.PRE_PAYMENT)
		{
		    mMeterReadView.setVisibility(GONE);
		}
		else
		{
          mMeterReadView.setVisibility(VISIBLE);
        }

		mMakePaymentView.setVisibility(isResPayg || paymentMethod == PaymentMethod.PRE_PAYMENT ? GONE : VISIBLE);
		mAnnouncementsView.setVisibility(VISIBLE);
		mMyAccountView.setVisibility(VISIBLE);
		mLogoutView.setVisibility(VISIBLE);
		mInfoAndCreditsView.setVisibility(GONE);
		mHelpAndSupportView.setVisibility(GONE);
		mExternalLinksView.setVisibility(GONE);
		mContactView.setVisibility(GONE);
		mEnergyAdviceView.setVisibility(GONE);
		mTopUpByCardView.setVisibility(GONE);
		mTopUpByVoucherView.setVisibility(GONE);
		mAccountBalanceView.setVisibility(GONE);
		mTransferView.setVisibility(GONE);
		mEonSeeView.setVisibility(GONE);
		mCheckYourTariff.setVisibility(GONE);
		mTrackerView.setVisibility(GONE);
		mLoginView.setVisibility(GONE);
	}

	/**
	 * Migration status outranks login. Started or created gives the logged-in menu and complete
	 * gives the logged-out menu, both ignoring isLoggedIn. Only otherwise does isLoggedIn decide.
	 * The debug row is only ever shown here, when the flag reports disabled; hiding it is left to
	 * hideItem.
	 */
	public void updateMenu(boolean isLoggedIn) {
		if(session.isMigrationStartedOrCreated()) {
			showLoggedInMenu();
		} else if(session.isMigrationComplete()) {
			showLoggedOutMenu();
		} else {
			applyLoggedInVisibility(isLoggedIn);
		}

		if (!featureFlags.isEnabled()) {
			mDebugSettingsView.setVisibility(VISIBLE);
		}
	}

	/**
	 * The lookup is posted as well, so it runs after pending UI work. A null lookup changes
	 * nothing.
	 */
	public void selectItemFor(NavigationDestination destination) {
		post(() -> {
			View view = findNavigationItem(destination);
			if (view != null) {
				selectItem(view);
			}
		});
	}

	/**
	 * Posted on the contact row so the badge change runs on the UI thread, which lets callers
	 * invoke this from other threads.
	 */
	public void setContactItemEnabled(boolean isEnabled) {
		mContactView.post(() -> mContactView.setBadgeVisible(isEnabled));
	}

	/**
	 * One callback for every navigation action, including CLOSE_DRAWER for a click on the selected
	 * row and DASHBOARD after an account change.
	 */
	public interface NavigationListener {
		void onMenuItemSelected(NavigationDestination destination);
	}
}
