/*
 * Declares the remote API as a Retrofit interface. Every method is a suspending POST that
 * serialises one request object into the body and resolves its relative path against baseUrl. All
 * methods except report take the same OblevelTopicRequest type, so the compiler does not check
 * which fields a call needs. Results come wrapped in Retrofit's Response, so a non-2xx status does
 * not throw; callers must check isSuccessful and the body themselves. Connection failures still
 * surface as exceptions from the suspend call.
 */
package com.oblevel.topic.data.api

import androidx.annotation.Keep
import com.oblevel.topic.data.model.AddFavoriteResponse
import com.oblevel.topic.data.model.FavoriteResponse
import com.oblevel.topic.data.model.HotSearchResponse
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.MessageListResponse
import com.oblevel.topic.data.model.BindAlipayResponse
import com.oblevel.topic.data.model.BindInviteCodeResponse
import com.oblevel.topic.data.model.BindWechatResponse
import com.oblevel.topic.data.model.CheckMissionResponse
import com.oblevel.topic.data.model.HotNewsResponse
import com.oblevel.topic.data.model.TopNewsResponse
import com.oblevel.topic.data.model.CompleteMissionResponse
import com.oblevel.topic.data.model.CreateMissionResponse
import com.oblevel.topic.data.model.FriendListResponse
import com.oblevel.topic.data.model.GetAlipayAuthResponse
import com.oblevel.topic.data.model.HotWordListResponse
import com.oblevel.topic.data.model.InviteInfoResponse
import com.oblevel.topic.data.model.InviteListResponse
import com.oblevel.topic.data.model.OblevelReportRequest
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.data.model.ReadListResponse
import com.oblevel.topic.data.model.ReadResponse
import com.oblevel.topic.data.model.SignInfoResponse
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.data.model.TaskListResponse
import com.oblevel.topic.data.model.UpdateResponse
import com.oblevel.topic.data.model.UserGoldListResponse
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.WithdrawInfoResponse
import com.oblevel.topic.data.model.WithdrawRecordList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface OblevelTopicService {

    @POST("renew")
    suspend fun getUpdateInfo(@Body request: OblevelTopicRequest): Response<UpdateResponse>

    @POST("getStartupConfig")
    suspend fun getStartupConfig(@Body request: OblevelTopicRequest): Response<StartupConfigResponse>

    @POST("getHotWordList")
    suspend fun getHotWordList(@Body request: OblevelTopicRequest): Response<HotWordListResponse>

    @POST("loginVerifyCode")
    suspend fun loginVerifyCode(@Body request: OblevelTopicRequest): Response<UserResponse>

    @POST("loginWechat")
    suspend fun loginWechat(@Body request: OblevelTopicRequest): Response<UserResponse>

    /**
     * This call uses the same request and reply types as the other login calls; only the path
     * login253 tells them apart.
     */
    @POST("login253")
    suspend fun login253(@Body request: OblevelTopicRequest): Response<UserResponse>

    @POST("getUserInfo")
    suspend fun getUserInfo(@Body request: OblevelTopicRequest): Response<UserResponse>

    /**
     * Endpoints that return BaseResponse give only code and msg, so callers get a status but no
     * data.
     */
    @POST("getVerifyCode")
    suspend fun getVerifyCode(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("logout")
    suspend fun logout(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("logOff")
    suspend fun logOff(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("updateUserInfo")
    suspend fun updateUserInfo(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("bindPhone")
    suspend fun bindPhone(@Body request: OblevelTopicRequest): Response<UserResponse>

    @POST("bindWechat")
    suspend fun bindWechat(@Body request: OblevelTopicRequest): Response<BindWechatResponse>

    @POST("getAlipayAuth")
    suspend fun getAlipayAuth(@Body request: OblevelTopicRequest): Response<GetAlipayAuthResponse>

    @POST("bindAlipay")
    suspend fun bindAlipay(@Body request: OblevelTopicRequest): Response<BindAlipayResponse>

    @POST("bindInviteCode")
    suspend fun bindInviteCode(@Body request: OblevelTopicRequest): Response<BindInviteCodeResponse>

    @POST("sign")
    suspend fun sign(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("getSignInfo")
    suspend fun getSignInfo(@Body request: OblevelTopicRequest): Response<SignInfoResponse>

    @POST("getTaskList")
    suspend fun getTaskList(@Body request: OblevelTopicRequest): Response<TaskListResponse>

    @POST("checkMission")
    suspend fun checkMission(@Body request: OblevelTopicRequest): Response<CheckMissionResponse>

    @POST("createMission")
    suspend fun createMission(@Body request: OblevelTopicRequest): Response<CreateMissionResponse>

    @POST("completeMission")
    suspend fun completeMission(@Body request: OblevelTopicRequest): Response<CompleteMissionResponse>

    @POST("read")
    suspend fun read(@Body request: OblevelTopicRequest): Response<ReadResponse>

    @POST("getHotSearchList")
    suspend fun getHotSearchList(@Body request: OblevelTopicRequest): Response<HotSearchResponse>

    @POST("getTopNews")
    suspend fun getTopNews(@Body request: OblevelTopicRequest): Response<TopNewsResponse>

    @POST("getHotNews")
    suspend fun getHotNews(@Body request: OblevelTopicRequest): Response<HotNewsResponse>

    @POST("getFavoriteList")
    suspend fun getFavoriteList(@Body request: OblevelTopicRequest): Response<FavoriteResponse>

    @POST("addFavorite")
    suspend fun addFavorite(@Body request: OblevelTopicRequest): Response<AddFavoriteResponse>

    /**
     * Unlike addFavorite, removal returns only BaseResponse, so only a code and message come back.
     */
    @POST("deleteFavorite")
    suspend fun deleteFavorite(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("getUserGoldList")
    suspend fun getUserGoldList(@Body request: OblevelTopicRequest): Response<UserGoldListResponse>

    @POST("getWithdrawInfo")
    suspend fun getWithdrawInfo(@Body request: OblevelTopicRequest): Response<WithdrawInfoResponse>

    @POST("withdrawApply")
    suspend fun withdrawApply(@Body request: OblevelTopicRequest): Response<BaseResponse>

    /**
     * This reply type lacks the Response suffix used elsewhere, but it is wrapped in Retrofit's
     * Response the same way.
     */
    @POST("getWithdrawRecordList")
    suspend fun getWithdrawRecordList(@Body request: OblevelTopicRequest): Response<WithdrawRecordList>

    @POST("getInviteInfo")
    suspend fun getInviteInfo(@Body request: OblevelTopicRequest): Response<InviteInfoResponse>

    @POST("getInviteList")
    suspend fun getInviteList(@Body request: OblevelTopicRequest): Response<InviteListResponse>

    /**
     * Rank and friend lists share FriendListResponse, so a change to that model affects both
     * endpoints.
     */
    @POST("getRankList")
    suspend fun getRankList(@Body request: OblevelTopicRequest): Response<FriendListResponse>

    @POST("getFriendList")
    suspend fun getFriendList(@Body request: OblevelTopicRequest): Response<FriendListResponse>

    @POST("feedback")
    suspend fun feedback(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("userAppeal")
    suspend fun userAppeal(@Body request: OblevelTopicRequest): Response<BaseResponse>

    @POST("active")
    suspend fun active(@Body request: OblevelTopicRequest): Response<BaseResponse>

    /**
     * This is the one endpoint with its own request type, so it cannot be passed the shared
     * OblevelTopicRequest.
     */
    @POST("report")
    suspend fun report(@Body request: OblevelReportRequest): Response<BaseResponse>

    @POST("getMessageList")
    suspend fun getMessageList(@Body request: OblevelTopicRequest): Response<MessageListResponse>

    @POST("getReadList")
    suspend fun getReadList(@Body request: OblevelTopicRequest): Response<ReadListResponse>

    /**
     * baseUrl is read once, when the companion is first initialised, so setting the system
     * property after that has no effect on it. It is only a string here and is not bound to a
     * Retrofit instance by this interface.
     */
    companion object {
        // Retrofit requires this trailing slash, and relative paths like "renew" resolve to
        // .../api/renew. The system property oblevel.topic.baseUrl points it elsewhere.
        val baseUrl: String = System.getProperty("oblevel.topic.baseUrl") ?: "https://api.service.example:7680/api/"
    }
}
