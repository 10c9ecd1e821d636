package com.zenrario.icoder.jobtry

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.UserProfileData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Store
import java.io.File

/** Small helpers of the app-trial tests: reading screens and rows, answering the picker. */
object JobTry {

    val store get() = TestServer.api.store

    fun row(table: String, id: Long): Map<String, Any?> = store.find(table, id)

    fun num(value: Any?) = Store.num(value)

    /** Logs in and leaves the profile as the My tab's load does (the screens read isAdmin from it). */
    fun loginWithProfile(token: String) {
        TestServer.login(token)
        val user = store.userByToken(token)
        UserInfoManager.userProfileData = Gson().fromJson(Gson().toJson(user), UserProfileData::class.java)
    }

    /** The list at or under the view. */
    fun recycler(view: View): RecyclerView = if (view is RecyclerView) view
        else (0 until (view as ViewGroup).childCount).mapNotNull { runCatching { recycler(view.getChildAt(it)) }.getOrNull() }.first()

    /** The shown row of a list that holds this text. */
    fun rowWith(list: View, text: String): View =
        recycler(list).let { r -> (0 until r.childCount).map { r.getChildAt(it) }.first { text in texts(it) } }

    /** Starts the activity the given one started last, as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Answers the image picker the activity opened last with a PNG. */
    fun pickImage(activity: Activity) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pick-${System.nanoTime()}.png")
        file.writeBytes(javaClass.getResourceAsStream("/stubserver/files/task-sample.png")!!.readBytes())
        val items = arrayListOf(ImageItem(file.path, file.name))
        shadowOf(activity).receiveResult(request.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items))
    }
}
