/*
 * Robolectric tests of the task publishing form and of editing from the task management screen,
 * all signed in as user 2. form() opens AddPublishTaskActivity through PublishKit and waits for
 * its categories. fill and addStep then type the fields and add a collect-information step through
 * the step popup and its dialog. The tests check the fee shown on the form, the job row, the
 * amount held from investCash, the order of the form's refusals and the draft kept in shared
 * preferences. searchTitles queries the task search directly to show that a new job is listed only
 * once its status is 1.
 */
package com.zenrario.icoder.publish

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.task.AddPublishTaskActivity
import com.zenrario.icoder.module.task.PublishTaskManageActivity
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.publish.PublishKit.click
import com.zenrario.icoder.publish.PublishKit.dec
import com.zenrario.icoder.publish.PublishKit.dialog
import com.zenrario.icoder.publish.PublishKit.job
import com.zenrario.icoder.publish.PublishKit.num
import com.zenrario.icoder.publish.PublishKit.toastAfter
import com.zenrario.icoder.publish.PublishKit.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.Subscriber

/** Publish a task (its deposit held, listed once approved), the form's refusals, editing, the kept draft. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PublishFormTest {

    /**
     * The title the form is filled with and the search matches on.
     */
    private val title = "下载记账APP并记一笔账"

    @Before
    fun setUp() {
        TestServer.reset()
        // Every test acts as the publisher, user 2, who starts with 200.0 in investCash.
        TestServer.login("publisher-token")
    }

    private fun form(): AddPublishTaskActivity {
        val screen = PublishKit.start(AddPublishTaskActivity::class.java)
        // The form is used only after its categories load, because the fee depends on the chosen
        // category.
        TestServer.waitUntil { screen.categoryList.isNotEmpty() }
        return screen
    }

    private fun fill(screen: AddPublishTaskActivity, price: String) {
        screen.projectNameEt.setText("记账APP")
        screen.taskTitleEt.setText(title)
        screen.priceEt.setText(price)
        // 20 tasks at the given unit price; the fee shown is price × 20 plus the category's rate.
        screen.taskCountEt.setText("20")
    }

    /** Adds a "collect information" step through the step menu and its dialog. */
    private fun addStep(screen: AddPublishTaskActivity, description: String) {
        screen.addStepTv.performClick()
        // The step menu opens as a popup window. Its list is measured and laid out by hand so that
        // its rows exist to be clicked.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recy_step_type)
        menu.measure(0, 0)
        menu.layout(0, 0, 1000, 2000)
        click(menu, "收集信息")
        // The step's dialog takes the description, and btn_add adds the step to the form.
        val step = dialog<Dialog>()
        step.findViewById<EditText>(R.id.ed_des).setText(description)
        step.findViewById<View>(R.id.btn_add).performClick()
    }

    private fun searchTitles(word: String): List<String> {
        var answer: ResultData? = null
        // Calls the app's request layer directly for page 1 and keeps the answer. onError
        // rethrows, which fails the test.
        RequestManager.getInstance().searchTaskList(object : Subscriber<ResultData>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) = throw e
            override fun onNext(data: ResultData) { answer = data }
        }, word, 1)
        TestServer.waitUntil { answer != null }
        // Takes data.list from the answer and maps each entry to its jobTitle; the casts throw if
        // the shape differs.
        return ((answer!!.data as Map<*, *>)["list"] as List<*>).map { (it as Map<*, *>)["jobTitle"] as String }
    }

    @Test
    fun publishHoldsTheDepositAndListsOnceApproved() {
        val screen = form()
        // The hint states the 0.50 minimum price.
        assertEquals("最低出价0.50元，不同悬赏不同最低价", screen.priceEt.hint.toString())
        fill(screen, "2")
        addStep(screen, "填写记账APP里的昵称")
        // 2 × 20 plus the 10% fee
        assertEquals("44.00", screen.taskFee.text.toString())
        screen.publishTv.performClick()
        TestServer.waitUntil { screen.isFinishing }

        val job = TestServer.api.store.table("jobs").last()
        // The new job waits for review (status 0), with restNum 20, unit price 2.0 and 44.0 held.
        assertEquals(listOf<Any?>(title, 0L, 20L, 2.0, 44.0), listOf(job["jobTitle"], num(job["status"]), num(job["restNum"]),
            dec(job["rewardPrice"]), dec(job["prePayment"])))
        assertEquals("填写记账APP里的昵称", (job["stepList"] as List<*>).map { (it as Map<*, *>)["stepDescription"] }.single())
        // The held 44.0 comes out of investCash: 200 - 44 = 156.
        assertEquals(156.0, dec(user(2)["investCash"]), 0.001)
        // A successful publish removes the saved draft.
        assertFalse(screen.getSharedPreferences(screen.packageName, Context.MODE_PRIVATE).contains(AddPublishTaskActivity.PREF_PUBLISH_TASK_CACHE))

        // waiting for the admin's review it is not listed; approved, it is
        assertEquals(emptyList<String>(), searchTitles("记一笔账"))
        job["status"] = 1
        assertEquals(listOf(title), searchTitles("记一笔账"))
    }

    @Test
    fun anotherCategoryShowsAndSendsItsOwnFee() {
        val screen = form()
        fill(screen, "2")
        addStep(screen, "填写昵称")
        // Choosing this category changes both the description and the rate.
        click(screen.categoryRecyclerView, "电商浏览")
        assertEquals("竞价引流类型会员费20%，非会员30%", screen.competeDescription.text.toString())
        // 2 × 20 plus this category's 30% fee
        assertEquals("52.00", screen.taskFee.text.toString())
        screen.publishTv.performClick()
        TestServer.waitUntil { screen.isFinishing }
        val job = TestServer.api.store.table("jobs").last()
        // Both the category id 4 and the 52.0 fee are sent.
        assertEquals(listOf<Any?>(4L, 52.0), listOf(num(job["categoryId"]), dec(job["prePayment"])))
    }

    @Test
    fun refusesWhatTheFormLacks() {
        val screen = form()
        // agreeImg toggles agreement off; the terms are checked before any field.
        screen.agreeImg.performClick()
        assertEquals("请在同意发布内容规则后提交", toastAfter { screen.publishTv.performClick() })
        screen.agreeImg.performClick()

        fill(screen, "2")
        // Each refusal below is reached only after correcting the field refused before it, which
        // pins the order: title, price, steps, minimum price, balance.
        screen.taskTitleEt.setText("")
        assertEquals("请填写悬赏标题", toastAfter { screen.publishTv.performClick() })
        screen.taskTitleEt.setText(title)
        screen.priceEt.setText("")
        assertEquals("请填写悬赏单价", toastAfter { screen.publishTv.performClick() })
        // 0.3 passes the empty check but is below the 0.50 minimum, which is checked only once a
        // step exists.
        screen.priceEt.setText("0.3")
        assertEquals("请添加悬赏步骤", toastAfter { screen.publishTv.performClick() })
        addStep(screen, "填写昵称")
        assertEquals("该类型悬赏最低出价0.50元", toastAfter { screen.publishTv.performClick() })
        screen.priceEt.setText("2")
        // 40.0 is less than the 44.00 fee, so the balance check refuses.
        user(2)["investCash"] = 40.0
        assertEquals("充值余额不足，请先充值", toastAfter { screen.publishTv.performClick() })

        assertFalse(screen.isFinishing)
        // The 16 seeded jobs are unchanged and nothing was charged.
        assertEquals(16, TestServer.api.store.table("jobs").size)
        assertEquals(40.0, dec(user(2)["investCash"]), 0.001)
    }

    @Test
    fun editInsideThePaidWindowPaysTheFeeThenTheDifference() {
        // An updateTime 600 seconds ago, in Unix seconds, puts job 16 inside the two-hour window
        // in which editing costs a fee.
        job(16)["updateTime"] = System.currentTimeMillis() / 1000 - 600
        val manage = PublishKit.start(PublishTaskManageActivity::class.java, "EXTRA_JOB_ID" to 16)
        TestServer.waitUntil { manage.taskTitle.text.isNotEmpty() }
        click(manage.window.decorView, "编辑")
        val fee = dialog<SimpleAlert>()
        // The fee for this job is 2.00.
        assertEquals("2小时内修改任务需要支付2.00元", fee.desc.text.toString())
        fee.confirmButton.performClick()
        // The edit form starts only after the fee is paid: 200 - 2 = 198.
        TestServer.waitUntil { shadowOf(manage).peekNextStartedActivity() != null }
        assertEquals(198.0, dec(user(2)["investCash"]), 0.001)

        // Built from the intent the manage screen started, so it loads job 16.
        val edit = Robolectric.buildActivity(AddPublishTaskActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        TestServer.waitUntil { edit.taskTitleEt.text.toString() == "关注汽车资讯号并评论" }
        // Job 16 loads with price 0.30, 200 tasks and three steps.
        assertEquals(listOf("0.30", "200", "3"), listOf(edit.priceEt.text.toString(), edit.taskCountEt.text.toString(), edit.jobStepList.size.toString()))
        edit.priceEt.setText("0.5")
        // a member's fee, 5%
        assertEquals("105.00", edit.taskFee.text.toString())
        edit.publishTv.performClick()
        TestServer.waitUntil { edit.isFinishing }
        // The form hands RESULT_OK back to the manage screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        val job = job(16)
        // The job goes back to review (status 0) with the new price and 105.0 held, and restNum is
        // 180. Only the difference 105 - 66 = 39 is charged, so 198 - 39 = 159.
        assertEquals(listOf<Any?>(0.5, 0L, 180L, 105.0), listOf(dec(job["rewardPrice"]), num(job["status"]), num(job["restNum"]), dec(job["prePayment"])))
        // it had held 0.3 × 200 × 1.1 = 66
        assertEquals(159.0, dec(user(2)["investCash"]), 0.001)
    }

    @Test
    fun keepsTheDraftBetweenVisits() {
        // Kept as a controller so the activity can be taken through its lifecycle by hand.
        val first = Robolectric.buildActivity(AddPublishTaskActivity::class.java).setup()
        TestServer.waitUntil { first.get().categoryList.isNotEmpty() }
        fill(first.get(), "2")
        addStep(first.get(), "填写昵称")
        // The draft must survive the activity being paused, stopped and destroyed.
        first.pause().stop().destroy()

        val again = form()
        // The new form shows the same fields and the same 44.00 fee.
        assertEquals(listOf(title, "记账APP", "2", "20", "44.00"), listOf(again.taskTitleEt, again.projectNameEt, again.priceEt,
            again.taskCountEt, again.taskFee).map { it.text.toString() })
        // The step added earlier comes back too.
        assertEquals("填写昵称", again.jobStepList.single().stepDescription)
    }
}
