/*
 * Keeps every activity that registers in onCreate; exit() finishes them all and empties the list,
 * and finished activities stay listed until exit() runs.
 */
package com.example.carhelp.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，退出程序时全部关闭
 */
public class Destroy {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
