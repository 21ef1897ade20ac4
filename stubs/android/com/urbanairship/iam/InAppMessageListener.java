/*
 * Stand-in for Airship's in-app message listener (see UAirship).
 */
package com.urbanairship.iam;

public interface InAppMessageListener {

    void onMessageDisplayed(String scheduleId, InAppMessage message);

    void onMessageFinished(String scheduleId, InAppMessage message, ResolutionInfo resolution);
}
