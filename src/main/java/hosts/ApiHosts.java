/*
 * Groups the four host names for API, content, web and notify calls. DEFAULT is a single shared
 * instance, which the auth tests compare by identity.
 */
package hosts;

/**
 * The four host names that API calls go to.
 */
public final class ApiHosts {
    public static final ApiHosts DEFAULT = new ApiHosts("api.dropboxapi.com",
            "content.dropboxapi.com", "www.dropbox.com",
            "notify.dropboxapi.com"
    );

    public final String api;
    public final String content;
    public final String web;
    public final String notify;

    public ApiHosts(String api, String content, String web, String notify) {
        this.api = api;
        this.content = content;
        this.web = web;
        this.notify = notify;
    }
}
