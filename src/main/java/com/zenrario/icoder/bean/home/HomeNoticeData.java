package com.zenrario.icoder.bean.home;

/**
 * One line of the home notice switcher: data.notice[].
 */
public class HomeNoticeData {

    private String title;
    private String navigateUrl;

    public String getTitle() {
        return title;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }
}
