/*
 * Lets the user pick up to four certification pictures and upload them. Each image slot starts a
 * gallery pick whose request code is the slot's index. onActivityResult stores the chosen Uri in
 * picked and previews it. submit() sends the picked pictures as multipart fields named from PICS,
 * together with the stored userid and role, and the screen closes only after the server answers
 * successfully.
 */
package com.example.carhelp.Shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.carhelp.R;
import com.example.carhelp.tools.AsyncHttpHelper;
import com.example.carhelp.tools.Destroy;
import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 编辑商家认证图片：点击图片位置选择图片，提交后上传
 */
public class BianJiRenZhengActivityS extends Activity implements OnClickListener {
	// 与认证展示页相同的顺序：image_1..image_4 依次是 pic3, pic4, pic1, pic2
	private static final String[] PICS = { "pic3", "pic4", "pic1", "pic2" };
	/**
	 * images and picked share PICS's indexing: the picture in slot i is uploaded under PICS[i].
	 */
	ImageView[] images = new ImageView[PICS.length];
	Uri[] picked = new Uri[PICS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_shangjiarenzheng2);
		Destroy.addActivity(this);
		int[] ids = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4 };
		for (int i = 0; i < ids.length; i++) {
			images[i] = (ImageView) findViewById(ids[i]);
			images[i].setOnClickListener(this);
		}
		findViewById(R.id.image_back).setOnClickListener(this);
		TextView tv_submit = (TextView) findViewById(R.id.tv_bianji);
		tv_submit.setText("提交");
		tv_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.tv_bianji:
			submit();
			break;
		default:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The clicked view's index in images doubles as the request code: image_3 gives 2, so
			// its result lands in picked[2] and is uploaded as pic1.
			startActivityForResult(intent, Arrays.asList(images).indexOf(v));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or an empty result leaves the slot's earlier choice and its preview
		// unchanged.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			picked[requestCode] = data.getData();
			images[requestCode].setImageURI(picked[requestCode]);
		}
	}

	private void submit() {
		SharedFileUtil user = new SharedFileUtil(this);
		RequestParams params = new RequestParams();
		// Empty strings are sent when no user has been stored.
		params.put("userid", user.getData("userid", ""));
		params.put("role", user.getData("role", ""));
		boolean any = false;
		try {
			for (int i = 0; i < picked.length; i++) {
				// Unpicked slots are left out of the request rather than sent empty.
				if (picked[i] != null) {
					params.put(PICS[i], getContentResolver().openInputStream(picked[i]), PICS[i] + ".png", "image/png");
					any = true;
				}
			}
		} catch (FileNotFoundException e) {
			// One unreadable picture aborts the whole submit before any request is made.
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Submitting with nothing picked is refused locally and keeps the editor open.
		if (!any) {
			Toast.makeText(this, "请选择认证图片", Toast.LENGTH_SHORT).show();
			return;
		}
		AsyncHttpHelper.getInstance().post(UrlCommon.ShopRenZheng, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Any successful HTTP answer closes the editor; the response body is not
				// inspected.
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(BianJiRenZhengActivityS.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
