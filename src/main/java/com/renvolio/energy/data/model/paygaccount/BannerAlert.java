package com.renvolio.energy.data.model.paygaccount;

import com.google.gson.u.c_2;

public class BannerAlert {

    /**
     * This is a primitive, so an unset value reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    @c_2("ActionButton")
    private int mActionButton;

    /**
     * Likewise, this reads as false when unset.
     */
    @c_2("AlertSettings")
    private boolean mAlertSettings;

    @c_2("Message")
    private String mMessage;

    @c_2("MessageType")
    private String mMessageType;

    public int getActionButton() {
        return mActionButton;
    }

    public boolean getAlertSettings() {
        return mAlertSettings;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMessageType() {
        return mMessageType;
    }
}
