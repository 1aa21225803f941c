/*
 * Defers a subclass's first data load until its view exists and it is visible to the user,
 * whichever happens last.
 */
package cn.com.belnovio.ware.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 延时加载抽象基类
 */

public abstract class LazyloadFragment extends Fragment {
    protected View rootView;
    private boolean isInitView=false;
    private boolean isVisible=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(setContentView(), container, false);
        init();
        // Set only after init, so lazyLoad can use the views init created.
        isInitView=true;
        isCanLoadData();
        return rootView;
    }
    protected abstract int setContentView();
    protected abstract void init();
    protected abstract void lazyLoad();
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this arrives before onCreateView, isVisible waits and onCreateView performs the load.
        if(isVisibleToUser){
            isVisible=true;
            isCanLoadData();
        }else {
            isVisible=false;
        }
    }
    //视图已创建且对用户可见时加载一次
    private void isCanLoadData(){
        // Both flags are cleared after loading, so the load runs again only after a new
        // onCreateView and a new visibility.
        if(isInitView&&isVisible){
            lazyLoad();
            isInitView=false;
            isVisible=false;
        }
    }
}
