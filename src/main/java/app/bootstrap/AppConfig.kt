/*
 * Holds optional startup settings, each defaulting to null; toString labels its output Config
 * rather than AppConfig.
 */
package app.bootstrap

import com.oblevel.topic.data.model.StartupConfigResponse

data class AppConfig(
    val redPocketDialogCount: Int? = null,
    val searchUrl: String? = null,
    val shareMap: Map<String, StartupConfigResponse.ShareConfigItem>? = null
) {
    override fun toString(): String =
        "Config(redPocketDialogCount=$redPocketDialogCount, searchUrl=$searchUrl, shareMap=$shareMap)"
}
