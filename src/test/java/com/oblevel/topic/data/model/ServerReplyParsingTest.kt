package com.oblevel.topic.data.model

import app.bootstrap.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Parses server replies with the app's shared Gson from AppContext. An empty JSON object where an
 * object is expected must become null, and one where a list is expected must become an empty list.
 * The JSON keys userId, nickname and invcode must land on the reply's id, name and inviteCode.
 */
class ServerReplyParsingTest {
    private val gson = AppContext.gson

    @Test
    fun userReplyParsesWithEmptyObjectsAsNull() {
        val json = """{"code":0,"msg":"ok","userId":"u1","nickname":"Reader","token":"t1","invcode":"ABC",
            "registerTime":1700000000,"userGold":{},"missionInfo":{},
            "message":{"isVerify":true,"isPush":false,"isNotice":true}}"""
        val reply = gson.fromJson(json, UserResponse::class.java)
        assertEquals("u1", reply.id)
        assertEquals("Reader", reply.name)
        assertEquals("ABC", reply.inviteCode)
        assertNull(reply.userGold)
        assertNull(reply.missionInfo)
        assertTrue(reply.message!!.hasMessage)
    }

    @Test
    fun emptyObjectWhereAListIsExpectedIsAnEmptyList() {
        val reply = gson.fromJson("""{"startup":{},"hotWordList":["news"]}""", StartupConfigResponse::class.java)
        assertEquals(emptyList<Any>(), reply.startupList)
        assertEquals(listOf("news"), reply.hotWordList)
    }
}
