/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the APK and hands it
 * to the system installer. checkUpgrade fetches version info and shows UpgradeAlert through
 * showUpgradeAlert only when the server sets is_need_upgrade to 1 and its version is greater than
 * the build's version name. On confirm the dialog streams the file with Retrofit, whose callbacks
 * run on a pool thread, so every UI change is posted back through the shared handler. A finished
 * download posts installApp and dismisses the dialog; a failure restores the text and turns the
 * confirm button into a retry button.
 */
package com.zenrario.icoder.module.upgrade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.zenrario.icoder.BuildConfig
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.view.BaseAlertDialog
import com.zenrario.icoder.net.RequestManager
import kotlinx.android.synthetic.main.alert_upgrade.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Subscriber
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

object UpgradeManager {
    /**
     * Handler() binds to the looper of whichever thread first touches UpgradeManager, so that must
     * be the main thread for the posted UI updates to work.
     */
    val handler: Handler = Handler()
    /**
     * Used as Retrofit's callback executor, so onResponse runs off the main thread and may block
     * while reading the body stream.
     */
    private val downloadExecutor = Executors.newCachedThreadPool()

    /**
     * The confirm button also serves as the progress label and, after a failure, as the retry
     * button.
     */
    class UpgradeAlert(context: Context, private val upgradeDesc: String, private val apkUrl: String) : BaseAlertDialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_upgrade)
            content.text = upgradeDesc

            cancelButton.setOnClickListener(cancelClicked)
            confirmButton.setOnClickListener(confirmClicked)
        }

        private val cancelClicked: View.OnClickListener = View.OnClickListener { dismiss() }

        // Disabling the button keeps a second download from starting; the failure paths re-enable
        // it, so a later press calls downloadApk again.
        private val confirmClicked: View.OnClickListener = View.OnClickListener {
            confirmButton.text = "下载：0%"
            confirmButton.isClickable = false
            confirmButton.isEnabled = false
            Toast.makeText(context, "下载中", Toast.LENGTH_LONG).show()
            downloadApk()
        }

        private fun downloadApk() {
            progressBar.visibility = View.VISIBLE
            content.visibility = View.INVISIBLE

            // Retrofit requires a base URL, but the @Url parameter replaces it when apkUrl is
            // absolute and is resolved against it when relative.
            val retrofit = Retrofit.Builder()
                    .baseUrl("https://apk-download.example/")
                    .callbackExecutor(downloadExecutor)
                    .build()
            val downloadApk = retrofit.create(DownloadApk::class.java)
            downloadApk.downloadApk(apkUrl).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    handler.post {
                        progressBar.visibility = View.INVISIBLE
                        content.visibility = View.VISIBLE
                        content.text = "出错了，请检查网络重试，或到应用商店进行升级"
                        confirmButton.text = "重试"
                        confirmButton.isClickable = true
                        confirmButton.isEnabled = true
                    }
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // If the dialog was dismissed while the request was in flight, the response is
                    // dropped and nothing is written.
                    if (!isShowing) {
                        return
                    }

                    if (response.isSuccessful) {
                        try {
                            var totalLength: Long = 0
                            var currentLength = 0

                            var file: File
                            // Falls back to internal cache storage when external storage is not
                            // available.
                            if (context.externalCacheDir == null) {
                                file = File(context.cacheDir.path + "/Download/earn_money_download.apk")
                            } else {
                                file = File(context.externalCacheDir?.path + "/Download/" + "earn_money_download.apk")
                            }
                            // An older APK at the same path is removed so the new download starts
                            // from an empty file; mkdir creates only the last missing directory
                            // level.
                            if (file.exists()) {
                                file.delete()
                            } else {
                                if (file.parentFile != null && !file.parentFile.exists()) {
                                    file.parentFile.mkdir()
                                }
                            }

                            file.createNewFile()

                            FileOutputStream(file).use { fos ->
                            response.body()?.byteStream()?.use { inputStream ->

                                val buffer = ByteArray(1024 * 8)
                                var length = 0

                                // contentLength is -1 when the server sends no length, which makes
                                // the check below skip progress updates.
                                totalLength = response.body()?.contentLength() ?: 0

                                while (inputStream.read(buffer).also { length = it } != -1) {
                                    fos.write(buffer, 0, length)
                                    currentLength += length
                                    // For example, 4096 bytes read out of 16384 gives 0.25 × 100,
                                    // shown as "下载：25%".
                                    if (totalLength > 0) handler.post {
                                        confirmButton.text = "下载：${(currentLength.toFloat() / totalLength.toFloat() * 100).toInt()}%"
                                    }
                                }

                                // Runs only after the whole stream has been copied, so the
                                // installer never sees a partial file.
                                handler.post {
                                    installApp(file)
                                    dismiss()
                                }
                            }
                            }
                            // Returning here keeps the success path away from the error UI below;
                            // an exception falls through to it instead.
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Reached for a non-2xx response or any exception while writing the file.
                    handler.post {
                        progressBar.visibility = View.INVISIBLE
                        content.visibility = View.VISIBLE
                        content.text = "出错了，请检查网络重试，或到应用商店进行升级"
                        confirmButton.text = "重试"
                        confirmButton.isClickable = true
                        confirmButton.isEnabled = true
                    }
                }
            })
        }

        fun installApp(file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val apkUri = FileProvider.getUriForFile(context, "${context.packageName}.WZFileProvider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        }
    }

    fun showUpgradeAlert(activity: Activity, upgradeDesc: String, apkUrl: String) {
        // An empty description or URL means there is nothing to offer, so no dialog is shown.
        if (upgradeDesc.length == 0 || apkUrl.length == 0) {
            return
        }

        val alert = UpgradeAlert(activity, upgradeDesc, apkUrl)
        alert.ownerActivity = activity
        alert.show()
    }

    fun checkUpgrade(activity: Activity) {
        RequestManager.getInstance().getNewVersionInfo(object : Subscriber<ResultData>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onNext(resultData: ResultData?) {
                if (resultData == null) {
                    return
                }
                if (resultData.code == RequestManager.SUCCESS) {
                    try {
                        // Re-serialising data through Gson lets its keys be read whatever runtime
                        // type it has; missing keys yield 0 or an empty string.
                        val json = JSONObject(Gson().toJson(resultData.data))
                        if (json.optInt("is_need_upgrade", 0) == 1) {
                            // For example, "1.10.0" against "1.9" compares 1 with 1, then 10 with
                            // 9, giving 1, so the alert is shown.
                            if (compareVersion(json.optString("version"), BuildConfig.VERSION_NAME) > 0) {
                                showUpgradeAlert(activity, json.optString("description"), json.optString("apk_url"))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Returns the difference of the first unequal dot-separated segment; missing or non-numeric
     * segments count as 0, so "1.2" equals "1.2.0".
     */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
            if (d != 0) return d
        }
        return 0
    }

    interface DownloadApk {
        @GET
        @Streaming
        fun downloadApk(@Url url: String): Call<ResponseBody>
    }
}
