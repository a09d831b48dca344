/*
 * Builds image display options that show the given drawable while loading, for an empty URI and on
 * failure, and cache loaded images in memory.
 */
package com.example.carhelp.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项，加载中、失败时显示给定的图片
 */
public class Options {

	public static DisplayImageOptions getListOptions(int defaultImage) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).build();
	}
}
