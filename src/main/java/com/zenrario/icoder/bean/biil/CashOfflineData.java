package com.zenrario.icoder.bean.biil;

import com.zenrario.icoder.bean.JobStep;

import java.util.List;

/**
 * One offline recharge request for admin review. status: 0 pending, 1 recharged, 2 refused.
 * stepList holds the steps the user filled in.
 */
public class CashOfflineData {
    public int id;
    public int userId;
    public String nickname;
    public String avatar;
    public String cash;
    public String investCash;
    public int status;
    public List<JobStep> stepList;
}
