/*
 * Downloads APK files over HTTP into the app's cache, hands them to the system installer, and
 * opens other apps, store pages and scan screens through intents. `downloadApk` registers the URL
 * in `downloadingApks`, streams the response on `downloadExecutor` threads into a ".part" file,
 * renames it and reports back through the listener on the caller's `Handler`. `getDownloadApkFile`
 * rebuilds the same cache path from the URL, so the two path rules must stay identical.
 * `installApp` takes the finished file, and `saveImage` saves images only after a storage
 * permission check.
 */
package com.zenrario.icoder.module.appjob

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker

import com.zenrario.icoder.common.utils.ImageUtil

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

object JobAppHelper {

    const val TAG = "JobAppHelper"

    /**
     * Keyed by download URL; an entry lives from the putIfAbsent in downloadApk until a callback
     * removes it. The map is concurrent because removals run on executor threads while puts come
     * from callers.
     */
    val downloadingApks: MutableMap<String, DownloadListener> = ConcurrentHashMap()

    /**
     * Used as Retrofit's callback executor, so onResponse, including all file writing, runs off
     * the main thread; the cached pool adds a thread per concurrent download.
     */
    private val downloadExecutor = Executors.newCachedThreadPool()

    interface DownloadListener {

        fun onFailed()

        fun onSucceed()

        // Progress is a fraction from 0 to 1, not a percentage, and is only reported when the
        // content length is known.
        fun onProgressChanged(progress: Float)
    }

