package app.storage.obs

import com.obs.services.ObsClient
import java.io.File
import java.util.UUID

/**
 * Uploads the avatar image to the object storage (Huawei OBS) and reports the object's URL, or
 * null when the upload fails. The system property oblevel.obs.endpoint points it elsewhere.
 */
class AvatarUploadTask(private val imageFile: File, private val callback: (String?) -> Unit) : () -> Unit {
    override fun invoke() {
        val url = try {
            ObsClient(ACCESS_KEY, SECRET_KEY, ENDPOINT).use { client ->
                client.putObject(BUCKET, "avatar/" + UUID.randomUUID() + ".jpg", imageFile).objectUrl
            }
        } catch (e: Exception) {
            null
        }
        callback(url)
    }

    companion object {
        val ENDPOINT: String = System.getProperty("oblevel.obs.endpoint") ?: "https://obs.service.example"
        const val BUCKET = "oblevel-avatar"
        const val ACCESS_KEY = "ak-placeholder"
        const val SECRET_KEY = "sk-placeholder"
    }
}
