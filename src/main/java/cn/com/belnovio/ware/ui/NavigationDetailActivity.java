/*
 * Shows the detail page for one item chosen by the "id" extra. It titles the screen with the
 * "name" extra and stretches the header image to the screen width. It then posts a request to a
 * remote service. When the reply has status "200", it fills in the phone, link, address, count,
 * summary and image from a DetailModel. Tapping the link text opens it with ACTION_VIEW, and
 * tapping the address opens MapActivity with the returned coordinates. The back icon closes the
 * screen and the settings icon opens SettingActivity.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.belnovio.ware.R;
import cn.com.belnovio.ware.model.DetailModel;
import cn.com.belnovio.ware.util.DeviceUtil;
import cn.com.belnovio.ware.util.HttpUtil;
import cn.com.belnovio.ware.util.Url;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

public class NavigationDetailActivity extends Activity {
	private TextView title;
	private TextView tel;
	private TextView web;
	private TextView address;
	private TextView num;
	private TextView detail;
	private ImageView navigation_image;
	private ImageView setting;
	private ImageLoader loader;
	/**
	 * Taken from the extras and sent as "columnID". Bundle.getInt gives 0 when the key is missing.
	 */
	private int id;
	/**
	 * The coordinates are set only in a successful response and are read later by the address
	 * click handler.
	 */
	private String lon;
	private String lat;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navigation_detail);
		init();
	}
	
	private void init(){
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(this));
		title = (TextView) findViewById(R.id.list_header);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		name = bundle.getString("name");
		title.setText(name);
		tel = (TextView) findViewById(R.id.navigation_tel);
		web = (TextView) findViewById(R.id.navigation_web);
		address = (TextView) findViewById(R.id.navigation_add);
		num = (TextView) findViewById(R.id.navigation_num);
		detail = (TextView) findViewById(R.id.navigation_detail);
		navigation_image = (ImageView) findViewById(R.id.navigation_image);
		DisplayMetrics dm = getResources().getDisplayMetrics();  
		// The cast requires the image's parent to be a RelativeLayout. The width becomes the full
		// screen width in pixels.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigation_image.getLayoutParams();       
		layoutParams.width = dm.widthPixels;       
		navigation_image.setLayoutParams(layoutParams);
		// The map icon is placed at the right end of the address text.
		Drawable d = getResources().getDrawable(R.drawable.map);
        address.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		findViewById(R.id.back_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
		        Intent intent = new Intent(NavigationDetailActivity.this, SettingActivity.class);
		        intent.putExtras (bundle);
		        startActivity(intent);
			}
		});
		// The form body has two fields: "tp", and "data", which holds the JSON envelope below.
		RequestParams params = new RequestParams();
		params.put("tp", "none");
		// This inner object names the remote operation, the column id and a device identifier. It
		// is placed in the envelope's "params" slot.
		JSONObject data = new JSONObject();
		data.put("url", "getDocDetail");
		data.put("columnID", id);
		data.put("jpushID", DeviceUtil.getIMEI(NavigationDetailActivity.this));
		// TOCHANGEDATA sits unquoted where a value belongs. Replacing it therefore inserts a JSON
		// object, not a string.
		String json ="{\"appcontext\": {\"password\": \"YOUR_PASSWORD\",\"fileName\": \"ABCD.gd\",\"appid\": \"YOUR_APP_ID\",\"appversion\": \"1\",\"versionname\": \"1\",\"user\": \"13000000000\"},"+
				"\"servicecontext\": {\"viewid\": \"com.yonyou.customsapp.ExampleController\",\"action\": \"customsUtail\",\"actionid\": \"customsUtail\","  +
				"\"callback\": \"nothing\",\"params\": TOCHANGEDATA,\"actionname\": \"customsUtail\"},\"serviceid\": \"umCommonService\",\"deviceinfo\": {\"devid\": \"1ca8a699000519126075\","+ 
				"\"style\": \"android\",\"appversion\": \"1\",\"versionname\": \"1\"}}";
		// For example, with id 5 the slot becomes "params":
		// {"url":"getDocDetail","columnID":5,"jpushID":…}, while the rest of the envelope stays
		// unchanged.
		params.put("data", json.replace("TOCHANGEDATA", data.toJSONString()));
		HttpUtil.getAsyncHttpClient().post("http://agentzshg.chinaport.gov.cn/umserver/core",params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failures are only logged. The screen then keeps just the title and the empty
				// fields.
				Log.i("异常：", responseString+statusCode);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("返回：", responseString);
				// The reply is unwrapped in three steps: the outer "data" string, then its
				// "resultctx" passed through Url.printResonJson, then that result parsed again.
				JSONObject result = JSON.parseObject(responseString);
				result = JSON.parseObject(result.getString("data"));
				result = JSON.parseObject(Url.printResonJson(result.getString("resultctx")));
				// The constant is compared first, so a missing status_code gives false and leaves
				// every field untouched.
				if("200".equals(result.getString("status_code"))){
					Log.i("返回：", result.getString("data"));
					DetailModel model =JSONObject.parseObject(result.getString("data"), DetailModel.class); 
					tel.setText(model.getLeadTel());
					web.setText(model.getLeadSeat());
					// The text is underlined so it looks like a link. The text itself comes from
					// getLeadSeat.
					web.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
					web.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The URI is read from the view's text when tapped, not from the
							// model.
							Uri uri = Uri.parse(web.getText().toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					});
					// Joining with "" turns the value into text, so the CharSequence overload of
					// setText is called whatever the getter's type.
					num.setText(""+model.getLeadNum());
					detail.setText(model.getColumnSummary());
					address.setText(model.getLeadAdd());
					lat = model.getLeadLat();
					lon = model.getLeadLng();
					loader.displayImage(model.getThumbnail(), navigation_image, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.i("info", "onLoadingStarted");
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Log.i("info", "onLoadingFailed");
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Log.i("info", "onLoadingComplete");
							// The loaded bitmap is set again here, on top of displayImage's own
							// binding to the same view.
							navigation_image.setImageBitmap(loadedImage);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Log.i("info", "onLoadingCancelled");
						}
					});
					// This listener is registered only after a successful reply, so the map can be
					// opened only once lat and lon hold values. MapActivity parses them back into
					// doubles.
					address.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle2 = new Bundle();
							bundle2.putString("lon", lon);
							bundle2.putString("lat", lat);
							bundle2.putString("name", name);
					        Intent intent2 = new Intent(NavigationDetailActivity.this, MapActivity.class);
					        intent2.putExtras (bundle2);
					        startActivity(intent2);
						}
					});
				}
			}
		});
		
	}

}
