package com.zenrario.icoder.bean.task;

/**
 * A fast-review time option. isSelected is set on the client.
 */
public class SpeedLimitTime {

    public int id;
    public String name;
    public String desc;
    public boolean isSelected;
}
