/*
 * Runs the home screen, a map of nearby shops. onCreate starts location updates with a 12-second
 * timeout and loads banner images and service types from the server. It then calls searchShops,
 * which sends the current position, car type and selected service and puts one marker per returned
 * shop on the map, plus a marker for the user's own position. The fields shops, listService,
 * serviceID and cartype, and the static UrlCommon.latitude and longitude that searchShops sends,
 * carry state between these steps. The first location fix updates those globals, recentres the
 * map, searches again and stops location. Each shop marker's title holds "name,distance", which
 * render splits to fill the info window.
 */
package com.example.carhelp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.carhelp.adapter.MGalleryAdapter;
import com.example.carhelp.tools.AsyncHttpHelper;
import com.example.carhelp.tools.Destroy;
import com.example.carhelp.tools.MGalleryView;
import com.example.carhelp.tools.Options2;
import com.example.carhelp.tools.UrlCommon;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the map, location and geocode listener, and as the Runnable
 * that handler runs once for the location timeout; several of these callbacks have empty bodies.
 */
public class MainActivity extends Activity implements AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener,AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,AMap.InfoWindowAdapter,View.OnClickListener,AMap.CancelableCallback ,AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener, Runnable{
	private AMap aMap;
	private MapView mapView;
	/**
	 * The user's position, used for the camera and for the own-position marker; it is set from the
	 * UrlCommon globals in onCreate or from a location fix.
	 */
	private LatLng latlng;
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;//用于判断定位超时
	/**
	 * Runs this activity's run() once, 12 seconds after onCreate.
	 */
	private Handler handler = new Handler();
	private GeocodeSearch geocoderSearch;
	private ProgressDialog progDialog = null;// 搜索时进度条
	/**
	 * infoWindow and infoContent are separate inflations of the same layout, returned by
	 * getInfoWindow and getInfoContents; onMarkerClick toggles the visibility of both.
	 */
	View infoWindow;
	View infoContent;
	RelativeLayout ll_type;
	RelativeLayout re_1,re_2,re_3,re_4;
	ImageView image_left,image_right;
	Button btn_1,btn_2;
	RelativeLayout loading;
	MGalleryView mgallery;
	ListView mListView;
	/**
	 * Shops from the latest searchShops response. It is cleared when each response arrives, so markers
	 * are only ever built from one response.
	 */
	ArrayList<HashMap<String, Object>> shops = new ArrayList<HashMap<String,Object>>();
	/**
	 * Either "1" or "2", set by btn_1 and btn_2 and sent as the cartype parameter of searchShops.
	 */
	String cartype = "1";
	
	private long prev_ms;//记录上一次按下BACK键的时间

	
	/**
	 * 首页轮播图片
	 */
	List  datalist = new ArrayList();
	/**
	 * 轮播图片数据（副本）
	 */
	ArrayList<HashMap<String, Object>> datalist2 = new ArrayList<HashMap<String,Object>>();
	/**
	 * 首页服务类型
	 */
	ArrayList<HashMap<String, Object>> listService = new ArrayList<HashMap<String,Object>>();
	/**
	 * 当前服务
	 */
	String serviceID = "";
	/**
	 * 适配器
	 */
	ServiceAdapter serviceAdapter = null;
	
	/**
	 * Holds the dot indicators that setGalleryIndex adds, one per banner image.
	 */
	LinearLayout viewgroup = null;
	/**
	 * Background drawables for the two car-type buttons, selected and unselected.
	 */
	private int btn1Selected=R.drawable.cbb_xz,btn2Selected=R.drawable.cbb_xz4,btn1Unselected=R.drawable.cbb_xz3,btn2Unselected=R.drawable.cbb_xz2;
	// 轮播图片的小圆点
	ImageView[] imageviews;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options for the service-row cover images loaded in ServiceAdapter.
	 */
	DisplayImageOptions options = Options2.getListOptions();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers this activity with Destroy, whose exit() is called when back is pressed twice.
		Destroy.addActivity(this);
		infoContent = getLayoutInflater().inflate(R.layout.selectdept_4, null);
		infoWindow = getLayoutInflater().inflate(R.layout.selectdept_4,null);
		loading = (RelativeLayout)findViewById(R.id.loading);
		// The loading view stays visible until the Home request answers or fails.
		loading.setVisibility(View.VISIBLE);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Fixes from the "lbs" provider, at most every 2000 ms or 10 m, arrive in
		// onLocationChanged(AMapLocation).
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		// If no fix has set aMapLocation when run() fires, location is stopped; a fix that arrives
		// earlier has already stopped it.
		handler.postDelayed(this, 12000);
		
