package com.prinotec.cnadunion.adtype

/**
 * Extra parameters of one ad request, handed by HBAdHelper to the loader. No loader reads any yet.
 */
class HBAdParams
