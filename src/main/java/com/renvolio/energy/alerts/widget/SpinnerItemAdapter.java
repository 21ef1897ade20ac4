/*
 * String array adapter that can give a fixed id to the view shown for the chosen item.
 */
package com.renvolio.energy.alerts.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class SpinnerItemAdapter extends ArrayAdapter<String> {

    private final int textId;

    public SpinnerItemAdapter(Context context,
                              int resource,
                              String[] objects,
                              int textId) {
        super(context, resource, objects);
        this.textId = textId;
    }

    /**
     * Only views from getView get the id, not drop-down rows. A textId of 0 keeps the id from the
     * layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View v = super.getView(position, convertView, parent);

        if (v instanceof TextView) {
            if (textId != 0) {
                v.setId(textId);
            }
        }

        return v;
    }

}
