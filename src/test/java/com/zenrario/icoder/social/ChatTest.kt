/*
 * Covers chats, appeals and complaints about one task, and the message centre's unread counts.
 * setUp seeds a task owned by user 2, the publisher, and both the worker (user 3) and the
 * publisher open ChatActivity through openChat with a message type: 1 for chat, 2 for appeal, 3
 * for complaint. Since login is shared state, each openChat logs in first, and switching users
 * between screens changes whose requests follow. Server-side refusals arrive as toasts, and the
 * results are checked as rows in the store's chats, appeals and jobDos tables.
 */
package com.zenrario.icoder.social

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import android.view.View
import android.widget.ListView
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.viewWithText
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.chat.ChatActivity
import com.zenrario.icoder.module.chat.MessageListActivity
import com.zenrario.icoder.module.chat.MessageManagerActivity
import com.zenrario.icoder.money.myTab
import com.zenrario.icoder.social.Social.addJob
import com.zenrario.icoder.social.Social.addJobDo
import com.zenrario.icoder.social.Social.next
import com.zenrario.icoder.social.Social.rows
import com.zenrario.icoder.social.Social.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Chat about a task, appeal, complain; the message centre. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * The id of the task that setUp seeds for the current test; every chat intent refers to it.
     */
    private var job = 0L

    @Before
    fun setUp() {
        TestServer.reset()
        job = addJob(2, "关注公众号领红包")
    }

    /** The chat screen as the task detail, the task list or the review screen opens it. */
    private fun openChat(token: String, type: Int, target: Int): ChatActivity {
        // Login has to come before the screen is built, because the first load uses the current
        // session.
        TestServer.login(token)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("EXTRA_TARGET_USER_ID", target).putExtra("EXTRA_MESSAGE_TYPE", type).putExtra("EXTRA_JOB_ID", job.toInt())
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.editText.setText(text)
        viewWithText(chat.window.decorView, "发送")!!.performClick()
    }

    /**
     * Confirms the SimpleAlert shown last, which is the prompt that row actions open.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as SimpleAlert).confirmButton.performClick()

    @Test
    fun workerAndPublisherTalkAboutATask() {
        val worker = openChat("worker-token", 1, 2)
        send(worker, "请问截图要包含什么？")
        TestServer.waitUntil { worker.chatDataList.size == 1 && worker.editText.text.isEmpty() }
        // The stored row records the worker (3) as sender and the publisher (2) as target.
        assertEquals(1, rows("chats", "jobId" to job, "userId" to 3, "targetUserId" to 2).size)

        val publisher = openChat("publisher-token", 1, 3)
        waitForTexts(publisher, "请问截图要包含什么？", "接单者小李")
        send(publisher, "需要包含关注成功页面")
        TestServer.waitUntil { publisher.chatDataList.size == 2 }

        // the worker's screen polls every 10 s and shows the answer
        TestServer.login("worker-token")
        // Advancing the main looper's clock by 10 s runs the worker screen's poll, made as the
        // worker again after the re-login above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitForTexts(worker, "需要包含关注成功页面", "发布者小王")
        assertEquals(2, worker.chatDataList.size)
    }

    @Test
    fun aPictureFromThePickerIsUploadedAndSent() {
        val chat = openChat("worker-token", 1, 2)
        viewWithText(chat.window.decorView, "图片")!!.performClick()
        val picked = File.createTempFile("proof", ".png").apply {
            val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Clicking "图片" starts the image grid for a result; that request's intent is handed back
        // with the picked file.
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, request.intent.component?.className)
        shadowOf(chat).receiveResult(request.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(picked.path, picked.name))))
        TestServer.waitUntil { chat.chatDataList.any { it.isImg == 1 } }
        val sent = rows("chats", "isImg" to 1).single()["message"].toString()
        // The image message is stored as the server's file URL.
        assertTrue(sent.startsWith(TestServer.api.baseUrl() + "files/"))
    }

    @Test
    fun blankMessagesAreNotSent() {
        val chat = openChat("worker-token", 1, 2)
        send(chat, "")
        send(chat, "   ")
        // Both the empty text and the text of only spaces are refused, which gives two toasts and
        // no stored chat.
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "聊天内容不能为空" && ShadowToast.shownToastCount() == 2 }
        assertTrue(rows("chats").isEmpty())
    }

    @Test
    fun appealARejectionThenWithdrawIt() {
        // The submission starts with status 5, the only status that can be appealed.
        val jobDo = addJobDo(job, 3, 5)
        val chat = openChat("worker-token", 2, 2)
        send(chat, "我的截图是完整的")
        waitForTexts(chat, "申诉", "我的截图是完整的", "申诉已提交，请与商家沟通。\n商家未处理时，平台客服将介入仲裁。")
        val appeal = rows("appeals", "jobId" to job, "userId" to 3, "messageType" to 2).single()
        assertEquals(0L, appeal["status"].let { stubserver.Store.num(it) })
        // A filed appeal has status 0 and moves the submission to 8.
        assertEquals(8L, stubserver.Store.num(store.find("jobDos", jobDo)["status"]))

        val list = Robolectric.buildActivity(MessageListActivity::class.java,
            Intent().putExtra("EXTRA_MESSAGE_TYPE", 2)).setup().get()
        waitForTexts(list, "关注公众号领红包", "我的截图是完整的")
        list.findViewById<View>(R.id.action2).performClick()
        confirm()
        // Withdrawing from the appeal list sets the appeal to 4 and puts the submission back to 5.
        TestServer.waitUntil { list.messageList.isEmpty() }
        assertEquals(4L, stubserver.Store.num(appeal["status"]))
        assertEquals(5L, stubserver.Store.num(store.find("jobDos", jobDo)["status"]))
    }

    @Test
    fun onlyARejectedSubmissionCanBeAppealedAndOnlyItsWorkerWithdrawsIt() {
        val jobDo = addJobDo(job, 3, 2)
        val chat = openChat("worker-token", 2, 2)
        send(chat, "为什么还没审核")
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "只有被驳回的任务才能申诉" }
        assertTrue(rows("appeals").isEmpty())

        // Editing the store directly turns the submission into a rejected one without going
        // through the review screens.
        store.find("jobDos", jobDo)["status"] = 5L
        send(chat, "我的截图是完整的")
        TestServer.waitUntil { rows("appeals").isNotEmpty() }

        // the publisher sees the appeal with its pass button, but cannot withdraw it
        val publisher = openChat("publisher-token", 2, 3)
        TestServer.waitUntil { publisher.action1.visibility == View.VISIBLE && publisher.action1.text == "通过" }
        val list = Robolectric.buildActivity(MessageListActivity::class.java,
            Intent().putExtra("EXTRA_MESSAGE_TYPE", 2)).setup().get()
        waitForTexts(list, "我的截图是完整的")
        list.findViewById<View>(R.id.action2).performClick()
        confirm()
        // The publisher is not the one who filed the appeal, so the withdrawal is refused and the
        // appeal stays at 0.
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "只有发起人可以撤销" }
        assertEquals(0L, stubserver.Store.num(rows("appeals").single()["status"]))
    }

    @Test
    fun thePublisherComplainsOnlyAboutAWorkerOfTheTask() {
        val nobody = openChat("publisher-token", 3, 1)
        send(nobody, "恶意提交")
        // User 1 has no submission for this task, so the complaint is refused.
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "只能投诉参与了本任务的用户" }

        addJobDo(job, 3, 2)
        val chat = openChat("publisher-token", 3, 3)
        send(chat, "恶意提交")
        waitForTexts(chat, "投诉", "投诉已提交，请与对方沟通。\n平台客服将介入仲裁。")
        rows("appeals", "messageType" to 3, "userId" to 2, "targetUserId" to 3).single()

        TestServer.login("worker-token")
        val centre = Robolectric.buildActivity(MessageManagerActivity::class.java).setup().get()
        // The complained-about worker sees one complaint in the message centre.
        TestServer.waitUntil { centre.findViewById<android.widget.TextView>(R.id.complaintMessageCount).text == "1" }
    }

    @Test
    fun messageCentreCountsUnreadAndARowOpensItsChat() {
        val worker = openChat("worker-token", 1, 2)
        send(worker, "你好")
        TestServer.waitUntil { rows("chats").isNotEmpty() }

        TestServer.login("publisher-token")
        val my = myTab()
        // The publisher's My tab counts the worker's unread chat.
        TestServer.waitUntil { my.findViewById<android.widget.TextView>(R.id.messageCount).text == "1" }
        val centre = Robolectric.buildActivity(MessageManagerActivity::class.java).setup().get()
        TestServer.waitUntil { centre.findViewById<android.widget.TextView>(R.id.chatMessageCount).text == "1" }
        // The appeal badge stays hidden while there are no appeals.
        assertEquals(View.GONE, centre.findViewById<View>(R.id.appealMessageCount).visibility)

        centre.findViewById<View>(R.id.chatMessageLayout).performClick()
        val list = next(centre, MessageListActivity::class.java)
        waitForTexts(list, "关注公众号领红包", "你好", "1")
        val listView = list.findViewById<ListView>(R.id.listView)
        listView.getChildAt(0).performClick()
        val chat = next(list, ChatActivity::class.java)
        assertEquals(3, chat.targetUserId)
        waitForTexts(chat, "你好")
        // Opening the chat from the list marks the message as read.
        assertEquals(1L, stubserver.Store.num(rows("chats").single()["isRead"]))
    }
}
