/*
 * Covers how the app set id is obtained. AppSetIdClient fails with status 17 when Play services
 * cannot serve it. AppSetRepository then falls back to an app-scoped id, held in a shared
 * AppSetIdCache and persisted, so every repository gives the same id. AppSetSession is the binder
 * callback that completes a TaskCompletionSource from a parceled Status and an optional id.
 * AppSetClientFactory builds the client whose createServiceInterface turns a service binder into a
 * service interface.
 */
package app.appset

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.appset.zzc
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSetTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Idles so the task can complete, then reads the status code from its ApiException.
     */
    private fun statusOf(task: Task<*>): Int {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(task.isComplete)
        return (task.exception as ApiException).statusCode
    }

    /**
     * The task is taken before idling so it can complete; result throws if it has not.
     */
    private fun idOf(repository: AppSetRepository): AppSetIdInfo =
        repository.appSetIdInfo.also { shadowOf(Looper.getMainLooper()).idle() }.result

    @Test
    fun withoutPlayServicesTheClientFailsWith17AndTheRepositoryGivesAStableAppScopedId() {
        assertEquals(17, statusOf(AppSetIdClient(context, GoogleApiAvailabilityLight.getInstance()).appSetIdInfo))
        // Clearing the singleton makes the repository start from a fresh cache.
        AppSetIdCache.instance = null
        val repository = AppSetRepository(context)
        val info = idOf(repository)
        assertEquals(AppSetIdInfo.SCOPE_APP, info.scope)
        // Both repositories share the same cache instance.
        assertSame(repository.sharedCache, AppSetRepository(context).sharedCache)
        AppSetIdCache.instance = null // a new process: the id comes back from the app's preferences
        assertEquals(info.id, idOf(AppSetRepository(context)).id)
    }

    /**
     * Builds the call parcel in the order the callback reads it: interface token, a presence flag
     * and the Status, then a presence flag followed by the id when one is given, then dispatches
     * it with the given transaction code.
     */
    private fun answer(session: AppSetSession, code: Int, status: Status, id: zzc?): Boolean {
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback")
        data.writeInt(1)
        status.writeToParcel(data, 0)
        data.writeInt(if (id == null) 0 else 1)
        id?.writeToParcel(data, 0)
        data.setDataPosition(0)
        // onTransact reports whether the code was handled; the parcel is recycled either way.
        return session.onTransact(code, data, null, 0).also { data.recycle() }
    }

    @Test
    fun callbackCompletesTheSessionWithTheIdOrTheStatus() {
        val ok = TaskCompletionSource<AppSetIdInfo>()
        // Code 1 with a success status completes the task with the id and scope taken from zzc.
        assertTrue(answer(AppSetSession(ok), 1, Status(0), zzc("set-id", 2)))
        assertEquals("set-id" to 2, ok.task.result.let { it.id to it.scope })
        val failed = TaskCompletionSource<AppSetIdInfo>()
        // A failing status with no id fails the task with an ApiException carrying status code 8.
        assertTrue(answer(AppSetSession(failed), 1, Status(8), null))
        assertEquals(8, statusOf(failed.task))
        val other = TaskCompletionSource<AppSetIdInfo>()
        // An unknown code is not handled and leaves the task pending.
        assertFalse(answer(AppSetSession(other), 2, Status(0), null))
        assertFalse(other.task.isComplete)
    }

    @Test
    fun factoryBuildsAClientThatWrapsOrReusesTheServiceBinder() {
        val client = AppSetClientFactory().buildClient(context, Looper.getMainLooper(), ClientSettings.createDefault(context),
            Api.ApiOptions.NO_OPTIONS, object : ConnectionCallbacks {
                override fun onConnected(hint: Bundle?) {}
                override fun onConnectionSuspended(cause: Int) {}
            }, OnConnectionFailedListener {})
        // Called reflectively with a null binder, the client gives no interface.
        assertNull(AppSetClient::class.java.getMethod("createServiceInterface", IBinder::class.java).invoke(client, null))
        val remote = Binder()
        // A plain remote binder is wrapped in an AppSetServiceProxy over that same binder.
        assertSame(remote, (client.createServiceInterface(remote) as AppSetServiceProxy).asBinder())
        val local = AppSetServiceProxy(Binder())
        // A binder that already carries a local interface under the service descriptor is returned
        // as that interface, not wrapped.
        val binder = Binder().apply { attachInterface(local, "com.google.android.gms.appset.internal.IAppSetService") }
        assertSame(local, client.createServiceInterface(binder))
    }
}
