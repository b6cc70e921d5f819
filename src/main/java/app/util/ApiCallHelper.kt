/*
 * Runs a suspending remote call and turns any ordinary exception into Result2.Error carrying the
 * caller's message, while coroutine cancellation still propagates. safeCall routes a Task through
 * the same safeApiCall path. buildDevice builds the device for a timestamp and then sets its
 * userId. Every toast helper ends in showToast(Context, String), which shows a short Toast.
 */
package app.util

import android.content.Context
import android.widget.Toast
import app.data.result.Result2
import com.oblevel.topic.data.model.Device
import security.SignatureUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the app's remote calls: an exception on the way (no network, a reply that does not parse)
 * becomes Result2.Error with the caller's message.
 */
object ApiCallHelper {

    /**
     * One call of app/data/repository.
     */
    interface Task<out T : Any> {
        suspend operator fun invoke(): Result2<T>
    }

    suspend fun <T : Any> safeApiCall(call: suspend () -> Result2<T>, errorMessage: String): Result2<T> =
        try {
            call()
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this catch must come first;
            // otherwise cancelling the calling coroutine would turn into an error result.
            throw e
        } catch (e: Exception) {
            // The exception is dropped, so the caller sees only errorMessage.
            Result2.Error(errorMessage)
        }

    /**
     * Task's invoke operator lets task() be called like a plain suspend function.
     */
    suspend fun <T : Any> safeCall(task: Task<T>, errorMessage: String): Result2<T> =
        safeApiCall({ task() }, errorMessage)

    /**
     * The copy replaces only userId; every other field comes from createDevice for ts, and a null
     * userId stays null.
     */
    fun buildDevice(userId: String?, ts: Long): Device = SignatureUtils.createDevice(ts).copy(userId = userId)

    /**
     * Resolves the string resource first, then shows it as a text toast.
     */
    fun showToastRes(context: Context, resId: Int) = showToast(context, context.getString(resId))

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, resId: Int) = showToastRes(context, resId)

    fun showErrorToast(context: Context, message: String) = showToast(context, message)

    fun showMessageToast(context: Context, message: String) = showToast(context, message)

    fun showTipToast(context: Context, message: String) = showToast(context, message)
}
