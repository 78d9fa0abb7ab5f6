/*
 * Turns the caller's auth inputs into an AuthParams object and stores it in the static
 * AuthActivity.sAuthParams field, replacing any earlier value. Null inputs for scope and web host
 * fall back to an empty list and the default hosts.
 */
package app.auth;

import app.settings.AuthParams;

import com.dropbox.core.android.AuthActivity;

import hosts.ApiHosts;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class AuthSetup {
    /**
     * @param webHost web host used in place of the default hosts, or null for the defaults
     */
    public static void setAuthParams(String apiKey,
            String redirectUri, String[] scope,
            String state, String webHost, String apiSecret
    ) {
        final List scopeList;
        // A null scope becomes an empty list, not null.
        if(scope != null) {
            scopeList = ArraysKt.toList(scope);
        } else {
            scopeList = CollectionsKt.emptyList();
        }

        final ApiHosts endpoints;
        // Only the web host is swapped; the API, content and notify hosts stay fixed.
        if(webHost != null) {
            endpoints = new ApiHosts("api.dropboxapi.com",
                    "content.dropboxapi.com", webHost,
                    "notify.dropboxapi.com"
            );
        } else {
            endpoints = ApiHosts.DEFAULT;
        }
        AuthActivity.sAuthParams = new AuthParams(
                apiKey, apiSecret, redirectUri, scopeList, state,
                endpoints
        );
    }
}
