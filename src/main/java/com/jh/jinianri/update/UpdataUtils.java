/*
 * Looks up the installed package under the context's own name with flags 0 and returns its
 * versionName, which is null when the manifest sets none.
 */
package com.jh.jinianri.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdataUtils {

    /**
     * 清单里的版本名 versionName
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
