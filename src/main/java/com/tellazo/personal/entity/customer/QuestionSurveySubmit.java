/*
 * Request body for submitting survey answers. It has a survey id and a list of per-question
 * answers, which Gson writes under the "answers" key. Each answer is an inner Question that holds
 * the question id, a selections string and a free-text answer.
 */
package com.tellazo.personal.entity.customer;

import com.tellazo.personal.entity.json.BasicRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionSurveySubmit extends BasicRequest
{
    private int surveyId;
    @SerializedName("answers")
    private List<Question> question;

    public QuestionSurveySubmit()
    {
        super();
    }

    /**
     * Stores the given list by reference, so later changes to it appear in the submitted request.
     */
    public QuestionSurveySubmit(int surveyId, List<Question> question)
    {
        super();
        this.surveyId = surveyId;
        this.question = question;
    }

    public int getSurveyId()
    {
        return surveyId;
    }

    public void setSurveyId(int surveyId)
    {
        this.surveyId = surveyId;
    }

    public List<Question> getQuestion()
    {
        return question;
    }

    public void setQuestion(List<Question> question)
    {
        this.question = question;
    }
    
    
    
    /**
     * Question is a non-static inner class, so code outside must create it through an existing
     * request, as in submit.new Question(id, selections, answer).
     */
    public class Question
    {
        private int surveyQuestionId;
        /**
         * Gson serializes this under the field name "selections", not under the getter's spelling.
         */
        private String selections;
        private String answer;

        public Question()
        {
            super();
        }

        public  Question(int surveyQuestionId, String selections, String answer)
        {
            super();
            this.surveyQuestionId = surveyQuestionId;
            this.selections = selections;
            this.answer = answer;
        }

        public int getSurveyQuestionId()
        {
            return surveyQuestionId;
        }

        public void setSurveyQuestionId(int surveyQuestionId)
        {
            this.surveyQuestionId = surveyQuestionId;
        }

        public String getSlections()
        {
            return selections;
        }

        public void setSlections(String selections)
        {
            this.selections = selections;
        }

        public String getAnswer()
        {
            return answer;
        }

        public void setAnswer(String answer)
        {
            this.answer = answer;
        }
        
        
        
    }

}
