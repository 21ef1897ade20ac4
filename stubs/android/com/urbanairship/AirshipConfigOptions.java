/*
 * Stand-in for Airship's config options (see UAirship): the notification icon and accent colour
 * that the app sets for its notifications.
 */
package com.urbanairship;

public class AirshipConfigOptions {

    public final int notificationIcon;
    public final int notificationAccentColor;

    private AirshipConfigOptions(Builder builder) {
        notificationIcon = builder.notificationIcon;
        notificationAccentColor = builder.notificationAccentColor;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int notificationIcon;
        private int notificationAccentColor;

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public Builder setNotificationAccentColor(int notificationAccentColor) {
            this.notificationAccentColor = notificationAccentColor;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
