/*
 * Hosts the switch tracker screen: a bottom bar with three tabs (0 timeline, 1 FAQ, 2 contact)
 * whose selection swaps fragments in one content container. Tab taps, the optional ARG_ACTION
 * extra set by Companion.createIntent, and results from started activities all lead into
 * navigateToTab or onNavigationAction. The injected chatHelper decides whether tab 2 shows the
 * contact list or opens the chat, and whether that tab carries a badge. The injected sessionHelper
 * is told about pause, resume and logout. Both fields are read with no fallback and throw if
 * unset, so onCreate injects before it builds the tabs.
 */
package com.renvolio.energy.switchtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatActivity;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.BaseActivity;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.contact.ContactCategory;
import com.renvolio.energy.contact.ContactUsFragment2;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.switchtracker.faq.SwitchFaqFragment;
import com.renvolio.energy.switchtracker.timeline.TimelineFragment;
import com.renvolio.energy.switchtracker.view.SwitchTrackerBottomNavigationView;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchTrackerActivity extends BaseActivity implements SwitchTrackerView {
	
	/**
	 * Shared factory for intents that start this activity.
	 */
	public static final SwitchTrackerActivity.Companion companion = new SwitchTrackerActivity.Companion(null);
	/**
	 * Read by tab 2 and by the badge code; any access before it is set throws an
	 * uninitialized-property exception, and sessionHelper below behaves the same way.
	 */
	public ChatPreferences chatHelper;
	public SessionManager sessionHelper;
	/**
	 * Created lazily by findTabView; maps view ids to views already looked up.
	 */
	private HashMap viewCache;
	
	/**
	 * Routes to navigateToTab; the tab listener passes fromUser true, so taps send analytics
	 * events.
	 */
	public static final void selectTab(SwitchTrackerActivity activity, int tab, boolean fromUser) {
		activity.navigateToTab(tab, fromUser);
	}
	
	/**
	 * Business (SME) accounts get the general business contact category, and all other accounts
	 * get the just-joined category.
	 */
	private final ContactCategory getCustomerType() {
		return getAccountState().isCurrentSme() ? ContactCategory.GENERAL_BUSINESS : ContactCategory.JUST_JOINED_US;
	}
	
	/**
	 * Adds tabs with indices 0, 1 and 2, which the cases in navigateToTab and the badge index in
	 * setTabBadgeVisible depend on, then picks the first content to show.
	 */
	private final void setupTabs() {
		((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).addTab(R.string.menu_switch_tracker_timeline, R.drawable.selector_tab_timeline, 0);
		((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).addTab(R.string.menu_switch_tracker_faqs, R.drawable.selector_tab_faq, 1);
		((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).addTab(R.string.menu_switch_tracker_contact_us, R.drawable.selector_tab_contact, 2);
		((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setOnTabSelectedListener(new SwitchTrackerBottomNavigationView.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int tab) {
				SwitchTrackerActivity.selectTab(SwitchTrackerActivity.this, tab, true);
			}
		});
		// The launching intent may carry a NavigationDestination under ARG_ACTION; if it does,
		// that destination decides the first screen instead of the timeline tab.
		Intent intent = this.getIntent();
		Bundle extras;
		Object extra;
		if (intent != null && (extras = intent.getExtras()) != null) {
			extra = extras.get("SwitchTrackerActivity.ARG_ACTION");
		} else {
			extra = null;
		}
		
		// The cast expects the extra to be a NavigationDestination, the type
		// Companion.createIntent stores; any other type would throw ClassCastException.
		NavigationDestination action = (NavigationDestination) extra;
		if (action != null) {
			this.onNavigationAction(action);
		} else {
			this.showTab(0);
		}
		
	}
	
	private final void showTab(int tab) {
		this.navigateToTab(tab, false);
	}
	
	/**
	 * Tabs 0 and 1 swap in their fragment, and tab 2 either shows the contact list or opens the
	 * chat; any other index does nothing.
	 */
	private final void navigateToTab(int tab, boolean fromUser) {
		Tracker.EventBuilder event;
		switch (tab) {
			case 0:
				// Within this method analytics events are sent only for user taps, not for
				// programmatic changes made through showTab.
				if (fromUser) {
					event = this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					event.setActionType(Tracker.ActionType.SWITCH_TRACKER_TIMELINE);
					event.send();
				}
				
				((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setSelectedTab(0);
				this.showFragment(TimelineFragment.factory.create(), "TimelineFragment");
				break;
			case 1:
				if (fromUser) {
					event = this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
					event.setActionType(Tracker.ActionType.SWITCH_TRACKER_FAQ);
					event.send();
				}
				
				((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setSelectedTab(1);
				this.showFragment(SwitchFaqFragment.newInstance(), "SwitchFaqManager");
				break;
			case 2:
				// Throws if chatHelper was never injected.
				ChatPreferences chatPreferences = this.chatHelper;
				if (chatPreferences == null) {
					Intrinsics.throwUninitializedPropertyAccessException("chatHelper");
					throw null;
				}
				CharSequence chatId = chatPreferences.getMessagesSecureKey();
				
				// No ongoing chat: show the contact list instead of the messages
				boolean contactUsNotStarted;
				if (chatId != null) {
					contactUsNotStarted = chatId.length() == 0;
				} else {
					contactUsNotStarted = true;
				}
				
				if (contactUsNotStarted) {
					if (fromUser) {
						event = this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
						event.setActionType(Tracker.ActionType.SWITCH_TRACKER_CONTACT_US);
						event.send();
					}
					
					((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setSelectedTab(2);
					// The tag matches the one used by the CONTACT destination in
					// onNavigationAction, so both paths produce the same fragment.
					this.showFragment(ContactUsFragment2.Companion.newInstanceFromSwitchTracker(this.getCustomerType()), "ContactUsListFragment");
				} else {
					if (fromUser) {
						event = this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
						event.setActionType(Tracker.ActionType.VIEW_MESSAGE);
						event.send();
					}
					
					// With a chat in progress the chat activity opens instead of a fragment, and
					// the bar is then set to tab 0 while the content fragment stays as it was.
					// Request code 203 is not checked, because onActivityResult looks only at the
					// result code.
					Intent chatIntent = ChatActivity.Companion.createTrackerIntent(this, ChatActivity.ChatType.MESSAGES, this.getCustomerType());
					this.startActivityForResult(chatIntent, 203);
					((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setSelectedTab(0);
				}
		}
		
	}
	
	/**
	 * Index 2 is the contact tab, where new chat messages are signalled.
	 */
	private final void setTabBadgeVisible(boolean visible) {
		if (visible) {
			((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).showBadge(2);
		} else {
			((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).hideBadge(2);
		}
		
	}
	
	/**
	 * Replaces the content without adding a back stack entry, so switching tabs builds no history
	 * to pop.
	 */
	private final void showFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_switch_tracker_content, fragment, tag);
		transaction.commit();
	}
	
	@Override
	public void updateChatBadge() {
		// The badge is shown exactly when chatHelper reports new messages; onResume calls this, so
		// the badge is refreshed each time the screen returns.
		ChatPreferences chatPreferences = this.chatHelper;
		if (chatPreferences == null) {
			Intrinsics.throwUninitializedPropertyAccessException("chatHelper");
			throw null;
		}
		this.setTabBadgeVisible(chatPreferences.hasNewMessages());
	}
	
	@Override
	public void showContactUs() {
		this.showTab(2);
	}
	
	/**
	 * Maps a navigation destination to a screen; null and destinations without a case are ignored.
	 */
	@Override
	public void onNavigationAction(NavigationDestination action) {
		if (action != null) {
			switch (action) {
				case FAQ_WEB_LINK_EON:
					this.openUrl(this.getString(R.string.url_faq_eon_energy_link));
					return;
				case BILLING_ACCOUNT_SELECTOR:
					this.startActivity(SingleMaterialActivity.Companion.createIntent(this, action, false));
					return;
				case METER_READ_DUAL:
				case METER_READ_SINGLE_ELECTRICITY:
				case METER_READ_SINGLE_GAS:
					// Meter reads are started for a result with request code 9001, and
					// onActivityResult handles the outcome by its result code.
					this.startActivityForResult(SingleMaterialActivity.Companion.createIntent(this, action), 9001);
					return;
				// Unlike tab 2, this always shows the contact list without checking for an ongoing
				// chat, and it sends no analytics event.
				case CONTACT:
					((SwitchTrackerBottomNavigationView) this.findTabView(ResourceIds.activity_switch_tracker_tabs)).setSelectedTab(2);
					this.showFragment(ContactUsFragment2.Companion.newInstanceFromSwitchTracker(this.getCustomerType()), "ContactUsListFragment");
					return;
				// The activity finishes after starting the dashboard, so it does not stay in the
				// task.
				case DASHBOARD:
					this.startActivity(DashboardActivity.launcher.createIntent(this));
					this.finish();
					return;
				case TIMELINE:
					this.showTab(0);
					return;
				// Both logout kinds make the same call, and sessionHelper must have been injected.
				case AUTO_LOGOUT:
				case USER_LOGOUT:
					SessionManager sessionManager = this.sessionHelper;
					if (sessionManager != null) {
						sessionManager.logout(this, false, true, true);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("sessionHelper");
						throw null;
					}
					return;
				default:
					break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked: RESULT_LIST_UPDATED returns to the timeline, 8001 goes to
		// the contact tab, and any other code leaves the screen as it is.
		if (resultCode == ChatActivity.RESULT_LIST_UPDATED) {
			this.showTab(0);
		} else if (resultCode == 8001) {
			this.showTab(2);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These checks throw if the window or its decor view is null.
		Window window = this.getWindow();
		Intrinsics.checkNotNullExpressionValue(window, "window");
		View decorView = window.getDecorView();
		Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
		// Dark status bar icons on a light background
		decorView.setSystemUiVisibility(8192);
		((EONApplication) this.getApplication()).getAppComponent().inject(this);
		// Injection runs before this line because setupTabs can reach code that reads chatHelper
		// and sessionHelper, and both throw if unset.
		this.setContentView(R.layout.activity_switch_tracker);
		this.setupTabs();
	}
	
	@Override
	protected void onPause() {
		// The pause is recorded before super.onPause; an unset sessionHelper throws before super
		// is ever called.
		SessionManager sessionManager = this.sessionHelper;
		if (sessionManager != null) {
			sessionManager.recordPause();
			super.onPause();
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("sessionHelper");
			throw null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the pause was for opening the chat, the session resume is skipped and the flag is
		// cleared, so only the next resume is exempt.
		if (!this.isOpeningChat()) {
			SessionManager sessionManager = this.sessionHelper;
			if (sessionManager != null) {
				sessionManager.onResume(this);
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("sessionHelper");
				throw null;
			}
		} else {
			this.setOpeningChat(false);
		}
		
		// A pending refresh is consumed once: the flag is cleared and a new timeline fragment
		// replaces the content, whichever tab was showing.
		if (this.getAccountState().isRefreshPending()) {
			this.getAccountState().setRefreshPending(false);
			this.showFragment(TimelineFragment.factory.create(), "TimelineFragment");
		}
		
		this.updateChatBadge();
		this.getAppState().setInForeground(true);
	}
	
	/**
	 * Any received message marks the contact tab with a badge, without asking chatHelper.
	 */
	@Override
	protected void onMessageReceived(String first, String second) {
		super.onMessageReceived(first, second);
		this.setTabBadgeVisible(true);
	}
	
	// Looks up views once and keeps them by id
	public View findTabView(int id) {
		// Example: the first call for an id runs findViewById and stores the view, and later calls
		// return the stored view. A null result is stored too, but get then returns null, so that
		// lookup repeats.
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		
		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}
		
		return view;
	}
	
	public static final class Companion {
		
		private Companion() {
		}
		
		/**
		 * When bit value 2 is set in mask, the action is replaced by null before delegating to
		 * createIntent.
		 */
		public static Intent createIntent$default(Companion companion, Activity sourceActivity, NavigationDestination action, int mask, Object marker) {
			if ((mask & 2) != 0) {
				action = null;
			}
			
			return companion.createIntent(sourceActivity, action);
		}
		
		public final Intent createIntent(Activity sourceActivity, NavigationDestination action) {
			// Throws if sourceActivity, or the intent it was started with, is null.
			Intrinsics.checkNotNullParameter(sourceActivity, "sourceActivity");
			Intent intent = new Intent(sourceActivity, SwitchTrackerActivity.class);
			// The new intent carries the source activity's data URI and all its extras, so
			// whatever the caller was launched with is passed on; the action is added last, under
			// the key setupTabs reads.
			Intent sourceIntent = sourceActivity.getIntent();
			Intrinsics.checkNotNullExpressionValue(sourceIntent, "sourceActivity.intent");
			intent.setData(sourceIntent.getData());
			sourceIntent = sourceActivity.getIntent();
			Intrinsics.checkNotNullExpressionValue(sourceIntent, "sourceActivity.intent");
			Bundle extras = sourceIntent.getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
			
			if (action != null) {
				intent.putExtra("SwitchTrackerActivity.ARG_ACTION", action);
			}
			
			return intent;
		}
		
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
