/*
 * Shows a sub-column list and provides two static helpers reused by other screens. showColumn
 * attaches an adapter to a ListView and routes item taps by the item's fields. loadColumn posts a
 * request for the first page of a column's items and, on status 200, replaces the adapter's
 * contents. onCreate uses both helpers with the name and id extras. Taps on items that have a
 * next-level list open this activity again.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.adapter.MsgListAdapter;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 下级栏目列表
 */
public class ListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        // Requires the name and id extras, the same keys showColumn writes when it reopens this
        // screen.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        ((TextView) findViewById(R.id.list_header)).setText(name);
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayAdapter adapter = new MsgListAdapter(this, R.layout.news_item_with_img, new ArrayList<DataModel>(), name);
        showColumn(this, (ListView) findViewById(R.id.listview), adapter);
        loadColumn(this, bundle.getInt("id"), adapter);
    }

    //列表绑定适配器，点击条目按规则跳转
    public static void showColumn(final Context context, ListView listView, ArrayAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds DataModel items.
                DataModel model = (DataModel) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", model.getColumnID());
                Intent intent;
                // Rules are checked in order: a non-empty entityUrl wins over haveNextColumn,
                // which wins over columnType. For example, an item with entityUrl set and
                // haveNextColumn 2 opens the address, not a sub-list.
                if (model.getEntityUrl() != null && !"".equals(model.getEntityUrl())) {
                    //有网址就跳转到网址
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getEntityUrl()));
                } else if (model.getHaveNextColumn() == 2) {
                    //有下一级列表
                    bundle.putString("name", model.getColumnTitle());
                    // Reopens this activity with the item's title and id, so lists can nest to any
                    // depth.
                    intent = new Intent(context, ListActivity.class);
                } else if (model.getHaveNextColumn() == 1) {
                    //不跳转
                    return;
                } else if (model.getColumnType() == 5) {
                    bundle.putString("name", model.getColumnTitle());
                    intent = new Intent(context, NavigationDetailActivity.class);
                } else {
                    // Every remaining item opens DetailActivity with only the id.
                    intent = new Intent(context, DetailActivity.class);
                }
                // The id goes into every bundle, including for the ACTION_VIEW case.
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    //获取栏目下的列表（第一页），放入适配器
    public static void loadColumn(Context context, int higherColumnID, final ArrayAdapter adapter) {
        // The request is form data: a fixed tp field plus a data field holding the JSON envelope.
        RequestParams params = new RequestParams();
        params.put("tp", "none");
        JSONObject param = new JSONObject();
        param.put("higherColumnID", higherColumnID);
        // Only page 1 is requested, so items past the first page are not loaded by this method.
        param.put("pageNum", 1);
        param.put("url", "getColumnDetailList");
        String json = "{\"appcontext\": {\"password\": \"PASSWORD\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
        // The TOCHANGEDATA marker is replaced by the serialized parameter object, so params
        // becomes a nested JSON object rather than a quoted string.
        params.put("data", json.replace("TOCHANGEDATA", param.toJSONString()));
        LoadingUtil.showLoadIng(context, "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://agent.example/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request only logs the status and body; the adapter keeps whatever it
                // already had.
                Log.i("异常：", s + i);
                LoadingUtil.hideLoadIng();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                // The response nests JSON inside strings: the body's data field is parsed here,
                // and its resultctx is passed through Url.printResonJson before a second parse.
                JSONObject jsonData = JSON.parseObject(JSON.parseObject(s).getString("data"));
                JSONObject result = JSON.parseObject(Url.printResonJson(jsonData.getString("resultctx")));
                // Any other status leaves the adapter's current items unchanged.
                if ("200".equals(result.getString("status_code"))) {
                    JSONObject data = JSONObject.parseObject(result.getString("data"));
                    // Clearing first makes each load replace the items rather than append.
                    // ArrayAdapter notifies its list on clear and addAll by default.
                    adapter.clear();
                    // The item array sits in data.data, one level deeper than result.data.
                    adapter.addAll(JSONObject.parseArray(data.getString("data"), DataModel.class));
                }
                LoadingUtil.hideLoadIng();
            }
        });
    }
}
