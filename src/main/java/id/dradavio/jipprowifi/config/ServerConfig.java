/*
 * Holds fixed strings for the app, preferences and server; the download and API URLs append paths
 * to serverDomain and rely on its trailing slash, so changing serverDomain changes all of them.
 */
package id.dradavio.jipprowifi.config;

public class ServerConfig {
    public static final String appName = "SampleWIFI";
    public static final String preferencesName = "pref";
    public static final String serverName = "hotspot.example";
    public static final String serverDomain = "https://hotspot.example/";
    public static final String downloadAppURL = serverDomain + "download";
    public static final String serverUrlAPI = serverDomain + "operator/api/v1/";
    public static final String serverCheckAPIVersion = serverUrlAPI + "security/check_api/version/";
}
