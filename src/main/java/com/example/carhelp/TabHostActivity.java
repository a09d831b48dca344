/*
 * Builds a four-tab screen. The first three tabs get a plain text page made by createTabContent,
 * and the fourth hosts the certification display activity. The "tabhost" extra chooses which tab
 * opens, and "one" opens when the extra is missing.
 */
package com.example.carhelp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.carhelp.Shop.BianJiRenZhengActivityS2;
import com.example.carhelp.tools.Destroy;

import java.util.Arrays;

/**
 * 四个标签页，按传入的"tabhost"打开对应的标签
 */
public class TabHostActivity extends TabActivity implements TabHost.TabContentFactory {
	private static final String[] TAGS = { "one", "two", "three", "four" };
	private static final String[] LABELS = { "服务", "消息", "订单", "认证" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Destroy.addActivity(this);
		TabHost tabHost = getTabHost();
		// Only the first three tags use this factory, so createTabContent always finds its tag in
		// TAGS.
		for (int i = 0; i < 3; i++) {
			tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(LABELS[i]).setContent(this));
		}
		tabHost.addTab(tabHost.newTabSpec(TAGS[3]).setIndicator(LABELS[3])
				.setContent(new Intent(this, BianJiRenZhengActivityS2.class)));
		String tab = getIntent().getStringExtra("tabhost");
		tabHost.setCurrentTabByTag(tab == null ? TAGS[0] : tab);
	}

	@Override
	public View createTabContent(String tag) {
		TextView page = new TextView(this);
		// The page shows the tab's label: tag "two" gives index 1 and shows "消息".
		page.setText(LABELS[Arrays.asList(TAGS).indexOf(tag)]);
		return page;
	}
}
