package com.oblevel.topic.ui.task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext
import app.main.core.task.TaskReporter
import app.util.AnalyticsReporter
import com.fenvezo.polyunion.view.AdView
import com.fenvezo.polyunion.view.InitSDKConfig
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.DownloadDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskFragmentTest {

    private fun taskList(): RecyclerView {
        val app = TestBackend.start()
        AdView.initSDK(app, InitSDKConfig.Builder().AppId("fz-001").TTAppName("Oblevel Topic").build())
        TestBackend.login()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TaskFragment().apply { arguments = Bundle().apply { putString("source", "profile") } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.task_list)
        awaitMain("the daily tasks") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.task_name).text.toString() }

    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.task_name).text == name }

    @Test
    fun dailyTasksAreListedAndARewardVideoTaskAddsItsGold() {
        val list = taskList()
        assertEquals(listOf("看视频领金币", "阅读资讯", "分享资讯", "搜索热词", "下载体验应用"), names(list))
        val before = AppContext.appViewModel.loggedInUser.value!!.userGold!!.current ?: 0L
        row(list, "看视频领金币").performClick()
        awaitMain("the video task's gold") { AppContext.appViewModel.loggedInUser.value?.userGold?.current == before + 100 }
    }

    @Test
    fun aVideoTaskWhoseMissionCannotBeCreatedSaysItFailed() {
        val list = taskList()
        val shown = ShadowToast.shownToastCount()
        TestBackend.server.refuse("createMission", true)
        try {
            row(list, "看视频领金币").performClick()
            awaitMain("the toast") { ShadowToast.shownToastCount() > shown }
            assertEquals("任务创建失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        } finally {
            TestBackend.server.refuse("createMission", false)
        }
    }

    @Test
    fun anAppTaskShowsItsDownloadDialog() {
        row(taskList(), "下载体验应用").performClick()
        val dialog = ShadowDialog.getLatestDialog() as DownloadDialog
        assertTrue(dialog.isShowing)
        assertEquals("示例应用", dialog.titleView?.text)
        assertEquals("立即下载", dialog.actionButton?.text)
    }

    @Test
    fun aDownloadTaskDownloadsInstallsAndReportsItsInstall() {
        val list = taskList()
        row(list, "下载体验应用").performClick()
        val dialog = ShadowDialog.getLatestDialog() as DownloadDialog
        dialog.actionButton!!.performClick()
        val activity = shadowOf(list.context as Activity)
        awaitMain("the install") { activity.peekNextStartedActivity() != null }
        val install = activity.nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.oblevel.topic.youliaofileprovider", install.data!!.authority)
        assertEquals(100, dialog.progressBar!!.progress)
        assertEquals("PK stand-in APK of com.example.sampleapp\n", TaskReporter.apkFile(AppContext.getInstance(), dialog.targetApp!!).readText())
        list.context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sampleapp")))
        awaitMain("the install event") { AnalyticsReporter.getDatabase().queryEvents().any { "download_task_install_complete" in it.second } }
    }

    @Test
    fun aDownloadSentWithoutItsLengthStillInstalls() {
        val list = taskList()
        TestBackend.server.chunkedDownloads = true
        try {
            row(list, "下载体验应用").performClick()
            (ShadowDialog.getLatestDialog() as DownloadDialog).actionButton!!.performClick()
            awaitMain("the install") { shadowOf(list.context as Activity).peekNextStartedActivity() != null }
        } finally {
            TestBackend.server.chunkedDownloads = false
        }
    }
}
