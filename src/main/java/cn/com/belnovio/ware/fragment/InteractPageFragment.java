/*
 * Shows one column's items as a pull-to-refresh, paged list and opens a detail screen when an item
 * is tapped. LazyloadFragment calls init to build the list and adapter, then lazyLoad the first
 * time the page is visible, which starts a refresh. onRefresh resets paging and calls initData;
 * onLoadMore advances pageNum and calls initData until nextPage turns false. initData posts the
 * request and appends the returned page to dataList, which both adapters read. columnType 7
 * selects a layout with a thumbnail, guest and summary; any other value selects a text-only
 * layout.
 */
package cn.com.belnovio.ware.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.WebActivity;
import cn.com.belnovio.ware.ui.WeixinChatDemoActivity;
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

/**
 * 互动子界面
 */

public class InteractPageFragment extends LazyloadFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private List<DataModel> dataList=new ArrayList<>();//接受数据的list
    /**
     * Bound to the looper of the thread that creates the fragment; onRefresh posts its reset
     * through it.
     */
    private Handler handler=new Handler();
    private RequestParams params;
    /**
     * Starts at 1; onLoadMore raises it before the request is sent and onRefresh resets it to 1.
     */
    private int pageNum=1;//当前页码
    /**
     * Turns false once a response shows the last page was reached; onRefresh sets it back to true.
     */
    private boolean nextPage=true;
    private Context context;
    /**
     * columnId is sent as higherColumnID; columnType 7 picks the image layout.
     */
    private int columnId,columnType;
    private CommonAdapter<DataModel> adapter;
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        columnId=bundle.getInt("columnId");
        columnType =bundle.getInt("columnType");
    }
    @Override
    public int setContentView() {
        return R.layout.fragment_page;
    }
    @Override
    public void init() {
        context = getActivity();
        columnId=getArguments().getInt("columnId");
        columnType =getArguments().getInt("columnType");
        // The font is loaded once here and shared by every row's title.
        final Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PingFang Medium.ttf");
        RelativeLayout llShow = (RelativeLayout) rootView.findViewById(R.id.select_layout);
        // The selection bar of the shared layout is not used on this page.
        llShow.setVisibility(View.GONE);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (columnType ==7){
            adapter = new CommonAdapter<DataModel>(getActivity(),R.layout.interact_item_with_img,dataList) {
                @Override
                protected void convert(ViewHolder holder, DataModel info, final int position) {
                    // Rows are not recycled, so the visibility and click listeners set here stay
                    // with this row's own item.
                    holder.setIsRecyclable(false);
                    ImageView imgView = holder.getView(R.id.iv);
                    // The position given here is one more than the item's index in dataList, so
                    // each lookup subtracts one: position 1 reads dataList.get(0).
                    ImageLoader.getInstance().displayImage(dataList.get(position-1).getThumbnail(), imgView);
                    TextView interact_date = holder.getView(R.id.interact_date);
                    interact_date.setText(dataList.get(position-1).getCreateTime());
                    TextView textView = holder.getView(R.id.tv);
                    textView.setText(dataList.get(position-1).getColumnTitle());
                    textView.setTypeface(mTypeface);//字体处理
                    // The tag keeps the list index for the title's click handler.
                    textView.setTag(position-1);
                    // The guest line is shown only when the value is neither null nor empty; the
                    // summary below follows the same rule.
                    if(dataList.get(position-1).getSpecialGuest()!=null&&!"".equals(dataList.get(position-1).getSpecialGuest())){
                        ((TextView) holder.getView(R.id.interact_content)).setText("特邀嘉宾："+dataList.get(position-1).getSpecialGuest());
                        holder.getView(R.id.interact_content).setVisibility(View.VISIBLE);
                    }else {
                        holder.getView(R.id.interact_content).setVisibility(View.GONE);
                    }
                    if(dataList.get(position-1).getColumnSummary()!=null&&!"".equals(dataList.get(position-1).getColumnSummary())){
                        holder.getView(R.id.summary).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.summary)).setText("访谈摘要："+dataList.get(position-1).getColumnSummary());
                    }else {
                        holder.getView(R.id.summary).setVisibility(View.GONE);
                    }
                    holder.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // A positive interview id opens the chat-style interview screen
                                // with its counters; otherwise the column URL opens in WebActivity
                                // with a fixed title.
                                if(dataList.get(position-1).getInterviewID()>0){
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get(position-1).getInterviewID());
                                    bundle.putString("visitNum",dataList.get(position-1).getVisitNum());
                                    bundle.putString("joinNum",dataList.get(position-1).getJoinNum());
                                    bundle.putString("questionNum",dataList.get(position-1).getQuestionNum());
                                    bundle.putString("answerNum",dataList.get(position-1).getAnswerNum());
                                    Intent i=new Intent(getActivity(), WeixinChatDemoActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                }else {
                                    Bundle bundle=new Bundle();
                                    bundle.putString("url",dataList.get(position-1).getColumnUrl());
                                    bundle.putString("title","在线访谈");
                                    Intent i=new Intent(getActivity(), WebActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                }

                        }
                    });
                    holder.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A non-empty entity URL takes priority and is handed to the system as
                            // an ACTION_VIEW intent; only without it does the title act like the
                            // thumbnail, though the web page then gets no title extra.
                            if(dataList.get((int)view.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((int)view.getTag()).getEntityUrl())){
                                String url= dataList.get((int)view.getTag()).getEntityUrl();
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }else if(dataList.get(position-1).getInterviewID()>0){
                                Bundle bundle=new Bundle();
                                bundle.putInt("id",dataList.get(position-1).getInterviewID());
                                bundle.putString("visitNum",dataList.get(position-1).getVisitNum());
                                bundle.putString("joinNum",dataList.get(position-1).getJoinNum());
                                bundle.putString("questionNum",dataList.get(position-1).getQuestionNum());
                                bundle.putString("answerNum",dataList.get(position-1).getAnswerNum());
                                Intent i=new Intent(getActivity(), WeixinChatDemoActivity.class);
                                i.putExtras(bundle);
                                startActivity(i);
                            }else {
                                Bundle bundle=new Bundle();
                                bundle.putString("url",dataList.get(position-1).getColumnUrl());
                                Intent i=new Intent(getActivity(), WebActivity.class);
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        }
                    });
                }
            };
        }else{
            adapter = new CommonAdapter<DataModel>(getActivity(),R.layout.news_item_without_img,dataList) {
                @Override
                protected void convert(ViewHolder holder, DataModel info, final int position) {
                    holder.setIsRecyclable(false);
                    // Rows are filled only while dataList holds items.
                    if(dataList.size()>0){
                        TextView textView = holder.getView(R.id.tv);
                        textView.setText(dataList.get(position-1).getColumnTitle());
                        ((TextView) holder.getView(R.id.tv)).setTypeface(mTypeface);//字体处理
                        holder.getView(R.id.tv).setTag(position-1);
                        TextView textView1 = holder.getView(R.id.content);
                        textView1.setText(dataList.get(position-1).getColumnSonTitleA());
                        // The tag on the row layout carries the list index to the click handler
                        // below.
                        holder.getView(R.id.tv_layout).setTag(position-1);
                        holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Items with an entity URL open externally; the rest open
                                // DetailActivity with their column id.
                                if(dataList.get((int)view.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((int)view.getTag()).getEntityUrl())){
                                    String url= dataList.get((int)view.getTag()).getEntityUrl();
                                    Uri uri = Uri.parse(url);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }else{
                                    Log.i("点击",view.getTag()+"");
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get((int)view.getTag()).getColumnID());
                                    Intent i=new Intent(getActivity(), DetailActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                }

                            }
                        });
                    }
                }
            };
        }
        recyclerView.setAdapter(adapter);
        // Pulling down triggers onRefresh through the listener set on the next line; scrolling to
        // the end triggers onLoadMore.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void lazyLoad() {
        // Starts the view's refresh, which reaches onRefresh through the loading listener, so the
        // first page loads the same way as a manual pull.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The reset runs as a task posted to the handler, after the current callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh header closes at once; the loading dialog from initData covers the
                // wait.
                recyclerView.refreshComplete();
                // The list is emptied and the adapter told before the new request, so old rows
                // disappear even if the request fails.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageNum=1;
                nextPage=true;
                dataList.clear();
                initData();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before the check, so initData asks for the next page: after page 1
        // it requests page 2.
        pageNum=pageNum+1;
        if(!nextPage){
            // Once the last page is known, loading more is switched off and a toast says there is
            // no more data.
            recyclerView.setLoadingMoreEnabled(false);
            Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
        }else {
            initData();
        }
        // The footer closes right away; rows arrive later through initData's callback.
        recyclerView.loadMoreComplete();
    }

    private void initData(){

        params = new RequestParams();
        params.put("tp", "none");
        JSONObject json=new JSONObject();
        // higherColumnID is this page's column and pageNum the 1-based page to fetch.
        json.put("higherColumnID",columnId);
        json.put("pageNum",pageNum);
        json.put("url","getColumnDetailList");
        // Same envelope as the column-list request; TOCHANGEDATA is replaced by the serialized
        // json.
        String StringData="{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"DEVICE_ID_PLACEHOLDER\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
        String requestStr=StringData.replace("TOCHANGEDATA",json.toJSONString());
        params.put("data",requestStr);
        LoadingUtil.showLoadIng(getActivity(),"内容加载中，请稍候……");
        HttpUtil.getAsyncHttpClient().post("http://umserver.example/umserver/core", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                Log.i("异常：",data+i);
                LoadingUtil.hideLoadIng();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：", s);
                // Unwrapped in the same nested order as the tab request: root data, then resultctx
                // through Url.printResonJson, then status_code and an inner data object holding
                // count and the page array.
                JSONObject rootJson=JSON.parseObject(s);
                JSONObject dataJson=JSON.parseObject(rootJson.getString("data"));
                String resultctx=dataJson.getString("resultctx");
                JSONObject responseJson=JSON.parseObject(Url.printResonJson(resultctx));
                if("200".equals(responseJson.getString("status_code"))){
                    JSONObject jsonObject= JSONObject.parseObject(responseJson.getString("data"));
                    int count= jsonObject.getInteger("count");
                    Log.i("返回：", jsonObject.getString("data"));
                    List<DataModel> list = JSONObject.parseArray(jsonObject.getString("data"), DataModel.class);
                    // 每页10条
                    if(count <= (pageNum-1)*10+list.size()){
                        nextPage=false;
                        recyclerView.setLoadingMoreEnabled(true);
                    }else{
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // New items are appended, so pages accumulate until the next refresh clears
                    // the list.
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // The loading dialog is hidden whether or not the status was 200; a non-200 reply
                // leaves dataList unchanged.
                LoadingUtil.hideLoadIng();
            }
        });
    }


}
