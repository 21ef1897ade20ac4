/*
 * Lays out a row of single-digit EditText cells that act as one meter-number input. A shared
 * TextWatcher moves focus forward when a cell gets a character and reports completion changes to
 * the listener. A key listener moves focus back on delete in an empty cell. Focus changes on any
 * cell switch all cell backgrounds between selected and normal and notify the listener.
 * setCellCount rebuilds the row, after which getText and isComplete read the cells' joined text.
 */
package com.renvolio.energy.meter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Creates a View with an arbitrary amount of EditText cells
 * where the user can type the meter number in a single input
 */
public class MeterInput extends LinearLayout implements View.OnFocusChangeListener {

  /**
   * Defaults to 5; setCellCount changes it and rebuilds the cells, and isComplete compares the
   * joined text length to this value.
   */
  private int cellCount = 5;
  private MeterInputListener listener;
  /**
   * True while any cell holds focus; set so focus moving between cells does not flip the
   * backgrounds.
   */
  private boolean focused = false;
  private TextWatcher textWatcher = new TextWatcher() {
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
      //Auto focus on next cell when user puts a number
      if (getFocusedChild() != null && ((EditText) getFocusedChild()).getText().toString().length()
          == 1) {
        View nextView = getNextView();
        if (nextView != null) {
          nextView.requestFocus();
        }
        // Example: with 5 cells each holding one digit, getText is "12345", its length 5 equals
        // cellCount and true is sent.
        if (listener != null && isComplete()) {
          listener.onCompletionChanged(true);
        }
      }
      // Emptying the focused cell, such as by deleting its digit, always reports incomplete.
      if (listener != null && getFocusedChild() != null && ((EditText) getFocusedChild()).getText().toString()
          .length() < 1) {
        listener.onCompletionChanged(false);
      }
    }
  };
  //Auto focus on previous cell when backspace is pressed
  private OnKeyListener keyListener = (v, keyCode, event) -> {
    // Acts only on the key-down of delete and only when the cell is already empty, so the first
    // delete clears the digit and a second moves back.
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
      EditText editText = (EditText) v;
      if (TextUtils.isEmpty(editText.getText())) {
        getPreviousView().requestFocus();
      }
    }
    // Returning false lets the EditText still handle the key itself.
    return false;
  };

  public MeterInput(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    setFocusable(true);
    setFocusableInTouchMode(true);
    // createCells, called below, removes every child first, so after setup the layout holds only
    // the cells.
    View view = inflate(getContext(), R.layout.meter_input_view, null);
    ButterKnife.bind(this, view);
    addView(view);
    setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    createCells(0);
  }

  private View getNextView() {
    // Stops before the last child, so the last cell has no next view and focus stays put.
    for (int i = 0; i < getChildCount() - 1; i++) {
      if (getChildAt(i).getId() == getFocusedChild().getId()) {
        return getChildAt(i + 1);
      }
    }
    return null;
  }

  /**
   * Finds the focused cell by id and returns the child before it. It is reached only from cells
   * past the first, since only those get the key listener.
   */
  private EditText getPreviousView() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i).getId() == getFocusedChild().getId()) {
        return (EditText) getChildAt(i - 1);
      }
    }
    return null;
  }

  private void createCells(int offset) {
    // Clearing first means a later setCellCount replaces the row instead of appending to it.
    removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(getContext());

    for (int i = 0; i < cellCount; i++) {
      EditText cell = (EditText) inflater.inflate(R.layout.meter_read_input_view, this, false);
      // Ids are offset times 100 plus the index; offset 2, cell 3 gives 203. This keeps ids
      // distinct across inputs given different offsets, for up to 100 cells each.
      cell.setId(offset * 100 + i);
      cell.addTextChangedListener(textWatcher);
      cell.setOnFocusChangeListener(this);
      if (i > 0) {
        cell.setOnKeyListener(keyListener);
      }
      // By default each cell has weight 1 and the cells share the row width equally.
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT, 1);

      // Fewer than 5 cells get a fixed width from the cell-size dimension and no weight, so a
      // short row does not stretch.
      if (cellCount < 5) {
        int size = (int) getResources().getDimension(R.dimen.meter_read_cell_size);
        layoutParams = new LayoutParams(size, LayoutParams.MATCH_PARENT);
      }
      if (i < cellCount - 1) {
        // A negative right margin on every cell but the last makes neighbouring borders overlap by
        // the separator size.
        int separator = -getResources().getDimensionPixelSize(R.dimen.separator);
        layoutParams.rightMargin = separator;
      }
      addView(cell, layoutParams);
    }
  }

  private void updateBackground() {
    // Every cell gets the same background, so the row looks selected as a whole.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i)
          .setBackgroundResource(
              focused ? R.drawable.background_meter_input_selected
                  : R.drawable.background_meter_input);
    }
    if (listener != null) {
      listener.onFocusRequested(focused);
    }
  }

  public void clearText() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof EditText) {
        ((EditText) getChildAt(i)).setText("");
      }
    }
  }

  public boolean isComplete() {
    // Counts total characters, so it relies on each cell holding at most one character to mean
    // every cell is filled.
    return getText().length() == cellCount;
  }

  public boolean hasFocusedCell() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i).hasFocus()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Joins the cells' text in child order; empty cells add nothing, so gaps close up.
   */
  public String getText() {
    String inputText = "";
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof EditText) {
        inputText = inputText + ((EditText) getChildAt(i)).getText().toString();
      }
    }
    return inputText;
  }

  /**
   * Rebuilding discards any typed text.
   */
  public void setCellCount(int amount, int offset) {
    cellCount = amount;
    createCells(offset);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The first cell to gain focus switches the row to selected; focus moving between cells does
    // not redraw while focused stays true.
    if (hasFocus && !focused) {
      focused = true;
      updateBackground();
    } else if (!hasFocus && !hasFocusedCell()) {
      focused = false;
      updateBackground();
    }
  }

  //Indicates that the Meter Input has an invalid value, changes the layout background.
  public void setErrorBorder(boolean showError) {
    for (int i = 0; i < getChildCount(); i++) {
      // The error background overrides the focus background on every cell; passing false restores
      // the background matching the current focus state.
      if (showError) {
        getChildAt(i).setBackgroundResource(R.drawable.background_meter_input_error);
      } else {
        getChildAt(i)
            .setBackgroundResource(
                focused ? R.drawable.background_meter_input_selected
                    : R.drawable.background_meter_input);
      }
    }
  }

  public void setOnMeterInputListener(MeterInputListener listener) {
    this.listener = listener;
  }

  /**
   * onFocusRequested reports the row's focus state after each redraw; onCompletionChanged reports
   * whether every cell is filled.
   */
  interface MeterInputListener {

    void onFocusRequested(boolean isFocused);

    void onCompletionChanged(boolean noEmptyCells);
  }
}
