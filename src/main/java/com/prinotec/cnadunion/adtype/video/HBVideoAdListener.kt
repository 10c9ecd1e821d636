package com.prinotec.cnadunion.adtype.video

/**
 * No video ad is implemented yet, so no event is declared here.
 */
interface HBVideoAdListener
