/*
 * Gson-mapped banner alert read back through plain getters; the account summary response holds one
 * for electricity and one for gas.
 */
package com.renvolio.energy.data.model.paygaccount;

import com.google.gson.annotations.SerializedName;

public class BannerAlert {

    /**
     * Primitive int, so a missing ActionButton reads as 0 rather than null.
     */
    @SerializedName("ActionButton")
    private int mActionButton;

    @SerializedName("AlertSettings")
    private boolean mAlertSettings;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("MessageType")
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
