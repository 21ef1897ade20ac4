/*
 * Starts the Apptimize SDK with a key from string resources, then registers one customer ID as
 * both the user ID and the pilot targeting ID.
 */
package com.renvolio.energy.apptimize;

import android.content.Context;

import com.apptimize.Apptimize;
import com.grppl.android.shell.CMBeon2.R;

public final class ServicesInitializer
{

    public static final void setup(Context context)
    {
        Apptimize.setup(context, context.getString(R.string.conf_apptimize));
    }

    public static final void setCustomerId(String customerId)
    {
        Apptimize.setCustomerUserId(customerId);
        Apptimize.setPilotTargetingId(customerId);
    }
}
