/*
 * Shows one news column as a scrolling list, picking one of several row layouts and click
 * behaviours from the columnType argument, and, for type 0, a banner carousel above the list. init
 * builds the views and the adapter once. lazyLoad and pull-to-refresh reset to page 1 and call
 * initData, which posts a paged request and appends the parsed items to dataList. onLoadMore asks
 * for the next page until the item count reported by the server has been reached. For type 8 a
 * spinner of sub-columns is filled from the first response, and choosing an entry swaps columnId
 * and reloads the list.
 */
package cn.com.belnovio.ware.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.BannerModel;
import cn.com.belnovio.ware.model.DataModel;
import cn.com.belnovio.ware.ui.DetailActivity;
import cn.com.belnovio.ware.ui.DetailWebActivity;
import cn.com.belnovio.ware.ui.ListActivity;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.LoadingUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用于显示某一栏目的内容
 *
 * */
public class NewsPageFragment extends LazyloadFragment implements XRecyclerView.LoadingListener, OnBannerListener {
	/**
	 * Rebuilt from scratch by initBanner and by each initData call, so one request's fields never
	 * carry into the next.
	 */
	private RequestParams params;
	private XRecyclerView recyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Backing list for every row adapter and for the click listeners, which look items up by the
	 * index stored in the row's tag. Cleared on refresh and on spinner selection, and appended to
	 * page by page.
	 */
	private List<DataModel> dataList = new ArrayList<>();
	/**
	 * Created on the thread that builds the fragment, so onRefresh can post its reset and reload
	 * work to that thread's queue.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds whichever title view was bound last. The type 0, 8 and 9 adapters set the typeface on
	 * it after their thumbnail branch.
	 */
	private TextView textView;
	/**
	 * Parent column sent as higherColumnID. For type 8 the spinner can replace it with a
	 * sub-column id.
	 */
	private int columnId;
	/**
	 * Chooses the row layout in init (0, 1, 2, 3, 8 or 9), whether the banner header is added (0)
	 * and whether the spinner is used (8).
	 */
	private int columnType;
	/**
	 * One-based page index. The paging check in initData assumes ten items per full page.
	 */
	private int pageNum=1;
	private Spinner spinner1=null;
	/**
	 * Index-aligned with idList: entry i of each describes the same spinner choice, and entry 0 is
	 * the "all" choice mapped to the parent column.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();//存放选择栏目
	private ArrayList<Integer> idList = new ArrayList<Integer>();//存放选择栏目id
	private ArrayAdapter<String> selectAdapter;
	/**
	 * Built on titleList itself, so clearing or filling titleList changes what the spinner shows
	 * once notifyDataSetChanged runs.
	 */
	private  SelectAdapter chooseAdapter;
	/**
	 * True while the whole type-8 column is shown. initData then sends "type":1 and reads the
	 * sub-column list from the same response. False after a sub-column is chosen in the spinner.
	 */
	private boolean sendType=true;
	private boolean nextPage =true;//判断是否有翻页用
	/**
	 * Together with sendType, ensures the spinner titles are appended once per load of the full
	 * column instead of once per page.
	 */
	private boolean titleLoad =true;//判断是否加载选择栏目用
	private Context context;//用于该页面展示提示信息

	/**
	 * 头部轮播
	 * */
	private CommonAdapter<DataModel> adapter;//列表适配器
	private Banner banner;//轮播
    private OnBannerListener bannerListener;//轮播监听
    /**
     * The four banner lists are filled in one loop over the response, so index i in each refers to
     * the same slide. OnBannerClick depends on that alignment.
     */
    private ArrayList<String> list_path;//轮播的图片url集合
	private ArrayList<String> list_title;//轮播的图片描述集合（若设置图片描述）
	private ArrayList<String> linkList;//轮播的图片id集合（同上）
	private ArrayList<String> linkUrlList;//轮播的图片跳转地址集合（同上）

