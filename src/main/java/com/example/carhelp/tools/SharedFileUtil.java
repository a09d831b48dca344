/*
 * Reads and writes string values in the private "user" preferences file, which login, the
 * certification screens and the tests share.
 */
package com.example.carhelp.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地保存
 */
public class SharedFileUtil {
	private SharedPreferences sp;

	public SharedFileUtil(Context context) {
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public String getData(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveData(String key, String value) {
		// commit() writes synchronously, so a value can be read as soon as saveData returns.
		sp.edit().putString(key, value).commit();
	}
}
