package com.zenrario.icoder.common

/**
 * 用户信息改变事件
 */
class UserDataChangedEvent
