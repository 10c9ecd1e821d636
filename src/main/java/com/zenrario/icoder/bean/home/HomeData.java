package com.zenrario.icoder.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's four sections. The lists are filled in place, so adapters holding them see each
 * refresh.
 */
public class HomeData {

    private final List<HomeSliderData> sliderDataList = new ArrayList<>();
    private final List<HomeBannerData> bannerDataList = new ArrayList<>();
    private final List<HomeNoticeData> noticeDataList = new ArrayList<>();
    private final List<HomeTaskData> taskDataList = new ArrayList<>();

    public List<HomeSliderData> getSliderDataList() {
        return sliderDataList;
    }

    public List<HomeBannerData> getBannerDataList() {
        return bannerDataList;
    }

    public List<HomeNoticeData> getNoticeDataList() {
        return noticeDataList;
    }

    public List<HomeTaskData> getTaskDataList() {
        return taskDataList;
    }
}
