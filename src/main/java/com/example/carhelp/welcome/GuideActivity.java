/*
 * Shows the guide page; its start button opens the login screen and finishes this one, so pressing
 * back on login does not return here.
 */
package com.example.carhelp.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.carhelp.LoginActivity;
import com.example.carhelp.R;
import com.example.carhelp.tools.Destroy;

/**
 * 第一次启动时的引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Registered so Destroy.exit() can close it.
		Destroy.addActivity(this);
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		finish();
	}
}
