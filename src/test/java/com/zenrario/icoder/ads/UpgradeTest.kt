/*
 * Tests the upgrade alert that MainActivity opens when the server's upgrade config offers version
 * 1.1.3. `upgradeAlert` starts the app, advances past the splash fade, waits for the alert and
 * drains the intents the start queued. This leaves later checks seeing only what the alert starts.
 * The confirm path must end in an install intent whose content matches the served APK. A broken
 * `apk_url` must instead turn the confirm button into a retry and leave cancel starting nothing.
 */
package com.zenrario.icoder.ads

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.Button
import android.widget.TextView
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.module.upgrade.UpgradeManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {

    /**
     * A getter, so each use shadows the current application. Its started-activity queue is what
     * the alert's install intent lands in.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        TestServer.reset()
        // The alert only appears if this version counts as newer than the installed app's, so both
        // tests depend on this value.
        TestServer.api.store.config("upgrade")["version"] = "1.1.3"
    }

    /** Starts the app, lets the splash container fade and waits for the upgrade alert; forgets what the start opened. */
    private fun upgradeAlert(): UpgradeManager.UpgradeAlert {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400))
        TestServer.waitUntil { ShadowDialog.getLatestDialog() is UpgradeManager.UpgradeAlert }
        // Each `nextStartedActivity` call removes one queued intent, so the loop empties the
        // queue; `Unit` is just an empty body.
        while (app.nextStartedActivity != null) Unit
        return (ShadowDialog.getLatestDialog() as UpgradeManager.UpgradeAlert).also { assertEquals(activity, it.ownerActivity) }
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        val alert = upgradeAlert()
        assertEquals("修复已知问题", alert.findViewById<TextView>(R.id.content).text.toString())
        alert.findViewById<Button>(R.id.confirmButton).performClick()

        // `peek` waits without consuming, so the next line still receives the install intent.
        TestServer.waitUntil { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.renletor.skillexchange.WZFileProvider/external_cache/Download/earn_money_download.apk",
            install.data.toString())
        // The bytes the test server serves for the default `apk_url`; the installer's URI must
        // read back identical content.
        val served = javaClass.classLoader!!.getResourceAsStream("stubserver/files/app-release.apk")!!.readBytes()
        val context = RuntimeEnvironment.getApplication()
        assertArrayEquals(served, context.contentResolver.openInputStream(install.data!!)!!.readBytes())
        // After handing the file to the installer, the alert must have closed itself.
        assertFalse(alert.isShowing)
    }

    @Test
    fun aFailedDownloadOffersARetryAndCancelClosesTheAlert() {
        // Points the download at a path with no file behind it, so the download fails.
        TestServer.api.store.config("upgrade")["apk_url"] = "files/no-such.apk"
        val alert = upgradeAlert()
        val confirm = alert.findViewById<Button>(R.id.confirmButton)
        confirm.performClick()
        // Confirm is disabled while downloading; its becoming enabled again marks the end of the
        // failed attempt.
        TestServer.waitUntil { confirm.isEnabled }
        assertEquals("重试", confirm.text.toString())
        assertEquals("出错了，请检查网络重试，或到应用商店进行升级", alert.findViewById<TextView>(R.id.content).text.toString())

        alert.findViewById<Button>(R.id.cancelButton).performClick()
        assertFalse(alert.isShowing)
        // Null shows cancel started no installer, since `upgradeAlert` already drained the intents
        // from the app's start.
        assertNull(app.nextStartedActivity)
    }
}
