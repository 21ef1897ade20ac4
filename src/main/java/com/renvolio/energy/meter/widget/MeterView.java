/*
 * Shows one meter: its serial number plus one RegisterView per register, built when bind is
 * called. Callers set the id offset and register callback first, because bind uses both when
 * creating the register views. Afterwards, validity, missing text and the entered readings are
 * read back from the register views. Tapping the wrong-numbers text calls the register callback's
 * onEditingFinished.
 */
package com.renvolio.energy.meter.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.data.model.userdetails.Meter;
import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeterView extends LinearLayout {

  @BindView(R.id.meter_view_serial_number)
  TextView mSerialNumber;
  @BindView(R.id.meter_view_wrong_numbers)
  TextView mWrongNumbers;
  @BindView(R.id.meter_view_content)
  LinearLayout mContent;

  private Meter meter;
  private RegisterView.Callback registerListener;
  /**
   * Used with idOffset so register views of different meters get distinct ids.
   */
  private int meterIndex;
  private int idOffset;

  public MeterView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    View view = inflate(getContext(), R.layout.meter_view, null);
    ButterKnife.bind(this, view);
    addView(view);
    hideView(mWrongNumbers);
  }

  private void hideView(TextView showWrongReading) {
    // Only underlines the text through AppUtils; visibility is not changed here.
    AppUtils.underlineText(showWrongReading);
  }

  private void populateRegisters() {
    mSerialNumber
        .setText(getResources().getString(R.string.meter_read_elect_serial_number, meter
            .getMeterSerialNumber()));
    // Clears old register views so binding again replaces them rather than adding more.
    mContent.removeAllViews();
    for (int i = 0; i < meter.getRegisters().size(); i++) {
      RegisterView view = new RegisterView(getContext());
      view.setCallback(registerListener);
      // The register id is idOffset + meterIndex × 100 + index; offset 1000, meter 1 and register
      // 2 give 1102.
      view.setRegister(meter.getRegisters().get(i), idOffset + meterIndex * 100 + i);
      mContent.addView(view);
    }
  }

  public void clearInputs() {
    for (int i = 0; i < mContent.getChildCount(); i++) {
      View childAt = mContent.getChildAt(i);
      if (childAt instanceof RegisterView) {
        ((RegisterView) childAt).reset();
      }
    }
  }

  /**
   * Returns true when there are no register views.
   */
  public boolean isAllValid() { //Any invalid input means Meter is not valid.
    for (int i = 0; i < mContent.getChildCount(); i++) {
      View childAt = mContent.getChildAt(i);
      if (childAt instanceof RegisterView && !((RegisterView) childAt).isInputActive()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false when there are no register views.
   */
  public boolean hasWrongNumbers() { //One register without text is enough.
    for (int i = 0; i < mContent.getChildCount(); i++) {
      View childAt = mContent.getChildAt(i);
      if (childAt instanceof RegisterView && !((RegisterView) childAt).hasText()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Must run after setIdOffset and setRegisterListener, since populateRegisters reads both; a
   * later change to either does not affect existing register views.
   */
  public MeterView bind(Meter meter, int meterIndex) {
    this.meterIndex = meterIndex;
    this.meter = meter;
    populateRegisters();
    return this;
  }

  public Meter getMeter() {
    return meter;
  }

  public Map<Register, String> getNewRegisters() {
    // LinkedHashMap keeps entries in child order; a register equal to an earlier one replaces that
    // entry's text.
    Map<Register, String> map = new LinkedHashMap<>();
    for (int i = 0; i < mContent.getChildCount(); i++) {
      View childAt = mContent.getChildAt(i);
      if (childAt instanceof RegisterView) {
        RegisterView registerView = (RegisterView) childAt;
        map.put(registerView.getRegister(), registerView.getText());
      }
    }
    return map;
  }

  public MeterView setIdOffset(int idOffset) {
    this.idOffset = idOffset;
    return this;
  }

  public MeterView setRegisterListener(RegisterView.Callback registerListener) {
    this.registerListener = registerListener;
    return this;
  }

  @OnClick(R.id.meter_view_wrong_numbers)
  protected void showHelpWithWrongNumbers() {
    // Without a callback set, the tap does nothing.
    if (registerListener != null) {
      registerListener.onEditingFinished();
    }
  }
}
