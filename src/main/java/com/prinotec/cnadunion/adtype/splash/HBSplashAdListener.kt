package com.prinotec.cnadunion.adtype.splash

interface HBSplashAdListener {
    /**
     * Why the splash ad went away: its time ran out, the user skipped it, or anything else.
     */
    enum class DismissedType {
        TIME_OVER,
        SKIP,
        OTHER,
    }

    fun onAdDismissed(dismissedType: DismissedType, message: String)
    fun onAdViewed()
    fun onAdClicked()
}
