/*
 * Builds display options that only turn on memory caching, with no placeholder images.
 */
package com.example.carhelp.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 首页轮播图和服务图标的加载选项
 */
public class Options2 {

	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}
}
