package com.oblevel.topic.testing

import android.content.Context
import com.alibaba.android.arouter.utils.ClassUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection

/**
 * ARouter finds its route tables by reading the app's dex files, which a JVM host has not: this
 * shadow lists the package's classes from the class path instead. The app keeps its own
 * ARouter.init.
 */
@Implements(ClassUtils::class)
class ShadowRouteScan {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val path = packageName.replace('.', '/')
            val names = sortedSetOf<String>()
            for (url in ShadowRouteScan::class.java.classLoader!!.getResources(path)) {
                val files = when (url.protocol) {
                    "file" -> File(url.toURI()).list()?.toList().orEmpty()
                    "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                        .map { it.name }.filter { it.startsWith("$path/") }.map { it.removePrefix("$path/") }
                    else -> emptyList()
                }
                files.filter { it.endsWith(".class") && '/' !in it }
                    .forEach { names += "$packageName.${it.removeSuffix(".class")}" }
            }
            return names
        }
    }
}
