package com.zenrario.icoder.bean.found;

/**
 * One entry of the referral ranking. cash is the reward text, shown as is.
 */
public class RankData {

    private String avatar;
    private String nickname;
    private String cash;
    private int inviteNum;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCash() {
        return cash;
    }

    public int getInviteNum() {
        return inviteNum;
    }
}
