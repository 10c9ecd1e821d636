package com.zenrario.icoder.bean.hall;

/**
 * One tab of a task list's tab row: data.tabList[].
 */
public class HallTabData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
