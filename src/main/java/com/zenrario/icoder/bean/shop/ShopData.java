package com.zenrario.icoder.bean.shop;

/**
 * One shop (a user) in the shop list and the followed-shops row. memberGrade 1 to 3 picks a badge.
 */
public class ShopData {

    private int id;
    private String nickname;
    private String userAvatar;
    private int memberGrade;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getMemberGrade() {
        return memberGrade;
    }
}
