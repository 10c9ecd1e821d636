/*
 * Covers the newcomer-task screen and the report flow of a task against the TestServer. Newcomer
 * tests open NewerTaskActivity, wait for its job list, and read the three-character status buttons
 * for each task's state. Rewards are checked in the user's cash and in the freshManCash rows. The
 * report test walks the detail menu, the reason screen and the report form, feeding each next
 * activity the intent the last one started. It holds the store's lock to catch the form
 * mid-upload.
 */
package com.zenrario.icoder.task

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.module.complaint.TaskReportDetailActivity
import com.zenrario.icoder.module.complaint.TaskReportReasonChooseActivity
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.module.newertask.NewerTaskActivity
import com.zenrario.icoder.module.task.TaskDetailActivity
import com.zenrario.icoder.task.TaskKit.cash
import com.zenrario.icoder.task.TaskKit.click
import com.zenrario.icoder.task.TaskKit.num
import com.zenrario.icoder.task.TaskKit.rows
import com.zenrario.icoder.task.TaskKit.toastAfter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** Newcomer tasks and their rewards, reporting a task. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class NewcomerReportTest {

    @Before
    fun setUp() = TestServer.reset()

    private fun newcomer(): NewerTaskActivity {
        val screen = TaskKit.start(NewerTaskActivity::class.java)
        // The list fills from the server, so the helper returns only once it shows text.
        TestServer.waitUntil { texts(screen.jobs).isNotEmpty() }
        return screen
    }

    /**
     * The newcomer screen's job list, read by its texts.
     */
    private val NewerTaskActivity.jobs: View get() = findViewById(R.id.jobRecyclerView)

    @Test
    fun newcomerFetchesTheRewardOfADoneTask() {
        TestServer.login("worker-token")
        val screen = newcomer()
        // shared nothing yet, first sign-up rewarded already, first pass waiting for its reward
        assertEquals(listOf("去完成", "已完成", "待领取"), texts(screen.jobs).filter { it.length == 3 })
        val before = cash(3)
        // Claiming the waiting reward answers with a 成功 toast.
        assertEquals("成功", toastAfter { click(screen.jobs, "待领取") })
        TestServer.waitUntil { "待领取" !in texts(screen.jobs) }
        // The claim adds 1.0 yuan to user 3's cash.
        assertEquals(before + 1.0, cash(3), 0.001)
        // One freshManCash row for user 3 and task 3 records the claim.
        assertEquals(1, rows("freshManCash").count { num(it["userId"]) == 3L && num(it["taskId"]) == 3L })

        // a task done in the Hall leads there
        click(screen.findViewById(R.id.tabRecyclerView), "进阶任务")
        // The 去完成 button of an advanced task opens the main screen.
        click(screen.jobs, "去完成")
        val hall = TaskKit.started(screen)!!
        assertEquals(MainActivity::class.java.name, hall.component?.className)
        // The extra selects the Hall tab there.
        assertEquals("TAB_HALL", hall.getStringExtra("EXTRA_KEY_SELECT_TAB"))
    }

    @Test
    fun newcomerTasksNeedALogin() {
        val screen = newcomer()
        // Logged out, every task shows 去完成.
        assertTrue(texts(screen.jobs).filter { it.length == 3 }.all { it == "去完成" })
        click(screen.jobs, "去完成")
        assertEquals(PhoneNumLoginActivity::class.java.name, TaskKit.started(screen)?.component?.className)
    }

    @Test
    fun reportATaskFromItsMenuOncePerPendingReport() {
        TestServer.login("worker-token")
        val detail = TaskKit.start(TaskDetailActivity::class.java, "EXTRA_JOB_ID" to 2)
        TestServer.waitUntil { detail.headerData != null }
        detail.toolbarMenu.performClick()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the complaint item.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.complaint))
        val choose = Robolectric.buildActivity(TaskReportReasonChooseActivity::class.java, TaskKit.started(detail)).setup().get()
        // Picks the second reason, later stored as reportReason.
        choose.reportLayout2.performClick()
        val report = Robolectric.buildActivity(TaskReportDetailActivity::class.java, TaskKit.started(choose)).setup().get()

        // Empty content is refused with a toast.
        assertEquals("举报内容不能为空", toastAfter { report.submitButton.performClick() })
        report.complaintContent.setText("实际要求实名认证，描述里没有写")
        report.addPhotoImageView.performClick()
        // 64 known bytes, kept to prove the picked file is left unchanged.
        val picked = ByteArray(64) { it.toByte() }
        val file = File(report.cacheDir, "evidence.png").apply { writeBytes(picked) }
        // the server answers nothing while the test holds its store
        synchronized(TestServer.api.store) {
            shadowOf(report).receiveResult(TaskKit.started(report), ImagePicker.RESULT_CODE_ITEMS,
                Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(file.path, file.name))))
            assertEquals("正在上传图片请稍等", toastAfter { report.submitButton.performClick() })
        }
        // Once the lock is released, the upload finishes and imageUrl becomes an http link.
        TestServer.waitUntil { report.imageUrl?.startsWith("http") == true }
        // a compressed copy went up; the user's photo is as it was
        assertArrayEquals(picked, file.readBytes())
        assertEquals("成功", toastAfter { report.submitButton.performClick() })
        val stored = rows("jobReports").single()
        // Job 2, user 3, and status 0 for the new report.
        assertEquals(listOf(2L, 3L, 0L), listOf(num(stored["jobId"]), num(stored["userId"]), num(stored["status"])))
        assertEquals(listOf("悬赏存在不合规情节", "实际要求实名认证，描述里没有写", report.imageUrl),
            listOf(stored["reportReason"], stored["reason"], stored["imgUrl"]))

        // A second report while this one is pending is refused, and no row is added.
        assertEquals("您已举报过该悬赏，请等待处理", toastAfter { report.submitButton.performClick() })
        assertEquals(1, rows("jobReports").size)
    }
}
