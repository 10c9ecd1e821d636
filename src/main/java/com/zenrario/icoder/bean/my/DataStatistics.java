package com.zenrario.icoder.bean.my;

/**
 * One line of the day's statistics: an amount and what it counts.
 */
public class DataStatistics {
    public String cash;
    public String desc;
}
