package com.zenrario.icoder.bean;

/**
 * A device a task can target. type is the id sent as deviceType.
 */
public class DeviceType {

    public int type;
    public String name;
}
