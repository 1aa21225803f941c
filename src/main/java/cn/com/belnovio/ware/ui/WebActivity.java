/*
 * Shows a web page whose address comes from the url extra, with an optional title extra shown in
 * the header. Links clicked inside stay in the same WebView.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.belnovio.ware.R;

/**
 * 网页
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        // The intent must carry extras, including url, or the following calls fail.
        Bundle bundle = getIntent().getExtras();
        // Without a title extra, the header keeps the text from the layout.
        if (bundle.getString("title") != null) {
            ((TextView) findViewById(R.id.list_header)).setText(bundle.getString("title"));
        }
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled, so scripts on loaded pages run.
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
    }
}
