/*
 * Asks for the external storage read and write permissions, reporting whether a request was
 * actually made.
 */
package com.zenrario.icoder.module.permission

import android.Manifest
import android.app.Activity

object PermissionManager {
    const val PERMISSION_REQUEST_CODE = 1000

    /**
     * Returns false below API 23, where runtime requests do not exist. Otherwise the answer
     * arrives in the activity's onRequestPermissionsResult with code 1000.
     */
    fun tryToRequestPermission(activity: Activity) : Boolean {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false
        }

        activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)

        return true
    }
}
