/*
 * Worker-side tests of app-trial tasks: the list and its category filter, the detail screen, and
 * committing verified steps. Each test logs in with a token except the visitor test. The tests
 * open screens through the list, the task list or `detail`, and reach step rows through `step`,
 * which waits for the row to be laid out. Results are checked against the store's `jobTryDos` rows
 * through `takings`, and against users' cash. Several tests change server state mid-test, for
 * example usage stats or the server clock offset, to reach a case.
 */
package com.zenrario.icoder.jobtry

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.jobtry.JobTry.num
import com.zenrario.icoder.jobtry.JobTry.row
import com.zenrario.icoder.jobtry.JobTry.rowWith
import com.zenrario.icoder.jobtry.JobTry.store
import com.zenrario.icoder.module.appjob.JobAppDetailActivity
import com.zenrario.icoder.module.appjob.JobAppHelper
import com.zenrario.icoder.module.appjob.JobAppListActivity
import com.zenrario.icoder.module.task.TaskListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** The app-trial list, a task's detail with sign-up, doing its steps and committing them. */
@RunWith(RobolectricTestRunner::class)
class JobTryWorkerTest {

    @Before
    fun setUp() = TestServer.reset()

    private fun list(): JobAppListActivity = Robolectric.buildActivity(JobAppListActivity::class.java).setup().get()
        .also {
            waitForTexts(it, "注册理财App")
            // onCreate and onResume both ask for the list: let the second answer land too
            repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }

    /**
     * Returns the controller so a test can pause and resume the activity. Task ids go in through
     * the `EXTRA_KEY_JOB_TRY_ID` extra.
     */
    private fun detail(jobTryId: Int): ActivityController<JobAppDetailActivity> = Robolectric.buildActivity(
        JobAppDetailActivity::class.java, Intent().putExtra("EXTRA_KEY_JOB_TRY_ID", jobTryId)).setup()

    private fun step(activity: JobAppDetailActivity, position: Int): View {
        // Waits until the steps list has more children than `position`, because its rows are laid
        // out only after the detail answer arrives.
        TestServer.waitUntil { activity.findViewById<RecyclerView>(R.id.stepsRecyclerView).childCount > position }
        return activity.findViewById<RecyclerView>(R.id.stepsRecyclerView).getChildAt(position)
    }

    private fun commitButton(activity: JobAppDetailActivity) = activity.findViewById<Button>(R.id.actionButton)

    /**
     * The worker's takings of one task; a sign-up is expected to create exactly one.
     */
    private fun takings(jobTryId: Long, userId: Long) =
        store.where("jobTryDos") { num(it["jobTryId"]) == jobTryId && num(it["userId"]) == userId }

    @Test
    fun myTakenTasksListTheAppTrialTakingAndOpenItsDetail() {
        TestServer.login("worker-token")
        val tasks = Robolectric.buildActivity(TaskListActivity::class.java).setup().get()
        // `jobType` 2 marks the app-trial taking among the worker's tasks.
        TestServer.waitUntil { tasks.doingTaskData.any { it.jobType == 2 } }
        val position = tasks.doingTaskData.indexOfFirst { it.jobType == 2 }
        // Clicks one position past the data index, the offset this list's positions have from
        // `doingTaskData`. The started intent must carry task id 3.
        tasks.doingListView.performItemClick(null, position + 1, 0)
        val opened = shadowOf(tasks).nextStartedActivity
        assertEquals(JobAppDetailActivity::class.java.name, opened.component?.className)
        assertEquals(3, opened.getIntExtra("EXTRA_KEY_JOB_TRY_ID", 0))
    }

