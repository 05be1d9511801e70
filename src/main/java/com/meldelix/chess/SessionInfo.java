/*
 * Groups three value types describing a session (the app, the user and the device), each marked
 * for AutoValue and built through a static create method. Each create method forwards its
 * arguments unchanged to a matching Impl class, and SessionInfo.create combines one instance of
 * each.
 */
package com.meldelix.chess;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionInfo {
    public abstract AppInfo getAppInfo();

    public abstract UserInfo getUserInfo();

    public abstract DeviceInfo getDeviceInfo();

    /**
     * No argument is checked or copied before it reaches SessionInfoImpl.
     */
    public static SessionInfo create(AppInfo appInfo, UserInfo userInfo, DeviceInfo deviceInfo) {
        return new SessionInfoImpl(appInfo, userInfo, deviceInfo);
    }

    @AutoValue
    public static abstract class AppInfo {
        public abstract String getId();

        public abstract String getLabel();

        public abstract String getDescription();

        public abstract String getImageUrl();

        public abstract int getRank();

        public abstract AppState getState();

        public static AppInfo create(
                String id,
                String label,
                String description,
                String imageUrl,
                int rank,
                AppState state) {

            // Arguments pass through in the same order as the getters, with rank as a primitive
            // int and state as an AppState.
            return new AppInfoImpl(id,
                    label,
                    description,
                    imageUrl,
                    rank,
                    state);
        }
    }

    @AutoValue
    public static abstract class UserInfo {
        public abstract String getName();

        public abstract String getEmail();

        public abstract boolean isPremium();

        public static UserInfo create(String name,
                                      String email,
                                      boolean premium) {

            // premium backs isPremium; name and email pass through unchecked.
            return new UserInfoImpl(name,
                    email,
                    premium);
        }
    }

    @AutoValue
    public static abstract class DeviceInfo {
        public abstract int getMajorVersion();

        public abstract int getMinorVersion();

        public abstract String getModel();

        public abstract long getInstallTime();

        public abstract long getBuildTime();

        public abstract boolean isEnabled();

        public abstract int getScreenDensity();

        public abstract String getManufacturer();

        public abstract String getOsVersion();

        /**
         * Parameter order differs from getter order: model comes second, before minorVersion, and
         * DeviceInfoImpl receives the same order, so callers must pass the major version, the
         * model, then the minor version.
         */
        public static DeviceInfo create(int majorVersion,
                                        String model,
                                        int minorVersion,
                                        long installTime,
                                        long buildTime,
                                        boolean enabled,
                                        int screenDensity,
                                        String manufacturer,
                                        String osVersion) {

            return new DeviceInfoImpl(majorVersion,
                    model,
                    minorVersion,
                    installTime,
                    buildTime,
                    enabled,
                    screenDensity,
                    manufacturer,
                    osVersion);
        }
    }
}
