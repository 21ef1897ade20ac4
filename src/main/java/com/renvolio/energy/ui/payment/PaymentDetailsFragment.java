/*
 * Shows the payment details screen: a back control, a link that changes direct debit details
 * through an SSO page and, only for accounts whose payment method resolves to variable direct
 * debit, a link that adjusts the payment amount. The tracker, AccountInfoHelper and UserSession
 * arrive through public fields that the getters guard. The page view and each analytics event
 * carry a payment category label computed from the helper and the session at that moment. Views
 * are fetched through a lazily built id cache that is emptied when the view is destroyed.
 */
package com.renvolio.energy.ui.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.accountdetails.AccountDetails;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.misc.PaymentMethod;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentDetailsFragment extends BaseFragment {
   /**
    * Holds the factory method; created when the class loads, with null passed only to select the
    * marker constructor.
    */
   public static final Companion Companion = new Companion(null);
   /**
    * Id-to-view map that getCachedView builds lazily and onDestroyView empties.
    */
   private HashMap viewCache;

   /**
    * Throws UninitializedPropertyAccessException until modelUtils is assigned. The click listeners
    * call it to build the payment category label.
    */
   public final AccountInfoHelper getModelUtils() {
      AccountInfoHelper modelUtils = this.modelUtils;
      if (modelUtils == null) {
         Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
      }

      return modelUtils;
   }

   /**
    * Same null guard; the session feeds the payment category label together with the helper.
    */
   public final UserSession getSessionManager() {
      UserSession sessionManager = this.sessionManager;
      if (sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
      }

      return sessionManager;
   }

   public final Tracker getTracker() {
      Tracker tracker = this.tracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tracker");
      }

      return tracker;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Requests injection after super.onCreate. onResume and onViewCreated read the injected
      // fields and throw if they are still null.
      this.getApp().getAppComponent().inject(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_my_account_payment_details, container, false);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.setLightStatusBar();
      this.setStatusBarColor(R.color.onboarding_background_light);
      // Hides the drawer on each resume, whereas the password screen hides the bottom navigation.
      this.getActivityCallbacks().hideDrawer();
      Tracker tracker = this.tracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tracker");
      }

      PageName pageName = PageName.MY_PAYMENT_DETAILS;
      // TrackingFacade.Companion is reached through its TrackingDataBuilder type to compute the
      // label.
      TrackingFacade.TrackingDataBuilder facade = TrackingFacade.Companion;
      AccountInfoHelper modelUtils = this.modelUtils;
      if (modelUtils == null) {
         Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
      }

      UserSession sessionManager = this.sessionManager;
      if (sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
      }

      // The page view is sent on every resume, labelled with the payment category. A null tracker,
      // helper or session throws before the event goes out.
      tracker.trackPageWithLabel(pageName, facade.paymentCategory(modelUtils, sessionManager));
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Wired here because getCachedView finds views through getView(), which is set by this
      // point.
      this.setupClickListeners();
   }

   /**
    * Wires the back and direct debit controls unconditionally, then shows and wires the
    * adjust-amount control only when the payment method qualifies. Each listener computes its
    * label when it runs, so the label reflects the session at the moment of the click.
    */
   private final void setupClickListeners() {
      ((FrameLayout)this.getCachedView(R.id.fragment_my_account_payment_details_back_cta)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Logs the back click with the payment category label, then goes back through the
            // activity callbacks.
            EventBuilder event = PaymentDetailsFragment.this.getTracker().newEvent(EventType.GENERIC_CLICK);
            event.setActionType(ActionType.BACK_BUTTON);
            event.setLabel(TrackingFacade.Companion.paymentCategory(PaymentDetailsFragment.this.getModelUtils(), PaymentDetailsFragment.this.getSessionManager()));
            event.send();
            PaymentDetailsFragment.this.getActivityCallbacks().goBack();
         }
      });
      ((RelativeLayout)this.getCachedView(R.id.fragment_my_account_payment_details_cta_direct_debit)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The direct debit link and the adjust link both open SSO_CHANGE_MY_PAYMENT_DETAILS;
            // they differ only in the action type they report.
            EventBuilder event = PaymentDetailsFragment.this.getTracker().newEvent(EventType.NAVIGATION_CLICK);
            event.setActionType(ActionType.DIRECT_DEBIT_DETAILS);
            event.setLabel(TrackingFacade.Companion.paymentCategory(PaymentDetailsFragment.this.getModelUtils(), PaymentDetailsFragment.this.getSessionManager()));
            event.setNavigationElement(NavigationElement.SSO_WEB_LINK);
            event.send();
            PaymentDetailsFragment.this.getActivityCallbacks().navigateTo(NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS);
         }
      });
      // The helper and session are read once here, and a null value throws before any lookup.
      AccountInfoHelper modelUtils = this.modelUtils;
      if (modelUtils == null) {
         Intrinsics.throwUninitializedPropertyAccessException("modelUtils");
      }

      UserSession sessionManager = this.sessionManager;
      if (sessionManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sessionManager");
      }

      // Walks the account details with null checks. If the session has no response, or the
      // response has no details, paymentMethodId stays null and getPaymentMethodType receives
      // null.
      GetAccountDetailsResponse response = sessionManager.getAccountDetails();
      Integer paymentMethodId = null;
      if (response != null) {
         AccountDetails details = response.getDetails();
         if (details != null) {
            paymentMethodId = details.getPaymentMethodId();
         }
      }

      // Only variable direct debit customers can adjust their payment amount
      if (modelUtils.getPaymentMethodType(paymentMethodId) == PaymentMethod.VARIABLE_DIRECT_DEBIT) {
         // Checked only when the view is created. A payment method change while this view exists
         // does not show or hide the control until the view is built again.
         RelativeLayout adjustButton = (RelativeLayout)this.getCachedView(R.id.fragment_my_account_payment_details_cta_adjust_direct_debit_amount);
         adjustButton.setVisibility(View.VISIBLE);
         // This second lookup is served from the cache and returns the same button.
         adjustButton = (RelativeLayout)this.getCachedView(R.id.fragment_my_account_payment_details_cta_adjust_direct_debit_amount);
         View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               EventBuilder event = PaymentDetailsFragment.this.getTracker().newEvent(EventType.NAVIGATION_CLICK);
               event.setActionType(ActionType.ADJUST_DIRECT_DEBIT_PAYMENT_AMOUNT);
               event.setLabel(TrackingFacade.Companion.paymentCategory(PaymentDetailsFragment.this.getModelUtils(), PaymentDetailsFragment.this.getSessionManager()));
               event.setNavigationElement(NavigationElement.SSO_WEB_LINK);
               event.send();
               PaymentDetailsFragment.this.getActivityCallbacks().navigateTo(NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS);
            }
         };
         adjustButton.setOnClickListener(listener);
      }

   }

   /**
    * Returns the view for this id, running findViewById under getView() once and caching the
    * result. It returns null while there is no view. A lookup that finds nothing is stored as null
    * and retried on the next call.
    */
   public View getCachedView(int viewId) {
      HashMap cache = this.viewCache;
      HashMap map;
      if (cache == null) {
         map = new HashMap();
         this.viewCache = map;
         cache = map;
      }

      map = cache;
      if ((View)cache.get(viewId) == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         map.put(viewId, root.findViewById(viewId));
      }

      View view = (View)map.get(viewId);
      return view;
   }

   @Override
   public void clearViewCache() {
      // Clears the map instead of discarding it so the next view reuses the same instance; a cache
      // that was never used is still null and is skipped.
      if (this.viewCache != null) {
         HashMap cache = this.viewCache;
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache stops a recreated view from receiving views of the destroyed hierarchy.
      this.clearViewCache();
   }

   /**
    * Public so PaymentDetailsInjector can assign these; the getters throw while they are null.
    */
   public AccountInfoHelper modelUtils;
   public UserSession sessionManager;
   public Tracker tracker;

   public static final class Companion {
      /**
       * Builds the fragment with no arguments bundle; all of its dependencies come later through
       * injection.
       */
      public final PaymentDetailsFragment newInstance() {
         return new PaymentDetailsFragment();
      }

      private Companion() {
      }

      /**
       * Public constructor taking an unused marker; the static Companion field calls it with null.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
