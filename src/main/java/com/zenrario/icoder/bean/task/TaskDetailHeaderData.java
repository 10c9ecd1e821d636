package com.zenrario.icoder.bean.task;

import java.io.Serializable;

/**
 * The task shown at the top of the task detail screen. Serializable so it can go into an Intent
 * extra. status: 0 not joined, 1 doing, 5 rejected, 6 may join again.
 */
public class TaskDetailHeaderData implements Serializable {

    public int id;
    public int userId;
    public String userAvatar;
    public int status;
    public int isAdmin;
    public int isOpenGuard;
    public int showCount;
    public int updateTime;
    public String takingRules;
    public String creditRules;
    public String publishRules;
    public int restNum;
    public int successCount;
    public String limitTime;
    public String reviewTime;
    public String jobTitle;
    public String categoryNameSlug;
    public String jobNameSlug;
    public String rewardPrice;
    public int appealCount;
    public String targetDevice;
    public String userDefineDescription;
    public String jobDescription;
    public int isBail;
    public int isSecure;
}
