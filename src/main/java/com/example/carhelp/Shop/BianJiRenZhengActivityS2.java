/*
 * Shows the shop's certification pictures read-only, fetched once when the screen is created.
 * onCreate shows the loading overlay and posts the stored userid and role to the
 * certification-picture endpoint. The success handler fills four image views, and every success or
 * failure path hides the overlay. The back button closes the screen, and the edit text opens
 * BianJiRenZhengActivityS on top of it. Since the fetch runs only in onCreate, returning from that
 * screen does not reload the pictures.
 */
package com.example.carhelp.Shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.carhelp.R;
import com.example.carhelp.tools.AsyncHttpHelper;
import com.example.carhelp.tools.Destroy;
import com.example.carhelp.tools.Options;
import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class BianJiRenZhengActivityS2 extends Activity implements OnClickListener{

	ImageView image_back;
	TextView tv_bianji;
	ImageView image_1, image_2, image_3, image_4;
	RelativeLayout loading;
	/**
	 * The loader is shared; options is passed on every displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions(R.drawable.shopzwf);
	AlertDialog dlgPic = null;
	String pic = "";
	AlertDialog dlgPic2 = null;
	String pic2 = "";
	AlertDialog dlgPic3 = null;
	String pic3 = "";
	AlertDialog dlgPic4 = null;
	String pic4 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_shangjiarenzheng2);
		Destroy.addActivity(this);

		loading = (RelativeLayout) findViewById(R.id.loading);
		// The overlay goes up before the request starts, so each callback below must hide it
		// again.
		loading.setVisibility(View.VISIBLE);

		image_back = (ImageView) findViewById(R.id.image_back);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		image_3 = (ImageView) findViewById(R.id.image_3);
		image_4 = (ImageView) findViewById(R.id.image_4);
		tv_bianji = (TextView) findViewById(R.id.tv_bianji);

		image_back.setOnClickListener(this);
		tv_bianji.setOnClickListener(this);

		
		// The request fields are read from saved user data, defaulting when a key was never
		// stored.
		SharedFileUtil user = new SharedFileUtil(this);
		RequestParams params = new RequestParams();
		params.put("userid", user.getData("userid", ""));
		params.put("role", user.getData("role", ""));
		AsyncHttpHelper.getInstance().post(UrlCommon.getRenZhengPic, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				loading.setVisibility(View.GONE);
				// length() counts the top-level keys, so an empty JSON object leaves all four
				// views unchanged.
				if (response.length() > 0) {
					JSONObject data = response.optJSONObject("data");
					// responses without a "data" object have no pictures to show
					if (data == null) {
						return;
					}
					// The keys map crosswise: pic3 and pic4 fill image_1 and image_2, and pic1 and
					// pic2 fill image_3 and image_4. optString yields an empty string for a
					// missing key, so missing or blank URLs are skipped.
					if (data.optString("pic3").length() > 0) {
						imageLoader.displayImage(data.optString("pic3"),image_1,options);	
					}
					if (data.optString("pic4").length() > 0) {
						imageLoader.displayImage(data.optString("pic4"),image_2,options);	
					}
					if (data.optString("pic1").length() > 0) {
						imageLoader.displayImage(data.optString("pic1"),image_3,options);	
					}
					if (data.optString("pic2").length() > 0) {
						imageLoader.displayImage(data.optString("pic2"),image_4,options);	
					}
					
				}
			}

			// This overload runs when the failure body is not JSON, and the next one runs when it
			// is. Both only hide the overlay.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loading.setVisibility(View.GONE);
			}
		});
			
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_bianji:
			// This screen is not finished here, so going back from the edit screen returns to it.
			Intent intent = new Intent(BianJiRenZhengActivityS2.this,BianJiRenZhengActivityS.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
