/*
 * Shows one place on a Baidu map. It reads the "lat", "lon" and "name" string extras, puts the
 * name in the header, centres the map on that point at zoom 12 and drops a marker there. The back
 * icon closes the screen.
 */
package cn.com.belnovio.ware.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.com.belnovio.ware.R;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapActivity extends Activity {
	private TextView title;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map SDK must be initialised before setContentView, because the layout inflates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());  
		setContentView(R.layout.activity_map);
		init();
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.list_header);
		// The extras must be present and must hold "lat" and "lon" as numeric strings. A missing
		// bundle, a null value or non-numeric text throws when parsed below.
		Bundle bundle = getIntent().getExtras();
		String lat = bundle.getString("lat");
		String lon = bundle.getString("lon");
		title.setText(bundle.getString("name"));
		findViewById(R.id.back_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.mmap);
		mBaiduMap = mMapView.getMap();
		LatLng pt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap);
		// The camera is moved to the point before the marker is added, so the marker opens in the
		// middle of the view.
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(pt).zoom(12).build());
		mBaiduMap.setMapStatus(statusUpdate);
		mBaiduMap.addOverlay(option);
	}
}