    /**
     * A second call for a URL already in flight returns at once; its listener is never registered
     * and gets no callbacks.
     */
    fun downloadApk(context: Context, url: String, listener: DownloadListener, handler: Handler) {
        if (downloadingApks.putIfAbsent(url, listener) != null) return
        // Retrofit requires a base URL, but an absolute URL passed through @Url replaces it; a
        // relative URL would resolve against it.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://apk-storage.example/")
            .callbackExecutor(downloadExecutor)
            .build()
        // enqueue returns immediately; both callbacks below run on downloadExecutor.
        retrofit.create(DownloadApk::class.java).downloadApk(url).enqueue(object :
            Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                "download apk error code: ${throwable.message}".debug()
                // Removed before onFailed is posted, so the listener may start the same URL again
                // from inside onFailed.
                downloadingApks.remove(url)
                handler.post {
                    listener.onFailed()
                }
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                "download apk response.code() : ${response.code()} \n response.message() : ${response.message()}".debug()
                // A non-2xx response skips the write and falls through to the failure report at
                // the end.
                if (response.isSuccessful) {
                    try {
                        val fileName = url.split("/").last()
                        // Prefers external cache and falls back to internal cache, the same choice
                        // getDownloadApkFile makes.
                        var file = if (context.externalCacheDir != null) {
                            File("${context.externalCacheDir?.path}/Download/$fileName")
                        } else {
                            File("${context.cacheDir.path}/Download/$fileName")
                        }
                        // An old copy is deleted; otherwise the Download folder is created with
                        // mkdir, which makes only that one level under the cache dir.
                        if(file.exists()){
                            file.delete()
                        }else if(file?.parentFile?.exists()!=true){
                            file?.parentFile?.mkdir()
                        }
                        // Written under another name and renamed when whole, so a download still
                        // running or cut off is never taken for a downloaded APK.
                        val part = File("${file.path}.part")
                        part.createNewFile()
                        val ins = response.body()?.byteStream() ?: return
                        var fos = FileOutputStream(part)
                        val buffer = ByteArray(8 * 1024)
                        var len: Int
                        var currentLength = 0
                        // contentLength is -1 when the server sends no length, so totalLength is
                        // not positive and no progress is posted.
                        val totalLength =
                            response.body()?.contentLength() ?: 0L
                        fos.use {
                            ins.use {
                                // read returns -1 at end of stream; also stores the chunk size in
                                // len.
                                while (ins.read(buffer).also { len = it } != -1) {
                                    fos.write(buffer, 0, len)
                                    currentLength += len
                                    if (totalLength > 0) {
                                        handler.post {
                                            handler.post {
                                                // currentLength is read when the posted block runs,
                                                // so it may already include later chunks; e.g. 4 MiB
                                                // of 8 MiB gives 0.5.
                                                listener.onProgressChanged(currentLength.toFloat() / totalLength)
                                            }
                                        }
                                    }
                                    "currentLength:$currentLength totalLength:$totalLength".debug()
                                }
                            }
                        }
                        // Runs after both use blocks have closed the streams, so the renamed file
                        // is complete.
                        part.renameTo(file)
                        // Cleared before onSucceed is posted, so the listener sees the URL as no
                        // longer downloading.
                        downloadingApks.remove(url)
                        handler.post {
                            listener.onSucceed()
                        }
                        return
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Deletes the final file if one exists; getDownloadApkFile returns null
                        // when it does not.
                        getDownloadApkFile(context, url)?.delete()
                    }
                }
                // Reached for unsuccessful responses and after a caught exception.
                downloadingApks.remove(url)
                handler.post {
                    listener.onFailed()
                }
            }
        })
    }

    interface DownloadApk {
        @Streaming
        @GET
        fun downloadApk(@Url url: String): Call<ResponseBody>
    }

    /**
     * Returns the file only when it exists as a regular file, using the same path rule as
     * downloadApk.
     */
    fun getDownloadApkFile(context: Context, url: String): File? {
        val fileName = url.split("/").last()
        val file = if (context.externalCacheDir != null) {
            File("${context.externalCacheDir?.path}/Download/$fileName")
        } else {
            File("${context.cacheDir.path}/Download/$fileName")
        }
        return if (file.exists() && file.isFile) {
            file
        } else {
            null
        }
    }


    fun installApp(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.WZFileProvider",
                file
            )
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            uri = Uri.fromFile(file)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    fun isPackageExist(packageName: String): Boolean {
        return HBAppInfoUtil.isPackageExist(packageName)
    }

    /**
     * Returns false when startActivity throws, e.g. when no app handles the URI scheme.
     */
    fun openAliPayScan(context: Context): Boolean {
        return try {
            val port: String = "alipayqr://platformapi/startapp?saId=10000007"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(port))
            context.startActivity(intent)
            true
        } catch (ex: Exception) {
            false
        }
    }

    fun openApp(packageName: String, context: Context): Boolean {
        val packageManager = context.packageManager
        // Null when the package is not installed or has no launcher activity, which leads to
        // false.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.run {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
            return true
        }
        return false
    }

    fun openMarketDetail(context: Context, marketPackageName: String, gotoPackageName: String) {
        // Does nothing when the store app is missing or cannot handle the intent; setPackage
        // limits the intent to that store.
        if (!HBAppInfoUtil.isPackageExist(marketPackageName)) return
        val uri = Uri.parse("market://details?id=$gotoPackageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(marketPackageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (HBAppInfoUtil.isIntentAvailable(intent)) {
            context.startActivity(intent)
        }
    }

    fun openMarketSearch(context: Context, marketPackageName: String, search: String) {
        // Same checks and silent no-op as openMarketDetail.
        if (!HBAppInfoUtil.isPackageExist(marketPackageName)) return
        val uri = Uri.parse("market://search?q=$search")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(marketPackageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (HBAppInfoUtil.isIntentAvailable(intent)) {
            context.startActivity(intent)
        }
    }

    @SuppressLint("WrongConstant")
    fun openWeixinScan(context: Context): Boolean {
        // Any exception from the explicit component launch, such as the app not being installed,
        // yields false.
        return try {
            var intent = Intent()
            intent.component = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = Intent.ACTION_VIEW
            context.startActivity(intent)
            true
        } catch (ex: Exception) {
            false
        }
    }

    fun saveImage(activity: Activity, imageUrl: String, listener: ImageUtil.DownloadListener) {
        val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
        // Without the permission, this shows a toast, asks for it with request code 1024 (the
        // result goes to the activity) and returns without saving, so the caller must call again
        // after it is granted.
        val checkPermission = PermissionChecker.checkSelfPermission(activity, permission)
        if (checkPermission != PermissionChecker.PERMISSION_GRANTED) {
            Toast.makeText(activity, "需要开启存储权限才能保存图片哦~", Toast.LENGTH_LONG).show()
            // requestPermissions exists on Activity only from API 23; below that nothing is
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(arrayOf(permission), 1024)
            }
            return
        }
        ImageUtil.saveImageUrlToGallery(
            activity,
            imageUrl,
            listener
        )
    }
}
