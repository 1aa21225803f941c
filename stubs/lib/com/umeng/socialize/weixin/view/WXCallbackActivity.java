// 友盟分享 WXCallbackActivity 的替身，为本应用编写：微信回调页，无界面，收到回调即关闭
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes without handling the intent; Umeng's version passes it to the WeChat API first.
        finish();
    }
}
