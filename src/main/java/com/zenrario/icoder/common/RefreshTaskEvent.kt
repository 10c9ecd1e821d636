package com.zenrario.icoder.common

/**
 * 重新加载任务列表
 */
class RefreshTaskEvent
