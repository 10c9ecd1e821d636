/*
 * Callback for a click on a list row, given the clicked view and its position.
 */
package com.zenrario.icoder.common

import android.view.View

interface OnItemClickListener {
    fun onClick(view: View, position: Int)
}
