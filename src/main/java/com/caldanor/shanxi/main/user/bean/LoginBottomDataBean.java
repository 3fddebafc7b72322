/*
 * Carries six int counts with a getter and setter each and no other logic.
 */
package com.caldanor.shanxi.main.user.bean;

public class LoginBottomDataBean {
    /**
     * Each count is a primitive int, so a missing value reads 0 and cannot be told apart from a
     * real count of zero; negative values are not rejected.
     */
    private int newsCount;
    private int consultCount;
    private int govCount;
    private int commentCount;
    private int hallCount;
    /**
     * Separate from consultCount; setting one leaves the other as it was.
     */
    private int myConsultCount;

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    public int getGovCount() {
        return govCount;
    }

    public void setGovCount(int govCount) {
        this.govCount = govCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getHallCount() {
        return hallCount;
    }

    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }

    public int getMyConsultCount() {
        return myConsultCount;
    }

    public void setMyConsultCount(int myConsultCount) {
        this.myConsultCount = myConsultCount;
    }
}
