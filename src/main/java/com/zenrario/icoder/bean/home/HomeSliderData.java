package com.zenrario.icoder.bean.home;

/**
 * One slide of the home carousel: data.slider[].
 */
public class HomeSliderData {

    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
