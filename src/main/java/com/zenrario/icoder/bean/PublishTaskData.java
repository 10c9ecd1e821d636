/*
 * Gson-mapped row for one task entry, with counts, prices and display texts. Each @SerializedName
 * repeats the field's own name, so the JSON key stays the same even if a field is later renamed in
 * Java.
 */
package com.zenrario.icoder.bean;

import com.google.gson.annotations.SerializedName;

public class PublishTaskData {

    @SerializedName("jobTitle") public String jobTitle;
    @SerializedName("status") public int status;
    @SerializedName("userId") public int userId;
    @SerializedName("updateTime") public int updateTime;
    @SerializedName("reason") public String reason;
    /**
     * Prices arrive as strings and updateTime as an int, so no parsing or date handling happens in
     * this class.
     */
    @SerializedName("rewardPrice") public String rewardPrice;
    @SerializedName("iconUrl") public String iconUrl;
    @SerializedName("isSecure") public int isSecure;
    @SerializedName("restNum") public int restNum;
    @SerializedName("refreshCount") public int refreshCount;
    @SerializedName("recommendTimeText") public String recommendTimeText;
    @SerializedName("needAuditNum") public int needAuditNum;
    @SerializedName("topTimeText") public String topTimeText;
    @SerializedName("jobName") public String jobName;
    @SerializedName("showCount") public int showCount;
    @SerializedName("doingNum") public int doingNum;
    @SerializedName("id") public int id;
    @SerializedName("editPrice") public String editPrice;
    @SerializedName("duration") public int duration;
}
