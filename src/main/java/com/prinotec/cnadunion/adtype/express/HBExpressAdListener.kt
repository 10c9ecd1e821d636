/*
 * Receives click and view events from a shown express ad.
 */
package com.prinotec.cnadunion.adtype.express

interface HBExpressAdListener {
    fun onAdClicked()
    fun onAdViewed()
}
