// 友盟分享 SHARE_MEDIA 的替身，为本应用编写：分享平台
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Five platforms only; Umeng's enum has many more.
     */
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), QQ("QQ"), SINA("新浪微博");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
