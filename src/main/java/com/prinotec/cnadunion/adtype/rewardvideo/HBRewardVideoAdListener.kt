package com.prinotec.cnadunion.adtype.rewardvideo

interface HBRewardVideoAdListener {
    fun onAdClicked()
    fun onAdClose()
    fun onAdFailed(message: String)
    fun onAdViewed()
    /**
     * The user has earned the reward.
     */
    fun onRewardVerify()
    fun onVideoComplete()
}
