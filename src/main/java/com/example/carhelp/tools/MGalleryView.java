/*
 * A Gallery subclass that layout XML can inflate through the two-argument constructor; it adds no
 * behaviour of its own.
 */
package com.example.carhelp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页轮播图控件
 */
public class MGalleryView extends Gallery {

	public MGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
