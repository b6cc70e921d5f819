/*
 * Checks under Robolectric that the app's manifest and resources load, and that literal resource
 * ids used elsewhere in the app still resolve to resources of the expected kind and value.
 */
package com.oblevel.topic

import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun manifestAndResourcesLoad() {
        assertEquals("com.oblevel.topic", context.packageName)
        // The launcher label must come from the app_name string.
        assertEquals(context.getString(R.string.app_name), context.applicationInfo.loadLabel(context.packageManager))
    }

    @Test
    fun numericIdsInTheCodeResolveToTheirResources() {
        // These literal ids match only while the resource table assigns the same values, so any
        // change to that table fails these checks.
        val res = context.resources
        // TaskFragment.showHint(2131755202, 2131558499): a string and an image
        assertEquals(context.getString(R.string.network_error_hint), context.getString(2131755202))
        assertEquals("mipmap", res.getResourceTypeName(2131558499))
        // NewsTabFragment inflates 2131427428 and colours its sign text with 2131034192 and 2131034164
        assertEquals("fragment_news_tab", res.getResourceEntryName(2131427428))
        assertEquals(ContextCompat.getColor(context, R.color.sign_text_red_pocket), ContextCompat.getColor(context, 2131034192))
        // WeChatShare casts 2131165611 to a BitmapDrawable for the share thumbnail
        assertTrue(ContextCompat.getDrawable(context, 2131165611) is BitmapDrawable)
        assertEquals("style", res.getResourceTypeName(2131886367))
    }
}
