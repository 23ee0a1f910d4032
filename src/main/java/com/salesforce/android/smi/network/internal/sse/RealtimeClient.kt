package com.salesforce.android.smi.network.internal.sse

import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.internal.api.rest.MessagingApi
import com.salesforce.android.smi.network.internal.bearer
import com.salesforce.android.smi.network.internal.dto.response.EntryResponse
import com.salesforce.android.smi.network.internal.subject
import com.squareup.moshi.Moshi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.io.IOException
import java.util.UUID

/** The server-sent events of a token: each entry stored in its conversations (or in one). */
internal class RealtimeClient(private val client: OkHttpClient, private val baseUrl: HttpUrl, moshi: Moshi) {
    private val adapter = moshi.adapter(EntryResponse::class.java)

    sealed interface Event {
        /** The stream is open. */
        data object Open : Event

        /** [eventId] is what to keep as `Auth.lastEventId` to resume after it. */
        data class Entry(val eventId: String, val entry: CoreConversationEntry) : Event
    }

    /** The server refused the stream, e.g. 401 for a revoked token. */
    class RefusedException(val code: Int) : IOException("Realtime stream refused: HTTP $code")

    /**
     * Opens the stream when collected, resuming after `auth.lastEventId` when it is set; completes when the server ends it,
     * fails when it breaks or is refused, and closes when collection stops.
     */
    fun events(auth: Auth, conversationId: UUID? = null): Flow<Event> = callbackFlow {
        val url = baseUrl.newBuilder().addPathSegments("${MessagingApi.MESSAGING}/events")
            .apply { conversationId?.let { addQueryParameter("conversationId", it.toString()) } }.build()
        val request = Request.Builder().url(url).header(MessagingApi.AUTHORIZATION, auth.bearer)
            .apply { if (auth.lastEventId.isNotEmpty()) header("Last-Event-ID", auth.lastEventId) }.build()
        val subject = auth.subject
        val source = EventSources.createFactory(client).newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                trySendBlocking(Event.Open)
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                if (type == "entry") adapter.fromJson(data)?.let { trySendBlocking(Event.Entry(id.orEmpty(), it.toDomain(subject))) }
            }

            override fun onClosed(eventSource: EventSource) {
                channel.close()
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                channel.close(t ?: RefusedException(response?.code ?: 0))
            }
        })
        awaitClose { source.cancel() }
    }
}
