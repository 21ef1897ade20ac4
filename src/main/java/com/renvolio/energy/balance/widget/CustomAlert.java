/*
 * Draws a banner with a message and up to two underlined action links, and routes taps on them to
 * an ActionListener. showAlert stores the action type and sets which links show and what they say.
 * The click handlers, set up once in initViews, read the stored type at tap time, so a later
 * showAlert changes what an existing link does. Taps made while no listener is set are dropped.
 */
package com.renvolio.energy.balance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

public class CustomAlert extends FrameLayout {

  public interface ActionListener {
    void onTopUpNow();

    void onRetry();

    void onDisplayReference();

    void onDoubleTopUp();

    void onTransfer();
  }

  @BindView(R.id.custom_alert_message) TextView mMessageTextView;

  @BindView(R.id.custom_alert_action_left) TextView mActionLeftView;

  @BindView(R.id.custom_alert_action_right) TextView mActionRightView;

  private ActionListener actionListener;
  /**
   * Starts as NO_ACTION, so taps before the first showAlert do nothing.
   */
  private AlertAction actionType = AlertAction.NO_ACTION;

  public CustomAlert(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflates into this view itself, so the layout's children become children of the alert;
    // binding has to come before the links are styled and given listeners.
    final View view = FrameLayout.inflate(context, R.layout.custom_alert, this);
    ButterKnife.bind(this, view);
    AppUtils.underlineText(mActionLeftView);
    AppUtils.underlineText(mActionRightView);
    mActionLeftView.setOnClickListener(v -> {
      if (actionListener != null) {
        switch (actionType) {
          // The left link is only shown for DOUBLE_TOP_UP, where it carries the card label and
          // calls onTopUpNow; the voucher choice sits on the right link.
          case DOUBLE_TOP_UP:
            actionListener.onTopUpNow();
            break;
          default:
            // do nothing
        }
      }
    });
    mActionRightView.setOnClickListener(v -> {
      if (actionListener != null) {
        switch (actionType) {
          case TOP_UP_NOW:
            actionListener.onTopUpNow();
            break;
          case DISPLAY_TOP_UP_REFERENCE:
            actionListener.onDisplayReference();
            break;
          case RETRY:
            actionListener.onRetry();
            break;
          case DOUBLE_TOP_UP:
            actionListener.onDoubleTopUp();
            break;
          case TRANSFER:
            actionListener.onTransfer();
            break;
          default:
            // do nothing
        }
      }
    });
  }

  public void showAlert(AlertAction actionType, String message, boolean withHighlights) {
    this.actionType = actionType;
    // Hidden links are made INVISIBLE rather than GONE, so they keep their layout space whichever
    // alert type is shown.
    switch (actionType) {
      case NO_ACTION:
        mActionLeftView.setVisibility(View.INVISIBLE);
        mActionRightView.setVisibility(View.INVISIBLE);
        break;
      case TOP_UP_NOW:
        mActionLeftView.setVisibility(View.INVISIBLE);
        mActionRightView.setVisibility(View.VISIBLE);
        mActionRightView.setText(R.string.alert_action_top_up_now);
        break;
      case DISPLAY_TOP_UP_REFERENCE:
        mActionLeftView.setVisibility(View.INVISIBLE);
        mActionRightView.setVisibility(View.VISIBLE);
        mActionRightView.setText(R.string.alert_action_reference);
        break;
      case RETRY:
        mActionLeftView.setVisibility(View.INVISIBLE);
        mActionRightView.setVisibility(View.VISIBLE);
        mActionRightView.setText(R.string.alert_action_retry);
        break;
      case DOUBLE_TOP_UP:
        mActionLeftView.setVisibility(View.VISIBLE);
        mActionLeftView.setText(R.string.alert_action_top_up_card);
        mActionRightView.setVisibility(View.VISIBLE);
        mActionRightView.setText(R.string.alert_action_top_up_voucher);
        break;
      case TRANSFER:
        mActionLeftView.setVisibility(View.INVISIBLE);
        mActionRightView.setVisibility(View.VISIBLE);
        mActionRightView.setText(R.string.alert_action_transfer);
        break;
    }
    // The message is set whatever the action type; a null message leaves the text empty.
    mMessageTextView.setText(message);
  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public enum AlertAction {
    NO_ACTION, TOP_UP_NOW, DISPLAY_TOP_UP_REFERENCE, RETRY, DOUBLE_TOP_UP, TRANSFER
  }
}
