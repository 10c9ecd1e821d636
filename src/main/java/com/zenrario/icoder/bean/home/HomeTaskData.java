/*
 * Read-only holder for one home task card: its fields are private and have only getters, so
 * callers can read them but not change them. It has the same fields as HallTaskData except
 * isRecommend.
 */
package com.zenrario.icoder.bean.home;

/**
 * One task card of the home grid: data.task[]. isSecure and isBrowseEarnEnable are 1 for yes.
 */
public class HomeTaskData {

    /**
     * A field that is never set keeps Java's default: 0 for the ints and flags, null for the
     * strings.
     */
    private int id;
    private String userAvatar;
    private String jobTitle;
    /**
     * Kept as a string, not a number.
     */
    private String rewardPrice;
    private int successCount;
    private int restNum;
    private String categoryName;
    private String jobName;
    private int isSecure;
    private int isBrowseEarnEnable;

    public int getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getRestNum() {
        return restNum;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getJobName() {
        return jobName;
    }

    public int getIsSecure() {
        return isSecure;
    }

    public int getIsBrowseEarnEnable() {
        return isBrowseEarnEnable;
    }
}
