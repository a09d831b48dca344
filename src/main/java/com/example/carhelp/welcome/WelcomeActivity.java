/*
 * Splash screen that starts a one-shot location fix and, after a fixed delay, sends the user
 * onward. onCreate requests location updates, posts itself as a 12 s timeout, and starts a thread
 * that sleeps 4 s. The thread then either auto-logs in with the stored tel/pwd through checklogin,
 * opens the login screen, or, on first launch, records the flag and messages the handler to open
 * the guide. The first location fix is copied into UrlCommon's static fields and updates are then
 * stopped; the fix, the timeout and onPause all go through stopLocation, which tolerates repeated
 * calls.
 */
package com.example.carhelp.welcome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.carhelp.LoginActivity;
import com.example.carhelp.MainActivity;
import com.example.carhelp.R;
import com.example.carhelp.TabHostActivity;
import com.example.carhelp.tools.Destroy;
import com.example.carhelp.tools.ServerCon;
import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends Activity implements
		AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, Runnable {
	private LocationManagerProxy aMapLocManager = null;
	private GeocodeSearch geocoderSearch;

	private ProgressDialog progDialog = null;// 搜索时进度条

	SharedFileUtil user;
	/**
	 * Replaced at the end of onCreate by a subclass that handles message 200; the 12 s timeout is
	 * posted to this first instance, which still calls run() on the main looper.
	 */
	private Handler handler = new Handler();
	private AMapLocation aMapLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Destroy.addActivity(this);

		user = new SharedFileUtil(WelcomeActivity.this);

		// 启动地图定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks for updates at most every 2000 ms or every 10 m of movement, with this activity as
		// listener; the first non-null fix stops them.
		aMapLocManager.requestLocationUpdates("lbs",
				2000, 10, this);
		// Timeout: 12 s later, run() stops location updates if no fix has arrived.
		handler.postDelayed(this, 12000);

		/**
		 * 延迟程序
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Keeps the splash up for at least 4 s, and lets onCreate finish reassigning
					// handler before this thread reads it, so message 200 reaches the subclass
					// that handles it.
					Thread.sleep(4000);
					// isfirst is "1" after any earlier launch; a missing value yields the ""
					// default and is treated as a first launch.
					if ("1".equals(user.getData("isfirst", ""))) {
						// A blank or whitespace-only saved tel counts as not logged in, so the
						// login screen opens.
						if (user.getData("tel", "").trim().length() > 0) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("tel", user.getData("tel", ""));
							map.put("pwd", user.getData("pwd", ""));
							// AsyncTask 须在UI线程中创建并执行
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The map becomes params[0] in doInBackground.
									new checklogin().execute(map);
								}
							});
						} else {
							Intent intent = new Intent(WelcomeActivity.this,
									LoginActivity.class);
							startActivity(intent);
							WelcomeActivity.this.finish();
						}
					} else {
						// Saved before navigating, so the guide appears only on the first launch.
						user.saveData("isfirst", "1");
						Message msg = handler.obtainMessage(200);
						handler.sendMessage(msg);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();

		handler = new Handler() {

			// 新增的支持可以发送消息给Handler#使它运行再ui线程。
			@Override
			public void handleMessage(Message msg) {
				// 200 is the only code acted on; any other message is ignored.
				if (msg.what == 200) {
					Intent intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
			}
		};
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Asks for the address within 200 m of the point; the answer arrives asynchronously in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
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
	 * 暂停时停止定位
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// After the first call the field is null, so later calls only repeat the null assignment
		// below.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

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
		if (location != null) {
			// A non-null value here tells run() that a fix arrived, so the timeout skips
			// stopLocation.
			this.aMapLocation = location;// 判断超时机制

			UrlCommon.latitude = location.getLatitude();// 获取纬度
			UrlCommon.longitude = location.getLongitude();// 获取经度
			UrlCommon.city = location.getCity();
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				UrlCommon.Address = locBundle.getString("desc");
			}
			// One fix is enough: updates stop right after the first non-null location.
			stopLocation();
		}
	}

	@Override
	public void run() {
		// Runs 12 s after onCreate; if a fix or onPause already stopped updates, stopLocation only
		// reassigns null.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	/**
	 * 逆地理编码回调
	 */
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a non-null address is handled; other codes and null results are
		// ignored.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				result.getRegeocodeAddress().getFormatAddress();
			}
		}
	}

	class checklogin extends AsyncTask<Map<String, String>, String, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				// Posts the tel/pwd map to the login endpoint; the returned string is the raw
				// response body passed to onPostExecute.
				return ServerCon.sendMessage(UrlCommon.Login, "post",
						params[0]);
			} catch (Exception ex) {
				// Any failure finishes the activity through onProgressUpdate. The null result then
				// makes the JSON parse in onPostExecute throw, whose catch also opens
				// LoginActivity.
				publishProgress("-2");
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject response = new JSONObject(result);
				// optString returns "" when errorCode is missing, so only an explicit "1" counts
				// as success.
				String errorCode = response.optString("errorCode");
				if ("1".equals(errorCode)) {
					JSONObject data = response.optJSONObject("data");
					SharedFileUtil user = new SharedFileUtil(
							WelcomeActivity.this);// 新建用户对象
					// If data is absent, optJSONObject returns null and this call throws, landing
					// in the catch below that opens LoginActivity.
					user.saveData("Level", data.optString("Level"));
					user.saveData("icon", data.optString("icon"));
					user.saveData("userid", data.optString("id"));
					user.saveData("role", data.optString("role"));
					user.saveData("tel", data.optString("tel"));
					user.saveData("username", data.optString("username"));
					user.saveData("reportNum", data.optString("reportNum"));

					// Role "1" opens TabHostActivity and role "0" opens MainActivity; any other
					// role starts nothing and leaves this screen open.
					if ("1".equals(data.optString("role"))) {
						Intent intent = new Intent(WelcomeActivity.this,
								TabHostActivity.class);
						startActivity(intent);
						WelcomeActivity.this.finish();
					} else if ("0".equals(data.optString("role"))) {
						Intent intent = new Intent(WelcomeActivity.this,
								MainActivity.class);
						startActivity(intent);
						WelcomeActivity.this.finish();
					}
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							LoginActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				}

			} catch (Exception ex) {
				// 请求失败（result 为 null）或应答无法解析时转到登录页
				ex.printStackTrace();
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				WelcomeActivity.this.finish();
			}
		}

		@Override
		protected void onProgressUpdate(String... result) {
			// Both branches finish the activity; doInBackground only ever publishes "-2".
			if ("-2".equals(result[0])) {
				WelcomeActivity.this.finish();
			} else {
				WelcomeActivity.this.finish();
			}
		}
	}
}
