package com.oblevel.topic.data.model

import androidx.annotation.Keep

/**
 * @Description: 版本升级
 */

@Keep
data class UpdateResponse(
    val code:Int=-1,//-1 未初始化
    val msg:String="",
    val version: String?,//版本号
    val fileUrl:String?,//apk地址
    val fileMd5:String?,//apk md5值
    val message:String?,//更新内容
    val type:String?,
    var state: StateEnum? = StateEnum.EMPTY,
    var tag:Int?=2,
)
