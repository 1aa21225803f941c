/*
 * Holds a column id, a link address and an image path, with plain accessors.
 */
package cn.com.belnovio.ware.model;

public class NoticeModel {

    private int columnID;
    private String linkUrl;
    private String imgPath;

    public int getColumnID() { return columnID; }
    public void setColumnID(int columnID) { this.columnID = columnID; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }
}
