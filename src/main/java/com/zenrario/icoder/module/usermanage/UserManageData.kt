/*
 * Holds one user record as read from JSON, one property per key, with money amounts and the credit
 * score kept as strings and the counts, status and grade kept as integers.
 */
package com.zenrario.icoder.module.usermanage

import com.google.gson.annotations.SerializedName

data class UserManageData(
    @SerializedName("id") val id: Int,
    @SerializedName("phone") val phone: String,
    @SerializedName("invitationCode") val invitationCode: String,
    @SerializedName("creditScore") val creditScore: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("status") val status: Int,
    @SerializedName("gradeOneInviteCount") val gradeOneInviteCount: Int,
    @SerializedName("gradeTwoInviteCount") val gradeTwoInviteCount: Int,
    @SerializedName("gradeThreeInviteCount") val gradeThreeInviteCount: Int,
    @SerializedName("totalBonus") val totalBonus: String,
    @SerializedName("monthBonus") val monthBonus: String,
    @SerializedName("totalRecommendCashIn") val totalRecommendCashIn: String,
    @SerializedName("jobTotalCashIn") val jobTotalCashIn: String,
    @SerializedName("monthInviteNum") val monthInviteNum: Int,
    @SerializedName("recommendCash") val recommendCash: String,
    @SerializedName("jobCash") val jobCash: String,
    @SerializedName("investCash") val investCash: String,
    @SerializedName("bailCash") val bailCash: String,
    @SerializedName("memberGrade") val memberGrade: Int,
    @SerializedName("memberExpireDate") val memberExpireDate: String
)
