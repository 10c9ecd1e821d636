/*
 * Answers whether a package is installed and whether an intent has a handler, through the
 * application-wide context, so callers pass no Context. An empty package name returns false
 * without asking the package manager, and a name that is not found is also false.
 */
package com.zenrario.icoder.module.appjob

import android.content.Intent
import android.content.pm.PackageManager
import com.prinotec.cnframework.HBApplication

/**
 * Installed-package and intent checks through the application context.
 */
object HBAppInfoUtil {

    fun isPackageExist(packageName: String): Boolean {
        if (packageName.isEmpty()) return false
        return try {
            HBApplication.context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True when at least one activity matches the intent as a default (MATCH_DEFAULT_ONLY) launch.
     */
    fun isIntentAvailable(intent: Intent): Boolean {
        return HBApplication.context.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }
}