		serviceAdapter = new ServiceAdapter(MainActivity.this);
		ll_type = (RelativeLayout) findViewById(R.id.f_type);
		image_left = (ImageView) findViewById(R.id.image_left);
		image_right = (ImageView) findViewById(R.id.image_right);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		re_1 = (RelativeLayout) findViewById(R.id.re_1);
		re_2 = (RelativeLayout) findViewById(R.id.re_2);
		re_3 = (RelativeLayout) findViewById(R.id.re_3);
		re_4 = (RelativeLayout) findViewById(R.id.re_4);
		re_1.setOnClickListener(this);
		re_2.setOnClickListener(this);
		re_3.setOnClickListener(this);
		re_4.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		image_left.setOnClickListener(this);
		image_right.setOnClickListener(this);
		
		mgallery = (MGalleryView) findViewById(R.id.mg_gallery);
		viewgroup = (LinearLayout) findViewById(R.id.linearlayout_1);
		viewgroup.removeAllViews();// 清除所有视图
		// 当首页轮播图片被选时，就响应并切换小圆点图片，设置其中一小圆点显示为红色
		mgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Resets every dot to r3, then marks the selected banner's dot with r1; imageviews
				// has one entry per banner, so position is in range.
				for (int i = 0; i < imageviews.length; i++) {
					imageviews[i].setImageResource(R.drawable.r3);
				}
				imageviews[position].setImageResource(R.drawable.r1);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (view.getTag()!=null)
				{
					if(!"".equals(view.getTag().toString()))
					{
						return;
					}
				}
				
			}

		});

		mListView = (ListView) findViewById(R.id.nolist);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> adapterView, View view,
	                    int i, long l) {
	            	//地图重新定位
	           	 if (aMap!=null) {	
	           		aMap.clear();
		           }
	           	 ll_type.setVisibility(View.GONE);
	           	 image_left.setVisibility(View.VISIBLE);
	           	 shops.clear();
	           	serviceID = listService.get(i).get("id").toString();
	           	searchShops();
	            }
	        });
		
		
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get savedInstanceState before getMap is called on it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// aMap is null on first creation. setUpMap runs addMarkersToMap here while shops is empty
		// and latlng is still null, so nothing is drawn yet.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// The camera is only moved if a position is already known from an earlier fix; zoom level
		// 18.
		if ((UrlCommon.latitude!=null&&UrlCommon.longitude!=null)) {
			
				latlng =new LatLng(UrlCommon.latitude,UrlCommon.longitude);
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							latlng, 18, 0, 30)), this);
		}
		
		// 加载首页轮播图
		RequestParams params = new RequestParams();
		// Loads the banner images (imglist) and the service types (optionlist), then the shops.
		// The loading view is hidden when the answer arrives, or in onFailure.
		AsyncHttpHelper.getInstance().post(UrlCommon.Home,
				params, new JsonHttpResponseHandler() {
					// 访问成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						loading.setVisibility(View.GONE);
						if (response != null) {

							// 处理轮播图片
							JSONArray ImageArr = response.optJSONArray("imglist");
							// Each banner becomes a map with id and image; the same map object is
							// added to both datalist and datalist2.
							if (ImageArr != null && ImageArr.length() > 0) {

								int length = ImageArr == null ? 0 : ImageArr
										.length();
								for (int i = 0; i < length; i++) {
									JSONObject json = ImageArr
											.optJSONObject(i);
									HashMap<String, Object> item = new HashMap<String, Object>();

									item.put("id", json.optString("id"));

									item.put("image", json.optString("image"));
									datalist.add(item);
									datalist2.add(item);
								}
								// The dot count equals the number of banners loaded, so
								// onItemSelected indexes within imageviews.
								imageviews = setGalleryIndex(viewgroup,
										datalist.size());
								mgallery.setAdapter(new MGalleryAdapter(
										MainActivity.this, datalist));// 设置mgallery的适配器，显示图片
								loading.setVisibility(View.GONE);
							}
							
							JSONArray typeList = response.optJSONArray("optionlist");
							if (typeList!=null) {
								int length1 = typeList == null?0:typeList.length();
								for (int i = 0; i < length1; i++) {
									JSONObject json = typeList.optJSONObject(i);
									HashMap<String, Object> item = new HashMap<String, Object>();
									
									item.put("id", json.optString("id"));
									
									item.put("name", json.optString("name"));
									item.put("cover", json.optString("cover"));
									listService.add(item);
									// The first service becomes the default filter for searchShops.
									if (i==0) {
										serviceID = json.optString("id");
									}
								}
								// setDatas must come before setAdapter, because getCount reads
								// list.size() and list is null until set.
								serviceAdapter.setDatas(listService);
								mListView.setAdapter(serviceAdapter);
								
							}
							// searchShops runs even when imglist or optionlist is missing;
							// serviceID then stays "".
							searchShops();
						}
					}

					// 访问失败
					public void onFailure(int statusCode, Header[] headers, String msg,
							Throwable t) {
						// On failure searchShops is not called, so no shops appear until a
						// car-type button, a service row or a location fix triggers a search.
						loading.setVisibility(View.GONE);
					}

					// 访问失败（无应答或JSON错误应答）
					public void onFailure(int statusCode, Header[] headers, Throwable t,
							JSONObject errorResponse) {
						// Same handling for the overload that gets no answer or a JSON error
						// answer.
						loading.setVisibility(View.GONE);
					}
				});

	}
	
	/**
	 * Renders each listService entry as a row with its name and a cover image loaded from
	 * IMAGE_HOST plus the cover path.
	 */
	private class ServiceAdapter extends BaseAdapter{
		private ArrayList<HashMap<String, Object>> list;
		private ViewHolder vh;	
		private LayoutInflater inflater;
        private Context ctx;
        private int selectedPosition = -1;
		
        public ServiceAdapter(Context ctx) {
			super();
			this.ctx = ctx;
			this.inflater = LayoutInflater.from(ctx);
		}
		public void setDatas(ArrayList<HashMap<String, Object>> list){
			this.list = list;
		}

		@Override
		public int getCount() {
			// Requires setDatas to have been called; a null list throws here.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given and keeps its child views in a
			// ViewHolder tag, so recycled rows skip findViewById.
			if (null == convertView) {  
                convertView = inflater.inflate(  
                        R.layout.list_item18, null);  
                vh = new ViewHolder();  
                
                vh.image_1 = (ImageView) convertView.findViewById(R.id.image_1);
                vh.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                vh.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                convertView.setTag(vh);  
                
            } else {  
                vh = (ViewHolder) convertView.getTag();  
            }  
			HashMap<String, Object> bean = list.get(position);
			vh.tv_1.setText(bean.get("name").toString());
			// Assumes every entry has a "cover" value, which the Home handler stores with
			// optString.
			imageLoader.displayImage(UrlCommon.IMAGE_HOST +bean.get("cover").toString(), vh.image_1,options);
			return convertView;
		}
		private class ViewHolder {
			ImageView image_1;
			TextView tv_1;
			LinearLayout ll_main;
		}
	}
	
	/**
	 * 改变camera
	 * 
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Moves the camera at once, without animation.
		aMap.moveCamera(update);

	}
	
	/**
	 * Fetches shops for the current global position, cartype and serviceID, then adds their
	 * markers. The answer clears the map and the shop list before its markers are added, so only the
	 * latest answer shows.
	 */
	public void searchShops() {
		// The list is also cleared when the answer arrives, so a slow answer does not mix with
		// shops from an earlier one.
		shops.clear();
		
		RequestParams params = new RequestParams();
		// Latitude and longitude are null until a fix or an earlier session has set them.
		params.put("latitude", UrlCommon.latitude);
		params.put("longitude", UrlCommon.longitude);
		params.put("cartype", cartype);
		params.put("service", serviceID);
		AsyncHttpHelper.getInstance().post(UrlCommon.SearchShop,
				params, new JsonHttpResponseHandler() {
					// 访问成功
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						if (response != null) {

							JSONArray shopArr = response.optJSONArray("data");
							// When the answer has no "data" array, the map and the shop list are
							// left as they are.
							if (shopArr != null) {
								shops.clear();
								// Clearing removes the own-position marker too; addMarkersToMap
								// redraws it through drawMarkers.
								aMap.clear();
								int length2 = shopArr == null ? 0
										: shopArr.length();
								for (int i = 0; i < length2; i++) {
									JSONObject json = shopArr
											.optJSONObject(i);
									HashMap<String, Object> item = new HashMap<String, Object>();

									item.put("id", json.optString("id"));
									item.put("name", json.optString("name"));
									item.put("latitude",
											json.optString("latitude"));
									item.put("longitude",
											json.optString("longitude"));
									item.put("service",
											json.optString("service"));
									// The server's "distans" value is stored under "distance" and
									// later appended to the marker title after a comma.
									item.put("distance", json.optString("distans"));

																								
									shops.add(item);
								}
								addMarkersToMap();// 往地图上添加marker
							}

						}
					}
				});

	}

	/**
	 * 轮播器的小圆点使用的
	 * 
	 * @param viewgroup
	 * @param length
	 * @return
	 */
	public ImageView[] setGalleryIndex(LinearLayout viewgroup, int length) {

		// Creates one dot per banner, with view ids 0 to length-1, 20 by 10 pixels and 5 pixels of
		// horizontal padding.
		ImageView[] images = new ImageView[length];
		for (int i = 0; i < images.length; i++) {
			ImageView imageview = new ImageView(MainActivity.this);
			imageview.setId(i);
			imageview.setLayoutParams(new Gallery.LayoutParams(20, 10));

			imageview.setPadding(5, 0, 5, 0);
			images[i] = imageview;

			// Before any selection the first dot gets r3 and the rest get r1.
			if (i == 0) {
				images[i].setImageResource(R.drawable.r3);
			} else {
				images[i].setImageResource(R.drawable.r1);
			}

			viewgroup.addView(images[i]);
		}

		return images;
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		// Runs once from onCreate, before any shop has loaded.
		addMarkersToMap();// 往地图上添加marker
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must get each lifecycle call for the map to keep working.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		//停止定位
		stopLocation();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 往地图上添加marker
	 */
	private void addMarkersToMap() {
		// For each shop, its comma-separated service ids are matched against listService to build
		// the snippet: ids "2,5", where 2 is "Wash" and 5 is "Tyre", give "Wash Tyre ". Ids with
		// no match add nothing.
		for (int i = 0; i < shops.size(); i++) {
			LatLng weizhi ;
			
			StringBuffer str = new StringBuffer();
			String[] fuwu = shops.get(i).get("service").toString().split(",");
			for (int j = 0; j < fuwu.length; j++) {
				for (int j2 = 0; j2 < listService.size(); j2++) {
					if (fuwu[j].equals(listService.get(j2).get("id").toString())) {
						str.append(listService.get(j2).get("name").toString()+" ");
					}
				}
				
			}
			// Coordinates come from optString; an empty value makes parseDouble throw
			// NumberFormatException.
			weizhi = new LatLng(Double.parseDouble(shops.get(i).get("latitude").toString()),
						Double.parseDouble(shops.get(i).get("longitude").toString()));
				
			// The title "name,distance", e.g. "Shop,1.23456", is the form render expects; markers
			// are centred on their position and draggable.
			aMap.addMarker(new MarkerOptions()
			.anchor(0.5f, 0.5f)
			.position(weizhi)
			.title(shops.get(i).get("name").toString() + ","
					+shops.get(i).get("distance").toString())
			.snippet(str.toString()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_area1))
					.perspective(true)
					.draggable(true).period(50));
			
		}
		// The own-position marker is added after the shop markers.
		drawMarkers();// 添加自己位置marker
	}

	/**
	 * 添加自己位置的marker
	 */
	public void drawMarkers() {
		// Draws nothing until latlng is set from the global position or from a location fix.
		if (latlng == null) {
			return;
		}
		// This marker has no title or snippet, so render writes "" to the company and service
		// fields for it.
		Marker marker = aMap
				.addMarker(new MarkerOptions()
						.position(latlng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.location_marker))
						.perspective(true).draggable(true));
		marker.showInfoWindow();// 设置默认显示一个infowinfow

	}

	/**
	 * marker点击时切换信息窗口的显示与隐藏
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each click flips infoHidden and shows or hides both info views; returning false leaves
		// the default click handling to the map.
		if (infoHidden) {
			infoHidden = false;
			infoContent.setVisibility(View.VISIBLE);
			infoWindow.setVisibility(View.VISIBLE);
		}else{
			infoContent.setVisibility(View.GONE);
			infoWindow.setVisibility(View.GONE);
			infoHidden =true;
		}
		return false;
	}
/**
 * Starts true, so the first marker click makes the info views visible.
 */
