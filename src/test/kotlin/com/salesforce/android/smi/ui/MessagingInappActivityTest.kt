/*
 * Drives the conversation screen under Robolectric with native graphics, with the real client
 * talking to a StubServer started in-process, while StubAgent plays the other participant over
 * HTTP. Each test builds a UI client from the bundled configuration and a random conversation id.
 * open() starts the screen from a host activity and builds the intent it recorded. Waits poll the
 * server or the semantics tree for up to 20 seconds. tearDown restores the time zone, drops the
 * client and its storage, and stops the server.
 */
package com.salesforce.android.smi.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.text.format.DateUtils
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.CoreClient
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.core.RealtimeConnectionState
import com.salesforce.android.smi.ui.internal.navigation.InternalUriHandler
import com.salesforce.android.smi.ui.internal.theme.colors.SMIColorSchemes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.UUID

/** The conversation screen as an app opens it, on the real core client against the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessagingInappActivityTest {
    /**
     * An empty rule launches no activity; it finds the Compose content of the activities that
     * Robolectric builds here.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val configuration = CoreConfiguration.fromFile(context)
    /**
     * Listens on the port the client's configuration names, so the client under test reaches this
     * server.
     */
    private val stub = StubServer(configuration.serviceAPI.port)
    /**
     * JUnit makes a new instance for each test, so each test gets its own conversation id.
     */
    private val uiClient = UIClient.factory.create(UIConfiguration(configuration, UUID.randomUUID()))
    /**
     * Lazy, so only tests that use the agent request its token.
     */
    private val agent by lazy { StubAgent(uiClient.configuration.conversationId) }
    /**
     * Saved because the feed test replaces the JVM default zone.
     */
    private val timeZone = TimeZone.getDefault()
    private val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun tearDown() {
        TimeZone.setDefault(timeZone)
        UIClient.factory.destroy()
        @Suppress("DEPRECATION")
        runBlocking { CoreClient.destroyStorage(context) }
        stub.close()
    }

    /** Opens the screen from the host activity through the UI client. */
    private fun open(): ActivityController<MessagingInappActivity> {
        uiClient.openConversationActivity(host)
        // Robolectric only records the started intent on the host's shadow, so the screen is built
        // from it; setup() runs create, start and resume.
        return Robolectric.buildActivity(MessagingInappActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /** Waits until the screen has created its conversation on the server. */
    private fun awaitConversation() = rule.waitUntil(20_000) { agent.preChatFields() != null }

    /**
     * Passes as soon as at least one node shows the text.
     */
    private fun awaitText(text: String) = rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Pops the next recorded intent, which consumes it; null when there is none or it is not a
     * VIEW intent.
     */
    private fun nextLink(activity: ComponentActivity): Uri? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data

    @Test
    fun factoryGivesTheSameClientForAnEqualConfigurationAndANewOneForAnother() {
        // An equal copy of the configuration yields the same client, while another conversation id
        // replaces it as the factory's instance.
        assertSame(uiClient, UIClient.factory.create(uiClient.configuration.copy()))
        val other = UIClient.factory.create(uiClient.configuration.copy(conversationId = UUID.randomUUID()))
        assertNotSame(uiClient, other)
        assertSame(other, UIClient.factory.instance())
        UIClient.factory.destroy()
        assertNull(UIClient.factory.instance())
    }

    @Test
    fun openedScreenCreatesTheConversationWithProvidedPreChatValuesAndBackFinishesIt() {
        // Only FirstName gets a value; the other fields pass through unchanged.
        uiClient.preChatFieldValueProvider = { fields -> fields.map { if (it.name == "FirstName") it.copy(value = "Ada") else it } }
        val appScope = CoroutineScope(Dispatchers.IO)
        // The app's own connection, separate from the screen's.
        val coreClient = uiClient.coreClient(context).apply { start(appScope) } // the app's own stream
        val controller = open()
        // The agent sees pre-chat fields only once the server knows the conversation.
        awaitConversation()
        assertEquals("Ada", agent.preChatFields()!!.getString("FirstName"))
        rule.onNodeWithText("Type a message").assertExists()
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller.get().isFinishing)
        // Runs the rest of the lifecycle after back finishes the screen.
        controller.pause().stop().destroy()
        // Closing the screen must leave the app's client able to be Connected within 10 seconds.
        runBlocking { withTimeout(10_000) { coreClient.realtimeConnectionState.first { it == RealtimeConnectionState.Connected } } }
        appScope.cancel()
    }

    @Test
    fun feedShowsLoadingThenEveryKindOfEntryWithADaySeparatorAndOpensLinks() {
        // A frozen clock keeps the first frame, so the loading indicator is still shown.
        rule.mainClock.autoAdvance = false
        val activity = open().get()
        rule.onNodeWithContentDescription("Loading the conversation").assertExists()
        rule.mainClock.autoAdvance = true
        // post returns null on 404, so this retries until the screen has created the conversation.
        rule.waitUntil(20_000) { agent.post("Text", """{"text":"Hello from agent","citations":["https://docs.example/c"]}""") != null }
        // Local midnight falls between the received text and the rest.
        val midnight = System.currentTimeMillis() + 50
        // The offset puts local midnight at `midnight`. For example, 15:00 UTC gives a remainder
        // of 15 hours and an offset of −15 h, which is below −12 h, so a day is added: +9 h, and
        // 15:00 + 9 h is local midnight.
        val offset = -(midnight % DateUtils.DAY_IN_MILLIS).toInt()
        TimeZone.setDefault(SimpleTimeZone(if (offset < -12 * DateUtils.HOUR_IN_MILLIS) offset + DateUtils.DAY_IN_MILLIS.toInt() else offset, "Test"))
        // Lets that midnight pass, so the entries that follow fall on the next local day and the
        // agent's text falls on the one before.
        Thread.sleep(100)
        // The cast throws if sending fails.
        val hi = runBlocking(Dispatchers.IO) { uiClient.conversationClient(context).sendMessage("Hi") } as Result.Success
        agent.post("ReadAcknowledgement", """{"acknowledgedEntryId":"${hi.data.entryId}"}""") // not drawn
        agent.post("WebView", """{"title":"Help article","templatedUrl":"https://help.example/a"}""")
        // A carousel with no items is the single entry expected to show the fallback text.
        agent.post("Carousel", """{"items":[]}""")

        awaitText("This message can't be shown.")
        rule.onAllNodesWithText("This message can't be shown.").assertCountEquals(1)
        rule.onNodeWithText("Help article").performClick()
        // A web view entry opens its templatedUrl as a VIEW intent.
        assertEquals("https://help.example/a", nextLink(activity).toString())
        // Scrolls back to the oldest entry, before the separator.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Hello from agent"))
        rule.onNodeWithText("Hi").assertExists()
        // Today's relative label marks the day separator.
        rule.onNodeWithText(DateUtils.getRelativeTimeSpanString(System.currentTimeMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()).assertExists()
        // A citation is labelled by its index and host.
        rule.onNodeWithText("[1] docs.example").performClick()
        assertEquals("https://docs.example/c", nextLink(activity).toString())
    }

    @Test
    fun typedMessageIsSentShownAndReachesTheServer() {
        open()
        awaitConversation()
        // The composer is the only node that accepts text input.
        rule.onNode(hasSetTextAction()).performTextInput("New message")
        rule.onNodeWithText("Send").performClick()
        // First confirms the server stored the text, then that the feed draws it.
        rule.waitUntil(20_000) { "New message" in agent.texts() }
        awaitText("New message")
    }

    @Test
    fun feedDrawsWithLightAndDarkTokensAndEveryIconLoads() {
        val schemes = SMIColorSchemes.defaultColorSchemes()
        val controller = open()
        fun background(): Int {
            // Waits for the composer so the screen has drawn before the centre pixel of the decor
            // view is sampled.
            awaitText("Type a message")
            val root = controller.get().window.decorView
            return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
                .getPixel(root.width / 2, root.height / 2)
        }
        assertEquals(schemes.light.common.background.toArgb(), background())
        RuntimeEnvironment.setQualifiers("+night")
        // The night qualifier and recreate switch the screen to the dark scheme.
        controller.recreate()
        assertEquals(schemes.dark.common.background.toArgb(), background())
        val arrow = rule.onNodeWithContentDescription("Back").captureToImage().toPixelMap()
        // At least one pixel of the back arrow must equal the dark text colour.
        assertTrue((0 until arrow.width).any { x -> (0 until arrow.height).any { y -> arrow[x, y] == schemes.dark.common.text } })

        val icons = R.drawable::class.java.fields.filter { it.name.startsWith("smi_") }
        // Expects exactly 34 drawables prefixed smi_; each must inflate as a VectorDrawable, and a
        // failure names the field.
        assertEquals(34, icons.size)
        icons.forEach { assertTrue(it.name, context.getDrawable(it.getInt(null)) is VectorDrawable) }
    }

    @Test
    fun uriHandlerOpensPerDisplayModeAndFallsBack() {
        val outer = mutableListOf<String>()
        val inline = mutableListOf<Uri>()
        // inline records each URI it receives and returns `opens`; outer records what the fallback
        // handler gets.
        val handler = { mode: UrlDisplayMode, opens: Boolean ->
            InternalUriHandler(mode, object : UriHandler { override fun openUri(uri: String) { outer += uri } }) { inline += it; opens }
        }
        handler(UrlDisplayMode.InlineBrowser, true).openUri("https://a.example")
        handler(UrlDisplayMode.InlineBrowser, false).openUri("https://b.example") // nothing can show it
        handler(UrlDisplayMode.InlineBrowser, true).openUri("tel:123") // no web address
        handler(UrlDisplayMode.ExternalBrowser, true).openUri("https://c.example")
        // InlineBrowser tries inline first and falls back to the outer handler when inline cannot
        // open. A non-web scheme goes straight to the outer handler, and ExternalBrowser never
        // tries inline.
        assertEquals(listOf("https://a.example", "https://b.example"), inline.map { it.toString() })
        assertEquals(listOf("https://b.example", "tel:123", "https://c.example"), outer)
    }
}
