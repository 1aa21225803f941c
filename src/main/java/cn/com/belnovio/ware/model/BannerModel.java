/*
 * Plain data holder for one banner: an image address, a name and two link fields. Each field has a
 * getter and setter, and there is no other logic.
 */
package cn.com.belnovio.ware.model;

public class BannerModel {

    private String imgUrl;
    private String bannerName;
    private String linkUrl;
    private String linkUri;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getBannerName() { return bannerName; }
    public void setBannerName(String bannerName) { this.bannerName = bannerName; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getLinkUri() { return linkUri; }
    public void setLinkUri(String linkUri) { this.linkUri = linkUri; }
}
