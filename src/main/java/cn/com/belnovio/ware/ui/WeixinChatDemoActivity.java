/*
 * Interview screen. It shows a header line of visit, join, question and answer counts taken from
 * the extras, and a list of the interview's items that ListActivity.loadColumn loads for the id
 * extra.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.MsgListAdapter;
import cn.com.belnovio.ware.model.DataModel;

import java.util.ArrayList;

/**
 * 在线访谈：问题（标题）与回答（摘要）
 */
public class WeixinChatDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weixin_chat);
        ((TextView) findViewById(R.id.list_header)).setText("在线访谈");
        // Expects the id extra and the four count extras; a missing count appears as the text null
        // in the summary line.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.chat_num)).setText("访问 " + bundle.getString("visitNum") + "  参与 " + bundle.getString("joinNum")
                + "  提问 " + bundle.getString("questionNum") + "  回答 " + bundle.getString("answerNum"));
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The column name is null here. showColumn is not used, so list items have no tap handler.
        ArrayAdapter adapter = new MsgListAdapter(this, R.layout.news_item_with_img, new ArrayList<DataModel>(), null);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        ListActivity.loadColumn(this, bundle.getInt("id"), adapter);
    }
}
