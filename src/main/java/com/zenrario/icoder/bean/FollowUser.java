package com.zenrario.icoder.bean;

/**
 * A followed user or a follower.
 */
public class FollowUser {
    public int userId;
    public String nickname;
    public String userAvatar;
}
