package com.oblevel.topic.data.model

import androidx.annotation.Keep
import security.SignatureUtils
import app.init.ToastUtils

@Keep
data class OblevelTopicRequest(
    val sign: String,
    val device: Device
) {
    companion object {
        /**
         * Each call stamps the device with the current time in seconds and signs that device's
         * signature string.
         */
        suspend fun create(): OblevelTopicRequest {
            val deviceWithTime = SignatureUtils.createDevice(ToastUtils.instance.currentTimeSeconds())
            val signature = SignatureUtils.sign(deviceWithTime.toSignatureString())

            return OblevelTopicRequest(
                sign = signature,
                device = deviceWithTime
            )
        }
    }
}
