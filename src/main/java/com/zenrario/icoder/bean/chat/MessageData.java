package com.zenrario.icoder.bean.chat;

/**
 * One conversation in the user's message list: the task it is about, the other party and the
 * latest message.
 */
public class MessageData {
    public int jobId;
    public int jobDoId;
    public int jobDoStatus;
    public int targetUserId;
    public String userAvatar;
    public String title;
    public String message;
    public String created_at;
    public int noReadCount;
}
