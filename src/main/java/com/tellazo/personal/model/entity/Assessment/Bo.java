/*
 * Holds one rating score's stars, question id and tag texts, with plain getters and setters.
 */
package com.tellazo.personal.model.entity.Assessment;

import java.util.List;

/**
 * 评价标签节点: the stars and question id of one rating score, with the tags offered for it.
 */
public class Bo {
    /**
     * Stars are text while the question id is an int, so an unset id reads 0 rather than null.
     */
    private String serviceNumStars;
    private int surveyQuestionId;
    private List<String> serviceTag;

    public String getServiceNumStars() {
        return serviceNumStars;
    }

    public void setServiceNumStars(String serviceNumStars) {
        this.serviceNumStars = serviceNumStars;
    }

    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public List<String> getServiceTag() {
        return serviceTag;
    }

    public void setServiceTag(List<String> serviceTag) {
        this.serviceTag = serviceTag;
    }
}
