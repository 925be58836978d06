/*
 * Holds a survey's id, title and description for listing.
 */
package com.tellazo.personal.entity.customer;

/**
 * One survey of the survey list (ResGetQeustionSurveyList).
 */
public class QuestionSurvey
{
    /**
     * surveyId has a getter but no setter, so it is filled only by writing the field directly.
     */
    private String surveyId;
    private String title;
    private String description;

    public String getSurveyId()
    {
        return surveyId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
