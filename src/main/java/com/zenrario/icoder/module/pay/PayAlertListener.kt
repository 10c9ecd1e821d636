/*
 * Callback that receives the payment option confirmed in the payment dialog.
 */
package com.zenrario.icoder.module.pay

import com.zenrario.icoder.bean.PayData

interface PayAlertListener {
    fun onConfirmed(payData: PayData)
}
