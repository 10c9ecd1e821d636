/*
 * Ad vendors with ids 1 to 5, which AdInfo.adVendorTypeName matches against.
 */
package com.prinotec.cnadunion

enum class AdVenderType(val typeId: Int, val typeName: String) {
    TT(1, "tt"),
    QQ(2, "qq"),
    ONEWAY(3, "oneway"),
    TUIYA(4, "tuiya"),
    YOULIANGBAO(5, "youliangbao"),
}
