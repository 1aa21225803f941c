// 友盟分享 UMShareAPI 的替身，为本应用编写：分享服务的入口
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    //分享交给系统分享完成，不经由页面结果回传，这里没有待处理的结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
