/*
 * Fields for building a new job; prices stay strings and choices are int ids.
 */
package com.zenrario.icoder.bean;

public class JobCreate {

    public String jobName;
    public String jobTitle;
    public int deviceType;
    /**
     * This is the only field given a start value: categoryId reads 1 until a caller changes it,
     * while the other ints start at 0.
     */
    public int categoryId = 1;
    public String prePayment;
    public String rewardPrice;
    public int isMember;
    public String jobDescription;
    public String stepList;
    public int rewardCount;
    public int counts;
    public int doCountPerManId;
    public int limitTimeId;//完成时长
    public int reviewTimeId;//审核时长

}
