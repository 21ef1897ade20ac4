/*
 * Runs the switch tracker registration flow as a stack of fragments in one container: customer
 * details first, then contact details when showContactDetails is called. Fragments after the first
 * go on the back stack, so goBack and the up button return one step. The injected sessionHelper
 * and keyStore are used only for automatic logout, which also sets the asked-biometric flag back
 * to false.
 */
package com.renvolio.energy.switchtracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.common.BaseActivity;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.contactdetails.ContactDetailsFragment;
import com.renvolio.energy.customerdetails.CustomerDetailsFragment;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchTrackerRegistrationActivity extends BaseActivity implements RegistrationView {
	
	public static final SwitchTrackerRegistrationActivity.Companion companion = new SwitchTrackerRegistrationActivity.Companion(null);
	/**
	 * Both fields must be set from outside before use; AUTO_LOGOUT throws if either one is unset.
	 */
	public SessionManager sessionHelper;
	public KeyStore keyStore;
	
	/**
	 * Adds a back stack entry only when the container already holds a fragment, so popping stops
	 * at the first screen. Example: customer details is shown with no entry, contact details then
	 * adds one, and one pop returns to customer details.
	 */
	private final void showFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_switch_tracker_registration_container, fragment, tag);
		if (this.getSupportFragmentManager().findFragmentById(R.id.activity_switch_tracker_registration_container) != null) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}
	
	@Override
	public void onNavigationAction(NavigationDestination action) {
		if (action != null) {
			// Only AUTO_LOGOUT has an effect; null and all other destinations are ignored.
			switch (action) {
				case AUTO_LOGOUT:
					SessionManager sessionManager = this.sessionHelper;
					if (sessionManager != null) {
						sessionManager.logout(this, false, true, true);
						// Runs after logout and sets the asked-biometric flag back to false.
						KeyStore store = this.keyStore;
						if (store != null) {
							store.setAskedBiometric(false);
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("keyStore");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("sessionHelper");
						throw null;
					}
					break;
				default:
					break;
			}
		}
		
	}
	
	@Override
	public void showContactDetails() {
		this.showFragment(ContactDetailsFragment.Companion.newInstance(), "ContactDetailsFragment");
	}
	
	@Override
	public void goBack() {
		// Pops one fragment; while only the first screen is shown the back stack is empty and
		// nothing changes.
		this.getSupportFragmentManager().popBackStack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((EONApplication) this.getApplication()).getAppComponent().inject(this);
		this.setContentView(R.layout.activity_switch_tracker_registration);
		// On recreation the fragment manager restores the shown fragments itself, so the first
		// screen is added only on a fresh start.
		if (savedInstanceState == null) {
			this.showFragment(CustomerDetailsFragment.Companion.newInstance(NavigationDestination.MY_PERSONAL_DETAILS_ADDRESS_SWITCH_TRACKER), "CustomerDetailsFragment");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		// The toolbar up button behaves like the back button, and every other item goes to the
		// base class.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	public static final class Companion {
		
		private Companion() {
		}
		
		/**
		 * A plain explicit intent with no extras.
		 */
		public final Intent createIntent(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			return new Intent(context, SwitchTrackerRegistrationActivity.class);
		}
		
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
