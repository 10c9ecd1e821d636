/*
 * Rounds away from zero at the given scale: at scale 2, 1.231 becomes 1.24 and -1.231 becomes
 * -1.24.
 */
package com.zenrario.icoder.common.utils

import java.math.BigDecimal

object MathUtil {

    /**
     * 设置浮点数小数位
     */
    fun round(scale: Int, bigDecimal: BigDecimal): BigDecimal {
        return bigDecimal.setScale(scale, BigDecimal.ROUND_UP)
    }
}
