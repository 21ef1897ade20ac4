package com.renvolio.energy.alerts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class StringArrayAdapter extends ArrayAdapter<String> {
    private final int viewId;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param viewId   ViewId of created TextView item.
     * @param objects  The objects to represent in the ListView.
     */
    public StringArrayAdapter(Context context, int resource, String[] objects, int viewId) {
        super(context, resource, objects);

        this.viewId = viewId;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = super.getView(position, view, viewGroup);
        // The id is replaced only when the item is a TextView and viewId is not 0, so 0 keeps the
        // layout's own id.
        if (itemView instanceof TextView) {
            if (viewId != 0) {
                TextView textView = (TextView) itemView;
                textView.setId(viewId);
            }
        }
        return itemView;
    }
}
