/*
 * Shows the confirmation screen after a chat message is sent, with two buttons and a notification
 * banner. onCreate injects dependencies, and onViewCreated then runs setUpViews, which reads every
 * view through findCachedView, a lazily built map from view id to View. onDestroyView empties that
 * map, so a recreated view hierarchy is looked up afresh. Whether the chat was opened from the
 * switch tracker decides both the primary button's click behaviour and its styling. Each click
 * sends a navigation tracking event, and the page itself is tracked once per view creation.
 */
package com.renvolio.energy.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.EONApplication;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.data.model.FormData;
import com.renvolio.energy.format.TextSpanKt;
import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;

public final class ConfirmMessageFragment extends ChatAttachmentFragment {
  public static final Factory FACTORY = new Factory();
  /**
   * Maps a boxed view id to its View; stays null until the first lookup.
   */
  private HashMap viewCache;

  public static final class Factory {
    private Factory() {
    }

    public final ConfirmMessageFragment newInstance(FormData formData) {
      ConfirmMessageFragment fragment = new ConfirmMessageFragment();
      // The form data travels in the fragment arguments; the view message click reads it back
      // through readFormArguments.
      fragment.setArguments(Companion.buildArguments(formData));
      return fragment;
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ((EONApplication) requireActivity().getApplication()).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // attachToRoot is false because the fragment framework attaches the returned view to the
    // container itself.
    return layoutInflater.inflate(R.layout.fragment_confirm_message, viewGroup, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The title is set on every resume, so it is shown again when the user returns to this screen.
    getChatActivityProvider().showToolbarTitle(getString(R.string.action_bar_chat_message), true);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // This must run after the view exists, because findCachedView returns null while getView() is
    // null.
    setUpViews();
  }

  private final void setUpViews() {
    getChatActivityProvider().showCloseButton();
    TextView textView = (TextView) findCachedView(ResourceIds.notifications);
    TextSpanKt.setUnderline(textView);
    // Clears the new-messages flag as soon as the screen is set up; the primary click clears it
    // again.
    getChatHelper().setNewMessages(false);
    AppCompatButton appCompatButton = (AppCompatButton) findCachedView(ResourceIds.my_dashboard);
    appCompatButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        ConfirmMessageFragment.this.getChatHelper().setNewMessages(false);
        // From the switch tracker, the click finishes the chat and logs OK_THANK_YOU; otherwise it
        // shows the connection error and logs BACK_TO_DASHBOARD as the primary CTA.
        if (ConfirmMessageFragment.this.getChatActivityProvider().isFromSwitchTracker()) {
          ConfirmMessageFragment.this.getChatActivityProvider().finishChat();
          Tracker.EventBuilder a = ConfirmMessageFragment.this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
          a.setActionType(Tracker.ActionType.OK_THANK_YOU);
          a.send();
        } else {
          ConfirmMessageFragment.this.getChatActivityProvider().showConnectionError();
          Tracker.EventBuilder a2 = ConfirmMessageFragment.this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
          a2.setActionType(Tracker.ActionType.BACK_TO_DASHBOARD);
          a2.setNavigationElement(Tracker.NavigationElement.PRIMARY_CTA);
          a2.send();
        }
      }
    });
    ((AppCompatButton) findCachedView(ResourceIds.view_message)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Without a network connection, an alert with the no_network string is shown instead of
        // the message list.
        if (ConfirmMessageFragment.this.isNetworkAvailable()) {
          FormData readFormArguments = ConfirmMessageFragment.this.readFormArguments();
          ConfirmMessageFragment.this.getChatActivityProvider().openMessagesList(readFormArguments);
          Tracker.EventBuilder a = ConfirmMessageFragment.this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
          a.setActionType(Tracker.ActionType.VIEW_MESSAGE);
          a.setNavigationElement(Tracker.NavigationElement.SECONDARY_CTA);
          a.send();
        } else {
          String string = ConfirmMessageFragment.this.getString(R.string.no_network);
          ConfirmMessageFragment.this.showAlertDialog(string);
        }
      }
    });
    // The notifications id is looked up again here; the cache returns the same TextView that was
    // underlined earlier.
    TextView textView2 = (TextView) findCachedView(ResourceIds.notifications);
    setupNotificationBanner(textView2);
    // The subtext depends on whether the session manager reports the current session as SME.
    if (getSessionManager().isCurrentSme()) {
      ((TextView) findCachedView(ResourceIds.message_sent_subtext)).setText(R.string.confirm_message_sme);
    } else {
      ((TextView) findCachedView(ResourceIds.message_sent_subtext)).setText(R.string.confirm_message_res);
    }
    getTracker().trackPage(Tracker.PageName.MESSAGE_SENT_SUCCESS);
    // The restyle applies only in the switch tracker case, the same condition that makes the
    // primary button finish the chat.
    if (getChatActivityProvider().isFromSwitchTracker()) {
      applyAdvisorButtonStyles();
    }
  }

  private final void applyAdvisorButtonStyles() {
    AppCompatButton appCompatButton = (AppCompatButton) findCachedView(ResourceIds.my_dashboard);
    // The primary button gets OK text in red on a white background, and the secondary button gets
    // turquoise selectors.
    appCompatButton.setText(getString(R.string.message_confirmation_ok));
    ((AppCompatButton) findCachedView(ResourceIds.my_dashboard)).setBackgroundResource(R.drawable.white_cta_button);
    ((AppCompatButton) findCachedView(ResourceIds.my_dashboard)).setTextColor(getResources().getColor(R.color.rb_red));
    ((AppCompatButton) findCachedView(ResourceIds.view_message)).setBackgroundResource(R.drawable.selector_secondary_button_turquois);
    ((AppCompatButton) findCachedView(ResourceIds.view_message)).setTextColor(getResources().getColorStateList(R.color.selector_text_button_turquois));
  }

  // Looks up a view by id once and caches it until the view is destroyed.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    // If getView() is null, the lookup returns null without caching. A null result from
    // findViewById is stored, but it reads back as a miss, so that id is searched again on the
    // next call.
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      // The map is emptied rather than set to null, so the same instance is reused for the next
      // view.
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is cleared on every view destruction so that no stale views from the destroyed
    // hierarchy are returned later.
    clearViewCache();
  }
}
