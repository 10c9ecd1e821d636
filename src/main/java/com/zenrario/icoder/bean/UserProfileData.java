/*
 * Gson-mapped profile of a user's counters, balances, invitor and contact details. Most fields
 * take JSON keys equal to their names; is_auth_realname and weixin_id are the two remapped with
 * @SerializedName. Every field is public and also has a plain getter and setter, so code may read
 * or write either way with the same effect; none of them checks or converts its value.
 */
package com.zenrario.icoder.bean;

import com.google.gson.annotations.SerializedName;

public class UserProfileData {

    public int appealCount;
    /**
     * creditScore is kept as a string, so any numeric use must parse it and handle null.
     */
    public String creditScore;
    public int auditCount;
    public int noticeCount;
    public int reportCount;
    public int complaintCount;
    public String invitationCode;
    /**
     * The JSON key here is is_auth_realname, not the field name; if the key is absent, the field
     * keeps its default of 0.
     */
    @SerializedName("is_auth_realname")
    public int isAuthRealName;
    public String gradeName;
    public int id;
    public int isAdmin;
    public String userAvatar;
    /**
     * The four cash amounts are floats, so values like 0.1 are held only approximately, and sums
     * of them can drift by small fractions.
     */
    public float investCash;
    public float bailCash;
    public float jobCash;
    public float recommendCash;
    public String invitorName;
    public String invitorAvatar;
    /**
     * memberGrade is an int here, while ContactData keeps a field of the same name as a string.
     */
    public int memberGrade;
    public int needAuditNum;
    public int cashOfflineCount;
    /**
     * weixin and weixinId are separate fields fed by the keys weixin and weixin_id; setting one
     * never changes the other.
     */
    public String weixin;
    public String qq;

    @SerializedName("weixin_id")
    public String weixinId;
    public String weixinOfficialImgUrl;
    public String weixinOfficialOriginalImgUrl;
    public String qqGroup;

    public int getAppealCount() {
        return appealCount;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public int getAuditCount() {
        return auditCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public int getComplaintCount() {
        return complaintCount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Returns the value read from is_auth_realname, or 0 when that key was absent.
     */
    public int getIsAuthRealName() {
        return isAuthRealName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getId() {
        return id;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * Setters store the argument as given; a null string or a negative count is accepted
     * unchanged.
     */
    public void setAppealCount(int appealCount) {
        this.appealCount = appealCount;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public void setAuditCount(int auditCount) {
        this.auditCount = auditCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setComplaintCount(int complaintCount) {
        this.complaintCount = complaintCount;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setIsAuthRealName(int isAuthRealName) {
        this.isAuthRealName = isAuthRealName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * Declared after its accessors, which Java allows; with no annotation, its JSON key is
     * nickname.
     */
    public String nickname;

    public float getInvestCash() {
        return investCash;
    }

    public float getBailCash() {
        return bailCash;
    }

    public float getJobCash() {
        return jobCash;
    }

    public float getRecommendCash() {
        return recommendCash;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public String getInvitorAvatar() {
        return invitorAvatar;
    }

    public int getMemberGrade() {
        return memberGrade;
    }

    public int getNeedAuditNum() {
        return needAuditNum;
    }

    /**
     * Returns cashOfflineCount as stored; nothing here keeps it in step with the cash fields.
     */
    public int getCashOfflineCount() {
        return cashOfflineCount;
    }

    public void setInvestCash(float investCash) {
        this.investCash = investCash;
    }

    public void setBailCash(float bailCash) {
        this.bailCash = bailCash;
    }

    public void setJobCash(float jobCash) {
        this.jobCash = jobCash;
    }

    public void setRecommendCash(float recommendCash) {
        this.recommendCash = recommendCash;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }

    public void setInvitorAvatar(String invitorAvatar) {
        this.invitorAvatar = invitorAvatar;
    }

    public void setMemberGrade(int memberGrade) {
        this.memberGrade = memberGrade;
    }

    public void setNeedAuditNum(int needAuditNum) {
        this.needAuditNum = needAuditNum;
    }

    public void setCashOfflineCount(int cashOfflineCount) {
        this.cashOfflineCount = cashOfflineCount;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public String getWeixinOfficialImgUrl() {
        return weixinOfficialImgUrl;
    }

    public String getWeixinOfficialOriginalImgUrl() {
        return weixinOfficialOriginalImgUrl;
    }

    public String getQq() {
        return qq;
    }


    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * Writes only weixinId; getWeixin still returns the separate weixin value.
     */
    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public void setWeixinOfficialImgUrl(String weixinOfficialImgUrl) {
        this.weixinOfficialImgUrl = weixinOfficialImgUrl;
    }

    public void setWeixinOfficialOriginalImgUrl(String weixinOfficialOriginalImgUrl) {
        this.weixinOfficialOriginalImgUrl = weixinOfficialOriginalImgUrl;
    }

    /**
     * qqGroup is independent of qq; each has its own key and its own accessor pair.
     */
    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
