/*
 * Builds the signed body sent with the server's calls. Both factories stamp a fresh device with
 * the current time in seconds from ToastUtils.instance, sign that device's signature string with
 * SignatureUtils, and put the sign and device next to the values the call passes. create sends
 * only the sign and device. createSigned may first copy the logged-in user's id into the device,
 * then fills the optional fields by name. Nothing is shared between calls: each one makes a new
 * device and sign.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import security.SignatureUtils
import app.bootstrap.AppContext
import app.init.ToastUtils

/**
 * Only sign and device are required; every other field defaults to null, so a caller sets just the
 * ones its call uses.
 */
@Keep
data class OblevelTopicRequest(
    val sign: String,
    val device: Device,
    // The call's own values; Gson leaves the null ones out of the body.
    val token: String? = null,
    val userToken: String? = null,
    val requestToken: String? = null,
    val keyword: String? = null,
    val uid: String? = null,
    val userId: String? = null,
    val account: String? = null,
    val mobile: String? = null,
    val mobileEncrypt: String? = null,
    val encryptedData: String? = null,
    val scene: String? = null,
    val code: String? = null,
    val wechatCode: String? = null,
    val alipayAccount: String? = null,
    val name: String? = null,
    val inviteCode: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val timestamp: String? = null,
    val dateTime: String? = null,
    val content: String? = null,
    val type: String? = null,
    val stage: String? = null,
    val last: Long? = null,
    val cursor: Long? = null,
    val queryType: String? = null,
    val missionType: String? = null,
    val missionName: String? = null,
    val taskId: String? = null,
    val topicId: String? = null,
    val appealReason: String? = null,
    val appealDescription: String? = null,
    val readTopicId: String? = null,
    val readSource: String? = null,
    val readTimestamp: Long? = null,
    val withdrawAmount: Int? = null,
    val withdrawAccount: String? = null,
) {
    companion object {
        /**
         * Makes a request with no call values and a device that does not get the logged-in user's
         * id copied in, as createSigned does.
         */
        suspend fun create(): OblevelTopicRequest {
            val deviceWithTime = SignatureUtils.createDevice(ToastUtils.instance.currentTimeSeconds())
            // The sign is taken from the same device object that goes into the request, so the
            // sign and the device stay in step.
            val signature = SignatureUtils.sign(deviceWithTime.toSignatureString())

            return OblevelTopicRequest(
                sign = signature,
                device = deviceWithTime
            )
        }

        /**
         * A signed request carrying the call's values. With needLogin the device also carries the
         * logged-in user's id; the login calls pass false.
         */
        suspend fun createSigned(
            needLogin: Boolean = true,
            token: String? = null, userToken: String? = null, requestToken: String? = null,
            keyword: String? = null, uid: String? = null, userId: String? = null,
            account: String? = null, mobile: String? = null, mobileEncrypt: String? = null,
            encryptedData: String? = null, scene: String? = null, code: String? = null,
            wechatCode: String? = null, alipayAccount: String? = null, name: String? = null,
            inviteCode: String? = null, nickname: String? = null, avatar: String? = null,
            timestamp: String? = null, dateTime: String? = null, content: String? = null,
            type: String? = null, stage: String? = null, last: Long? = null, cursor: Long? = null,
            queryType: String? = null, missionType: String? = null, missionName: String? = null,
            taskId: String? = null, topicId: String? = null, appealReason: String? = null,
            appealDescription: String? = null, readTopicId: String? = null, readSource: String? = null,
            readTimestamp: Long? = null, withdrawAmount: Int? = null, withdrawAccount: String? = null,
        ): OblevelTopicRequest {
            // The time is read again on every call, so each request carries the moment it was
            // built.
            val stamped = SignatureUtils.createDevice(ToastUtils.instance.currentTimeSeconds())
            val device = if (needLogin) {
                // copy replaces only userId. If no user is logged in, loggedInUser.value is null
                // and userId is set to null.
                stamped.copy(userId = AppContext.appViewModel.loggedInUser.value?.id)
            } else {
                stamped
            }
            // Signing happens after the userId copy, so the sign is computed from the device
            // exactly as it is sent. Signing stamped instead would build the sign from a device
            // that differs from the body whenever needLogin is true.
            return OblevelTopicRequest(
                sign = SignatureUtils.sign(device.toSignatureString()), device = device,
                token = token, userToken = userToken, requestToken = requestToken, keyword = keyword,
                uid = uid, userId = userId, account = account, mobile = mobile,
                mobileEncrypt = mobileEncrypt, encryptedData = encryptedData, scene = scene,
                code = code, wechatCode = wechatCode, alipayAccount = alipayAccount, name = name,
                inviteCode = inviteCode, nickname = nickname, avatar = avatar, timestamp = timestamp,
                dateTime = dateTime, content = content, type = type, stage = stage, last = last,
                cursor = cursor, queryType = queryType, missionType = missionType,
                missionName = missionName, taskId = taskId, topicId = topicId,
                appealReason = appealReason, appealDescription = appealDescription,
                readTopicId = readTopicId, readSource = readSource, readTimestamp = readTimestamp,
                withdrawAmount = withdrawAmount, withdrawAccount = withdrawAccount,
            )
        }
    }
}
