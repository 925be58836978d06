/*
 * Holds one consultation's type, question text, answer, answer date and creation time, all as
 * strings taken as given.
 */
package com.tellazo.personal.entity.consult;

/**
 * One consultation of the consult list: the question and, once answered, the answer and its date.
 */
public class ConsultDetail
{
    private String serviceType;
    private String serviceContent;
    /**
     * serviceAnswer and serviceAnswerDate stay null until set, so a view must allow for a question
     * without an answer.
     */
    private String serviceAnswer;
    private String serviceAnswerDate;
    /**
     * Has a getter but no setter, so it is filled only by code that writes the field directly.
     */
    private String serviceCreateTime;

    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public String getServiceContent()
    {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent)
    {
        this.serviceContent = serviceContent;
    }

    public String getServiceAnswer()
    {
        return serviceAnswer;
    }

    public void setServiceAnswer(String serviceAnswer)
    {
        this.serviceAnswer = serviceAnswer;
    }

    public String getServiceAnswerDate()
    {
        return serviceAnswerDate;
    }

    public void setServiceAnswerDate(String serviceAnswerDate)
    {
        this.serviceAnswerDate = serviceAnswerDate;
    }

    public String getServiceCreateTime()
    {
        return serviceCreateTime;
    }
}
