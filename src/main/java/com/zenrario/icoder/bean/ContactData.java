/*
 * Public-field holder for one contact row; cash is a float and createdAt a string.
 */
package com.zenrario.icoder.bean;

public class ContactData {
    public int id;
    public float cash;
    public String friendGrade;
    public int isFake;
    public String nickname;
    public String userAvatar;
    public String createdAt;
    public String memberGrade;
    public String parentName;
}
