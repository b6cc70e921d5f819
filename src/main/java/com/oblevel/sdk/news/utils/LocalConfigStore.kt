/*
 * Persists a single config string in a file under the app's files directory, and merges a locally
 * saved tab list with a remote one. Every file operation goes through getConfigFile, so the file
 * exists before any read or write.
 */
package com.oblevel.sdk.news.utils

import android.content.Context
import com.oblevel.sdk.news.data.bean.TabBean
import java.io.File

object LocalConfigStore {

    fun getConfigFile(context: Context): File {
        val path = "${context.filesDir.path}${File.separator}oblevel_sdk_config"
        val file = File(path)
        // createNewFile leaves an existing file untouched, and on first use it creates an empty
        // file so loadConfig returns an empty string instead of failing.
        file.createNewFile()

        return file
    }

    fun saveConfig(context: Context, data: String) {
        val file = getConfigFile(context)
        file.writeText(data)
    }

    fun loadConfig(context: Context): String {
        val file = getConfigFile(context)
        return file.readText()
    }

    fun deleteConfig(context: Context) {
        getConfigFile(context).delete()
    }

    fun mergeTabs(
        localData: List<TabBean>?,
        remoteData: List<TabBean>?,
    ): List<TabBean> {
        // An empty or null remote list wins: the result is empty even when local tabs exist.
        if (remoteData.isNullOrEmpty()) {
            return emptyList()
        }

        if (localData.isNullOrEmpty()) {
            return remoteData
        }

        val inactiveTabs = remoteData.filter { it.inactive }

        // keep the local order of active tabs, then insert new remote tabs at their remote index
        var remoteActive = remoteData.filter { !it.inactive }
        // Local active tabs keep their local order but are replaced by the remote tab with the
        // same title; local tabs with no active remote match are dropped.
        val localActive = localData.mapNotNull {
            if (it.inactive) {
                return@mapNotNull null
            }

            remoteActive.find { remote ->
                remote.title == it.title
            }
        }.toMutableList()
        // Example: local [B, A] and remote active [A, B, C] give [B, A]; C is missing, so it is
        // inserted at its remote index 2, giving [B, A, C]. Inactive remote tabs are then put in
        // front.
        remoteActive.forEachIndexed { index, tabBean ->
            if (localActive.find { it.title == tabBean.title } == null) {
                localActive.add(index, tabBean)
            }
        }

        return inactiveTabs + localActive
    }

}
