package com.zenrario.icoder.bean.member;

/**
 * One privilege row of the member center: its name and its value for members and for others.
 */
public class MemberConfig {
    public String name;
    public String memberUser;
    public String commonUser;
}
