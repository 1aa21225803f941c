/*
 * Lists favourite articles read from ArticleDao. onResume reloads the shared list each time the
 * screen shows. itemClick is called by the adapter with the row position in the view's tag. It
 * either opens the article in DetailActivity or deletes it from both the store and the list.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.CollectionAdapter;
import cn.com.belnovio.ware.dao.ArticleDao;
import cn.com.belnovio.ware.model.DetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends Activity implements CollectionAdapter.InnerItemOnclickListener {
    private ArticleDao dao;
    /**
     * The adapter holds this same list object, which is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to show changes.
     */
    private List<DetailModel> list = new ArrayList<>();
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collection);
        ((TextView) findViewById(R.id.list_header)).setText("我的收藏");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dao = new ArticleDao(this);
        adapter = new CollectionAdapter(this, list);
        adapter.setOnInnerItemOnClickListener(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次显示时重新读取收藏
        list.clear();
        // Reading in onResume means favourites changed on other screens show up when the user
        // comes back.
        list.addAll(dao.queryMsg(0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(View v) {
        // The adapter must store the row position in the tag as an Integer; a missing tag throws
        // here.
        int position = (Integer) v.getTag();
        DetailModel model = list.get(position);
        if (v.getId() == R.id.tv) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", model.getColumnID());
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.imageView) {
            //删除收藏
            dao.deleteById(model.getColumnID());
            // Removing by index keeps the list in step with the store without querying again.
            list.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
