/*
 * Reads a phone number and password and posts them to the login endpoint through the shared async
 * client. On an answer whose errorCode is "1" and that carries a data object, it stores the user's
 * fields in the "user" preferences and opens the screen for the user's role. Empty fields are
 * refused locally with a toast, and no request is sent. A refused login or a network failure only
 * shows a toast and leaves this screen open.
 */
package com.example.carhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.carhelp.tools.AsyncHttpHelper;
import com.example.carhelp.tools.Destroy;
import com.example.carhelp.tools.SharedFileUtil;
import com.example.carhelp.tools.UrlCommon;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	EditText et_tel, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registers this screen so Destroy.exit() can finish it along with the others.
		Destroy.addActivity(this);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a field holding only spaces counts as empty.
		final String tel = et_tel.getText().toString().trim();
		final String pwd = et_pwd.getText().toString().trim();
		if (tel.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("pwd", pwd);
		AsyncHttpHelper.getInstance().post(UrlCommon.Login, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// A non-"1" errorCode and a missing data object both count as refusal, and nothing
				// is saved, so a password stored by an earlier login stays.
				if (!"1".equals(response.optString("errorCode")) || data == null) {
					Toast.makeText(LoginActivity.this, "登录失败，请检查手机号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// 与欢迎页自动登录保存相同的信息，另存密码供下次自动登录
				SharedFileUtil user = new SharedFileUtil(LoginActivity.this);
				for (String key : new String[] { "Level", "icon", "role", "tel", "username", "reportNum" }) {
					user.saveData(key, data.optString(key));
				}
				// The server's "id" is stored under "userid", the key the certification screens
				// read.
				user.saveData("userid", data.optString("id"));
				user.saveData("pwd", pwd);
				// Role "1" opens the tabbed screen and role "0" opens MainActivity; any other role
				// saves the data but opens nothing and keeps this screen.
				if ("1".equals(data.optString("role"))) {
					startActivity(new Intent(LoginActivity.this, TabHostActivity.class));
					finish();
				} else if ("0".equals(data.optString("role"))) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
