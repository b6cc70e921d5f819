/*
 * Holds one snapshot of device and app details as a request model and turns it into one
 * concatenated string. Most hardware and identity fields are optional. Only channel, deviceId, ts,
 * versionCode and versionName are required, and platform defaults to android. A field added to the
 * class is left out of that string unless it is also added to toSignatureString.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.oblevel.sdk.news.utils.toStringX

@Keep
data class Device(
    //ANDROID ID
    val androidId: String? = null,
    //电池电量
    val battery: Int? = null,
    //设备品牌
    val brand: String? = null,
    //渠道号
    val channel: String,
    //芯片ID
    val chipId: String? = null,
    //城市
    val city: String? = null,
    //设备ID
    val deviceId: String,
    //freeme渠道号
    val freemeChannelNo: String? = null,
    //freeme客户号
    val freemeCustomerNo: String? = null,
    //freeme客户BR
    val freemeCustomerBr: String? = null,
    //IMEI
    val imei: String? = null,
    //是否充电中
    val isCharging: Int? = null,
    //是否为Freeme系统
    val isFreeme: Int? = null,
    val isMarketExist: Int? = null,
    val isSecurityExist: Int? = null,
    //手机型号
    val model: String? = null,
    //网络类型
    val network: Int? = null,
    //OAID
    val oaid: String? = null,
    //运营商编号
    val operator: Int? = null,
    //操作系统版本名称
    val osVersion: String? = null,
    //操作系统版本
    val osVersionInt: Int? = null,
    //平台标识
    val platform: String = "android",
    //设备高度
    val screenHeight: Int? = null,
    //设备宽度
    val screenWidth: Int? = null,
    //时间戳
    val ts: Long,
    val userId: String? = null,
    //UUID
    val uuid: String? = null,
    //客户端版本号
    val versionCode: Long,
    //客户端版本名称
    val versionName: String,
) {
    /**
     * Joins all 29 fields with nothing between values. The order is alphabetical by property name,
     * not declaration order, so freemeCustomerBr comes before freemeCustomerNo. Reordering the
     * terms changes the output for the same data.
     */
    fun toSignatureString(): String {
        // ts is interpolated directly as a non-null Long; for example, ts = 1000 puts the digits
        // 1000 between the screenWidth and userId parts.
        return "${androidId.toStringX()}${battery.toStringX()}${brand.toStringX()}${channel.toStringX()}" +
                "${chipId.toStringX()}${city.toStringX()}${deviceId.toStringX()}${freemeChannelNo.toStringX()}" +
                "${freemeCustomerBr.toStringX()}${freemeCustomerNo.toStringX()}${imei.toStringX()}${isCharging.toStringX()}" +
                "${isFreeme.toStringX()}${isMarketExist.toStringX()}${isSecurityExist.toStringX()}${model.toStringX()}" +
                "${network.toStringX()}${oaid.toStringX()}${operator.toStringX()}${osVersion.toStringX()}" +
                "${osVersionInt.toStringX()}${platform.toStringX()}${screenHeight.toStringX()}${screenWidth.toStringX()}" +
                "$ts${userId.toStringX()}${uuid.toStringX()}${versionCode.toStringX()}${versionName.toStringX()}"
    }
}
