/*
 * Holds the item list for a tag layout and leaves building each item's view to subclasses.
 */
package cn.com.belnovio.ware.model;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
