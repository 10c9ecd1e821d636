/*
 * Holds a payment request's signed parameters, which Gson fills from lowercase JSON keys, and
 * which can be passed between Android components as a Parcelable.
 */
package com.zenrario.icoder.wxapi

import android.annotation.SuppressLint
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about it is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class PayData(
    @SerializedName("appid") val appId: String,
    @SerializedName("partnerid") val partnerId: String,
    @SerializedName("prepayid") val prepayId: String,
    @SerializedName("package") val packageValue: String,
    @SerializedName("noncestr") val nonceStr: String,
    @SerializedName("timestamp") val timeStamp: Int,
    @SerializedName("sign") val sign: String
) : Parcelable
