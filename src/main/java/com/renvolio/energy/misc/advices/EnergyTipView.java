/*
 * Shows one tip as a numbered row. The constructor stores the number, title and description, then
 * inflates custom_energy_tip, fills its three text views and adds it as this frame's child.
 */
package com.renvolio.energy.misc.advices;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.grppl.android.shell.CMBeon2.R;

public class EnergyTipView extends FrameLayout {

    private String number;
    private String title;
    private String description;

    public EnergyTipView(Context context, String number, String title, String description) {
        super(context);
        this.number = number;
        this.title = title;
        this.description = description;
        populate(context);
    }

    private void populate(Context context) {
        // With a null root the inflated view comes back unattached, so the addView below is what
        // puts it in the frame.
        View view = inflate(context, R.layout.custom_energy_tip, null);

        ((TextView) view.findViewById(R.id.customEnergyTip_number)).setText(number);
        ((TextView) view.findViewById(R.id.customEnergyTip_title)).setText(title);
        ((TextView) view.findViewById(R.id.customEnergyTip_desc)).setText(description);

        addView(view);
    }
}
