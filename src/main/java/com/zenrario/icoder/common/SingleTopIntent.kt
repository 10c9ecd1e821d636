/*
 * An Intent that always carries CLEAR_TOP and SINGLE_TOP, so starting an existing target reuses it
 * instead of stacking a copy.
 */
package com.zenrario.icoder.common

import android.content.Context
import android.content.Intent

class SingleTopIntent(context: Context, cls: Class<*>) : Intent(context, cls) {

    init {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
