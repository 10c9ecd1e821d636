package com.zenrario.icoder.net2

//中台返回数据
data class ResultData(
    val code: Int, //状态码
    val msg: String, //消息
    val data: Any
)
