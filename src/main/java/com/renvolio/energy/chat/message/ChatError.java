/*
 * Lists the chat error kinds the app knows, each pairing the exact code text it is looked up by
 * with a string resource for its user-facing message. Companion.fromErrorCode turns an incoming
 * code into a constant, and callers read getStringRes on the result to get the text to show. Any
 * code that is not listed becomes GENERIC.
 */
package com.renvolio.energy.chat.message;

import androidx.annotation.StringRes;

import com.grppl.android.shell.CMBeon2.R;

import javax.annotation.Nonnull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ChatError {
    CODE_204("204", R.string.chat_error_code_204),
    CHAT_UNAVAILABLE("ChatUnavailable", R.string.chat_error_chat_unavailable),
    CRITICAL_FAULT("CriticalFault", R.string.chat_error_critical_fault),
    START_FAILED("StartFailed", R.string.chat_error_start_failed),
    MESSAGE_FAILED("MessageFailed", R.string.chat_error_message_failed),
    RESTORE_FAILED("RestoreFailed", R.string.chat_error_restore_failed),
    TRANSFER_FAILED("TransferFailed", R.string.chat_error_transfer_failed),
    INVITE_FAILED("InviteFailed", R.string.chat_error_invite_failed),
    CHAT_SERVER_WENT_OFFLINE("ChatServerWentOffline", R.string.chat_error_chat_server_went_offline),
    RESTORED_OFFLINE("RestoredOffline", R.string.chat_error_restored_offline),
    DISCONNECTED("Disconnected", R.string.chat_error_disconnected),
    RECONNECTED("Reconnected", R.string.chat_error_reconnected),
    FILE_SEND_FAILED("FileSendFailed", R.string.chat_error_file_send_failed),
    GENERIC("Generic", R.string.chat_error_generic),
    CONNECTION_ERROR("connectionError", R.string.chat_error_connection_error),
    UNKNOWN_ERROR("unknownError", R.string.chat_error_unknown_error);

    /**
     * fromErrorCode matches this text exactly and case-sensitively, so the mixed casing here
     * ("Generic" but "connectionError") must be kept in step with the cases in that switch.
     */
    private final String errorCode;
    @StringRes private final int stringRes;

    ChatError(String errorCode, @StringRes int stringRes) {
        this.errorCode = errorCode;
        this.stringRes = stringRes;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    @StringRes
    public final int getStringRes() {
        return stringRes;
    }

    /**
     * A single shared instance. It is built with a null marker because the marker argument carries
     * no data; it only selects the public constructor.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Compares the whole string exactly: "Disconnected" gives DISCONNECTED, but "disconnected"
         * or "" match no case and fall through to GENERIC. A null argument makes the String switch
         * throw NullPointerException before any case is tried. The lookup never reads the
         * constants' own errorCode values, so each new constant needs a matching case here.
         */
        @Nonnull
        public final ChatError fromErrorCode(@Nonnull String errorCode) {
            switch (errorCode) {
                case "204":
                    return CODE_204;
                case "ChatUnavailable":
                    return CHAT_UNAVAILABLE;
                case "CriticalFault":
                    return CRITICAL_FAULT;
                case "StartFailed":
                    return START_FAILED;
                case "MessageFailed":
                    return MESSAGE_FAILED;
                case "RestoreFailed":
                    return RESTORE_FAILED;
                case "TransferFailed":
                    return TRANSFER_FAILED;
                case "InviteFailed":
                    return INVITE_FAILED;
                case "ChatServerWentOffline":
                    return CHAT_SERVER_WENT_OFFLINE;
                case "RestoredOffline":
                    return RESTORED_OFFLINE;
                case "Disconnected":
                    return DISCONNECTED;
                case "Reconnected":
                    return RECONNECTED;
                case "FileSendFailed":
                    return FILE_SEND_FAILED;
                case "Generic":
                    return GENERIC;
                case "connectionError":
                    return CONNECTION_ERROR;
                case "unknownError":
                    return UNKNOWN_ERROR;
            }
            return GENERIC;
        }
    }
}
