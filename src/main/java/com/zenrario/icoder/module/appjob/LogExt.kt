/*
 * Lets any string be written to the debug log under the tag appjob.
 */
package com.zenrario.icoder.module.appjob

import android.util.Log

fun String.debug() {
    Log.d("appjob", this)
}
