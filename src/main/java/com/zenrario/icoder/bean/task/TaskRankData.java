package com.zenrario.icoder.bean.task;

/**
 * One row of the task-earner ranking: tasks done, income and reward.
 */
public class TaskRankData {

    public String avatar;
    public String nickname;
    public int jobNum;
    public String cash;
    public String reward;
}
