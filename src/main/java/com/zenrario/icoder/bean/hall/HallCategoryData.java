package com.zenrario.icoder.bean.hall;

/**
 * One task category of the hall filter: data.categoryList[].
 */
public class HallCategoryData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
