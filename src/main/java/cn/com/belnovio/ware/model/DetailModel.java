/*
 * Plain data holder for one article's detail fields, with a getter and setter per field and no
 * other logic. CollectionActivity lists these from ArticleDao. It uses columnID both to open
 * DetailActivity and to delete the favourite.
 */
package cn.com.belnovio.ware.model;

public class DetailModel {

    /**
     * Passed as the id extra to DetailActivity and to ArticleDao.deleteById by CollectionActivity.
     */
    private int columnID;
    private String columnTitle;
    private String columnSonTitleA;
    private String url;
    private String shareurl;
    private String showHeadTable;
    private String extStr1;
    private String extStr2;
    private String extStr3;
    private String extStr4;
    private String extStr5;
    private String extStr6;
    private String extStr7;
    private String extStr8;
    private String columnContent;
    private String createTime;
    private String columnSummary;
    private String thumbnail;
    private String leadTel;
    private String leadSeat;
    private String leadAdd;
    /**
     * Latitude and longitude are strings here, so callers must parse them before using them as
     * numbers.
     */
    private String leadLat;
    private String leadLng;
    private String leadNum;
    /**
     * voteNumber and voted are ints and read as 0 when never set.
     */
    private int voteNumber;
    private int voted;

    public int getColumnID() { return columnID; }
    public void setColumnID(int columnID) { this.columnID = columnID; }
    public String getColumnTitle() { return columnTitle; }
    public void setColumnTitle(String columnTitle) { this.columnTitle = columnTitle; }
    public String getColumnSonTitleA() { return columnSonTitleA; }
    public void setColumnSonTitleA(String columnSonTitleA) { this.columnSonTitleA = columnSonTitleA; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShareurl() { return shareurl; }
    public void setShareurl(String shareurl) { this.shareurl = shareurl; }
    public String getShowHeadTable() { return showHeadTable; }
    public void setShowHeadTable(String showHeadTable) { this.showHeadTable = showHeadTable; }
    public String getExtStr1() { return extStr1; }
    public void setExtStr1(String extStr1) { this.extStr1 = extStr1; }
    public String getExtStr2() { return extStr2; }
    public void setExtStr2(String extStr2) { this.extStr2 = extStr2; }
    public String getExtStr3() { return extStr3; }
    public void setExtStr3(String extStr3) { this.extStr3 = extStr3; }
    public String getExtStr4() { return extStr4; }
    public void setExtStr4(String extStr4) { this.extStr4 = extStr4; }
    public String getExtStr5() { return extStr5; }
    public void setExtStr5(String extStr5) { this.extStr5 = extStr5; }
    public String getExtStr6() { return extStr6; }
    public void setExtStr6(String extStr6) { this.extStr6 = extStr6; }
    public String getExtStr7() { return extStr7; }
    public void setExtStr7(String extStr7) { this.extStr7 = extStr7; }
    public String getExtStr8() { return extStr8; }
    public void setExtStr8(String extStr8) { this.extStr8 = extStr8; }
    public String getColumnContent() { return columnContent; }
    public void setColumnContent(String columnContent) { this.columnContent = columnContent; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getColumnSummary() { return columnSummary; }
    public void setColumnSummary(String columnSummary) { this.columnSummary = columnSummary; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getLeadTel() { return leadTel; }
    public void setLeadTel(String leadTel) { this.leadTel = leadTel; }
    public String getLeadSeat() { return leadSeat; }
    public void setLeadSeat(String leadSeat) { this.leadSeat = leadSeat; }
    public String getLeadAdd() { return leadAdd; }
    public void setLeadAdd(String leadAdd) { this.leadAdd = leadAdd; }
    public String getLeadLat() { return leadLat; }
    public void setLeadLat(String leadLat) { this.leadLat = leadLat; }
    public String getLeadLng() { return leadLng; }
    public void setLeadLng(String leadLng) { this.leadLng = leadLng; }
    public String getLeadNum() { return leadNum; }
    public void setLeadNum(String leadNum) { this.leadNum = leadNum; }
    public int getVoteNumber() { return voteNumber; }
    public void setVoteNumber(int voteNumber) { this.voteNumber = voteNumber; }
    public int getVoted() { return voted; }
    public void setVoted(int voted) { this.voted = voted; }
}
