/*
 * Sets up the shared image loader once, when the application starts, with default settings, so
 * every later ImageLoader.getInstance() call finds it ready.
 */
package com.example.carhelp;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 程序启动时初始化图片加载器
 */
public class CarHelpApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
