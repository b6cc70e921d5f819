package com.oblevel.topic

/**
 * 接收魅族push消息的BoradcastReceiver
 */
class MeizuPushReceiver: org.android.agoo.mezu.MeizuPushReceiver() {

}
