/*
 * Drives the conversation screen end to end under Robolectric with native graphics. A host
 * activity asks UIClient to open the conversation, and the intent it starts is replayed into
 * MessagingInappActivity. StubAgent then posts entries into that conversation as the other
 * participant. waitFor advances the main looper and draws frames until a condition over the screen
 * holds, texts reads the Compose semantics tree that composeRoot finds, and draw renders the
 * window into a bitmap that is saved as a PNG. Teardown destroys the core client before the UI
 * factory.
 */
package examples

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.StubAgent
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The start: a host activity opens the conversation screen through UIClient, against the stand-in server, while a
 * second participant posts to the conversation. Writes target/ui-start.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=UiStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UiStart {
    /**
     * The server has to run before any client exists. It listens on the port from the same asset
     * configuration, and use closes it when the test body ends, even when an assertion throws.
     */
    @Test
    fun start() = StubServer(CoreConfiguration.fromFile(RuntimeEnvironment.getApplication()).serviceAPI.port).use {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val uiClient = UIClient.factory.create(UIConfiguration(CoreConfiguration.fromFile(host), UUID.randomUUID()))
        // Only the field named FirstName gets a value. Every other field is returned unchanged.
        uiClient.preChatFieldValueProvider = { fields -> fields.map { if (it.name == "FirstName") it.copy(value = "Ada") else it } }
        uiClient.openConversationActivity(host)
        // Under Robolectric, openConversationActivity only records the intent it starts. That
        // intent is read back here and used to build and run the real activity.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(MessagingInappActivity::class.java, intent).setup().get()

        val agent = StubAgent(uiClient.configuration.conversationId)
        // Waits until the agent reports pre-chat fields for this conversation id, that is, until
        // the screen has created the conversation. Only then does the test send and post to it.
        waitFor(activity) { agent.preChatFields()?.also { println("Conversation created with pre-chat fields $it") } != null }
        // sendMessage suspends on network and storage work, so it runs on the IO dispatcher.
        // runBlocking holds the test thread until it returns.
        runBlocking(Dispatchers.IO) { uiClient.conversationClient(host).sendMessage("Hi! Where is my order?") }
        agent.post("Text", """{"text":"Hello! I'm Ann from support. These pages may help:","citations":["https://help.example/start","https://docs.example/faq"]}""")
        agent.post("WebView", """{"title":"Track your order","templatedUrl":"https://help.example/orders"}""")
        agent.post("Carousel", """{"items":["A","B"]}""")
        // The screen is done once both the posted web view's title and the sent message appear
        // among the on-screen texts.
        waitFor(activity) { texts(activity).let { shown -> "Track your order" in shown && shown.any { it.startsWith("Hi!") } } }

        val png = File("target/ui-start.png")
        // For PNG the quality argument has no effect, because the format is lossless.
        draw(activity).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("Screen written to ${png.absolutePath}; texts on screen:")
        texts(activity).forEach { println("  $it") }
        activity.finish()
        uiClient.coreClient(host).destroy()
        // The core client is destroyed first and the UI factory after it, so nothing is left
        // holding the client.
        UIClient.factory.destroy()
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper by 16 ms, roughly one frame,
     * then draws so Compose recomposes and lays out, then sleeps so IO threads can progress. On
     * timeout, check throws and includes the current screen texts in its message.
     */
    private fun waitFor(activity: Activity, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; on screen: ${texts(activity)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            draw(activity) // as the window's next frame would: compose lays out and draws
            Thread.sleep(10)
        }
    }

    /**
     * The bitmap takes the decor view's current size. Before the first layout that size is zero,
     * and createBitmap rejects a zero width or height.
     */
    private fun draw(activity: Activity): Bitmap = activity.window.decorView.let { root ->
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /**
     * Searches depth-first from the decor view for the first view that implements ViewRootForTest,
     * which is the Compose root. The !! throws when no such view exists.
     */
    private fun composeRoot(activity: Activity): ViewRootForTest {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    /** The texts and content descriptions of the composed screen, top to bottom. */
    private fun texts(activity: Activity): List<String> {
        // Flattens the semantics tree in pre-order. Sorting by each node's top bound puts items in
        // screen order, and distinct drops repeats, such as a string that appears as both text and
        // description.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return composeRoot(activity).semanticsOwner.unmergedRootSemanticsNode.all().sortedBy { it.boundsInRoot.top }
            .flatMap { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            }.distinct()
    }
}
