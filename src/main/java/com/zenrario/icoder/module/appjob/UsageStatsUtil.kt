/*
 * Checks and opens usage access, reads per-package foreground use for a time range, and records in
 * MMKV which packages are monitored. isAppOpened and getAppVisibleTime both go through
 * queryUsageStats, which aggregates the range into a map keyed by package name. isAppOpened also
 * keeps its answers in appOpenedUsageStatsCache.
 */
package com.zenrario.icoder.module.appjob

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import com.prinotec.cnframework.mmkv.HBMMKV

/**
 * Reads app usage through UsageStatsManager (needs the usage access the user grants in Settings) and keeps the
 * packages whose jobs were opened.
 */
object UsageStatsUtil {

    /**
     * This prefix plus the package name is the MMKV key of that package's monitored flag.
     */
    private const val MMKV_KEY_MONITOR_PACKAGE_PREFIX = "monitor_package_"

    /**
     * isAppOpened answers per package, cached until cleared.
     */
    val appOpenedUsageStatsCache: MutableMap<String, Boolean> = mutableMapOf()

    fun hasUsageStatsPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as granted; every other mode returns false.
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    fun startUsageStatsSetting(context: Context) {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; any
        // failure to open the screen is only printed.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isAppOpened(context: Context, packageName: String, beginTime: Long, endTime: Long): Boolean {
        // A cached answer wins: once a package has one, later calls return it for whatever range
        // they pass, until its entry is removed from the map.
        appOpenedUsageStatsCache[packageName]?.let { return it }
        val usageStats = queryUsageStats(context, beginTime, endTime)[packageName]
        // Opened means the range has stats for the package with a last-used time or a foreground
        // time above zero; no stats at all gives false.
        val opened = usageStats != null && (usageStats.lastTimeUsed > 0 || usageStats.totalTimeInForeground > 0)
        appOpenedUsageStatsCache[packageName] = opened
        return opened
    }

    /**
     * Milliseconds the package was in the foreground between beginTime and endTime.
     */
    fun getAppVisibleTime(context: Context, packageName: String, beginTime: Long, endTime: Long): Long {
        return queryUsageStats(context, beginTime, endTime)[packageName]?.totalTimeInForeground ?: 0L
    }

    fun hasPackage(context: Context, packageName: String): Boolean {
        if (packageName.isEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun storageMonitorPackage(context: Context, packageName: String) {
        if (packageName.isEmpty()) return
        HBMMKV.putBoolean(MMKV_KEY_MONITOR_PACKAGE_PREFIX + packageName, true)
    }

    fun isMonitorPackage(context: Context, packageName: String): Boolean {
        if (packageName.isEmpty()) return false
        return HBMMKV.getBoolean(MMKV_KEY_MONITOR_PACKAGE_PREFIX + packageName, false)
    }

    /**
     * If the service is unavailable this yields an empty map, so isAppOpened answers false and
     * getAppVisibleTime answers 0.
     */
    private fun queryUsageStats(context: Context, beginTime: Long, endTime: Long) =
        (context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager)
            ?.queryAndAggregateUsageStats(beginTime, endTime) ?: emptyMap()
}