    @Test
    fun theListFiltersByCategoryAndShowsTheTaskInProgress() {
        TestServer.login("worker-token")
        val activity = list()
        val shown = texts(activity.findViewById<RecyclerView>(R.id.appRecyclerView))
        // The list must show the prices and remaining counts of available tasks, and leave out the
        // taken-down and the full ones.
        assertTrue(shown.containsAll(listOf("开心消消乐试玩", "截图领红包", "跑酷试玩3分钟", "+1.50元", "剩余50个")))
        // taken down, and full
        assertFalse(shown.contains("关注公众号") || shown.contains("抢购页截图"))
        assertEquals("注册理财App", activity.findViewById<TextView>(R.id.doingJobTitle).text.toString())

        // Picking a category must drop tasks outside it while keeping the two in it.
        rowWith(activity.findViewById(R.id.appTypeRecyclerView), "试玩").findViewById<View>(R.id.title).performClick()
        TestServer.waitUntil { "截图领红包" !in texts(activity.findViewById<View>(R.id.appRecyclerView)) }
        assertTrue(texts(activity.findViewById<View>(R.id.appRecyclerView)).containsAll(listOf("开心消消乐试玩", "跑酷试玩3分钟")))
    }

    @Test
    fun aVisitorIsAskedToLogInBeforeDoingATask() {
        val activity = list()
        // Without a login no task in progress is shown. Tapping a task must open the login prompt
        // dialog and start no activity.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.doingJobLayout).visibility)
        rowWith(activity.findViewById(R.id.appRecyclerView), "开心消消乐试玩").performClick()
        assertTrue("登录后才能做任务哦~" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openingATaskSignsUpAndItsApkIsDownloadedAndHandedToTheInstaller() {
        TestServer.login("worker-token")
        val list = list()
        rowWith(list.findViewById(R.id.appRecyclerView), "开心消消乐试玩").performClick()
        val activity = JobTry.next(list, JobAppDetailActivity::class.java)
        waitForTexts(activity, "开心消消乐试玩", "下载安装后试玩60秒，截图并填写游戏昵称", "提交审核（0/3）")
        // Opening the detail signs the worker, user 3, up for task 1; the new taking must have
        // status 1.
        TestServer.waitUntil { takings(1, 3).isNotEmpty() }
        assertEquals(1L, num(takings(1, 3)[0]["status"]))

        val button = step(activity, 1).findViewById<Button>(R.id.actionButton)
        // The download step's button reads "download" until the APK arrives, then "install".
        assertEquals("下载应用", button.text.toString())
        button.performClick()
        TestServer.waitUntil { step(activity, 1).findViewById<Button>(R.id.actionButton).text.toString() == "安装应用" }
        // the first tap explains how to allow the install, and its button goes on to install
        step(activity, 1).findViewById<Button>(R.id.actionButton).performClick()
        // The first install tap only opens the dialog explaining the permission; the installer
        // starts after its confirm button.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnIKnown).performClick()

        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent must be a content URI of the app's file provider naming the APK. The
        // file at the helper's path must match the served bytes.
        assertEquals("com.renletor.skillexchange.WZFileProvider", install.data!!.authority)
        assertEquals("jobtry-demo.apk", install.data!!.lastPathSegment)
        val apk = JobAppHelper.getDownloadApkFile(activity, TestServer.api.baseUrl() + "files/jobtry-demo.apk")!!
        assertTrue(apk.readBytes().contentEquals(javaClass.getResourceAsStream("/stubserver/files/jobtry-demo.apk")!!.readBytes()))
    }

    @Test
    fun aVerificationImageIsUploadedForItsStep() {
        TestServer.login("worker-token")
        val activity = detail(2).get()
        waitForTexts(activity, "提交审核（0/1）")
        // Tapping the image opens the picker; `pickImage` answers it, and the counter moves to 1/1
        // once the upload is done.
        step(activity, 1).findViewById<ImageView>(R.id.verifiedImage).performClick()
        JobTry.pickImage(activity)
        TestServer.waitUntil { commitButton(activity).text.toString() == "提交审核（1/1）" }
        assertEquals(View.VISIBLE, step(activity, 1).findViewById<View>(R.id.deleteImageView).visibility)

        commitButton(activity).performClick()
        TestServer.waitUntil { activity.isFinishing }
        // Step 1 of the committed taking must hold the uploaded image's server URL.
        val committed = (takings(2, 3)[0]["stepList"] as List<*>)[1] as Map<*, *>
        val url = committed["verifyImageUrl"].toString()
        assertTrue(url.startsWith(TestServer.api.baseUrl() + "files/"))
    }

    @Test
    fun tryPlayTimeComesFromUsageStatsAndAnAutoReviewedTaskPaysAtOnce() {
        TestServer.login("worker-token")
        val controller = detail(5)
        val activity = controller.get()
        // Task 5 needs 180 seconds of play, none recorded yet.
        waitForTexts(activity, "已试玩0秒,还需试玩", "180", "提交审核（0/1）")

        // the worker plays the app for 200 seconds and comes back
        val now = System.currentTimeMillis()
        val usage = activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // Records 200 seconds in the foreground for the task's package within the last five
        // minutes.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
            .setPackageName("com.example.runner").setFirstTimeStamp(now - 300_000).setLastTimeStamp(now - 1000)
            .setTotalTimeInForeground(200_000).build())
        // Pause then resume makes the screen read usage stats again. The 200 seconds show as 180
        // played with 0 remaining, and the step counts as verified.
        controller.pause().resume()
        waitForTexts(activity, "已试玩180秒,还需试玩", "0", "提交审核（1/1）")

        commitButton(activity).performClick()
        TestServer.waitUntil { activity.isFinishing }
        // The task auto-reviews, so the commit goes straight to status 3 and pays at once: user
        // 3's cash must read 10.8.
        assertEquals(3L, num(takings(5, 3)[0]["status"]))
        assertEquals(10.8, stubserver.Store.dec(row("users", 3)["jobCash"]), 0.001)
    }

    @Test
    fun theTaskIsCommittedOnlyOnceEveryStepIsVerified() {
        TestServer.login("worker-token")
        val list = list()
        // The in-progress banner opens the task the worker already took.
        list.findViewById<View>(R.id.doingJobLayout).performClick()
        val activity = JobTry.next(list, JobAppDetailActivity::class.java)
        waitForTexts(activity, "填写注册手机号", "提交审核（0/1）")
        // With its answer step empty, commit must neither finish the screen nor send anything that
        // finishes it; the idle lets any such work run.
        commitButton(activity).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // Typing an answer updates the counter at once, without a server round trip.
        step(activity, 1).findViewById<EditText>(R.id.answerEditText).setText("13900001111")
        assertEquals("提交审核（1/1）", commitButton(activity).text.toString())
        commitButton(activity).performClick()
        TestServer.waitUntil { activity.isFinishing }
        val taking = row("jobTryDos", 1)
        // Without auto-review the committed taking has status 2, and the answer is stored as the
        // step's `verifyText`.
        assertEquals(2L, num(taking["status"]))
        assertEquals("13900001111", ((taking["stepList"] as List<*>)[1] as Map<*, *>)["verifyText"])
    }

    @Test
    fun theServerRefusesABlankAnswerAndACommitPastTheTimeLimit() {
        TestServer.login("publisher-token")
        val activity = detail(3).get()
        // the sign-up answer has come back (its toast shown) before the commit
        TestServer.waitUntil { takings(3, 2).isNotEmpty() && ShadowToast.shownToastCount() > 0 }
        // User 2 signed up for task 3 when the detail opened.
        val answer = step(activity, 1).findViewById<EditText>(R.id.answerEditText)
        // An answer of only spaces must be refused by the server, whose toast names step 2.
        answer.setText("   ")
        commitButton(activity).performClick()
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "第2步还没有完成验证" }

        // three hours to finish: four hours later the commit is refused
        answer.setText("13900002222")
        // Moves the server clock 14400 seconds (4 × 3600) ahead, past the three-hour limit. The
        // commit is then refused, the screen stays open and the taking gets status 4.
        store.config("money")["clockOffsetSeconds"] = 4 * 3600L
        commitButton(activity).performClick()
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "任务已超时" }
        assertFalse(activity.isFinishing)
        assertEquals(4L, num(takings(3, 2)[0]["status"]))
    }
}
