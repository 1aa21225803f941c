/*
 * Plain data holder for one list item, filled by fastjson from the column list response, with a
 * getter and setter per field. ListActivity.showColumn reads columnID, entityUrl, haveNextColumn,
 * columnType and columnTitle to decide where a tap goes.
 */
package cn.com.belnovio.ware.model;

public class DataModel {

    /**
     * Sent as the id extra whenever a tap opens a list or detail screen.
     */
    private int columnID;
    private String columnTitle;
    private String columnSonTitleA;
    private String columnSonTitleB;
    private String columnSummary;
    private String thumbnail;
    /**
     * When non-empty, a tap opens this address with ACTION_VIEW before any other rule is checked.
     */
    private String entityUrl;
    private String createTime;
    private String columnUrl;
    private String specialGuest;
    /**
     * These counts are held as strings, so callers must parse them if they need numbers.
     */
    private String visitNum;
    private String joinNum;
    private String questionNum;
    private String answerNum;
    /**
     * In showColumn, 2 opens a nested list for this item and 1 makes the tap do nothing. Any other
     * value moves on to the columnType check.
     */
    private int haveNextColumn;
    /**
     * In showColumn, 5 opens NavigationDetailActivity with the title; other values open
     * DetailActivity.
     */
    private int columnType;
    private int interviewID;

    public int getColumnID() { return columnID; }
    public void setColumnID(int columnID) { this.columnID = columnID; }
    public String getColumnTitle() { return columnTitle; }
    public void setColumnTitle(String columnTitle) { this.columnTitle = columnTitle; }
    public String getColumnSonTitleA() { return columnSonTitleA; }
    public void setColumnSonTitleA(String columnSonTitleA) { this.columnSonTitleA = columnSonTitleA; }
    public String getColumnSonTitleB() { return columnSonTitleB; }
    public void setColumnSonTitleB(String columnSonTitleB) { this.columnSonTitleB = columnSonTitleB; }
    public String getColumnSummary() { return columnSummary; }
    public void setColumnSummary(String columnSummary) { this.columnSummary = columnSummary; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getEntityUrl() { return entityUrl; }
    public void setEntityUrl(String entityUrl) { this.entityUrl = entityUrl; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getColumnUrl() { return columnUrl; }
    public void setColumnUrl(String columnUrl) { this.columnUrl = columnUrl; }
    public String getSpecialGuest() { return specialGuest; }
    public void setSpecialGuest(String specialGuest) { this.specialGuest = specialGuest; }
    public String getVisitNum() { return visitNum; }
    public void setVisitNum(String visitNum) { this.visitNum = visitNum; }
    public String getJoinNum() { return joinNum; }
    public void setJoinNum(String joinNum) { this.joinNum = joinNum; }
    public String getQuestionNum() { return questionNum; }
    public void setQuestionNum(String questionNum) { this.questionNum = questionNum; }
    public String getAnswerNum() { return answerNum; }
    public void setAnswerNum(String answerNum) { this.answerNum = answerNum; }
    public int getHaveNextColumn() { return haveNextColumn; }
    public void setHaveNextColumn(int haveNextColumn) { this.haveNextColumn = haveNextColumn; }
    public int getColumnType() { return columnType; }
    public void setColumnType(int columnType) { this.columnType = columnType; }
    public int getInterviewID() { return interviewID; }
    public void setInterviewID(int interviewID) { this.interviewID = interviewID; }
}
