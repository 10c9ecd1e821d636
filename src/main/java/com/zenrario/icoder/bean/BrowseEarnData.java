/*
 * Public-field data holder for one entry, with no behaviour.
 */
package com.zenrario.icoder.bean;

public class BrowseEarnData {

    public int id;
    public String nickname;
    public String userAvatar;
    public String jobTitle;
    public int status;
    public int showCount;
}
