/*
 * Admin-side tests of app-trial tasks. Each test logs in as the admin with a profile, drives the
 * activities through Robolectric, fills their EditTexts and checks the resulting rows in the test
 * server's store. The `h1200dp` qualifier makes the screen tall enough that more list rows are
 * laid out, which matters because `rowWith` only searches rows that exist as child views. The
 * publish tests cover the draft kept in HBMMKV and the form's validation toasts. The other tests
 * cover the four review-list tabs, paging and passing, rejecting and freezing a worker.
 */
package com.zenrario.icoder.jobtry

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.jobtry.JobTry.num
import com.zenrario.icoder.jobtry.JobTry.row
import com.zenrario.icoder.jobtry.JobTry.rowWith
import com.zenrario.icoder.jobtry.JobTry.store
import com.zenrario.icoder.module.appjob.JobAppListActivity
import com.zenrario.icoder.module.appjob.JobAppPublishActivity
import com.zenrario.icoder.module.appjob.JobAppReviewDetailActivity
import com.zenrario.icoder.module.appjob.JobAppReviewListActivity
import com.zenrario.icoder.module.appjob.bean.JobDetailData
import com.zenrario.icoder.module.appjob.bean.JobStepData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** The admin's app-trial tasks: publishing and editing, the four lists, reviewing and freezing a worker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class JobTryAdminTest {

    @Before
    fun setUp() {
        TestServer.reset()
        // Besides the token, this fills `UserInfoManager.userProfileData`, which the admin buttons
        // depend on.
        JobTry.loginWithProfile("admin-token")
    }

    /**
     * Defaults to an empty intent; the review screen gets its ids through `review`.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * `root` is typed Any so one helper serves dialogs and activities; anything that is not a
     * Dialog must be an Activity or the cast throws.
     */
    private fun fill(root: Any, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) ->
        (if (root is Dialog) root.findViewById<EditText>(id) else (root as Activity).findViewById<EditText>(id)).setText(text)
    }

    /** Adds a step of this type through the step dialog; returns the dialog. */
    private fun addStep(publish: JobAppPublishActivity, type: Int, desc: String, more: (Dialog) -> Unit = {}): Dialog {
        // The step type is the spinner's position, chosen before the dialog opens. For example, 4
        // is the try-play type that the validation test requires an action for.
        publish.findViewById<Spinner>(R.id.stepTypeSpinner).setSelection(type)
        publish.findViewById<View>(R.id.addStepButton).performClick()
        // The latest dialog is the one the add-step click just opened.
        val dialog = ShadowDialog.getLatestDialog()
        fill(dialog, R.id.stepDetailDescEditText to desc)
        // `more` runs before confirm, so extra fields and actions are submitted with the step.
        more(dialog)
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        // Returned so a caller can dismiss a dialog whose confirm was refused and left open.
        return dialog
    }

    /**
     * Task id 2 is fixed. Waiting for the publisher's name shows the detail request has answered
     * before the test taps anything.
     */
    private fun review(jobTryDoId: Int) = start(JobAppReviewDetailActivity::class.java,
        Intent().putExtra("EXTRA_JOB_TRY_DO_ID", jobTryDoId).putExtra("EXTRA_JOB_TRY_ID", 2)).also { waitForTexts(it, "发布者小王") }

    @Test
    fun theAdminPublishesATaskAndTheDraftIsKeptUntilThen() {
        val list = start(JobAppListActivity::class.java)
        list.findViewById<View>(R.id.publishButton).performClick()
        // Kept as a controller, not just the activity, so the test can take this instance through
        // pause, stop and destroy.
        val first = Robolectric.buildActivity(JobAppPublishActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val publish = first.get()
        // Position 1 is asserted below to publish as category 102.
        publish.findViewById<Spinner>(R.id.jobTypeSpinner).setSelection(1)
        fill(publish, R.id.jobNameEditText to "赛车试玩", R.id.jobShortDescEditText to "试玩2分钟", R.id.jobDetailDescEditText to "下载后试玩2分钟",
            R.id.monitorPackageNameEditText to "com.example.racing", R.id.jobPriceEditText to "1.2", R.id.jobNumEditText to "10")
        publish.findViewById<View>(R.id.addJobImageButton).performClick()
        // Answers the picker request that the add-image button started.
        JobTry.pickImage(publish)
        // The progress bar going INVISIBLE marks the upload as finished, so the image URL exists
        // before the form is saved.
        TestServer.waitUntil { publish.findViewById<View>(R.id.jobImageUploadProgressBar).visibility == View.INVISIBLE }
        addStep(publish, 4, "打开赛车试玩2分钟") { dialog ->
            fill(dialog, R.id.playTimeEditText to "120")
            // An action is added before its package name and APK URL are filled, because those
            // fields belong to the action.
            dialog.findViewById<View>(R.id.addActionButton).performClick()
            fill(dialog, R.id.packageNameEditText to "com.example.racing", R.id.apkUrlEditText to "files/jobtry-demo.apk")
        }

        // leaving the screen keeps the draft, and the next visit starts from it
        first.pause().stop().destroy()
        list.findViewById<View>(R.id.publishButton).performClick()
        // `next` also checks that the started intent targets the publish screen before building
        // it.
        val again = JobTry.next(list, JobAppPublishActivity::class.java)
        assertEquals("赛车试玩", again.findViewById<EditText>(R.id.jobNameEditText).text.toString())
        // Lets the restored steps bind to their list before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("打开赛车试玩2分钟" in texts(again.findViewById<View>(R.id.stepsRecyclerView)))
        // Checking auto-review must publish the task with `isNeedReview` 0.
        again.findViewById<CheckBox>(R.id.autoReviewCheckBox).isChecked = true
        again.findViewById<View>(R.id.publishButton).performClick()
        TestServer.waitUntil { again.isFinishing }

        // The last row of the table is the task just published.
        val job = store.table("jobTries").last()
        // Counts come back as numbers that `num` turns into Longs, while the price stays a Double.
        // The expected values are 102, 1.2, 10 and 0.
        assertEquals(listOf(102L, 1.2, 10L, 0L), listOf(num(job["categoryId"]), job["rewardPrice"], num(job["rewardCount"]), num(job["isNeedReview"])))
        // The picked image must have been uploaded to the server's files path, not kept as a local
        // path.
        assertTrue(job["jobImgUrl"].toString().startsWith(TestServer.api.baseUrl() + "files/"))
        val step = (job["stepList"] as List<*>)[0] as Map<*, *>
        assertEquals(120L, num(step["playTime"]))
        assertEquals("com.example.racing", (step["action"] as Map<*, *>)["userPackageName"])
        // A successful publish clears the cached draft.
        assertEquals("", HBMMKV.getString(JobAppPublishActivity.PREF_ADD_JOB_CACHE, ""))
    }

    @Test
    fun thePublishFormNeedsAVerifyingStepAndAutoReviewATryPlayStep() {
        // a draft left from an earlier visit, with one plain step
        HBMMKV.putString(JobAppPublishActivity.PREF_ADD_JOB_CACHE, Gson().toJson(JobDetailData(categoryId = 101, limitTime = 1,
            jobName = "签到截图", jobResume = "截图", jobImgUrl = "http://img.example/a.png", jobDescription = "截图上传",
            rewardPrice = "0.5", rewardCount = 5, isNeedReview = 1, stepList = listOf(JobStepData(0, "打开应用")))))
        // Opens on the cached draft, whose only step is type 0. The first publish is refused with
        // the toast asking for a verifying step.
        val publish = start(JobAppPublishActivity::class.java)
        publish.findViewById<View>(R.id.publishButton).performClick()
        assertEquals("需要包含验证步骤", ShadowToast.getTextOfLatestToast())

        // a try-play step needs an action
        val dialog = addStep(publish, 4, "试玩")
        // Confirm with no action is refused with a toast, and the dialog stays open, so it is
        // dismissed by hand.
        assertEquals("试玩类型步骤必须包含动作", ShadowToast.getTextOfLatestToast())
        dialog.dismiss()
        // A type-2 step satisfies the verifying-step rule, but auto-review is still refused
        // because there is no try-play step.
        addStep(publish, 2, "填写昵称")
        publish.findViewById<CheckBox>(R.id.autoReviewCheckBox).isChecked = true
        publish.findViewById<View>(R.id.publishButton).performClick()
        assertEquals("自动审核需要包含试玩类型步骤", ShadowToast.getTextOfLatestToast())
        // Lets any pending request land. The count must stay at 6, which shows none of the refused
        // attempts published anything.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(6, store.table("jobTries").size)
    }

    @Test
    fun theFourListsTakeDownPutUpAndOpenTheEditor() {
        val list = start(JobAppListActivity::class.java)
        list.findViewById<View>(R.id.reviewButton).performClick()
        val manage = JobTry.next(list, JobAppReviewListActivity::class.java)
        val rows = manage.findViewById<View>(R.id.recyclerView)
        val tabs = manage.findViewById<TabLayout>(R.id.tabLayout)
        // Waits for the first tab, which lists published tasks.
        waitForTexts(manage, "跑酷试玩3分钟", "开心消消乐试玩")
        // On the first tab the row's action takes a task down: task 5 must end with status 3 and
        // leave the list.
        rowWith(rows, "跑酷试玩3分钟").findViewById<View>(R.id.jobAction).performClick()
        TestServer.waitUntil { "跑酷试玩3分钟" !in texts(rows) }
        assertEquals(3L, num(row("jobTries", 5)["status"]))

        tabs.getTabAt(1)!!.select()
        // The second tab must now hold the task just taken down, with the action to put it back
        // up.
        waitForTexts(manage, "跑酷试玩3分钟", "关注公众号", "上架")
        rowWith(rows, "关注公众号").findViewById<View>(R.id.jobAction).performClick()
        TestServer.waitUntil { "关注公众号" !in texts(rows) }
        // Putting task 4 back up sets its status to 0.
        assertEquals(0L, num(row("jobTries", 4)["status"]))
        tabs.getTabAt(2)!!.select()
        // The third and fourth tabs must show exactly these rows, in this order.
        TestServer.waitUntil { texts(rows) == listOf("截图领红包") }
        tabs.getTabAt(3)!!.select()
        TestServer.waitUntil { texts(rows) == listOf("开心消消乐试玩", "抢购页截图") }

        // a published task opens in the editor, filled from the server
        tabs.getTabAt(0)!!.select()
        waitForTexts(manage, "开心消消乐试玩", "下架")
        rowWith(rows, "开心消消乐试玩").performClick()
        val edit = JobTry.next(manage, JobAppPublishActivity::class.java)
        // The editor fills from the server, which must send the price formatted as "1.50"; waiting
        // for it means the form is loaded before it is edited.
        TestServer.waitUntil { edit.findViewById<EditText>(R.id.jobPriceEditText).text.toString() == "1.50" }
        fill(edit, R.id.jobPriceEditText to "1.8")
        // a step edited from its row takes the new description and keeps its example image
        rowWith(edit.findViewById(R.id.stepsRecyclerView), "上传游戏内截图").performClick()
        // The dialog opened by the row click edits that step in place.
        ShadowDialog.getLatestDialog().run {
            fill(this, R.id.stepDetailDescEditText to "上传游戏结束截图")
            findViewById<View>(R.id.confirmButton).performClick()
        }
        edit.findViewById<View>(R.id.publishButton).performClick()
        TestServer.waitUntil { edit.isFinishing }
        val job = row("jobTries", 1)
        // The price becomes 1.8 and there are still 4 steps, so editing a step does not add one.
        assertEquals(listOf(1.8, 4), listOf(job["rewardPrice"], (job["stepList"] as List<*>).size))
        val step = (job["stepList"] as List<*>)[2] as Map<*, *>
        assertEquals("上传游戏结束截图", step["stepDesc"])
        // The edited step keeps its example image, served from the server's files path.
        assertEquals(TestServer.api.baseUrl() + "files/task-sample.png", step["imageUrl"])
        assertTrue(num(job["updateTime"]) > 1733000000000)
        // Still 6 rows: editing updates task 1 rather than inserting a new task.
        assertEquals(6, store.table("jobTries").size)
    }

    @Test
    fun aLoadMorePageIsAddedBelowTheFirst() {
        // 21 published tasks, newest first: the seed's task 1 is alone on page 2
        repeat(16) { store.insert("jobTries", row("jobTries", 5).toMutableMap().apply { put("jobName", "跑酷试玩副本$it") }) }
        // Copies of task 5 plus the seed make 21 published tasks, while a page holds 20.
        val manage = start(JobAppReviewListActivity::class.java)
        val rows = JobTry.recycler(manage.findViewById(R.id.recyclerView))
        waitForTexts(manage, "跑酷试玩副本15")
        assertEquals(20, rows.adapter!!.itemCount)
        // Scrolling to the last loaded row must fetch the next page. The test waits for the count
        // to change, then requires exactly 21, so the page is appended below rather than replacing
        // the first.
        rows.scrollToPosition(19)
        TestServer.waitUntil { rows.adapter!!.itemCount != 20 }
        assertEquals(21, rows.adapter!!.itemCount)
    }

    @Test
    fun passingASubmissionPaysTheWorker() {
        val manage = start(JobAppReviewListActivity::class.java)
        waitForTexts(manage, "跑酷试玩3分钟")
        manage.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        TestServer.waitUntil { texts(manage.findViewById<View>(R.id.recyclerView)) == listOf("截图领红包") }
        rowWith(manage.findViewById(R.id.recyclerView), "截图领红包").performClick()
        val review = JobTry.next(manage, JobAppReviewDetailActivity::class.java)
        // The pass rate and step text show the submission's detail has loaded before any button is
        // pressed.
        waitForTexts(review, "发布者小王", "通过率：50%", "上传红包页面截图")
        review.findViewById<View>(R.id.passButton).performClick()
        TestServer.waitUntil { review.isFinishing }

        // Passing sets submission 2 to status 3.
        assertEquals(3L, num(row("jobTryDos", 2)["status"]))
        // The worker's cash goes from 12.5 (the unchanged value the other tests assert) to 13.3, a
        // payment of 0.8. That matches the single bill checked next.
        assertEquals(13.3, Store.dec(row("users", 2)["jobCash"]), 0.001)
        assertEquals(1, store.where("bills") { num(it["userId"]) == 2L && it["name"] == "试玩任务：截图领红包" && it["cash"] == 0.8 }.size)
    }

    @Test
    fun rejectingAndFreezingTheWorker() {
        // Opens submission 2, whose worker is user 2.
        val review = review(2)
        review.findViewById<View>(R.id.blockButton).performClick()
        // Freezing sets user 2 to status 2 and keeps the review screen open.
        TestServer.waitUntil { num(row("users", 2)["status"]) == 2L }
        assertFalse(review.isFinishing)
        review.findViewById<View>(R.id.rejectButton).performClick()
        TestServer.waitUntil { review.isFinishing }
        // Rejecting sets the submission to status 5 and pays nothing: cash stays 12.5.
        assertEquals(5L, num(row("jobTryDos", 2)["status"]))
        assertEquals(12.5, Store.dec(row("users", 2)["jobCash"]), 0.001)
    }

    @Test
    fun aReviewedSubmissionIsNotReviewedAgainAndWorkersSeeNoAdminEntries() {
        // Submission 3 was already reviewed. Passing it again only shows the server's refusal
        // toast: the screen stays open and no cash moves.
        val review = review(3)
        review.findViewById<View>(R.id.passButton).performClick()
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "该任务已审核过了" }
        assertFalse(review.isFinishing)
        assertEquals(12.5, Store.dec(row("users", 2)["jobCash"]), 0.001)

        // Switching to the worker's profile must hide both admin buttons on the list.
        JobTry.loginWithProfile("worker-token")
        val list = start(JobAppListActivity::class.java)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.publishButton, R.id.reviewButton).map { list.findViewById<View>(it).visibility })
    }
}
