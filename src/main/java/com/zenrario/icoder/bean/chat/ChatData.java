package com.zenrario.icoder.bean.chat;

/**
 * One chat message. isRight 1 is the reader's own message; isImg 1 means message is an image URL.
 */
public class ChatData {
    public int messageId;
    public String created_at;
    public int isRight;
    public int isImg;
    public String message;
    public String userAvatar;
    public int userId;
    public String name;
}
