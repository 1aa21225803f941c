/*
 * Shows one column's child entries as a paged, pull-to-refresh list. The layout and tap behaviour
 * depend on columnType from the fragment arguments: image rows, title-and-summary rows, or
 * title-only rows. Only the title-only layout with a columnType other than 6 can open a sub-list.
 * Loading starts when lazyLoad calls refresh on the list. onRefresh resets the paging state and
 * calls initData, which posts one page request and appends the parsed DataModel items to dataList,
 * the list the adapter draws from. onLoadMore advances pageNum and fetches again until the
 * server's count says every item has arrived.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.ListActivity;
import cn.com.belnovio.ware.ui.WebActivity;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ServicePageFragment extends LazyloadFragment implements XRecyclerView.LoadingListener, OnBannerListener {

    private XRecyclerView recyclerView;
    private Context context;
    private RequestParams params;
    /**
     * Used only to post the refresh work to the main thread's queue rather than run it inside the
     * list's refresh callback.
     */
    private Handler handler = new Handler();
    /**
     * Shared by every adapter variant and the response handler; rows index into it directly, so it
     * must only be changed together with notifyDataSetChanged.
     */
    private List<DataModel> dataList = new ArrayList<>();
    private CommonAdapter<DataModel> adapter;
    /**
     * The 1-based page requested next; onRefresh resets it to 1, onLoadMore raises it, and a
     * failed request rolls it back.
     */
    private int pageNum = 1;
    /**
     * Becomes false once the received items cover the server's count, which stops onLoadMore from
     * sending requests until the next refresh.
     */
    private boolean nextPage = true;
    /**
     * Overwritten on every row bind, so it holds whichever title view was bound last, not a
     * specific row's view.
     */
    private TextView textView;
    private int columnId;//上级栏目id
    private int columnType;//接口区分样式
    private ImageView iv_img;//imageview显示的图片
    /**
     * Reads the same two keys that init reads again from getArguments, so the fields are set
     * whichever path runs first.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        columnId = bundle.getInt("columnId");
        columnType=bundle.getInt("columnType");
    }

    /**
     * Builds the list and picks one of four row adapters by columnType, with 1, 2 and 6 having
     * their own layouts and any other value falling to the last branch; it must run before
     * lazyLoad, which uses recyclerView.
     */
    @Override
    public void init() {
        context = getActivity();
        columnId = getArguments().getInt("columnId");
        columnType = getArguments().getInt("columnType");
        //设置tv的字体
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PingFang Medium.ttf");
        // The shared fragment_page layout includes a selector that this screen does not use.
        rootView.findViewById(R.id.select_layout).setVisibility(View.GONE);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //条目样式  有图有标题有内容
        if(columnType==1){
            // Rows with a thumbnail show title, summary and image; rows whose thumbnail is empty
            // hide those views and show the tv_wi/content_wi pair instead.
            adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_with_img, dataList) {
                @Override
                protected void convert(ViewHolder holder, DataModel data, final int position) {
                    // Holders are never reused, so the GONE/VISIBLE changes made for a no-image
                    // row cannot carry over to a row that has an image.
                    holder.setIsRecyclable(false);
                    if(dataList.size()>0){
                        // The code treats position as one past the list index, so position 1 reads
                        // dataList.get(0); every branch uses position-1 the same way.
                        String imgStr = dataList.get(position-1).getThumbnail();
                        // Only an exact empty string counts as no image; a null thumbnail would
                        // still take the image branch.
                        if(!"".equals(imgStr)){
                            //有图片
                            textView = holder.getView(R.id.tv);
                            holder.<TextView>getView(R.id.tv).setText(dataList.get(position-1).getColumnTitle());
                            holder.<TextView>getView(R.id.content).setText(dataList.get(position-1).getColumnSummary());
                            iv_img=holder.getView(R.id.iv);
                            //显示图片
                            ImageLoader.getInstance().displayImage(imgStr,iv_img);
                        }else{
                            //无图片
                            holder.getView(R.id.tv).setVisibility(View.GONE);
                            holder.getView(R.id.content).setVisibility(View.GONE);
                            holder.getView(R.id.tv_wi).setVisibility(View.VISIBLE);
                            holder.getView(R.id.content_wi).setVisibility(View.VISIBLE);
                            holder.<TextView>getView(R.id.tv_wi).setText(dataList.get(position-1).getColumnTitle());
                            holder.<TextView>getView(R.id.content_wi).setText(dataList.get(position-1).getColumnSummary());
                            holder.getView(R.id.iv).setVisibility(View.GONE);
                            textView = holder.getView(R.id.tv_wi);
                        }
                        //设置字体
                        holder.<TextView>getView(R.id.tv_wi2).setTypeface(typeFace);
                        holder.<TextView>getView(R.id.tv).setTypeface(typeFace);
                        // The list index is stored on the clickable layout so the listener can
                        // look up the tapped item when it fires.
                        holder.getView(R.id.tv_layout).setTag(position-1);
                        // An item with no entityUrl opens DetailActivity with its columnID as
                        // "id"; an item with a URL is handed to any app that handles ACTION_VIEW
                        // for it.
                        holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果有网址就跳转到网址
                                if(dataList.get((Integer)v.getTag()).getEntityUrl()==null||"".equals(dataList.get((Integer)v.getTag()).getEntityUrl())){
                                    Log.i("点击",v.getTag().toString());
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get((Integer) v.getTag()).getColumnID());
                                    Intent intent=new Intent(getActivity(), DetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    // The URL is parsed as given, so the app that opens depends
                                    // entirely on its scheme.
                                    Uri uri = Uri.parse(dataList.get((Integer)v.getTag()).getEntityUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            };
        }else if(columnType==2){
        //条目样式  无图有标题有内容
            adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_without_img, dataList) {
                // Same flow as the image variant but without an image, so every row uses the fixed
                // tv/content views and needs no visibility switching.
                @Override
                protected void convert(ViewHolder holder, DataModel data, final int position) {
                    holder.setIsRecyclable(false);
                    if(dataList.size()>0){
                        //无图片
                        textView = holder.getView(R.id.tv);
                        holder.<TextView>getView(R.id.tv).setTypeface(typeFace);
                        holder.<TextView>getView(R.id.tv).setText(dataList.get(position-1).getColumnTitle());
                        // This tag on tv is not read by the click listener, which reads the one on
                        // tv_layout.
                        holder.getView(R.id.tv).setTag(position-1);
                        holder.<TextView>getView(R.id.content).setText(dataList.get(position-1).getColumnSummary());
                        holder.getView(R.id.tv_layout).setTag(position-1);
                        holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果有网址就跳转到网址
                                if(dataList.get((Integer)v.getTag()).getEntityUrl()==null||"".equals(dataList.get((Integer)v.getTag()).getEntityUrl())){
                                    Log.i("点击",v.getTag().toString());
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get((Integer) v.getTag()).getColumnID());
                                    Intent intent=new Intent(getActivity(), DetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    Uri uri = Uri.parse(dataList.get((Integer)v.getTag()).getEntityUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            };
        }else if(columnType==6){
            //条目样式  只有标题，点击跳到web
            adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_only_header, dataList) {
                // For columnType 6, items without an entityUrl open WebActivity with both the
                // columnID and the item's columnUrl, instead of DetailActivity.
                @Override
                protected void convert(ViewHolder holder, DataModel data, final int position) {
                    //无图片
                    holder.setIsRecyclable(false);
                    holder.<TextView>getView(R.id.tv).setText(dataList.get(position-1).getColumnTitle());
                    holder.<TextView>getView(R.id.tv).setTypeface(typeFace);
                    holder.getView(R.id.tv_layout).setTag(position-1);
                    holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果有网址就跳转到网址
                            if(dataList.get((Integer)v.getTag()).getEntityUrl()==null||"".equals(dataList.get((Integer)v.getTag()).getEntityUrl())){
                                // Logs the item's haveNextColumn value, which this branch does not
                                // use to choose a screen.
                                Log.i("点击",dataList.get((int) v.getTag()).getHaveNextColumn()+"");
                                Bundle bundle=new Bundle();
                                bundle.putInt("id",dataList.get((Integer) v.getTag()).getColumnID());
                                // WebActivity receives the column's own URL under "url", separate
                                // from entityUrl, which goes to an outside viewer.
                                bundle.putString("url",dataList.get((Integer) v.getTag()).getColumnUrl());
                                Intent intent=new Intent(getActivity(), WebActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Uri uri = Uri.parse(dataList.get((Integer)v.getTag()).getEntityUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        }
                    });

                }
            };
        }else{
            //条目样式  只有标题
            adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_only_header, dataList) {
                // The catch-all title-only layout, where the tapped item's own fields pick the
                // target: entityUrl goes to an outside viewer, item type 6 opens WebActivity, and
                // otherwise haveNextColumn decides.
                @Override
                protected void convert(ViewHolder holder, DataModel data, final int position) {
                    //无图片
                    holder.setIsRecyclable(false);
                    holder.<TextView>getView(R.id.tv).setText(dataList.get(position-1).getColumnTitle());
                    holder.<TextView>getView(R.id.tv).setTypeface(typeFace);
                    holder.getView(R.id.tv_layout).setTag(position-1);
                    holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // haveNextColumn of 2 opens ListActivity with the title as "name", 1
                            // does nothing, and any other value opens DetailActivity with just the
                            // "id".
                            Log.i("点击",dataList.get((int) v.getTag()).getHaveNextColumn()+"");
                            //如果有网址就跳转到网址
                            if(dataList.get((Integer)v.getTag()).getEntityUrl()==null||"".equals(dataList.get((Integer)v.getTag()).getEntityUrl())){
                                //columnType为6时跳到web
                                if(dataList.get((int) v.getTag()).getColumnType()==6){
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get((Integer) v.getTag()).getColumnID());
                                    bundle.putString("url",dataList.get((Integer) v.getTag()).getColumnUrl());
                                    Intent intent=new Intent(getActivity(), WebActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",dataList.get((Integer) v.getTag()).getColumnID());
                                    //判断有下一级列表
                                    //haveNextColumn为2时跳转到ListActivity
                                    if(dataList.get((int) v.getTag()).getHaveNextColumn()==2){
                                        // The title goes with the id so the sub-list screen can
                                        // label itself.
                                        bundle.putString("name",dataList.get((Integer) v.getTag()).getColumnTitle());
                                        Intent intent=new Intent(getActivity(), ListActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else if(dataList.get((int) v.getTag()).getHaveNextColumn()==1){
                                        //不跳转
                                    }else{
                                        //没有下一级列表
                                        Intent intent=new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }else{
                                Uri uri = Uri.parse(dataList.get((Integer)v.getTag()).getEntityUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
        }

        // The refresh header is enabled and this fragment is registered as the listener, so
        // onRefresh and onLoadMore are called from the list's gestures.
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        //设置下拉刷新和上拉加载回调
        recyclerView.setLoadingListener(this);
    }

    /**
     * Supplies the layout the base class inflates into rootView before init reads views from it.
     */
    @Override
    public int setContentView() {
        return R.layout.fragment_page;
    }

    /**
     * Triggers the same path as a pull-down, so the first load and later refreshes share the reset
     * in onRefresh.
     */
    @Override
    public void lazyLoad() {
        recyclerView.refresh();
    }

    /**
     * Resets paging and reloads page 1; posting to the handler runs the work after the current
     * callback returns.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The refresh header is closed at once, before the request is even sent; progress
                // is shown by LoadingUtil instead.
                recyclerView.refreshComplete();
                dataList.clear();
                adapter.notifyDataSetChanged();
                //恢复pageNum的初始值
                pageNum=1;
                // Re-arms paging so onLoadMore will request again after an earlier page reported
                // no more data.
                nextPage=true;
                dataList.clear();
                initData();
            }
        });
    }

    //获取list数据
    private void initData(){
        // Sends one page request for columnId at the current pageNum; results are appended, so the
        // caller must clear dataList first when starting over.
        params=new RequestParams();
        params.put("tp","none");
        //上传参数拼接
        JSONObject param=new JSONObject();
        // These three keys form the params object placed inside the request envelope; "url" names
        // the server action to run.
        param.put("higherColumnID",columnId);
        param.put("pageNum",pageNum);
        param.put("url","getColumnDetailList");
        // The literal has the marker TOCHANGEDATA unquoted in the params slot, so the replacement
        // below puts in a JSON object rather than a string.
        String json="{\"appcontext\": {\"password\": \"PASSWORD\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
        // replace swaps every occurrence of the marker; the template holds it once, so only the
        // params slot changes.
        json=json.replace("TOCHANGEDATA",param.toJSONString());
        params.put("data",json);
        // Each request shows the loading dialog, and both response callbacks hide it again.
        LoadingUtil.showLoadIng(getActivity(),"内容加载中，请稍候……");
        // The whole envelope is sent as the single form field "data" next to "tp", and the reply
        // arrives through the text handler below.
        HttpUtil.getAsyncHttpClient().post("http://agent.example/umserver/core",params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("异常：",s+i);
                // Rolls back the page that failed so the next load-more requests it again: if
                // onLoadMore set pageNum to 3 and the request failed, pageNum returns to 2, and
                // the next load-more asks for 3 again.
                if (pageNum > 1) pageNum--; // 这一页没取到，下次再取
                LoadingUtil.hideLoadIng();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.i("返回：",s);
                // The reply is nested: root.data is a JSON string whose resultctx, after
                // Url.printResonJson, is parsed again to get the status and payload.
                JSONObject rootJson=JSON.parseObject(s);
                String strData=rootJson.getString("data");//返回报文的data
                JSONObject jsonData=JSON.parseObject(strData);
                // A missing data or resultctx field would leave a null here, and the following
                // getString calls would throw before hiding the dialog.
                JSONObject json=JSON.parseObject(Url.printResonJson(jsonData.getString("resultctx")));
                //判断状态码是否正确
                if("200".equals(json.getString("status_code"))){
                    //200
                    JSONObject entity=JSONObject.parseObject(json.getString("data"));
                    //count为总条数
                    int count=entity.getInteger("count");
                    Log.i("返回：",entity.getString("data"));
                    // Inside the 200 payload, "count" is the total number of items across all
                    // pages and "data" is this page's array.
                    List<DataModel> list= JSONObject.parseArray(entity.getString("data"), DataModel.class);
                    //判断有没有更多数据，
                    if(count<=(pageNum-1)*10+list.size()) {
                        // Ten items per page is assumed. With count 25 on page 3 holding 5 items,
                        // 2*10+5 = 25, which is not below 25, so nextPage becomes false.
                        nextPage=false;
                        recyclerView.setLoadingMoreEnabled(true);
                    }else{
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // New items are appended, so a refresh has already emptied dataList and a
                    // load-more keeps earlier pages.
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Reached for both a 200 and any other status; on a non-200 status nothing is
                // added and only the dialog closes.
                LoadingUtil.hideLoadIng();
            }
        });
    }
    /**
     * Raises pageNum before checking nextPage, so after the last page it keeps growing until
     * onRefresh resets it.
     */
    @Override
    public void onLoadMore() {
        //上拉加载更多
        pageNum=pageNum+1;
        // Once the last page is known, load-more is switched off and the user is told there is
        // nothing more.
        if(!nextPage){
            recyclerView.setLoadingMoreEnabled(false);
            Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
        }else{
            initData();
        }
        // Called right after the request is sent, not when it completes, so the footer closes
        // while the dialog stays up.
        recyclerView.loadMoreComplete();
    }

    /**
     * Banner taps are only logged, with the tapped index.
     */
    @Override
    public void OnBannerClick(int position) {
        //轮播图点击
        Log.i("tag", "你点了第" + position + "张轮播图");
    }


    //轮播图图片加载类
    private class MyLoader extends com.youth.banner.loader.ImageLoader {
        /**
         * The banner hands over an Object path, and the cast means only String paths can be
         * loaded; any other type throws ClassCastException.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);
        }
    }
}
