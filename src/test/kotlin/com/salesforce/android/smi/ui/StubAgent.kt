package com.salesforce.android.smi.ui

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.UUID

/** The other participant (an agent) of a conversation, talking to the stub server over plain HTTP. */
class StubAgent(private val conversationId: UUID, private val baseUrl: String = "http://localhost:8089/messaging/v1/") {
    private val http = OkHttpClient()
    private var token: String? = null

    init {
        token = call("tokens", """{"orgId":"00D000000000STUB","esDeveloperName":"Stub_Messaging","role":"Agent","displayName":"Ann"}""")!!
            .getString("accessToken")
    }

    /** Posts an entry; null while the conversation doesn't exist on the server. */
    fun post(type: String, payload: String): JSONObject? =
        call("conversations/$conversationId/entries", """{"type":"$type","payload":$payload}""")

    /** Joins the conversation; its stored pre-chat fields, or null while it doesn't exist. */
    fun preChatFields(): JSONObject? = if (call("conversations/$conversationId/entries?limit=1") == null) null else
        call("conversations", """{"conversationId":"$conversationId"}""")!!.getJSONObject("preChatFields")

    fun texts(): List<String> = call("conversations/$conversationId/entries?limit=100")!!.getJSONArray("entries").let { a ->
        (0 until a.length()).map { a.getJSONObject(it).getJSONObject("payload").optString("text") }
    }

    private fun call(path: String, body: String? = null): JSONObject? {
        val request = Request.Builder().url(baseUrl + path)
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .apply { body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build()
        http.newCall(request).execute().use {
            if (it.code == 404) return null
            val text = it.body!!.string()
            check(it.isSuccessful) { text }
            return JSONObject(text)
        }
    }
}
