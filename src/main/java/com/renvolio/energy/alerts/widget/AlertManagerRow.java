/*
 * Shows a spinner row with an icon and a title. The constructor inflates the row layout into this
 * frame and keeps its icon, title and spinner views. Builder gathers settings, and build() applies
 * them in a fixed order: it installs the adapter or item list before choosing the selection,
 * because selecting by value searches the current adapter. The adapter field always mirrors what
 * the spinner was last given, so value lookups match what is shown.
 */
package com.renvolio.energy.alerts.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.grppl.android.shell.CMBeon2.R;

import java.util.Objects;

public final class AlertManagerRow extends FrameLayout {

    private ImageView iconView;

    private TextView titleView;

    private Spinner itemSpinner;

    private SpinnerItemAdapter adapter;

    public AlertManagerRow(Context context) {
        super(context);
        bindViews();
    }

    /**
     * Passing this as the root attaches the inflated layout as a child, so the lookups search the
     * row's own content.
     */
    private void bindViews() {
        final View view = inflate(getContext(), R.layout.custom_alert_manager_row, this);
        iconView = view.findViewById(R.id.alert_manager_icon);
        titleView = view.findViewById(R.id.alert_manager_title);
        itemSpinner = view.findViewById(R.id.alert_manger_spinner);
    }

    public void setItems(final String[] items,
                         final int textId) {
        // Every call creates and installs a new adapter built from the given items.
        adapter = new SpinnerItemAdapter(getContext(), R.layout.simple_spinner_item, items, textId);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemSpinner.setAdapter(adapter);
    }

    /**
     * Needs a selected item, because getSelectedItem returns null when the spinner has no entries.
     */
    public String getSelectedValue() {
        return itemSpinner.getSelectedItem().toString();
    }

    public void setAdapter(SpinnerItemAdapter adapter) {
        this.adapter = adapter;
        itemSpinner.setAdapter(adapter);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    /**
     * A null value selects position 0. Otherwise the first item equal to value is selected, and if
     * nothing matches, the current selection stays. For items {"Low","High"} and value "High", the
     * loop stops at i = 1.
     */
    public void setSelectedItem(String value) {
        if (value == null) {
            setSelectedItem(0);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Objects.equals(adapter.getItem(i), value)) {
                setSelectedItem(i);
                break;
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSelectedItem(int position) {
        itemSpinner.setSelection(position);
    }

    public static final class Builder {

        private int icon = -1;
        private String selectedValue;
        private String[] items;
        private String title = "";
        private int id;
        private SpinnerItemAdapter adapter;
        private int spinnerTextId;

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setItems(final String[] items) {
            this.items = items;
            return this;
        }

        public Builder setSelectedValue(String value) {
            this.selectedValue = value;
            return this;
        }

        public Builder setId(final int id) {
            this.id = id;
            return this;
        }

        public Builder setSpinnerTextId(final int spinnerTextId) {
            this.spinnerTextId = spinnerTextId;
            return this;
        }

        public Builder setTitle(String newTitle) {
            title = newTitle;
            return this;
        }

        /**
         * Items are applied after any adapter, so they replace it when both are set. The selection
         * runs last so that it searches the final adapter. The id goes on the spinner, not on the
         * row.
         */
        public AlertManagerRow build(Context context) {
            final AlertManagerRow alertManagerRow = new AlertManagerRow(context);
            alertManagerRow.setIcon(icon);
            alertManagerRow.setTitle(title);
            if (adapter != null) {
                alertManagerRow.setAdapter(adapter);
            }
            if (items != null) {
                alertManagerRow.setItems(items, spinnerTextId);
            }
            alertManagerRow.setSelectedItem(selectedValue);
            alertManagerRow.itemSpinner.setId(id);

            return alertManagerRow;
        }

    }
}
