/*
 * The Retrofit endpoints under messaging/v1, created by NetworkClient and resolved against its
 * base URL, with bodies converted by Moshi. Each suspend call makes one HTTP request and throws an
 * HttpException on a non-success status, which NetworkClient.errorOf turns into an ErrorResponse.
 * Only getToken and sendEntry's siblings differ in one way: getToken alone takes no Authorization
 * header. It yields the access token that every other call needs, so it must run first.
 */
package com.salesforce.android.smi.network.internal.api.rest

import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.internal.dto.request.ConversationRequest
import com.salesforce.android.smi.network.internal.dto.request.DeviceRequest
import com.salesforce.android.smi.network.internal.dto.request.EntryRequest
import com.salesforce.android.smi.network.internal.dto.request.TokenRequest
import com.salesforce.android.smi.network.internal.dto.response.ConversationResponse
import com.salesforce.android.smi.network.internal.dto.response.ConversationsResponse
import com.salesforce.android.smi.network.internal.dto.response.EntriesResponse
import com.salesforce.android.smi.network.internal.dto.response.EntryResponse
import com.salesforce.android.smi.network.internal.dto.response.TokenResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.UUID

/**
 * The messaging calls; [authorization] is `Bearer <accessToken>` (see `Auth.bearer`). The realtime stream
 * (`messaging/v1/events`) is read by RealtimeClient.
 */
internal interface MessagingApi {
    @POST("$MESSAGING/tokens")
    suspend fun getToken(@Body request: TokenRequest): TokenResponse

    /**
     * Revokes the token sent in the header; a realtime stream opened with it may then be refused,
     * for example with 401.
     */
    @DELETE("$MESSAGING/tokens")
    suspend fun revokeToken(@Header(AUTHORIZATION) authorization: String)

    /**
     * The client chooses the conversation id, which ConversationRequest carries in its body.
     */
    @POST("$MESSAGING/conversations")
    suspend fun createConversation(@Header(AUTHORIZATION) authorization: String, @Body request: ConversationRequest): ConversationResponse

    @GET("$MESSAGING/conversations")
    suspend fun conversations(@Header(AUTHORIZATION) authorization: String, @Query("limit") limit: Int): ConversationsResponse

    /** Sends a message or a read acknowledgement; see [EntryRequest]. */
    @POST("$MESSAGING/conversations/{conversationId}/entries")
    suspend fun sendEntry(
        @Header(AUTHORIZATION) authorization: String,
        @Path("conversationId") conversationId: UUID,
        @Body request: EntryRequest
    ): EntryResponse

    /**
     * Reads entries on one side of timestamp: Descending (the default) reads older ones and
     * Ascending newer ones. A null timestamp leaves the query parameter out, because Retrofit
     * omits null query values.
     */
    @GET("$MESSAGING/conversations/{conversationId}/entries")
    suspend fun entries(
        @Header(AUTHORIZATION) authorization: String,
        @Path("conversationId") conversationId: UUID,
        @Query("limit") limit: Int,
        @Query("timestamp") timestamp: Long? = null,
        @Query("direction") direction: QueryDirection = QueryDirection.Descending
    ): EntriesResponse

    /**
     * No response body: success, or an HttpException, is the only outcome.
     */
    @POST("$MESSAGING/devices")
    suspend fun registerDevice(@Header(AUTHORIZATION) authorization: String, @Body request: DeviceRequest)

    @DELETE("$MESSAGING/devices")
    suspend fun deregisterDevice(@Header(AUTHORIZATION) authorization: String)

    companion object {
        // Path prefix shared with RealtimeClient, which builds the events URL from it.
        const val MESSAGING = "messaging/v1"
        // Header name used here and by RealtimeClient to carry Auth.bearer.
        const val AUTHORIZATION = "Authorization"
    }
}
