/*
 * Describes one feedback entry: an id, a title and a content string, each with a plain getter and
 * setter.
 */
package com.tellazo.personal.model.entity;

/**
 *  问题反馈列表
 */
public class ProblemFeedback {
    /**
     * All three fields start null and stay so until their setters are called.
     */
    private String problemId;
    private String problemTitle;
    private String problemContent;

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemTitle(String problemTitle) {
        this.problemTitle = problemTitle;
    }

    public String getProblemTitle() {
        return problemTitle;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public String getProblemContent() {
        return problemContent;
    }
}
