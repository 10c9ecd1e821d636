package com.zenrario.icoder.social

import android.app.Activity
import android.content.Intent
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Small helpers of the social tests: store rows the other areas own, and reading a screen. */
object Social {

    val store get() = TestServer.api.store

    /** A published task (a "jobs" row) of the user, on the shelf unless told otherwise. */
    fun addJob(userId: Long, title: String, status: Long = 1): Long = id(store.insert("jobs", mutableMapOf<String, Any>(
        "userId" to userId, "categoryId" to 1L, "categoryName" to "关注", "jobName" to "公众号", "jobTitle" to title,
        "jobDescription" to "", "rewardPrice" to 1.5, "rewardCount" to 10L, "restNum" to 8L, "successCount" to 2L,
        "status" to status, "isSecure" to 0L, "isRecommend" to 0L, "isBrowseEarnEnable" to 0L, "stepList" to listOf<Any>())))

    /** A worker's taking of a task (a "jobDos" row) in the given state (3 passed, 5 rejected). */
    fun addJobDo(jobId: Long, userId: Long, status: Long): Long =
        id(store.insert("jobDos", mutableMapOf<String, Any>("jobId" to jobId, "userId" to userId, "status" to status, "stepList" to listOf<Any>())))

    /** A user who signed up with the inviter's code. */
    fun addUser(nickname: String, invitorId: Long, createdAt: String = "2024-12-01 08:00:00"): Long = id(store.insert("users", mutableMapOf<String, Any>(
        "nickname" to nickname, "userAvatar" to "", "invitorId" to invitorId, "memberGrade" to 0L,
        "creditScore" to "100", "createdAt" to createdAt, "invitedAt" to createdAt)))

    fun rows(table: String, vararg match: Pair<String, Long>) =
        store.where(table) { row -> match.all { (key, value) -> stubserver.Store.num(row[key]) == value } }

    fun id(row: Map<String, Any?>) = stubserver.Store.num(row["id"])

    /** Starts the activity the given one started last, as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
