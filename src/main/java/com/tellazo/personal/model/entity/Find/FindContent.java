/*
 * Groups the discover page's content into one object, with its lists stored and returned as the
 * same references callers pass in.
 */
package com.tellazo.personal.model.entity.Find;

import java.util.List;

/**
 * Content of the find response: slideshow, choiceness, today's content and the detail url.
 */
public class FindContent {
    private List<Slideshow> slideshow;
    private List<Choicenessmap> choicenessmap;
    /**
     * Unlike FindResp, which splits today's items into separate health, wiki and brand lists, all
     * of today's items sit in this single list.
     */
    private List<TodayRecommend> todayContent;
    private String detailUrl;

    public List<Slideshow> getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(List<Slideshow> slideshow) {
        this.slideshow = slideshow;
    }

    /**
     * The accessors are named getChoiceness and setChoiceness, so by JavaBeans naming this list is
     * the property choiceness, not choicenessmap.
     */
    public List<Choicenessmap> getChoiceness() {
        return choicenessmap;
    }

    public void setChoiceness(List<Choicenessmap> choicenessmap) {
        this.choicenessmap = choicenessmap;
    }

    public List<TodayRecommend> getTodayContent() {
        return todayContent;
    }

    public void setTodayContent(List<TodayRecommend> todayContent) {
        this.todayContent = todayContent;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
