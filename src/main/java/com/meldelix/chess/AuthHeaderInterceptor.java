/*
 * Adds request headers to each outgoing HttpURLConnection. It sets Authorization when there is a
 * current user with encoded credentials, X-Access-Token when the provider holds a token, and
 * always a User-Agent that is built on first use and reused by this instance.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.net.HttpURLConnection;

public class AuthHeaderInterceptor implements HttpConnectionConfigurer {
    private String userAgent = null;

    @Override
    public void configure(final HttpURLConnection connection) {
        WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();
        if (currentUser != null) {
            String encodedAuth = currentUser.getEncodedAuthentication();
            if (encodedAuth != null) {
                connection.setRequestProperty("Authorization", encodedAuth);
            }
        }

        if (ServiceLocator.getAccessTokenProvider().hasAccessToken()) {
            connection.setRequestProperty("X-Access-Token", ServiceLocator.getAccessTokenProvider().getAccessToken());
        }

        // Built once per instance as app name plus SKU qualifier, a slash and the version name,
        // e.g. name "Chess", qualifier "" and version "2.1" give "Chess/2.1". Later changes to
        // these values are not picked up.
        if (userAgent == null) {
            final ConfigManager configService = ServiceLocator.getConfigService();
            final String softwareName = configService.getAppName();
            final String versionName = configService.getVersionName();

            userAgent = softwareName + WFApplication.getAppNetworkInfo(WFApplication.getInstance()).getAppSkuQualifierString() + "/" + versionName;
        }

        connection.setRequestProperty("User-Agent", userAgent);
    }
}
