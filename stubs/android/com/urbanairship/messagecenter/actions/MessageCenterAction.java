/*
 * Stand-in for Airship's message-center action (see UAirship): the action a push names to open a
 * message-center message; the app subclasses it to open its own announcements screen.
 */
package com.urbanairship.messagecenter.actions;

import com.urbanairship.actions.Action;

public abstract class MessageCenterAction extends Action {
}