Boolean infoHidden = true;
	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * 监听拖动marker时事件回调
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	/**
	 * 监听拖动marker结束事件回调
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	/**
	 * 监听开始拖动marker事件回调
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// Both adapter callbacks fill their own view the same way through render.
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		// A title is expected in the name,distance form built by addMarkersToMap. Without a comma
		// indexOf gives -1 and substring throws; with several, the split is at the first.
		String title = marker.getTitle();
		TextView tv_company = ((TextView) view.findViewById(R.id.tv_company));
		TextView tv_distants = ((TextView) view.findViewById(R.id.tv_distants));
		if (title != null) {
			int num = title.indexOf(",");
			String text = title.substring(0, num);
			String distance =title.substring(num+1);
			
			// The distance is rounded to two places, half up: "1.23456" gives 1.23, shown as
			// "1.23km". BigDecimal(double) uses the exact binary value, so a value like 1.005 may
			// round down.
			double f =Double.parseDouble(distance);
			BigDecimal b = new BigDecimal(f);   
			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();   
			
			SpannableString titleText = new  SpannableString(text); 
			SpannableString distanceText = new SpannableString(String.valueOf(f1));
			tv_company.setText(titleText);
			tv_distants.setText(distanceText+"km");
		} else {
			tv_company.setText("");
		}

		String snippet = marker.getSnippet();
		TextView tv_service = ((TextView) view.findViewById(R.id.tv_service));
		if (snippet != null) {
			SpannableString snippetText = new  SpannableString(snippet); 
			tv_service.setText(snippetText);
		} else {
			tv_service.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		// Selects car type 1, clears the markers and shop list, searches again, then swaps the two
		// buttons' backgrounds and text colours.
		case R.id.btn_1:
			 if (aMap!=null) {	
	      			// Clearing first removes the old markers while the new ones load.
	      			aMap.clear();
		          }
			shops.clear();
			cartype = "1";
			searchShops();
			btn_1.setBackgroundResource(btn1Selected);
			btn_2.setBackgroundResource(btn2Unselected);
			btn_1.setTextColor(Color.parseColor("#ffffff"));
			btn_2.setTextColor(Color.parseColor("#ff6422"));
			break;
		// image_left and image_right toggle the type panel, and image_left is shown only while the
		// panel is hidden.
		case R.id.image_left:
			ll_type.setVisibility(View.VISIBLE);
			image_left.setVisibility(View.GONE);
			break;
			
		case R.id.image_right:
			ll_type.setVisibility(View.GONE);
			image_left.setVisibility(View.VISIBLE);
			break;
		// Mirror of btn_1 for car type 2.
		case R.id.btn_2:
			 if (aMap!=null) {	
	      			aMap.clear();
		          }
			shops.clear();
			cartype = "2";
			searchShops();
			btn_1.setBackgroundResource(btn1Unselected);
			btn_2.setBackgroundResource(btn2Selected);
			btn_1.setTextColor(Color.parseColor("#ff6422"));
			btn_2.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		// Each of the four rows opens TabHostActivity with the "tabhost" extra set to "one",
		// "two", "three" or "four".
		case R.id.re_1:
			intent = new Intent(MainActivity.this, TabHostActivity.class);
			intent.putExtra("tabhost", "one");
			startActivity(intent);
			break;
		case R.id.re_2:
			intent = new Intent(MainActivity.this, TabHostActivity.class);
			intent.putExtra("tabhost", "two");
			startActivity(intent);
			break;
		case R.id.re_3:
			intent = new Intent(MainActivity.this, TabHostActivity.class);
			intent.putExtra("tabhost", "three");
			startActivity(intent);
			break;
		case R.id.re_4:
			intent = new Intent(MainActivity.this, TabHostActivity.class);
			intent.putExtra("tabhost", "four");
			startActivity(intent);
			break;
		default:
			break;
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){//当KeyEvent为KEYCODE_BACK时
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// prev_ms starts at 0, so the first press is always more than 3000 ms later and only
			// shows the toast. A second press within 3 s exits through Destroy.exit and finish.
			long curr_ms = System.currentTimeMillis();
			if(curr_ms-prev_ms > 3000){
				Toast.makeText(this, "再按一次回退键退出程序", Toast.LENGTH_SHORT).show();
				prev_ms = curr_ms;//若与上次时间超过3s，只Toast消息，不退出Activiy
				return true;
			}else{
				Destroy.exit();
				finish();
				return true;
 			}
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		
	}
	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Reverse-geocodes within 200 m in AMap coordinates; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		// Shows a cancellable spinner with an address-lookup message.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	/**
	 * 停止定位，并且将aMapLocManager对象置null
	 */
	private void stopLocation() {
		// removeUpdates must come before destory, so this activity gets no further callbacks.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Setting null makes later calls from run, onPause or a second fix do nothing.
		aMapLocManager = null;
	
	}
	/**
	 * Empty callbacks of the Android listener interface; fixes arrive through the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Handles only the first fix. It sets the globals that searchShops sends, recentres, reloads
		// shops, then stops updates. Setting aMapLocation also keeps the timeout from acting.
		if (location != null) {
			aMapLocation = location;
			// 判断超时机制
			UrlCommon.latitude = location.getLatitude();//获取纬度
			UrlCommon.longitude = location.getLongitude();//获取经度
			// The city, and the "desc" extra when present, are kept globally in UrlCommon.
			UrlCommon.city = location.getCity();//获取定位的城市
			Bundle locBundle = location.getExtras();
            if (locBundle != null) {
            	//定位信息
				UrlCommon.Address = locBundle.getString("desc");
            }
			
			// Updating latlng lets drawMarkers place the own-position marker at this fix when the
			// shops reload.
			latlng =new LatLng(location.getLatitude(),location.getLongitude());
			changeCamera(
					CameraUpdateFactory.newCameraPosition(new CameraPosition(
							latlng, 18, 0, 30)), this);
			//清除内存中之前添加的标记
		if (aMap!=null) {	
			// Removes the markers from the previous request while the new ones load.
			aMap.clear();
			
		}
			/**
			 * 获取附近最近的服务商
			 */
			searchShops();
			stopLocation();//停止定位
		}
	}

	@Override
	public void run() {
		// aMapLocation is still null only if no fix arrived within 12 seconds.
		if (aMapLocation == null) {
			stopLocation();//销毁掉定位
			
		}
		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a non-null address is treated as a result.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				result.getRegeocodeAddress().getFormatAddress();
			}
		}
		
	}

}
