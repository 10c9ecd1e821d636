package com.zenrario.icoder.bean.task;

/**
 * One task the user has taken. id is the taking record, jobId the task. jobType 1 is a reward task,
 * other values an app-trial task.
 */
public class MyTaskData {

    public int id;
    public int jobId;
    public int jobType;
    public int userId;
    public String userAvatar;
    public String jobTitle;
    public String rewardPrice;
    public String reviewTime;
    public String msg;
    public String reasonImgUrl;
    public int status;
    public int isCanAppeal;
    public String appealText;
}
