/*
 * Holds one task report as returned by the report list request, with Gson reading each field from
 * the JSON key named in its SerializedName.
 */
package com.zenrario.icoder.module.complaint

import android.annotation.SuppressLint
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code so a whole report can travel in an Intent extra to the
 * detail screen.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class TaskReportData(
    @SerializedName("id") val id: Int,
    @SerializedName("jobId") val jobId: Int,
    @SerializedName("reportReason") val reportReason: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("imgUrl") val imgUrl: String,
    @SerializedName("userId") val userId: Int,
    @SerializedName("createdAt") val createdDate: String,
    @SerializedName("status") val status: Int,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("jobTitle") val jobTitle: String,
    @SerializedName("rewardPrice") val rewardPrice: String
) : Parcelable
