/*
 * Shows one column's items in a list inside a lazily loaded fragment. init picks an adapter from
 * the columnType argument and attaches it to the list through ListActivity.showColumn. lazyLoad
 * later fills that same adapter through ListActivity.loadColumn using the columnId argument, so
 * init must have run first.
 */
package cn.com.belnovio.ware.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.HeaderListAdapter;
import cn.com.belnovio.ware.adapter.MsgListAdapter;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.ui.ListActivity;

import java.util.ArrayList;

/**
 * 信息子界面：一个栏目的列表
 */
public class MessageFragment extends LazyloadFragment {
    private ArrayAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init() {
        // Arguments must be set before init runs, since a null bundle throws on the next line.
        Bundle bundle = getArguments();
        //columnType为4时用带头像的样式
        if (bundle.getInt("columnType") == 4) {
            adapter = new HeaderListAdapter(getActivity(), R.layout.header_list_item, new ArrayList<DataModel>());
        } else {
            // Every column type other than 4 uses this layout and passes the column name to the
            // adapter.
            adapter = new MsgListAdapter(getActivity(), R.layout.news_item_with_img, new ArrayList<DataModel>(), bundle.getString("columnName"));
        }
        // Attaches the adapter and tap handling now; the list stays empty until lazyLoad fetches
        // the items.
        ListActivity.showColumn(getActivity(), (ListView) rootView.findViewById(R.id.listview), adapter);
    }

    @Override
    protected void lazyLoad() {
        ListActivity.loadColumn(getActivity(), getArguments().getInt("columnId"), adapter);
    }
}
