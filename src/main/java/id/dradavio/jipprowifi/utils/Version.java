/*
 * Reads the app's own PackageInfo once, at construction, and exposes its version name and code.
 */
package id.dradavio.jipprowifi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed version of the app, read from the package info.
 */
public class Version {
    private final PackageInfo packageInfo;

    public Version(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turned into an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public String VersionName() {
        return packageInfo.versionName;
    }

    public Integer VersionCode() {
        // The int code is boxed into an Integer.
        return packageInfo.versionCode;
    }
}
