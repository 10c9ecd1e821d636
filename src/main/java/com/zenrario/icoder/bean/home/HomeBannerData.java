package com.zenrario.icoder.bean.home;

/**
 * One shortcut of the home grid: data.banner[]. An empty navigateUrl means the id picks a screen.
 */
public class HomeBannerData {

    private int id;
    private String iconUrl;
    private String title;
    private String navigateUrl = "";

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }
}
