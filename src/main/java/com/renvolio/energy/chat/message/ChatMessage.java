/*
 * Holds one chat message: its text, kind, timestamp, sender name, attached user data, size text
 * and whether an agent wrote it. It also holds a delivery status and a remote index, which stay
 * writable after construction. The second constructor takes a bit mask, fills in defaults for the
 * last seven parameters from it, and then delegates to the main constructor. Equality, hashing and
 * the string form all cover every one of the nine fields.
 */
package com.renvolio.energy.chat.message;

import com.renvolio.energy.chat.data.model.message.UserData;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatMessage {
    private final String text;
    @Nonnull private final MessageType type;
    @Nullable private final Date date;
    @Nullable private final String name;
    @Nullable private final UserData data;
    @Nullable private final String size;
    private final boolean isAgent;
    @Nonnull private MessageStatus status;
    private int remoteIndex;

    public ChatMessage(String text, @Nonnull MessageType type, @Nullable Date date, @Nullable String name, @Nullable UserData data, @Nullable String size,
                       boolean isAgent, @Nonnull MessageStatus status, int remoteIndex) {
        this.text = text;
        this.type = type;
        this.date = date;
        this.name = name;
        this.data = data;
        this.size = size;
        this.isAgent = isAgent;
        this.status = status;
        this.remoteIndex = remoteIndex;
    }

    // Applies Kotlin default arguments for the parameters whose bits are set in defaultsMask.
    public ChatMessage(String text, MessageType type, Date date, String name, UserData data, String size,
                       boolean isAgent, MessageStatus status, int remoteIndex, int defaultsMask,
                       DefaultConstructorMarker marker) {
        // Each bit picks the default for one parameter: 0x4 gives the current time for date; 0x8,
        // 0x10 and 0x20 set name, data and size to null; 0x40 sets isAgent false; 0x80 sets status
        // to UNKNOWN; 0x100 sets remoteIndex to 0. Bits 0x1 and 0x2 are never tested, so text and
        // type always pass through. For example, mask 0x84 gives a fresh Date and status UNKNOWN
        // and keeps every other value as given.
        this(text, type, (defaultsMask & 4) != 0 ? new Date() : date, (defaultsMask & 8) != 0 ? null : name,
                (defaultsMask & 0x10) != 0 ? null : data, (defaultsMask & 0x20) != 0 ? null : size,
                (defaultsMask & 0x40) != 0 ? false : isAgent,
                (defaultsMask & 0x80) != 0 ? MessageStatus.UNKNOWN : status,
                (defaultsMask & 0x100) != 0 ? 0 : remoteIndex);
    }

    public String getText() {
        return text;
    }

    @Nonnull
    public MessageType getType() {
        return type;
    }

    @Nullable
    public Date getDate() {
        return date;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public UserData getData() {
        return data;
    }

    @Nullable
    public String getSize() {
        return size;
    }

    public boolean isAgent() {
        return isAgent;
    }

    @Nonnull
    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(@Nonnull MessageStatus messageStatus) {
        status = messageStatus;
    }

    public int getRemoteIndex() {
        return remoteIndex;
    }

    public void setRemoteIndex(int remoteIndex) {
        this.remoteIndex = remoteIndex;
    }

    public enum MessageType {
        RECEIVED, SENT, INFO, ERROR, END, FILE_RECEIVED, FILE_SENT, RECEIVED_LINK
    }

    public enum MessageStatus {
        SENT, RECEIVED, ERROR, UNKNOWN
    }

    /**
     * Two messages are equal only when all nine fields match, with two nulls counting as equal.
     * status and remoteIndex have setters, so changing either one also changes equals and
     * hashCode; a message held in a hash-based set, or used as a map key, will then no longer be
     * found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof ChatMessage) {
            final ChatMessage other = (ChatMessage) o;

            return Objects.equals(text, other.text) &&
                    Objects.equals(type, other.type) &&
                    Objects.equals(date, other.date) &&
                    Objects.equals(name, other.name) &&
                    Objects.equals(data, other.data) &&
                    Objects.equals(size, other.size) &&
                    isAgent == other.isAgent &&
                    Objects.equals(status, other.status) &&
                    remoteIndex == other.remoteIndex;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields that equals compares, multiplying by 31 at each step and
        // adding 0 for a null field, so equal messages get equal hashes.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + (isAgent ? 1 : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + remoteIndex;
        return result;
    }

    @Override
    public String toString() {
        return "ChatMessage(text=" + text + ", type=" + type + ", date=" + date + ", name=" + name + ", data=" + data + ", size=" + size + ", isAgent=" + isAgent + ", status=" + status + ", remoteIndex=" + remoteIndex + ')';
    }
}
