/*
 * Stores the user id and userComid in a private preferences file named by
 * Constants.SharedPreferences_NAME, under keys prefixed with Constants.SharedPreferences_KEY.
 * saveUser writes both together with commit(), which finishes the write before returning. The
 * getters return an empty string until saveUser has run.
 */
package com.ralviria.carmanage.taizhou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralviria.carmanage.taizhou.datas.Constants;

/**
 * The signed-in user's ids, saved at sign-in.
 */
public class DataPreferences {
	private static final String USER_ID = Constants.SharedPreferences_KEY + "_userId";
	private static final String USER_COMID = Constants.SharedPreferences_KEY + "_userComid";

	private SharedPreferences preferences;

	public DataPreferences(Context context) {
		preferences = context.getSharedPreferences(Constants.SharedPreferences_NAME, Context.MODE_PRIVATE);
	}

	public void saveUser(String userId, String userComid) {
		preferences.edit().putString(USER_ID, userId).putString(USER_COMID, userComid).commit();
	}

	public String getUserId() {
		return preferences.getString(USER_ID, "");
	}

	public String getUserComid() {
		return preferences.getString(USER_COMID, "");
	}
}
