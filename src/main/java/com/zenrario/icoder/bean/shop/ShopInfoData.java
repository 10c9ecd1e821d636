package com.zenrario.icoder.bean.shop;

import com.zenrario.icoder.bean.hall.HallTaskData;

import java.util.List;

/**
 * A user's shop page: profile counters and the shop's tasks. isFellow is 0 when not followed.
 */
public class ShopInfoData {

    public int userId;
    public String nickname;
    public String userAvatar;
    public int fellowCount;
    public int createJobNum;
    public int doneJobNum;
    public int getJobNum;
    public int complaintNum;
    public int appealNum;
    public String gradeName;
    public int creditScore;
    public int isFellow;
    public List<HallTaskData> task;
}
