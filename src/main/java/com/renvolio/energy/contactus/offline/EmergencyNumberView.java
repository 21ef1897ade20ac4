/*
 * A clickable row that shows a contact title and a number, optionally followed by an extension,
 * and opens the dialler with the number when tapped. Both constructors end in init. init fills any
 * field still null from styled attributes, inflates the row layout, sets the text, and registers
 * the view as its own click listener.
 */
package com.renvolio.energy.contactus.offline;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.grppl.android.shell.CMBeon2.R;

public class EmergencyNumberView extends FrameLayout implements View.OnClickListener {

    /**
     * Values passed to the constructor take precedence; init reads attributes only for fields that
     * are still null.
     */
    private String title;
    private String number;
    private String extension;

    public EmergencyNumberView(Context context, String title, String number) {
        this(context, title, number, null);
    }

    public EmergencyNumberView(Context context, String title, String number, String extension) {
        super(context);
        this.title = title;
        this.number = number;
        this.extension = extension;
        init(context, null, 0);
    }

    /**
     * Each call inflates and appends another row layout, so calling it a second time on the same
     * view adds a second child.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomEmergencyNumber,
                defStyle, 0);
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        if (array != null) {
            try {
                title = title == null ? array.getString(2) : title;
                number = number == null ? array.getString(1) : number;
                extension = extension == null ? array.getString(0) : extension;
            } finally {
                array.recycle();
            }
        }
        final LinearLayout view =
                (LinearLayout) FrameLayout.inflate(getContext(), R.layout.custom_emergency_number, null);
        TextView emerge_title = view.findViewById(R.id.custom_emergency_title);
        emerge_title.setText(title);
        TextView emerge_number = view.findViewById(R.id.custom_emergency_number);
        String number1 = extension;
        // With an extension, the shown text is the number and the extension joined by one space;
        // "0800 111" and "ext 2" display as "0800 111 ext 2".
        if (number1 == null) {
            emerge_number.setText(number);
        } else {
            emerge_number.setText(String.format("%s %s", number, number1));
        }
        setOnClickListener(this);
        addView(view);
    }

    public String getNumber() {
        return number;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Only the number is dialled. The extension is display text and never becomes part of the
        // tel: URI.
        intent.setData(Uri.parse("tel:" + number));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can handle ACTION_DIAL on this device.
        }
    }
}
