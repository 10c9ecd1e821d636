package com.zenrario.icoder.bean.task;

/**
 * One worker's record on a published task, as listed by status. status is display text.
 */
public class PublishTaskStatusData {

    public int id;
    public int jobId;
    public int userId;
    public String userAvatar;
    public String nickname;
    public String status;
    public String signUpTime;
    public String jobCommitTime;
    public String reviewTime;
}
