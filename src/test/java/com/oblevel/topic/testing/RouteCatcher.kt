package com.oblevel.topic.testing

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService

/**
 * Takes every navigation to an /app/ path before ARouter looks up its route and keeps its path in seen, in the
 * order of the clicks (a routed screen would open after the interceptors ran on ARouter's threads, in no fixed
 * order). install() before the screen, uninstall() after the test.
 */
class RouteCatcher : PretreatmentService {
    override fun init(context: Context?) {}

    override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
        if (!postcard.path.startsWith("/app/")) return true
        seen += postcard.path
        return false
    }

    companion object {
        val seen = mutableListOf<String>()

        @Suppress("UNCHECKED_CAST")
        private fun map(name: String) = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            .getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>

        fun install() {
            seen.clear()
            val meta = RouteMeta.build(RouteType.PROVIDER, RouteCatcher::class.java, "/test/catcher", "test", null, -1, Int.MIN_VALUE)
            map("providersIndex")[PretreatmentService::class.java.name] = meta
            map("routes")["/test/catcher"] = meta
        }

        fun uninstall() {
            map("providersIndex").remove(PretreatmentService::class.java.name)
        }
    }
}
