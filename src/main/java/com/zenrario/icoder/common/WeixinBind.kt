package com.zenrario.icoder.common

/**
 * 绑定微信
 */
class WeixinBind
