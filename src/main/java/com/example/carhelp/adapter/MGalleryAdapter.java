/*
 * Feeds a gallery of banner pictures: each list entry is a map whose "image" value is appended to
 * UrlCommon.IMAGE_HOST and loaded asynchronously into a full-size, stretched ImageView.
 */
package com.example.carhelp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.carhelp.tools.Options2;
import com.example.carhelp.tools.UrlCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 首页轮播图适配器，每张图片一个ImageView
 */
public class MGalleryAdapter extends BaseAdapter {
	private Context ctx;
	private List list;

	public MGalleryAdapter(Context ctx, List list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built for every position and convertView is ignored, so each call starts a
		// fresh image load.
		ImageView image = new ImageView(ctx);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Entries must be HashMap<String, Object>; any other element type fails this cast when the
		// entry is displayed.
		HashMap<String, Object> item = (HashMap<String, Object>) list.get(position);
		// If the "image" key is missing, the text "null" is appended to the host.
		ImageLoader.getInstance().displayImage(UrlCommon.IMAGE_HOST + item.get("image"), image, Options2.getListOptions());
		return image;
	}
}
