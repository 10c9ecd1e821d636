package com.zenrario.icoder.bean;

/**
 * One choice of a time limit (completion or review time): the id sent back and its label.
 */
public class TimeData {

    public int id;
    public String name;
}
