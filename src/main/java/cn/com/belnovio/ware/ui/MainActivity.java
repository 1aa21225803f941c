/*
 * Shows one of four bottom-tab fragments in a single container, switched by a radio group. A tab's
 * fragment is created the first time that tab is chosen, gets bottom_tab_id set to index + 1, and
 * is kept in fms. Later switches therefore only hide the other fragments and show the chosen one.
 */
package cn.com.belnovio.ware.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.fragment.InteractFm;
import cn.com.belnovio.ware.fragment.MessageFm;
import cn.com.belnovio.ware.fragment.NewsFm;
import cn.com.belnovio.ware.fragment.ServiceFm;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 主界面：底部四个tab（新闻、互动、信息、服务）
 */
public class MainActivity extends FragmentActivity {
    private Fragment[] fms = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The image loader singleton is initialised before any tab fragment is added.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ((RadioGroup) findViewById(R.id.main_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_news) {
                    showTab(0);
                } else if (checkedId == R.id.rb_interact) {
                    showTab(1);
                } else if (checkedId == R.id.rb_message) {
                    showTab(2);
                } else if (checkedId == R.id.rb_service) {
                    showTab(3);
                }
            }
        });
        // Shows tab 0 at start without waiting for a check change on the radio group.
        showTab(0);
    }

    //第一次选中时添加，之后只显示/隐藏
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fms[index] == null) {
            // Indexes 0 to 2 map in order, and any other index falls through to ServiceFm. The
            // argument passed on is 1-based, so index 2 gives 3.
            Fragment fm = index == 0 ? new NewsFm() : index == 1 ? new InteractFm() : index == 2 ? new MessageFm() : new ServiceFm();
            Bundle bundle = new Bundle();
            bundle.putInt("bottom_tab_id", index + 1);
            fm.setArguments(bundle);
            fms[index] = fm;
            ft.add(R.id.main_container, fm);
        }
        // Hides every other fragment already added, so only the selected one is visible. commit is
        // asynchronous and is applied later on the main thread.
        for (Fragment fm : fms) {
            if (fm != null && fm != fms[index]) {
                ft.hide(fm);
            }
        }
        ft.show(fms[index]).commit();
    }
}
