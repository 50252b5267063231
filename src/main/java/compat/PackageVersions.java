package compat;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

public class PackageVersions {

    /** The version code as a long: longVersionCode from Android 9 on, versionCode before. */
    public static long getVersionCode(PackageInfo info) {
        return PackageInfoCompat.getLongVersionCode(info);
    }
}
