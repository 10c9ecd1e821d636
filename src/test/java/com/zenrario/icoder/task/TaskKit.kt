package com.zenrario.icoder.task

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.viewWithText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** Small helpers for the task area's tests: the store's rows, a screen's visible text, toasts. */
object TaskKit {

    fun rows(table: String): List<Map<String, Any?>> = TestServer.api.store.table(table)

    fun row(table: String, id: Long): Map<String, Any?> = TestServer.api.store.find(table, id)

    fun num(value: Any?): Long = Store.num(value)

    fun cash(userId: Long): Double = Store.dec(row("users", userId)["jobCash"])

    /** Clicks the view showing this text, or the nearest ancestor that listens for clicks. */
    fun click(root: View, text: String) {
        var view: View = checkNotNull(viewWithText(root, text)) { "no \"$text\" in ${texts(root)}" }
        while (!view.hasOnClickListeners() && view !== root && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Does the action, then waits for the toast it leads to (after a server answer, say) and gives its text. */
    fun toastAfter(action: () -> Unit): String {
        val before = ShadowToast.shownToastCount()
        action()
        TestServer.waitUntil { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The activity the screen started last, by class name. */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
