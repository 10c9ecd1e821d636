package com.zenrario.icoder.bean.chat;

/**
 * One appeal or complaint thread in the admin list.
 */
public class AdminAppealData {
    public int id;
    public int jobId;
    public int jobDoId;
    public int jobDoStatus;
    public String userAvatar;
    public String title;
    public String created_at;
    public int noReadCount;
}
