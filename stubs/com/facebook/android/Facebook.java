/*
 * Stand-in for the old Facebook Android SDK's Facebook class: the sign-in and posting service
 * can't be reached here, and the app's APP_ID is a placeholder. Signing in succeeds at once with
 * a fresh token; a request is answered locally with what it was given, and logged under the tag
 * "Facebook" so that a run can read what was posted.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;
import java.util.UUID;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** How long a new session lasts: one hour. */
	private static final long SESSION_MILLIS = 60 * 60 * 1000L;

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) {
		StringBuilder response = new StringBuilder("{\"app\":\"" + mAppId + "\",\"method\":\""
				+ httpMethod + "\",\"path\":\"" + graphPath + "\"");
		for (String key : new TreeSet<String>(parameters.keySet())) {
			response.append(",\"" + key + "\":\"" + parameters.getString(key) + "\"");
		}
		response.append("}");
		Log.d("Facebook", response.toString());
		return response.toString();
	}
}
