/*
 * Tests the publisher's review of a worker's submission to job 6. review() opens the screen and
 * waits until the submission has loaded. Passing finishes the screen and credits the worker.
 * Rejecting goes through a separate screen that needs a reason of at least five characters and can
 * upload a picture first. The test holds the store's lock to catch the moment an upload is still
 * pending. It then checks that the reason and picture URL are saved and that the rejected detail
 * screen shows the reason.
 */
package com.zenrario.icoder.publish

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.module.task.PublishTaskReviewActivity
import com.zenrario.icoder.module.task.PublishTaskStatusDetailActivity
import com.zenrario.icoder.module.task.TaskRejectActivity
import com.zenrario.icoder.publish.PublishKit.dec
import com.zenrario.icoder.publish.PublishKit.job
import com.zenrario.icoder.publish.PublishKit.jobDo
import com.zenrario.icoder.publish.PublishKit.num
import com.zenrario.icoder.publish.PublishKit.started
import com.zenrario.icoder.publish.PublishKit.toastAfter
import com.zenrario.icoder.publish.PublishKit.user
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Review a submission of my task: pass pays the worker; reject keeps the reason and its picture. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PublishReviewTest {

    @Before
    fun setUp() {
        TestServer.reset()
        TestServer.login("publisher-token")
    }

    /** The review screen of job 6, whose one submission (jobDo 2, the worker's) waits. */
    private fun review(): PublishTaskReviewActivity {
        val screen = PublishKit.start(PublishTaskReviewActivity::class.java, "EXTRA_JOB_ID" to 6)
        // The id stays 0 until the submission arrives, so this waits for the load.
        TestServer.waitUntil { screen.id != 0 }
        return screen
    }

    @Test
    fun passPaysTheWorker() {
        val screen = review()
        assertEquals(listOf("待审核：1个", "接单者小李(ID:3)"), listOf(screen.verifyingTaskCount, screen.taskName).map { it.text.toString() })
        assertEquals(listOf(5), screen.stepDataList.map { it.stepType })
        screen.passTask.performClick()
        TestServer.waitUntil { screen.isFinishing }
        // Passing sets the submission's status to 3 and adds one to the job's success count.
        assertEquals(3L, num(jobDo(2)["status"]))
        assertEquals(35L, num(job(6)["successCount"]))
        // The worker's 8.80 plus the 4.00 reward makes 12.8.
        assertEquals(12.8, dec(user(3)["jobCash"]), 0.001)
    }

    @Test
    fun rejectKeepsTheReasonAndPicture() {
        val screen = review()
        screen.rejectTask.performClick()
        val reject = Robolectric.buildActivity(TaskRejectActivity::class.java, started(screen)).setup().get()
        assertEquals("+4.00元", reject.taskMoney.text.toString())
        reject.complaintContent.setText("不清晰")
        // "不清晰" has three characters, below the minimum of five, so the submit is refused.
        assertEquals("驳回原因最少5个字", toastAfter { reject.submitButton.performClick() })

        reject.addPhotoImageView.performClick()
        // A real PNG file in the cache directory gives the picker result a path the upload can
        // read.
        val file = File(reject.cacheDir, "why.png")
        Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        val reason = "截图看不到注册成功的页面"
        reject.complaintContent.setText(reason)
        // the server answers nothing while the test holds its store
        synchronized(TestServer.api.store) {
            // Delivering the picker result starts the upload. Because this happens inside the
            // lock, the upload cannot finish before the submit below.
            shadowOf(reject).receiveResult(started(reject), ImagePicker.RESULT_CODE_ITEMS,
                Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(file.path, file.name))))
            assertEquals("正在上传图片请稍等", toastAfter { reject.submitButton.performClick() })
        }
        // Once the lock is released, the upload completes and imageUrl holds the server's address.
        TestServer.waitUntil { reject.imageUrl.orEmpty().startsWith("http") }
        reject.submitButton.performClick()
        TestServer.waitUntil { reject.isFinishing }
        // Rejection sets status 5 and stores the reason and the uploaded URL, while the worker's
        // balance stays at 8.8.
        assertEquals(listOf<Any?>(5L, reason, reject.imageUrl), jobDo(2).let { listOf(num(it["status"]), it["reason"], it["reasonImgUrl"]) })
        assertEquals(8.8, dec(user(3)["jobCash"]), 0.001)

        // the rejected list's detail shows the reason
        val detail = PublishKit.start(PublishTaskStatusDetailActivity::class.java, "EXTRA_JOB_DO_ID" to 2, "EXTRA_KEY_JOB_STATUE" to 5, "EXTRA_JOB_ID" to 6)
        TestServer.waitUntil { detail.rejectReason.text.toString() == reason }
    }
}
