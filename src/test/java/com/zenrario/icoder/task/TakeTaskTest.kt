/*
 * Robolectric tests for the task detail screen, running against the in-process TestServer. One
 * test takes a task, copies a step's text, uploads a proof picture, fills the input step and
 * submits. It then checks the screen state and the server's stored rows after each stage. Another
 * test checks that the three join refusals show a toast and add no jobDos row. The last two tests
 * hold TestServer.api.store's lock so that server answers stall, which lets them act before a
 * detail or an upload arrives. Each test starts from a reset server with the worker logged in, and
 * uses the detail and pickPicture helpers at the end.
 */
package com.zenrario.icoder.task

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.task.TaskDetailActivity
import com.zenrario.icoder.module.task.TaskDetailAdapter
import com.zenrario.icoder.task.TaskKit.click
import com.zenrario.icoder.task.TaskKit.num
import com.zenrario.icoder.task.TaskKit.row
import com.zenrario.icoder.task.TaskKit.rows
import com.zenrario.icoder.task.TaskKit.toastAfter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.net.URL

/** View a task, take it, prove each step and submit; the refusals on the way. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class TakeTaskTest {

    /**
     * Resetting before every test drops the store changes a test makes, such as job 3's restNum or
     * job 1's extra step, so later tests see the seed data again.
     */
    @Before
    fun setUp() {
        TestServer.reset()
        // The worker is user 3, as the jobDos row checked after the take shows.
        TestServer.login("worker-token")
    }

    @Test
    fun takeUploadProofAndSubmit() {
        val screen = detail(1)
        assertEquals(0, screen.headerData.status)
        // Index 0 of stepDataList is skipped, so the six steps sit at indexes 1 to 6. These match
        // the adapter positions used below: 3 for the copy step, 5 for the picture and 6 for the
        // input.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), screen.stepDataList.drop(1).map { it.stepType })

        screen.actionImageView.performClick()
        TestServer.waitUntil { screen.headerData.status == 1 }
        // The newest jobDos row is the taking just made; its id is used later to read the
        // submitted answers back.
        val taken = rows("jobDos").last()
        assertEquals(listOf(1L, 3L, 1L), listOf(num(taken["jobId"]), num(taken["userId"]), num(taken["status"])))
        assertEquals(119L, num(row("jobs", 1)["restNum"]))
        val copy = screen.recyclerView.findViewHolderForAdapterPosition(3) as TaskDetailAdapter.StepInfoActionHolder
        assertEquals("KD8866", copy.info.text.toString())
        copy.action1.performClick()
        assertEquals("KD8866", screen.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // the screen refuses to submit without the proof picture, then without the text answer
        assertEquals("请在第5步上传验证图", toastAfter { screen.actionImageView.performClick() })
        pickPicture(screen)
        TestServer.waitUntil { screen.stepDataList[5].userAnswer.startsWith("http") }
        assertEquals("请在第6步的输入框填写内容", toastAfter { screen.actionImageView.performClick() })

        (screen.recyclerView.findViewHolderForAdapterPosition(6) as TaskDetailAdapter.StepInfoInputHolder).info.setText("6688")
        screen.actionImageView.performClick()
        // Idling the main looper lets the confirmation dialog appear before
        // ShadowDialog.getLatestDialog is read.
        TaskKit.idle()
        (ShadowDialog.getLatestDialog() as SimpleAlert).confirmButton.performClick()
        TestServer.waitUntil { screen.headerData.status == 2 }

        // the server keeps the answers of steps 5 and 6 and serves the uploaded picture
        val stored = row("jobDos", num(taken["id"]))
        assertEquals(2L, num(stored["status"]))
        @Suppress("UNCHECKED_CAST") val answers = (stored["stepList"] as List<Map<String, Any?>>).map { it["userAnswer"] }
        // The server's stepList is 0-based while the screen's is shifted by one. Screen step 6
        // (the input) is answers[5], and screen step 5 (the picture) is answers[4].
        assertEquals("6688", answers[5])
        assertTrue(URL(answers[4] as String).readBytes().isNotEmpty())
        assertEquals(View.GONE, screen.actionImageView.visibility)
    }

    /**
     * Each refusal is checked through its toast, and the final jobDos count of 10 shows that none
     * of the three refusals added a row.
     */
    @Test
    fun joinRefusalsAreShownAndChangeNothing() {
        // a task with nothing left
        (row("jobs", 3) as MutableMap<String, Any?>)["restNum"] = 0
        assertEquals("该悬赏已被抢完", toastAfter { detail(3).actionImageView.performClick() })

        // a task done once already that allows only one taking shows no join button
        assertEquals(View.GONE, detail(12).actionImageView.visibility)

        // the publisher cannot take a task of their own
        TestServer.login("publisher-token")
        assertEquals("不能领取自己发布的悬赏", toastAfter { detail(2).actionImageView.performClick() })
        assertEquals(10, rows("jobDos").size)
    }

    @Test
    fun beforeItsDetailArrivesShareAndRulesOpenNothingAndANewIntentShowsItsTask() {
        val intent = { jobId: Int -> Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity::class.java).putExtra("EXTRA_JOB_ID", jobId) }
        // the server answers nothing while the test holds its store
        val controller = synchronized(TestServer.api.store) {
            // While the lock is held, setup() runs create, start and resume, but headerData stays
            // unset. The share, menu and rules taps therefore run with no detail loaded.
            val controller = Robolectric.buildActivity(TaskDetailActivity::class.java, intent(1)).setup()
            val screen = controller.get()
            screen.toolbarShare.performClick()
            screen.toolbarMenu.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // The popup menu is never shown on screen, so its click listener is called directly
            // with the rules item.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.orders_rule))
            assertEquals(null, TaskKit.started(screen))
            controller
        }
        // The safe call is needed because headerData is still null until the stalled answer
        // arrives once the lock is released.
        TestServer.waitUntil { controller.get().headerData?.id == 1 }
        // newIntent sends a second job id to the same activity, and the wait confirms that the
        // screen reloads with job 2.
        controller.newIntent(intent(2))
        TestServer.waitUntil { controller.get().headerData.id == 2 }
    }

    @Test
    fun aPictureStillUploadingGoesToItsOwnStepWhenAnotherStepIsPicked() {
        @Suppress("UNCHECKED_CAST") val steps = row("jobs", 1)["stepList"] as MutableList<Any?>
        // The appended copy of server step 4 (the picture step) becomes screen index 7, a second
        // picture step. It must be added before detail(1) loads the job.
        steps.add(steps[4])
        val screen = detail(1)
        screen.actionImageView.performClick()
        TestServer.waitUntil { screen.headerData.status == 1 }
        TaskKit.idle()
        // the server answers nothing while the test holds its store
        synchronized(TestServer.api.store) {
            pickPicture(screen)
            TaskKit.idle()
            (screen.recyclerView.findViewHolderForAdapterPosition(7) as TaskDetailAdapter.StepPicSubmitHolder).btnCollect.performClick()
        }
        TestServer.waitUntil { screen.stepDataList[5].userAnswer.startsWith("http") }
        assertEquals("", screen.stepDataList[7].userAnswer)
    }

    private fun detail(jobId: Int): TaskDetailActivity {
        val screen = TaskKit.start(TaskDetailActivity::class.java, "EXTRA_JOB_ID" to jobId)
        TestServer.waitUntil { screen.headerData != null }
        // Idling lets the RecyclerView bind its holders, which the tests then reach by adapter
        // position.
        TaskKit.idle()
        return screen
    }

    /** Taps the upload button of the picture step and answers the picker with a fresh picture. */
    private fun pickPicture(screen: TaskDetailActivity) {
        click(screen.recyclerView, "+\n上传截图")
        // The started intent must be the picker's grid screen; its result is then fed back as if a
        // picture had been chosen.
        val pick = TaskKit.started(screen)!!
        assertEquals(ImageGridActivity::class.java.name, pick.component?.className)
        val file = File(screen.cacheDir, "proof.png")
        // A real 120×200 PNG is written to the cache folder so that the upload has bytes to send.
        Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        val result = Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(file.path, file.name)))
        // The result is delivered to the detail screen as the answer to the picker intent, with
        // the picker's own result code.
        shadowOf(screen).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, result)
    }
}
