package com.zenrario.icoder.bean.biil;

import java.util.List;

/**
 * One page of bills for a month and type, with the month's totals per category.
 */
public class BillList {
    public String jobCash;
    public String recommendCash;
    public String investCash;
    public String userCash;
    public int totalPage;
    public List<Bill> billList;
}
