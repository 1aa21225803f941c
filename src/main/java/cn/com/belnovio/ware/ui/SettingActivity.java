/*
 * Displays the app's version name and offers two actions: clearing cached data after a dialog that
 * states the current cache size, and opening CollectionActivity. init wires the click listeners
 * and initData fills in the version, both called once from onCreate.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.util.DataCleanManager;
import cn.com.belnovio.ware.util.Dialog;

public class SettingActivity extends Activity {

    private TextView clear;
    private TextView num_t;
    /**
     * Activity reference kept so the anonymous listeners can build dialogs and reach cache
     * helpers.
     */
    private Context context;
    private TextView collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        context = this;
        init();
        initData();

    }

    private void init() {
        clear = (TextView) findViewById(R.id.clear);
        num_t = (TextView) findViewById(R.id.num_t);
        collection = (TextView) findViewById(R.id.collection);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If measuring the cache throws, the dialog still opens and shows this default
                // size.
                String size = "0K";
                try {
                    size = DataCleanManager.getTotalCacheSize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSureDialog("", "当前缓存共：" + size + "，确认清理?");
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(SettingActivity.this, CollectionActivity.class);
                // The bundle is empty, so CollectionActivity receives no extras.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
    }

    private void initData() {
        // If the version lookup throws, num_t keeps whatever text the layout gave it.
        try {
            String versionName = getVersionName();
            num_t.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认清理缓存
     */
    private void showSureDialog(String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The cache is cleared first, and only then is success reported through
                        // Dialog.showExitDialog.
                        DataCleanManager.clearAllCache(context);
                        Dialog.showExitDialog(context, "", "清理成功");

                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    // 获取apk的版本名
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // Flags 0 request no extra package details; only versionName is read from the result.
        String version = packInfo.versionName;
        return version;
    }

}
