/*
 * Stand-in for Airship's in-app resolution (see UAirship): how a shown message was closed, e.g.
 * "message_click". The stand-in shows no message UI of its own, so it never makes one; the type is
 * only part of InAppMessageListener.
 */
package com.urbanairship.iam;

public class ResolutionInfo {

    private final String type;

    private ResolutionInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
