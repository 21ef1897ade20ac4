/*
 * Shows the switch timeline for the user's current billing account and turns card taps into
 * analytics events and navigation. The session, account helper and tracker are injected in
 * onCreate. Every later read of them goes through a null check that throws
 * UninitializedPropertyAccessException naming the field, so injection must come before the view is
 * created or any callback fires. onViewCreated builds a TimelineAdapter, registers this fragment
 * as its listener, attaches it to the recycler view and scrolls to the focus card. Each callback
 * that navigates first sends one NAVIGATION_CLICK event. A meter-reading action on an account
 * lacking the needed meters shows a popup instead and sends no event.
 */
package com.renvolio.energy.switchtracker.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.AlertDialogFragment2;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineFragment extends BaseFragment implements TimelineListener {
   /**
    * Shared factory; create returns a new fragment on every call.
    */
   public static final TimelineFragmentFactory factory = new TimelineFragmentFactory(null);
   /**
    * Filled by injection in onCreate; TimelineSetters can also write these public fields directly.
    */
   public UserSession sessionManager;
   public AccountInfoHelper modelUtils;
   public Tracker tracker;
   /**
    * Replaced on each setupTimeline run, so a recreated view gets a fresh card map built from the
    * account that is current at that time.
    */
   public TimelineAdapter timelineAdapter;
   /**
    * Maps view ids to views found in the current view hierarchy; created on first use and emptied
    * in onDestroyView.
    */
   private HashMap viewCache;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_timeline, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Setup runs only after the base class has handled the view, and it needs the fields
      // injected in onCreate.
      super.onViewCreated(view, bundle);
      this.setupTimeline();
   }

   private final void setupTimeline() {
      Activity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      Window window = activity.getWindow();
      Intrinsics.checkNotNullExpressionValue(window, "requireActivity().window");
      // Sets the colour on the activity's window, not on this fragment's view.
      window.setStatusBarColor(this.getResources().getColor(R.color.onboarding_background_light));
      UserSession session = this.sessionManager;
      if (this.sessionManager == null) {
         // This call always throws, naming the field; the throw null after it is never reached and
         // only closes the branch, as in the other null checks below.
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
         throw null;
      } else {
         BillingAccount account = session.getCurrentBillingAccount();
         Intrinsics.checkNotNullExpressionValue(account, "sessionManager.currentAccount");
         UserSession accountsSession = this.sessionManager;
         if (this.sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
            throw null;
         } else {
            // Two or more accounts set the flag: two accounts give true, and one gives false.
            boolean multipleAccounts = accountsSession.getBillingAccounts().size() > 1;
            this.timelineAdapter = new TimelineAdapter(account, multipleAccounts);
            TimelineAdapter adapter = this.timelineAdapter;
            if (this.timelineAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("timelineAdapter");
               throw null;
            } else {
               // The listener is set before the adapter is attached, so even the first binds carry
               // this fragment as the callback target.
               adapter.setListener(this);
               // Found through the view cache; the check throws if the lookup returns null, for
               // example when the layout has no view with this id.
               RecyclerView recyclerView = (RecyclerView)this.getCachedView(ResourceIds.fragment_timeline_recyclerview);
               Intrinsics.checkNotNullExpressionValue(recyclerView, "fragment_timeline_recyclerview");
               adapter = this.timelineAdapter;
               if (this.timelineAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("timelineAdapter");
                  throw null;
               } else {
                  recyclerView.setAdapter(adapter);
                  recyclerView = (RecyclerView)this.getCachedView(ResourceIds.fragment_timeline_recyclerview);
                  Intrinsics.checkNotNullExpressionValue(recyclerView, "fragment_timeline_recyclerview");
                  new TimelineSnapHelper(recyclerView);
                  recyclerView = (RecyclerView)this.getCachedView(ResourceIds.fragment_timeline_recyclerview);
                  // The focus index is computed from the adapter's own card map, the same map that
                  // supplies its rows.
                  CardBuilder cardBuilder = CardBuilder.INSTANCE;
                  adapter = this.timelineAdapter;
                  if (this.timelineAdapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("timelineAdapter");
                     throw null;
                  } else {
                     // Moves the list to the card that should be in focus
                     recyclerView.scrollToPosition(cardBuilder.findFocusIndex(adapter.getCards()));
                  }
               }
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Must fill sessionManager, modelUtils and tracker; later methods throw if a field they read
      // is still null.
      this.getApp().getAppComponent().inject(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      Tracker currentTracker = this.tracker;
      if (this.tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tracker");
         throw null;
      } else {
         // Sent on every resume, so coming back to this screen records the page again.
         currentTracker.trackPage(Tracker.PageName.SWITCH_TRACKER_TIMELINE);
      }
   }

   @Override
   public void onSelectDifferentAccount() {
      TrackingFacade.TrackingDataBuilder facade = TrackingFacade.Companion;
      UserSession session = this.sessionManager;
      if (this.sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
         throw null;
      } else {
         BillingAccount account = session.getCurrentBillingAccount();
         Intrinsics.checkNotNullExpressionValue(account, "sessionManager.currentAccount");
         // The label is taken from the current account before the event is built.
         Tracker.Label label = facade.accountConnectionType(account);
         Tracker currentTracker = this.tracker;
         if (this.tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tracker");
            throw null;
         } else {
            Tracker.EventBuilder eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.SELECT_DIFFERENT_ACCOUNT);
            eventBuilder.setLabel(label);
            eventBuilder.send();
            // The event is sent before navigating, so it is recorded even if the navigation
            // replaces this fragment.
            this.getActivityCallbacks().navigateTo(NavigationDestination.BILLING_ACCOUNT_SELECTOR);
         }
      }
   }

   @Override
   public void onCardAction(CardBuilder.CardType cardType) {
      // Only the three meter-read card types act; any other card type falls through the switch and
      // does nothing.
      Intrinsics.checkNotNullParameter(cardType, "cardType");
      Tracker currentTracker;
      Tracker.EventBuilder eventBuilder;
      switch(cardType) {
      case METER_READ_SINGLE_ELECTRICITY:
         AccountInfoHelper helper = this.modelUtils;
         if (this.modelUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
            throw null;
         }

         UserSession session = this.sessionManager;
         if (this.sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
            throw null;
         }

         // With electricity meters, this tracks ENTER_METER_READING with the ELECTRICITY label and
         // opens single electricity reading; otherwise only the popup is shown.
         if (helper.hasElectricityMeters(session.getCurrentBillingAccount())) {
            currentTracker = this.tracker;
            if (this.tracker == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tracker");
               throw null;
            }

            eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.ENTER_METER_READING);
            eventBuilder.setLabel(Tracker.Label.ELECTRICITY);
            eventBuilder.send();
            this.getActivityCallbacks().navigateTo(NavigationDestination.METER_READ_SINGLE_ELECTRICITY);
            break;
         }

         this.showInvalidRegistrationPopup();
         break;
      case METER_READ_SINGLE_GAS:
         helper = this.modelUtils;
         if (this.modelUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
            throw null;
         }

         session = this.sessionManager;
         if (this.sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
            throw null;
         }

         // Same as the electricity case, but checks gas meters and uses the GAS label and
         // destination.
         if (helper.hasGasMeters(session.getCurrentBillingAccount())) {
            currentTracker = this.tracker;
            if (this.tracker == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tracker");
               throw null;
            }

            eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.ENTER_METER_READING);
            eventBuilder.setLabel(Tracker.Label.GAS);
            eventBuilder.send();
            this.getActivityCallbacks().navigateTo(NavigationDestination.METER_READ_SINGLE_GAS);
            break;
         }

         this.showInvalidRegistrationPopup();
         break;
      case METER_READ_DUAL:
         helper = this.modelUtils;
         if (this.modelUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
            throw null;
         }

         session = this.sessionManager;
         if (this.sessionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
            throw null;
         }

         // Dual reading needs both kinds of meter. For example, an account with electricity meters
         // but no gas meters passes this check, fails the next one and reaches the popup below.
         if (helper.hasElectricityMeters(session.getCurrentBillingAccount())) {
            helper = this.modelUtils;
            if (this.modelUtils == null) {
               Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
               throw null;
            }

            session = this.sessionManager;
            if (this.sessionManager == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
               throw null;
            }

            if (helper.hasGasMeters(session.getCurrentBillingAccount())) {
               currentTracker = this.tracker;
               if (this.tracker == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tracker");
                  throw null;
               }

               eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
               eventBuilder.setActionType(Tracker.ActionType.ENTER_METER_READING);
               eventBuilder.setLabel(Tracker.Label.DUAL);
               eventBuilder.send();
               this.getActivityCallbacks().navigateTo(NavigationDestination.METER_READ_DUAL);
               break;
            }
         }

         // Reached when either kind of meter is missing, because the only successful path breaks
         // out before this line.
         this.showInvalidRegistrationPopup();
      }

   }

   @Override
   public void onViewAccount(CardBuilder.CardType cardType) {
      Intrinsics.checkNotNullParameter(cardType, "cardType");
      // The label depends only on the card type, unlike onMessageUs, which also uses the current
      // account.
      Tracker.Label label = TrackingFacade.Companion.supplyStartConnectionType(cardType);
      Tracker currentTracker = this.tracker;
      if (this.tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tracker");
         throw null;
      } else {
         Tracker.EventBuilder eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
         eventBuilder.setActionType(Tracker.ActionType.VIEW_YOUR_ACCOUNT);
         eventBuilder.setLabel(label);
         // Unlike the other events here, this one also records MENU as its navigation element.
         eventBuilder.setNavigationElement(Tracker.NavigationElement.MENU);
         eventBuilder.send();
         this.getActivityCallbacks().navigateTo(NavigationDestination.DASHBOARD);
      }
   }

   @Override
   public void onMessageUs(CardBuilder.CardType cardType) {
      TrackingFacade.TrackingDataBuilder facade = TrackingFacade.Companion;
      UserSession session = this.sessionManager;
      if (this.sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
         throw null;
      } else {
         BillingAccount account = session.getCurrentBillingAccount();
         Intrinsics.checkNotNullExpressionValue(account, "sessionManager.currentAccount");
         // cardType is null when the popup's secondary button calls this method, and it is passed
         // on as it is.
         Tracker.Label label = facade.switchEventConnectionType(cardType, account);
         Tracker currentTracker = this.tracker;
         if (this.tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tracker");
            throw null;
         } else {
            Tracker.EventBuilder eventBuilder = currentTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.MESSAGE_US);
            eventBuilder.setLabel(label);
            eventBuilder.send();
            this.getActivityCallbacks().navigateTo(NavigationDestination.CONTACT);
         }
      }
   }

   private final void showInvalidRegistrationPopup() {
      AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
      builder.setTitle(this.getString(R.string.meter_reading_invalid_registration_popup_title));
      builder.setMessage(this.getString(R.string.meter_reading_invalid_registration_popup_message));
      builder.setPrimaryButtonText(this.getString(R.string.meter_reading_invalid_registration_popup_primary_button_text));
      builder.setSecondaryButtonText(this.getString(R.string.meter_reading_invalid_registration_popup_secondary_button_text));
      builder.setIcon(R.drawable.ic_message_icon_red);
      AlertDialogFragment2 dialog = builder.build();
      dialog.setListener(new AlertDialogFragment2.AlertDialogListener() {
         @Override
         public void onButtonClicked(AlertDialogFragment2.DialogButton button) {
            // Only the secondary button acts here. It goes through the defaults helper with mask
            // 1, so onMessageUs receives a null card type and the contact screen opens. The
            // primary button triggers nothing in this listener.
            if (button == AlertDialogFragment2.DialogButton.SECONDARY) {
               TimelineListener.TimelineListenerDefaults.onMessageUs(TimelineFragment.this, null, 1, null);
            }

         }
      });
      FragmentManager parentFragmentManager = this.getParentFragmentManager();
      Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
      // Shown through the parent fragment manager under the tag AlertDialogFragment.
      dialog.show(parentFragmentManager, "AlertDialogFragment");
   }

   /**
    * Looks a view up by id in the fragment's root view once, then serves it from the map until the
    * cache is cleared.
    */
   public View getCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      View cachedView = view;
      if (view == null) {
         View rootView = this.getView();
         // Before the view exists, or after it is destroyed, this returns null and caches nothing.
         if (rootView == null) {
            cachedView = null;
         } else {
            cachedView = rootView.findViewById(viewId);
            // A null findViewById result is stored but reads back as a miss, so the next call
            // searches again.
            this.viewCache.put(viewId, cachedView);
         }
      }

      return cachedView;
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing here stops later lookups from returning views of the destroyed hierarchy once a
      // new view is created.
      this.clearViewCache();
   }

   /**
    * Creates fragments with no arguments. The public constructor ignores its marker argument,
    * which the static factory field passes as null.
    */
   public static final class TimelineFragmentFactory {
      public TimelineFragment create() {
         return new TimelineFragment();
      }

      private TimelineFragmentFactory() {
      }

      public TimelineFragmentFactory(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
