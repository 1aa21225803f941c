/*
 * Provides a search screen that switches between a tag cloud of saved search history and a paged
 * result list, depending on whether the input box holds non-blank text. A search started from the
 * keyboard or from a tapped history tag resets pageNum to 1 and calls initData. initData posts the
 * keyword and page to the server and merges the parsed items into dataList; onLoadMore advances
 * pageNum and reuses searchString to fetch the next page. History is kept both in the strings list
 * and in SearchDao, and each change to it is followed by message 1 on handler, which rebuilds the
 * tag layout's adapter from strings.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.dao.SearchDao;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.model.FlowLayout;
import cn.com.belnovio.ware.model.TagAdapter;
import cn.com.belnovio.ware.model.TagFlowLayout;
import cn.com.belnovio.ware.util.DrawableUtil;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements TextView.OnEditorActionListener, XRecyclerView.LoadingListener {
    private TextView back;
    private TextView history;
    private EditText mSearch;
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    /**
     * Screen width in pixels, read once in init and used to size each history tag.
     */
    private int width = 0;
    private TextView tv;
    private XRecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and initData; it is cleared only when a page-1 response
     * arrives.
     */
    private List<DataModel> dataList = new ArrayList<>();
    private CommonAdapter<DataModel> adapter;
    private TextView textView;
    /**
     * One-based page number sent with each request; onLoadMore raises it and a failed request
     * lowers it again.
     */
    private int pageNum = 1;
    /**
     * Last submitted keyword, kept so load-more asks for the next page of the same search.
     */
    private String searchString = "";
    private LinearLayout search_data, history_layout;
    private SearchDao searchDao;
    /**
     * In-memory copy of the history, whose indexes match the tag positions reported by onTagClick.
     */
    private List<String> strings;
    private ScrollView history_data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // Created before init because init reads the saved history through it.
        searchDao = new SearchDao(this);
        init();
    }

    private void init() {
        search_data = (LinearLayout) findViewById(R.id.search_data);
        history_layout = (LinearLayout) findViewById(R.id.history);
        history_data_layout = (ScrollView) findViewById(R.id.history_data);
        width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mSearch = (EditText) findViewById(R.id.search_et_input);
        mSearch.setOnEditorActionListener(this);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so the history stays visible until real
                // text is typed.
                if (s != null && !"".equals(s.toString().trim())) {
                    search_data.setVisibility(View.VISIBLE);
                    history_data_layout.setVisibility(View.GONE);
                    history_layout.setVisibility(View.GONE);
                } else {
                    search_data.setVisibility(View.GONE);
                    history_data_layout.setVisibility(View.VISIBLE);
                    history_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        back = (TextView) findViewById(R.id.back_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not remain over the previous screen
                // after finish.
                hideKeyboard();
                SearchActivity.this.finish();
            }
        });
        history = (TextView) findViewById(R.id.history_btn);
        // The onRight callback asks for confirmation before the history is wiped; onLeft does
        // nothing.
        new DrawableUtil(history, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                showSureDialog("", "确认清除搜索记录吗？");
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DataModel>(this, R.layout.news_item_with_img, dataList) {

            @Override
            protected void convert(ViewHolder holder, DataModel data, final int position) {
                // Holders are not reused, so the visibility changes made below for one item never
                // carry over to a later item.
                holder.setIsRecyclable(false);
                // position 从 1 开始，0 为 XRecyclerView 的头部
                if (dataList.size() > 0) {
                    // Adapter positions are offset by the XRecyclerView header, so position 1
                    // reads dataList index 0.
                    String imgUrl = dataList.get(position - 1).getThumbnail();
                    // Items with a thumbnail fill the image layout; the others hide the image and
                    // use the text-only views. A null thumbnail is not equal to "", so it also
                    // takes the image branch.
                    if (!"".equals(imgUrl)) {
                        textView = holder.getView(R.id.tv);
                        ((TextView) holder.getView(R.id.tv)).setText(dataList.get(position - 1).getColumnTitle());
                        ((TextView) holder.getView(R.id.content)).setText(dataList.get(position - 1).getColumnSummary());
                        ImageView imageView = holder.getView(R.id.iv);
                        ImageLoader.getInstance().displayImage(imgUrl, imageView);
                    } else {
                        holder.getView(R.id.tv).setVisibility(View.GONE);
                        holder.getView(R.id.content).setVisibility(View.GONE);
                        holder.getView(R.id.tv_wi).setVisibility(View.VISIBLE);
                        holder.getView(R.id.content_wi).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_wi)).setText(dataList.get(position - 1).getColumnTitle());
                        ((TextView) holder.getView(R.id.content_wi)).setText(dataList.get(position - 1).getColumnSummary());
                        holder.getView(R.id.iv).setVisibility(View.GONE);
                        textView = holder.getView(R.id.tv_wi);

                    }
                    // The view's tag stores the dataList index, so the click handler reads the
                    // item that was actually tapped.
                    holder.getView(R.id.tv_layout).setTag(position - 1);
                    holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An item with a non-empty entity URL opens that URL through
                            // ACTION_VIEW. Otherwise its columnID is passed under "id" to
                            // DetailActivity.
                            if (dataList.get(((Integer) v.getTag())).getEntityUrl() != null && !"".equals(dataList.get(((Integer) v.getTag())).getEntityUrl())) {
                                Uri uri = Uri.parse(dataList.get(((Integer) v.getTag())).getEntityUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else if (dataList.get(((Integer) v.getTag())).getEntityUrl() != null && !"".equals(dataList.get(((Integer) v.getTag())).getEntityUrl())) {
                                Uri uri = Uri.parse(dataList.get(((Integer) v.getTag())).getEntityUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                Log.i("点击", v.getTag() + "");
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", dataList.get(((Integer) v.getTag())).getColumnID());
                                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });

                }

            }
        };
        recyclerView.setAdapter(adapter);
        // Only load-more paging is used, which is why onRefresh is empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);


        //历史记录
        strings = new ArrayList<String>();
        // Saved history is loaded once at startup; if there is none, no adapter is set until the
        // first search.
        List<String> data = searchDao.queryAll();
        if (data != null && data.size() > 0) {
            strings.addAll(data);
            // A zero delay still queues the message, so the tag adapter is built after init
            // returns, on the main thread.
            handler.sendEmptyMessageDelayed(1, 0);
        }
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Setting the text triggers the watcher, which shows the result area, and the page
                // is reset before fetching.
                Toast.makeText(SearchActivity.this, strings.get(position), Toast.LENGTH_SHORT).show();
                mSearch.setText(strings.get(position));
                pageNum = 1;
                searchString = strings.get(position);
                initData(strings.get(position));
                return true;
            }
        });


    }

    /**
     * Message 1, the only code handled, replaces the tag adapter with a new one over the current
     * strings list.
     */
    public Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mFlowLayout.setAdapter(new TagAdapter<String>(strings) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            tv = (TextView) mInflater.inflate(R.layout.search_tv,
                                    mFlowLayout, false);
                            // Each tag takes half the screen width minus 100 px; on a 1080 px
                            // screen that is (1080 - 100) / 2 = 490 px.
                            tv.setWidth((width - 100) / 2);
                            tv.setText(o);
                            return tv;
                        }

                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with non-blank text is handled and consumed (returns true); other
        // actions fall through with false.
        String s = mSearch.getText().toString();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (s != null && !"".equals(s.trim())) {
                // The text is appended even if it is already in history, so searching the same
                // word twice shows it as two tags.
                strings.add(s);
                searchDao.insert(s);
                handler.sendEmptyMessageDelayed(1, 0);
                searchString = s;
                pageNum = 1;
                initData(searchString);
                InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        }
        return false;
    }

    private void initData(String s) {
        RequestParams params = new RequestParams();
        // Request envelope template; the TOCHANGEDATA marker is swapped below for the JSON params
        // object.
        String str = "{\"appcontext\": {\"password\": \"PASSWORD\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"10000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
        params.put("tp", "none");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", s);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("url", "getSearchList");
        // The params object holds the keyword, the current pageNum and the service name, for
        // example {"keyword":"abc","pageNum":2,"url":"getSearchList"}.
        params.put("data", str.replace("TOCHANGEDATA", jsonObject.toJSONString()));
        // The loading indicator is hidden again in both callbacks.
        LoadingUtil.showLoadIng(this, "内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://agent.example/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("异常：", s + i);
                // Rolling back lets the next load-more ask for the same page again: a failure at
                // page 3 leaves pageNum 2, and the next onLoadMore requests 3 again. Page 1 never
                // drops below 1.
                if (pageNum > 1) pageNum--; // 这一页没取到，下次再取
                LoadingUtil.hideLoadIng();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                // The reply is nested: the body's "data" string contains "resultctx", which goes
                // through Url.printResonJson and must carry status_code "200". Its "data" then
                // holds the total "count" and the item array.
                JSONObject rootJson = JSON.parseObject(s);
                JSONObject dataJson = JSON.parseObject(rootJson.getString("data"));
                JSONObject responseJson = JSON.parseObject(Url.printResonJson(dataJson.getString("resultctx")));
                if ("200".equals(responseJson.getString("status_code"))) {
                    JSONObject entity = JSONObject.parseObject(responseJson.getString("data"));
                    int count = entity.getInteger("count");
                    Log.i("返回：", entity.getString("data"));
                    List<DataModel> dataModelList = JSONObject.parseArray(entity.getString("data"), DataModel.class);
                    Log.i("page:", pageNum + "|" + dataModelList.size());
                    // Paging assumes 10 items per page. With count 23 on page 3 holding 3 items,
                    // 20 + 3 = 23, so load-more is switched off.
                    if (count == (pageNum - 1) * 10 + dataModelList.size()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        Toast.makeText(SearchActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
                    } else {
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // A first page replaces the old results, and later pages are appended.
                    if (pageNum == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(dataModelList);
                    adapter.notifyDataSetChanged();
                }
                // Reached for any status code, so the indicator is hidden even when no data was
                // applied.
                LoadingUtil.hideLoadIng();

            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Checking the focus and its window token avoids a null dereference when no view is
        // focused.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 确认清除搜索记录
     */
    private void showSureDialog(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears memory and storage, then rebuilds the tags from the now-empty
                        // list.
                        strings.clear();
                        searchDao.deleteAll();
                        handler.sendEmptyMessageDelayed(1, 0);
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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before the request, and onFailure lowers it again if this page is not
        // received.
        pageNum++;
        initData(searchString);
        recyclerView.loadMoreComplete();
    }
}
