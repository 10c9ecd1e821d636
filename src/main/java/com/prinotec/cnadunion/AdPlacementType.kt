package com.prinotec.cnadunion

/**
 * typeId is the "type" of a placement in the ad config file.
 */
enum class AdPlacementType(val typeId: Int, val typeName: String) {
    SPLASH(1, "splash"),
    REWARD_VIDEO(2, "reward_video"),
    EXPRESS(3, "express"),
}
