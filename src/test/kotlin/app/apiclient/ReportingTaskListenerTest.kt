/*
 * Checks how ReportingTaskListener turns a finished task into a ReportMessage, which ApiManager's
 * handler receives as message 18. The report's status and error code come from the task's outcome.
 * Its delay, timestamp and elapsed time come from the given delay and start time, and its client
 * code from the RemoteClient registered for the key. Batch size, interval and max count come from
 * the ConfigStore root config and, when the client has a parent, from that parent's RetryConfig.
 * Nothing is sent when reporting is disabled, when the root config forbids it, when the client is
 * not a RemoteClient, or when no connection is registered.
 */
package app.apiclient

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.api.ApiSpec
import app.internal.ConfigStore
import app.internal.RemoteClient
import app.internal.RetryConfig
import app.internal.RootConfig
import com.google.android.gms.common.ConnectionResult
import app.api.StatusException
import app.tasks.TaskResult
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportingTaskListenerTest {
    private val sent = mutableListOf<ReportMessage>()
    /**
     * The handler rejects any other message code and collects each report in order.
     */
    private val manager = ApiManager(Handler(Looper.getMainLooper()) { assertEquals(18, it.what); sent += it.obj as ReportMessage; true })
    private val key = ApiKey<ApiSpec.Options>()
    /**
     * 7 is the client code that every report here carries.
     */
    private val client = RemoteClient<Any>(7)
    /**
     * Registering the state under key lets the listener find the client through
     * manager.connections.
     */
    private val state = ClientConnectionState<ApiSpec.Options>(client).also { manager.connections[key] = it }

    @After
    fun resetConfig() { ConfigStore.getInstance().rootConfig = null }

    private fun done(error: Exception? = null, canceled: Boolean = false) = object : TaskResult<Any?> {
        override fun isSuccessful() = error == null && !canceled
        override fun isCanceled() = canceled
        override fun getException() = error
    }

    private fun report(task: TaskResult<Any?> = done(), delayMs: Long = 40, clientId: Int = 5): ReportMessage? {
        sent.clear()
        // The start time lies 2500 ms back, which shows up as elapsedMs 2500 whenever timing is
        // reported.
        ReportingTaskListener<Any?>(manager, clientId, key, delayMs, SystemClock.elapsedRealtime() - 2500).onComplete(task)
        shadowOf(Looper.getMainLooper()).idle()
        // singleOrNull turns "nothing sent" into null for the negative cases.
        return sent.singleOrNull()
    }

    private fun ReportMessage.values() = listOf(report.clientId, report.status, report.errorCode, report.delayMs,
        report.elapsedMs, report.clientCode, batchSize, intervalMs, maxCount).joinToString()

    @Test
    fun statusAndErrorCodeFollowTheOutcome() {
        val ok = report(done())!!
        // Without a root config the defaults are batch size 0, interval 5000 and max count 100.
        assertEquals("5, 0, 0, 40, 2500, 7, 0, 5000, 100", ok.values())
        assertTrue(ok.report.timestampMs > 0)
        // A cancelled task gives status 100. A StatusException gives its status code, plus its
        // ConnectionResult code as errorCode when the Status carries one (13 and 8), else -1. Any
        // other exception gives 101.
        assertEquals(100 to -1, report(done(canceled = true))!!.report.let { it.status to it.errorCode })
        val failed = StatusException(Status(ConnectionResult(8), "no", 13))
        assertEquals(13 to 8, report(done(failed))!!.report.let { it.status to it.errorCode })
        assertEquals(16 to -1, report(done(StatusException(Status(16))))!!.report.let { it.status to it.errorCode })
        assertEquals(101 to -1, report(done(IllegalStateException()))!!.report.let { it.status to it.errorCode })
    }

    @Test
    fun timingOffSendsZeroDelayAndTimestampAndElapsedMinusOne() {
        // A zero delay reports delay 0, timestamp 0 and elapsed -1.
        val none = report(delayMs = 0)!!.report
        assertEquals("0, 0, -1", listOf(none.delayMs, none.timestampMs, none.elapsedMs).joinToString())
        // With this root config even the default 40 ms delay is reported as 0 and -1, while 3, 700
        // and 9 replace the batch size, interval and max count defaults.
        ConfigStore.getInstance().rootConfig = RootConfig(true, false, 9, 3, 700)
        assertEquals("5, 0, 0, 0, -1, 7, 3, 700, 9", report()!!.values())
    }

    @Test
    fun parentRetryConfigDecidesWhetherAndHowToReport() {
        ConfigStore.getInstance().rootConfig = RootConfig(true, false, 9, 3, 700)
        // A parent RetryConfig whose first list holds 5 reports client 5 with timing kept and max
        // count 2. It skips client 6 unless the client is connecting, in which case the root max
        // count 9 applies.
        client.parent = RemoteClient.ServiceInfo(RetryConfig(true, true, intArrayOf(5), null, 2))
        assertEquals("5, 0, 0, 40, 2500, 7, 3, 700, 2", report()!!.values())
        assertNull(report(clientId = 6))
        client.connecting = true
        assertEquals(9, report(clientId = 6)!!.maxCount)
        client.connecting = false
        // A non-zero call count on the connection state suppresses the report.
        state.callCount = 2
        assertNull(report())
        state.callCount = 0
        // With 5 in the second list instead, client 5 is skipped and client 6 is reported with
        // timing off and max count 4.
        client.parent = RemoteClient.ServiceInfo(RetryConfig(true, false, null, intArrayOf(5), 4))
        assertNull(report())
        assertEquals("6, 0, 0, 0, -1, 7, 3, 700, 4", report(clientId = 6)!!.values())
        // A RetryConfig whose first flag is false suppresses the report.
        client.parent = RemoteClient.ServiceInfo(RetryConfig(false, true, null, null, 4))
        assertNull(report())
    }

    @Test
    fun nothingIsSentWithoutPermissionConfigOrRemoteClient() {
        // Each step removes one precondition in turn: reporting disabled, a root config with its
        // first flag false, a client that is not a RemoteClient, then no connection at all.
        manager.reportingDisabled = true
        assertNull(report())
        manager.reportingDisabled = false
        ConfigStore.getInstance().rootConfig = RootConfig(false, true, 9, 3, 700)
        assertNull(report())
        ConfigStore.getInstance().rootConfig = null
        manager.connections[key] = ClientConnectionState<ApiSpec.Options>(object : ApiSpec.Client {})
        assertNull(report())
        manager.connections.clear()
        assertNull(report())
    }
}
