/*
 * Holds the discover module's response: slideshow entries, Choicenessmap entries, and three
 * TodayRecommend lists for todayhealths, todaywikipedias and todaybrands, plus a detail link. The
 * three today lists share one element type, so an item's category comes only from the field that
 * holds it. Every accessor stores or returns the list reference without copying it, so changes a
 * caller makes to a returned list show up in this object.
 */
package com.tellazo.personal.model.entity.Find;

import java.util.List;

/**
 * 发现模块返回的数据
 * */

public class FindResp {

    private List<Slideshow> slideshow;                                          //轮播图集合
    private List<Choicenessmap> choicenessmap;                                  //精选张贴集合
    private List<TodayRecommend> todayhealths;                                  //今日推荐条目集合
    private List<TodayRecommend> todaywikipedias;                               //今日推荐条目集合
    private List<TodayRecommend> todaybrands;                                   //今日推荐条目集合
    private String detailUrl;                                                   //详情页链接

    public void setSlideshow(List<Slideshow> slideshow) {
        this.slideshow = slideshow;
    }

    public List<Slideshow> getSlideshow() {
        return slideshow;
    }

    /**
     * Named setChoiceness and getChoiceness as in FindContent, so both classes expose this list
     * under the bean property choiceness.
     */
    public void setChoiceness(List<Choicenessmap> choicenessmap) {
        this.choicenessmap = choicenessmap;
    }

    public List<Choicenessmap> getChoiceness() {
        return choicenessmap;
    }

    public void setTodayhealths(List<TodayRecommend> todayhealths) {
        this.todayhealths = todayhealths;
    }

    public List<TodayRecommend> getTodayhealths() {
        return todayhealths;
    }

    public void setTodaywikipedias(List<TodayRecommend> todaywikipedias) {
        this.todaywikipedias = todaywikipedias;
    }

    public List<TodayRecommend> getTodaywikipedias() {
        return todaywikipedias;
    }

    public void setTodaybrands(List<TodayRecommend> todaybrands) {
        this.todaybrands = todaybrands;
    }

    public List<TodayRecommend> getTodaybrands() {
        return todaybrands;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
