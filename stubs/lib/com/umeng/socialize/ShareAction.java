// 友盟分享 ShareAction 的替身，为本应用编写：把标题与链接交给系统分享（ACTION_SEND）并回报结果
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens the system share chooser rather than the platform's SDK. It reports onResult as soon
     * as the chooser starts, not when sharing finishes.
     */
    public void share() {
        listener.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.toUrl());
        try {
            activity.startActivity(Intent.createChooser(send, "分享到" + platform.getLabel()));
        } catch (Exception e) {
            listener.onError(platform, e);
            return;
        }
        listener.onResult(platform);
    }
}
