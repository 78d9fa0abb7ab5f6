/*
 * Holds the values of one sign-in in public final fields that the constructor sets once: API key
 * and secret, redirect URI, an untyped scope list, the state value, and the ApiHosts that calls
 * use.
 */
package app.settings;

import hosts.ApiHosts;

import java.util.List;

/**
 * The parameters of one sign-in, as AuthSetup.setAuthParams stores them.
 */
public final class AuthParams {
    public final String apiKey;
    public final String apiSecret;
    public final String redirectUri;
    public final List scope;
    public final String state;
    public final ApiHosts hosts;

    public AuthParams(String apiKey, String apiSecret, String redirectUri,
            List scope, String state, ApiHosts hosts
    ) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.state = state;
        this.hosts = hosts;
    }
}
