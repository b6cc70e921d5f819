/*
 * Uploads an avatar image and, when a URL comes back, saves it as the user's avatar field; a null
 * result posts an update error instead. The coroutine suspends while two threads run, a
 * DelayedInvoker and an AvatarUploadTask, which both hold the same OnceResumeCallback and
 * hasResumed flag.
 */
package app.userinfo

import app.bootstrap.AppContext
import app.event.Event
import app.storage.obs.AvatarUploadTask
import app.storage.obs.DelayedInvoker
import app.storage.obs.OnceResumeCallback
import com.obs.services.exception.ObsException
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadAvatar(profileEditor: BindInviteCodeViewModel, imageFile: File) {
    withContext(Dispatchers.Main) {
        profileEditor.showLoading()
    }
    val imgUrl = suspendCoroutine<String?> { continuation ->
        val hasResumed = AtomicBoolean(false)
        val callback =
            OnceResumeCallback(hasResumed, continuation)
        try {
            thread(block = DelayedInvoker(callback))
            thread(block = AvatarUploadTask(imageFile, callback))
        } catch (e: ObsException) {
            // 只恢复一次协程
            if (!hasResumed.getAndSet(true)) {
                continuation.resume(null)
            }
        }
    }
    if (imgUrl != null) {
        val token = AppContext.appViewModel.loggedInUser.value?.token
        // With no signed-in token, the uploaded URL is dropped and no error is posted.
        if (token != null) {
            profileEditor.updateUserInfo(
                token,
                AppContext.appViewModel.loggedInUser.value?.id,
                "avatar",
                imgUrl
            )
        }
    } else {
        withContext(Dispatchers.Main) {
            profileEditor.postState(updateError = Event("上传头像失败"))
        }
    }
}