	//设置这个栏目的参数
	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		// Reads the column settings as soon as the bundle is attached, before onCreate runs.
		columnId = bundle.getInt("columnId");
		columnType = bundle.getInt("columnType");
	}

	//系统重建时不调用setArguments，从保存的参数中取回
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		columnId = getArguments().getInt("columnId");
		columnType = getArguments().getInt("columnType");
	}

	//初始化
	@Override
	public void init() {
		// Kept so onLoadMore can show its toast without calling getActivity again.
		context = getActivity();
		// Loaded once here and captured by every adapter below, so binding a row never reads the
		// font asset again.
		final Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/PingFang Medium.ttf");
		recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);//XRecyclerView是recyclerView封装的插件，可换作普通的recyclerView

		/**
		 * 关于下拉选择框的初始化
		 */
		RelativeLayout select_layout = (RelativeLayout) rootView.findViewById(R.id.select_layout);
		if (columnType==8){
			//先清空titleList和idList，然后用于存放选择的栏目信息
			titleList.clear();
			idList.clear();
			//并设置标记为true，表示需要加载树
			titleLoad =true;

			// The spinner row is shown only for type 8. Other types hide the whole select_layout.
			select_layout.setVisibility(View.VISIBLE);

			spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
			spinner1.setOnItemSelectedListener(new SelectOnClickListener());
			spinner1.setVisibility(View.VISIBLE);//设置选择框可见
			// The spinner starts empty. initData fills titleList after the first response of the
			// full column.
			chooseAdapter = new SelectAdapter(getActivity(), titleList);
			spinner1.setAdapter(chooseAdapter);
		}
		else {
            select_layout.setVisibility(View.GONE);//否则不可见
        }


		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());//添加垂直布局管理
		// Lets the list skip re-measuring itself when its contents change.
		recyclerView.setHasFixedSize(true);//recyclerView的性能优化
		recyclerView.setLayoutManager(mLayoutManager);

		/**
		 * 添加轮播
		 */
		if (columnType==0){
			// Only type 0 gets this header. Its rows therefore read dataList at position minus 2
			// instead of minus 1.
			View header = LayoutInflater.from(getActivity()).inflate(R.layout.news_header_banner, null);
			initBanner(header);
			//添加轮播
			recyclerView.addHeaderView(header);
		}

		/**
		* 第一类栏目title为标题，有图
		*/
		if (columnType==1){
			// Type 1: thumbnail rows with title and summary. A row without a thumbnail switches to
			// the text-only views laid out from the left edge.
			adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_with_img, dataList)
			{
				@Override
				protected void convert(final ViewHolder holder, final DataModel data, final int position)
				{
					// Each row hides or shows different child views and never resets them. Keeping
					// rows out of the recycle pool stops one row's visibility changes from
					// appearing on another.
					holder.setIsRecyclable(false);
					if (dataList.size()>0){
						((TextView) holder.getView(R.id.tv)).setTypeface(typeFace);
						((TextView) holder.getView(R.id.tv_wi2)).setTypeface(typeFace);
						// The adapter position is treated as one more than the dataList index. For
						// example, position 1 reads dataList.get(0).
						String url = dataList.get(position-1).getThumbnail();
						//判断有无图片，有则不变，无则吧文字展示位置移到左部
						if (!"".equals(url)){
							//记录标题控件
							textView = holder.getView(R.id.tv);
							String screenTitle=dataList.get(position-1).getColumnTitle();
							// Turns the two-character sequence backslash plus n inside a title
							// into a real line break. Titles without that sequence are left
							// unchanged.
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv)).setText(screenTitle);
							holder.setText(R.id.content, dataList.get(position-1).getColumnSummary());
							ImageView mimageview = holder.getView(R.id.iv);
							ImageLoader.getInstance().displayImage(url,mimageview);
						}
						else {
							// This branch is taken when the thumbnail is an empty string. Title
							// and summary move to tv_wi and content_wi, and the image view is
							// hidden.
							holder.getView(R.id.tv).setVisibility(View.GONE);//不显示标题
							holder.getView(R.id.content).setVisibility(View.GONE);//不显示简介
							holder.getView(R.id.tv_wi).setVisibility(View.VISIBLE);//显示标题
							holder.getView(R.id.content_wi).setVisibility(View.VISIBLE);//显示简介

							//设置左部边距
							RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.getView(R.id.content_wi).getLayoutParams();
							// The margin is in pixels, because LayoutParams margins are pixel
							// values.
							params.leftMargin=20;
							holder.getView(R.id.content_wi).setLayoutParams(params);

							String screenTitle=dataList.get(position-1).getColumnTitle();
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv_wi)).setText(screenTitle);
							((TextView) holder.getView(R.id.content_wi)).setText(dataList.get(position-1).getColumnSummary());
							holder.getView(R.id.iv).setVisibility(View.GONE);
							//记录标题控件
							textView = holder.getView(R.id.tv_wi);
						}

						//设置跳转点击事件
						holder.getView(R.id.tv_layout).setTag(position-1);
						// The tag holds the dataList index, so the click handler reads the item
						// that is current when the click happens.
						holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("点击", v.getTag().toString());
								// A non-empty entityUrl opens in an external viewer through
								// ACTION_VIEW. Otherwise DetailActivity is started with the item's
								// column id.
								if (dataList.get((Integer) v.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((Integer) v.getTag()).getEntityUrl())){
									Uri uri = Uri.parse(dataList.get((Integer) v.getTag()).getEntityUrl());
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);
								}
								else {
									//传递栏目id参数给详情页面，打开详情页面
									Bundle bundle = new Bundle();
									bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());
									Intent intent = new Intent(getActivity(), DetailActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						});
					}
				}
			};
		}

		/**
		 * 第二类栏目title为时间，无图
		 */
		else if (columnType==2){
			// Type 2: text rows with the title on top and the creation time in the content view.
			// The click rules are the same as type 1.
			adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_without_img,dataList)
			{
				@Override
				protected void convert(ViewHolder holder, DataModel data, int position)
				{
					holder.setIsRecyclable(false);
					if (dataList.size()>0){
					//记录标题控件
					textView = holder.getView(R.id.tv);

					((TextView) holder.getView(R.id.tv)).setTypeface(typeFace);//设置字体
					String screenTitle=dataList.get(position-1).getColumnTitle();
					if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
						screenTitle =screenTitle.replace("\\n","\n");
					}
					((TextView) holder.getView(R.id.tv)).setText(screenTitle);
					holder.getView(R.id.tv).setTag(position-1);
					// For this layout the content view shows the item's createTime, not a summary.
					holder.setText(R.id.content, dataList.get(position-1).getCreateTime());
					holder.getView(R.id.tv_layout).setTag(position-1);
					holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("点击", v.getTag().toString());
							//判断是否跳转链接
							if (dataList.get((Integer) v.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((Integer) v.getTag()).getEntityUrl())){
								Uri uri = Uri.parse(dataList.get((Integer) v.getTag()).getEntityUrl());
								Intent intent = new Intent(Intent.ACTION_VIEW,uri);
								startActivity(intent);
							}
							else {
								//传递栏目id参数给详情页面，打开详情页面
								Bundle bundle = new Bundle();
								bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());
								Intent intent = new Intent(getActivity(), DetailActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
					}
				}
			};
		}
		/**
		 * 栏目类别3，title为文字，无图片，无时间，无简介
		 */
		else if (columnType==3){
			// Type 3: title-only rows. Where a click leads depends on getHaveNextColumn instead of
			// on entityUrl.
			adapter =new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_only_header, dataList)
			{
				@Override
				protected void convert(ViewHolder holder, DataModel mData, final int position)
				{
					holder.setIsRecyclable(false);
					String screenTitle=dataList.get(position-1).getColumnTitle();
					if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
						screenTitle =screenTitle.replace("\\n","\n");
					}
					holder.setText(R.id.tv, screenTitle);
					((TextView) holder.getView(R.id.tv)).setTypeface(typeFace);
					holder.getView(R.id.tv_layout).setTag(position-1);
					holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i("点击", dataList.get((Integer) v.getTag()).getHaveNextColumn()+"");
							//判断有无下级栏目
							//如果有，则跳转到这个栏目的列表，如果无，则跳转到这个栏目的详情
							//传递栏目id参数给详情页面，打开详情页面
							Bundle bundle = new Bundle();
							bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());

							Intent intent;
							// 2 opens ListActivity with the id and title. 1 does nothing. Any
							// other value opens DetailActivity with the id only.
							if (dataList.get((Integer) v.getTag()).getHaveNextColumn()==2){
								bundle.putString("name", dataList.get((Integer) v.getTag()).getColumnTitle());
								intent = new Intent(getActivity(), ListActivity.class);
							}
							else if (dataList.get((Integer) v.getTag()).getHaveNextColumn()==1){
								//不跳转
								return;
							}

							else {
								intent = new Intent(getActivity(), DetailActivity.class);
							}
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			};

		}

		/**
		 * 栏目类别0，title为文字，有图片，无时间
		 */
		else if (columnType==0) {
			// Type 0: rows below the banner header. They combine the thumbnail layout of type 1
			// with the haveNextColumn navigation of type 3.
			adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_with_img, dataList)
			{
				@Override
				protected void convert(final ViewHolder holder, final DataModel data, final int position)
				{
					holder.setIsRecyclable(false);

					if (dataList.size()>0){
						// Offset by two because the banner header takes one extra row. For
						// example, position 2 reads dataList.get(0).
						String url = dataList.get(position-2).getThumbnail();
						//判断有无图片，有则不变，无则吧文字展示位置移到左部
						if (!"".equals(url)){
							//记录标题控件
							textView = holder.getView(R.id.tv);
							String screenTitle=dataList.get(position-2).getColumnTitle();
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv)).setText(screenTitle);
							holder.setText(R.id.content, dataList.get(position-2).getColumnSummary());
							ImageView mimageview = holder.getView(R.id.iv);
							ImageLoader.getInstance().displayImage(url,mimageview);

							// In this type the summary is hidden even when a thumbnail is present,
							// so only the title and image show.
							holder.getView(R.id.content).setVisibility(View.GONE);

						}
						else {
							holder.getView(R.id.tv).setVisibility(View.GONE);//不显示标题
							holder.getView(R.id.content).setVisibility(View.GONE);//不显示简介
							holder.getView(R.id.tv_wi).setVisibility(View.VISIBLE);//显示标题
							holder.getView(R.id.content_wi).setVisibility(View.GONE);//不显示简介

							//设置左部边距
							RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.getView(R.id.content_wi).getLayoutParams();
							params.leftMargin=20;
							holder.getView(R.id.content_wi).setLayoutParams(params);

							String screenTitle=dataList.get(position-2).getColumnTitle();
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv_wi)).setText(screenTitle);
							// With no thumbnail and a null or empty summary, the title moves from
							// tv_wi to tv_wi2 and tv_wi is hidden.
							if (dataList.get(position-2).getColumnSummary()==null||"".equals(dataList.get(position-2).getColumnSummary())){
								holder.getView(R.id.tv_wi).setVisibility(View.GONE);
								holder.getView(R.id.tv_wi2).setVisibility(View.VISIBLE);
								((TextView) holder.getView(R.id.tv_wi2)).setText(screenTitle);
							}

							((TextView) holder.getView(R.id.content_wi)).setText(dataList.get(position-2).getColumnSummary());
							holder.getView(R.id.iv).setVisibility(View.GONE);
							//记录标题控件
							textView = holder.getView(R.id.tv_wi);
						}

						//设置字体
						((TextView) holder.getView(R.id.tv_wi2)).setTypeface(typeFace);
						// textView was set in whichever branch ran above, so the font is applied
						// to the title view actually in use.
						textView.setTypeface(typeFace);
						//设置跳转点击事件
						holder.getView(R.id.tv_layout).setTag(position-2);
						holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//判断是否链接跳转
								if (dataList.get((Integer) v.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((Integer) v.getTag()).getEntityUrl())){
									Uri uri = Uri.parse(dataList.get((Integer) v.getTag()).getEntityUrl());
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);
								}
								else {
									Log.i("点击", v.getTag().toString());
									//传递栏目id参数给详情页面，打开详情页面
									Bundle bundle = new Bundle();
									bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());
									Intent intent;
									// Reached only when entityUrl is null or empty. It then
									// follows the same haveNextColumn rules as type 3.
									if (dataList.get((Integer) v.getTag()).getHaveNextColumn()==2){
										bundle.putString("name", dataList.get((Integer) v.getTag()).getColumnTitle());
										intent = new Intent(getActivity(), ListActivity.class);
									}
									else if (dataList.get((Integer) v.getTag()).getHaveNextColumn()==1){
										//不跳转
										return;
									}

									else {
										intent = new Intent(getActivity(), DetailActivity.class);
									}
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						});
					}

				}
			};
		}
		/**
		 * 栏目类别8，title为标题，有树，有图片
		 */
		else if (columnType==8){
			// Type 8: the same thumbnail layout and click rules as type 1. dataList here holds
			// whatever the spinner selection last loaded.
			adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_with_img, dataList)
			{
				@Override
				protected void convert(final ViewHolder holder, DataModel data, final int position)
				{
					holder.setIsRecyclable(false);
					if (dataList.size()>0){
						String url = dataList.get(position-1).getThumbnail();
						((TextView) holder.getView(R.id.tv)).setTypeface(typeFace);
						((TextView) holder.getView(R.id.tv_wi2)).setTypeface(typeFace);
						//判断有无图片，有则不变，无则吧文字展示位置移到左部
						if (!"".equals(url)){
							//记录标题控件
							textView = holder.getView(R.id.tv);

							String screenTitle=dataList.get(position-1).getColumnTitle();
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv)).setText(screenTitle);
							holder.setText(R.id.content, dataList.get(position-1).getColumnSummary());
							ImageView mimageview = holder.getView(R.id.iv);
							ImageLoader.getInstance().displayImage(url,mimageview);
						}
						else {
							holder.getView(R.id.tv).setVisibility(View.GONE);//不显示标题
							holder.getView(R.id.content).setVisibility(View.GONE);//不显示简介
							holder.getView(R.id.tv_wi).setVisibility(View.VISIBLE);//显示标题
							holder.getView(R.id.content_wi).setVisibility(View.VISIBLE);//显示简介

							//设置左部边距
							RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.getView(R.id.content_wi).getLayoutParams();
							params.leftMargin=20;
							holder.getView(R.id.content_wi).setLayoutParams(params);

							String screenTitle=dataList.get(position-1).getColumnTitle();
							if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
								screenTitle =screenTitle.replace("\\n","\n");
							}
							((TextView) holder.getView(R.id.tv_wi)).setText(screenTitle);
							((TextView) holder.getView(R.id.content_wi)).setText(dataList.get(position-1).getColumnSummary());
							holder.getView(R.id.iv).setVisibility(View.GONE);
							//记录标题控件
							textView = holder.getView(R.id.tv_wi);
						}
						// Applied after either branch, so both tv and tv_wi end up with the font.
						textView.setTypeface(typeFace);
						//设置跳转点击事件
						holder.getView(R.id.tv_layout).setTag(position-1);
						holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("点击", v.getTag().toString());
								//判断是否链接跳转
								if (dataList.get((Integer) v.getTag()).getEntityUrl()!=null&&!"".equals(dataList.get((Integer) v.getTag()).getEntityUrl())){
									Uri uri = Uri.parse(dataList.get((Integer) v.getTag()).getEntityUrl());
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);
								}
								else {
									//传递栏目id参数给详情页面，打开详情页面
									Bundle bundle = new Bundle();
									bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());
									Intent intent = new Intent(getActivity(), DetailActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						});
					}

				}
			};
		}
		/**
		 * 栏目类别9，title为文字，无图片，有时间，无树，跳转到DetailWebActivity
		 */
		else if (columnType==9){
			// Type 9: the same row layout as type 2, but every click opens DetailWebActivity and
			// entityUrl is ignored.
			adapter = new CommonAdapter<DataModel>(getActivity(), R.layout.news_item_without_img,dataList)
			{
				@Override
				protected void convert(ViewHolder holder, DataModel data, int position)
				{
					holder.setIsRecyclable(false);
					if (dataList.size()>0){
						//记录标题控件
						textView = holder.getView(R.id.tv);
						((TextView) holder.getView(R.id.tv)).setTypeface(typeFace);//设置字体
						String screenTitle=dataList.get(position-1).getColumnTitle();
						if (!TextUtils.isEmpty(screenTitle)&&screenTitle.indexOf("\\n")>=0){
							screenTitle =screenTitle.replace("\\n","\n");
						}
						((TextView) holder.getView(R.id.tv)).setText(screenTitle);
						holder.getView(R.id.tv).setTag(position-1);
						holder.setText(R.id.content, dataList.get(position-1).getCreateTime());
						holder.getView(R.id.tv_layout).setTag(position-1);
						holder.getView(R.id.tv_layout).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("点击", v.getTag().toString());
								//传递栏目id参数给详情页面，打开详情页面
								Bundle bundle = new Bundle();
								bundle.putInt("id", dataList.get((Integer) v.getTag()).getColumnID());
								// Only the column id is passed. The web detail screen is left to
								// load the content itself.
								Intent intent = new Intent(getActivity(), DetailWebActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);

							}
						});
						textView.setTypeface(typeFace);//设置字体
					}
				}
			};
		}


		// The adapter is shared with dataList. Later loads only append to dataList and call
		// notifyDataSetChanged on this adapter.
		recyclerView.setAdapter(adapter);
		recyclerView.setPullRefreshEnabled(true);
		// Pull-to-refresh and scroll-to-end callbacks come back to onRefresh and onLoadMore of
		// this fragment.
		recyclerView.setLoadingListener(this);
	}

	//初始化轮播
	private void initBanner(View header) {
		//通过findViewById()方法实例化Banner
		banner = (Banner) header.findViewById(R.id.banner);

		//获取屏幕宽度，用于用于计算banner高度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Width of the whole display, not of the fragment's own view.
		int screenWidth = dm.widthPixels;//屏幕宽度

		//设置 Banner 的高度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
		int bannerHeight = 250;//轮播图宽高比
		int bannerWidth = 450;
		// Keeps a 450:250 width-to-height ratio using integer division. For example, a
		// 1080-pixel-wide screen gives 1080*250/450 = 600, and a 720-pixel screen gives 400.
		layoutParams.height = screenWidth * bannerHeight / bannerWidth;
		banner.setLayoutParams(layoutParams);
		Log.i("after", banner.getHeight()+"|"+banner.getMeasuredHeight());


		//设置图片集合
		list_path= new ArrayList<>();
		list_title= new ArrayList<>();
		linkList= new ArrayList<>();
		linkUrlList= new ArrayList<>();
		bannerListener = this;

		//网络获取图片接口地址与图片信息并设置嵌入轮播中
		params = new RequestParams();
		// Form fields for the banner request: a fixed tp value, plus a data field holding the JSON
		// envelope built below.
		params.put("tp", "none");
		JSONObject json = new JSONObject();
		json.put("url", "getBannerlist");
		// The TOCHANGEDATA marker in the envelope template is replaced with the serialized request
		// JSON, here holding only the service name.
		String body="{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",json.toJSONString());
		params.put("data", body);

		AsyncHttpClient client = HttpUtil.getAsyncHttpClient();
		// Runs asynchronously. The banner stays empty until this callback fills the lists and
		// calls start.
		client.post("http://news-server.example/umserver/core", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				Log.i("异常：", s + i);
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Log.i("返回：", s);
				// The response is nested: the outer object's data string is parsed, its resultctx
				// goes through Url.printResonJson, and that result is parsed again.
				JSONObject result = JSON.parseObject(s);
				JSONObject results = JSON.parseObject(result.getString("data"));

				String datas = Url.printResonJson(results.getString("resultctx"));
				JSONObject allJson = JSON.parseObject(datas);
				// Any status other than "200" leaves the banner unstarted, and nothing is shown to
				// the user.
				if ("200".equals(allJson.getString("status_code"))) {
					JSONObject entity = JSONObject.parseObject(allJson.getString("data"));
					Log.i("返回：", entity.getString("data"));
					List<BannerModel> dataList = JSONObject.parseArray(entity.getString("data"),BannerModel.class);
					//把图片添加到轮播集合中
					for (BannerModel bannerInfo:dataList){
						list_path.add(bannerInfo.getImgUrl());
						list_title.add(bannerInfo.getBannerName());
						linkList.add(bannerInfo.getLinkUrl());//图片跳转id集合
						linkUrlList.add(bannerInfo.getLinkUri());//图片跳转链接集合
					}

					//先设置样式与布局
					//设置banner样式
					banner.setBannerStyle(5);
					// 设置自定义的图片加载器
					banner.setImageLoader(new MyLoader());
					//设置图片集合
					banner.setImages(list_path);


					// 设置banner动画效果
					banner.setBannerAnimation(Transformer.Default);
					//设置标题集合（当 Banner 样式有显示 title时）
					banner.setBannerTitles(list_title);
					//设置轮播时间
					banner.setDelayTime(3000);
					//设置是否循环播放
					banner.isAutoPlay(true);
					//设置指示器位置（当banner模式中有指示器时）
					banner.setIndicatorGravity(6);
					//设置点击事件
					banner.setOnBannerListener(bannerListener);

					//设置好样式与集合，就可以开始轮播了
					banner.start();
				}

			}
		});
	}


	//初始化数据
	private void initData(){
		//访问网络，获取该栏目列表信息
		params = new RequestParams();
		// Each call builds a fresh request for the current columnId and pageNum, so callers must
		// set those fields before calling.
		params.put("tp", "none");
		JSONObject json = new JSONObject();
		json.put("higherColumnID", columnId);
		json.put("pageNum", pageNum);
		json.put("url", "getColumnDetailList");
		//只有栏目类型8才需要传type，否则执行不需要树类型的请求
		if (columnType==8&&sendType==true){
			// Added only while the full type-8 column is shown. It makes the server return
			// sub-columns in data and articles in datatree.
			json.put("type", 1);
		}
		String body="{\"appcontext\": {\"password\": \"PASSWORD_PLACEHOLDER\",\"fileName\": \"ABCD.gd\",\"appid\": \"APP_ID_PLACEHOLDER\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\",\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\",\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}".replace("TOCHANGEDATA",json.toJSONString());
		params.put("data", body);
		//数据加载动画显示
		LoadingUtil.showLoadIng(getActivity(),"内容加载中，请稍候……");
		// The loading overlay shown just above must be hidden on both failure and success, and
		// both callbacks do so.
		AsyncHttpClient client = HttpUtil.getAsyncHttpClient();
		client.post("http://news-server.example/umserver/core", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				Log.i("异常：", s + i);
				// On failure nothing is appended and pageNum is not rolled back.
				LoadingUtil.hideLoadIng();
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Log.i("返回：", s);
				JSONObject result = JSON.parseObject(s);
				JSONObject results = JSON.parseObject(result.getString("data"));

				String datas = Url.printResonJson(results.getString("resultctx"));
				JSONObject allJson = JSON.parseObject(datas);
				// For a non-200 status, neither the list nor the spinner changes, but the overlay
				// is still hidden below.
				if ("200".equals(allJson.getString("status_code"))) {
					JSONObject entity = JSONObject.parseObject(allJson.getString("data"));
					// Total number of items in the column across all pages. The next-page check
					// compares against it.
					int dataCount = entity.getInteger("count");
					Log.i("返回：", entity.getString("data"));
					List<DataModel> dataList;
					List<DataModel> columnList;
					//栏目类型8且需要加载树时，data为选择栏目，datatree为列表数据
					if(columnType==8&&sendType==true){
						// With "type" sent, data carries the sub-columns and datatree carries the
						// articles. Otherwise data carries the articles and columnList stays null.
						columnList = JSONObject.parseArray(entity.getString("data"), DataModel.class);
						dataList = JSONObject.parseArray(entity.getString("datatree"), DataModel.class);
					}
					else {
						dataList = JSONObject.parseArray(entity.getString("data"), DataModel.class);
						columnList=null;
					}
					Log.i("page:",pageNum+"|"+dataList.size());
					//判断是否还有下一页，没有则禁止翻页
					if (dataCount<=(pageNum-1)*10+dataList.size()){
						nextPage=false;
						recyclerView.setLoadingMoreEnabled(true);
					}
					else {
						recyclerView.setLoadingMoreEnabled(true);
					}
					//展示网络获取的数据
					NewsPageFragment.this.dataList.addAll(dataList);
					//当且仅当栏目类别为8且第一次请求后装载树。
					if (columnType==8&&sendType==true&&titleLoad==true){
						// The first spinner entry stands for the whole parent column and maps back
						// to the same columnId.
						titleList.add("全   部");
						idList.add(columnId);
						for (DataModel column:columnList){
							titleList.add(column.getColumnTitle());
							idList.add(column.getColumnID());
						}
						// titleList and idList are the lists behind chooseAdapter, so this makes
						// the spinner show the new entries.
						chooseAdapter.notifyDataSetChanged();
						// Prevents later pages of the same column from appending the sub-columns
						// again.
						titleLoad=false;

					}


					// Redraws every row, including ones already shown, after the new page has been
					// appended.
					adapter.notifyDataSetChanged();
				}
				// Reached for any parsed response, whatever its status_code.
				LoadingUtil.hideLoadIng();
			}
		});
	}

	/**
	 * 懒加载时调用，用于进行数据更新
	 * **/
	@Override
	public void lazyLoad() {
		//进入并加载当前页面
		recyclerView.refresh();
	}

	/**
	 * 当下滑刷新时，运行，参数干净
	 */
	@Override
	public void onRefresh() {
		// Posted through the handler so the reset and reload run as one queued task on the
		// handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The refresh indicator is stopped at once instead of waiting for the network
				// reply. The loading overlay from initData covers the wait.
				recyclerView.refreshComplete();
				dataList.clear();//清空原有数据
				adapter.notifyDataSetChanged();//刷新
				pageNum=1;//设置为第一页
				nextPage=true;

				//重置选择框
				if (sendType==true){

					// Only when the full column is shown. After a sub-column selection, the
					// spinner keeps its entries and columnId stays on the chosen sub-column.
					titleList.clear();
					idList.clear();
					titleLoad=true;
				}


				//重新加载
				initData();

			}
		});
	}

	/**
	 * 当上拉翻页时，运行，页面数自动加一
	 */
	@Override
	public void onLoadMore() {
		// Increased before the nextPage check. Once the last page was reached, each later scroll
		// still raises pageNum until a refresh sets it back to 1.
		pageNum= pageNum+1;
		//先判断是否有下一页
		//没有则设计禁止翻页
		if (nextPage==false){
			// Turns off further load-more callbacks until something re-enables them, for example
			// the next successful initData.
			recyclerView.setLoadingMoreEnabled(false);
			Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
		}
		else {
			//有则加载下一页，并重新加载数据
			initData();
		}

		//完成这次翻页，允许下次翻页
		recyclerView.loadMoreComplete();
	}

	/**
	 * 轮播图点击事件
	 * @param position
	 */
	@Override
	public void OnBannerClick(int position) {

		//判断是否链接跳转
		if (linkUrlList.get(position)!=null&&!"".equals(linkUrlList.get(position))){
			// linkUri is preferred. When it is null or empty, the click falls back to opening
			// DetailActivity with the id from linkList.
			Uri uri = Uri.parse(linkUrlList.get(position));
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}
		else {
			//传递栏目ID给详情页面并跳转到详情页
			Bundle bundle = new Bundle();
			// linkList holds the id as a string, so a non-numeric entry makes Integer.parseInt
			// throw here.
			bundle.putInt("id", Integer.parseInt(linkList.get(position)));
			Intent intent = new Intent(getActivity(), DetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		Log.i("tag", "你点了第" + position + "张轮播图");
	}



	//自定义轮播图片加载器
	private class MyLoader extends com.youth.banner.loader.ImageLoader {
		/**
		 * The banner passes each entry of list_path as path, so the cast to String matches what
		 * initBanner supplied.
		 */
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {

			//Glide图片加载
			Glide.with(context).
					load((String) path).
					into(imageView);
		}
	}

	//界面内容
	@Override
	public int setContentView() {
		// The base class inflates this layout into rootView, which init reads its views from.
		return R.layout.fragment_page;//根据xml文件创建页面
	}

	//获取选择栏目
	/**
	 * spinner1的Item点击事件
	 *
	 */
	public class SelectOnClickListener implements AdapterView.OnItemSelectedListener{
		/**
		 * Handles spinner choices for type 8. Index 0 reloads the full column and rebuilds the
		 * spinner entries, and any other index loads just that sub-column.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
								   int position, long id) {
			// 获得选中的值
			String title = titleList.get(position);
			Log.i("spinner1点击------",title );
			// Read before the lists may be cleared below, so the id chosen by position is kept.
			columnId = idList.get(position);
			//这里点击全部如果要重新加载选择栏目，需要清空原有数据并标记加载选择栏目为true
			if (position==0){
				// Clearing the lists that feed the spinner lets initData refill them from the next
				// response, because titleLoad and sendType are set to true together here.
				titleList.clear();
				idList.clear();
				titleLoad=true;
				sendType=true;
			}
			else {
				// The spinner entries stay, and initData sends no "type", so the response's data
				// is read as articles.
				sendType=false;
			}
			//进入新页面的时候重置页数为1
			pageNum=1;
			// Makes load-more possible again for the newly selected column.
			nextPage=true;
			//清空数据并重新加载
			dataList.clear();
			// Clearing before the request means the old column's rows disappear at once instead of
			// mixing with the new results.
			adapter.notifyDataSetChanged();
			// Posts the request for the newly chosen columnId, starting from page 1.
			initData();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * Cached in each spinner row's tag so getView can reuse the row's text view without looking it
	 * up again.
	 */
	class SeViewHolder {
		TextView itemText;
	}
	/**
	 * Spinner adapter over a plain string list, one text row per entry, built from the
	 * select_item_text layout.
	 */
	private class SelectAdapter extends BaseAdapter {

		/**
		 * In this fragment this is the same object as titleList, passed in by init.
		 */
		private List<String> mList;
		private Context mContext;
		public SelectAdapter(Context mContext, List<String> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Uses the position as the id because entries have no stable identifier of their own.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeViewHolder viewHolder;
			// A new row is inflated only when no recycled view is offered. Otherwise the cached
			// holder is read from the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.select_item_text, parent, false);
				viewHolder = new SeViewHolder();
				viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (SeViewHolder) convertView.getTag();
			}
			// Reads titleList directly, which is the same list as mList. An empty list leaves a
			// reused row's old text in place.
			if(titleList!=null&&titleList.size()>0){
				viewHolder.itemText.setText(titleList.get(position));
			}

			return convertView;
		}
	}
}
