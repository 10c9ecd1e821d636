package com.zenrario.icoder.bean.member;

import com.zenrario.icoder.bean.PayData;

import java.util.List;

/**
 * The member center: card prices (numeric strings), the user's membership, the ways to pay and the
 * privilege rows.
 */
public class MemberInfo {
    public MemberFee memberFee;
    public int isMember;
    public String memberExpireDate;
    public List<PayData> cash;
    public List<MemberConfig> memberConfig;

    public static class MemberFee {
        public String monthFee;
        public String quarterFee;
        public String yearFee;
    }
}
