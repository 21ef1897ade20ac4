/*
 * Gson-mapped meter message with text and a type; unlike the other models here it also has
 * setters.
 */
package com.renvolio.energy.data.model.paygaccount;

import com.google.gson.annotations.SerializedName;

public class MeterMessage {

    @SerializedName("Message")
    private String mMessage;

    /**
     * Gson maps MessageType by enum constant name, so only INFO or WARNING bind; any other value
     * leaves it null.
     */
    @SerializedName("MessageType")
    private MessageType mMessageType;

    public String getMessage() {
        return mMessage;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setMessageType(MessageType mMessageType) {
        this.mMessageType = mMessageType;
    }

    public enum MessageType {
        INFO,
        WARNING
    }
}
