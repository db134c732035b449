/*
 * Posts a game message to the user's Facebook wall through the Facebook SDK. onCreate restores a
 * saved access token from private shared preferences and reads the message, caption, picture,
 * description, name and link from the intent extras that GameActivity and GameOverActivity send.
 * share posts straight away when the restored session is valid. Otherwise it opens the login
 * dialog, whose listener saves the new token and then posts. Every post result and every failed or
 * cancelled login shows a toast and finishes the activity, and doNotShare just finishes.
 */
package com.jalvirio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class ShareOnFacebookActivity extends Activity {

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String[] PERMISSIONS = 
	      new String[] {"publish_stream"};

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";
	private Facebook facebook;

	private String messageToPost;
	String facebookMessage;

	String captionToPost;
	String pictureToPost; 
	String descriptionToPost;
	String nameToPost;
	String linkToPost; 
	
	
	/**
	 * Stores the current token and its expiry under KEY so restoreCredentials can reuse the
	 * session on a later launch, and returns whether the write was committed.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Loads the saved token (null if none was saved) and expiry (0 if none was saved) into the
	 * Facebook object, then reports whether that makes a valid session.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.facebook = new Facebook(APP_ID);
		// Restoring before any button is pressed lets share skip the login dialog while a stored
		// token is still valid.
		restoreCredentials(facebook);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.facebook_dialog);
		
		String tmp = getIntent().getStringExtra("facebookMessage");
		
		// Falls back to a fixed text when the caller sent no facebookMessage extra.
		messageToPost = (null != tmp) ? tmp : "Test wall post";

		captionToPost = getIntent().getStringExtra("caption");
		pictureToPost = getIntent().getStringExtra("picture");
		descriptionToPost = getIntent().getStringExtra("description");
		nameToPost = getIntent().getStringExtra("name");
		linkToPost = getIntent().getStringExtra("link");
	}

	public void doNotShare(View button) {
		finish();
	}

	public void share(View button) {
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(messageToPost,captionToPost,pictureToPost,descriptionToPost,nameToPost,linkToPost);
		}
	}

	/**
	 * Forces the dialog form of login and asks for publish_stream, the permission the feed post
	 * needs.
	 */
	public void loginAndPostToWall() { 
		// Launch the Facebook login dialog
		facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH,
				new LoginDialogListener());
	}

	// On successful login the access token is stored, so that the next
	// login can reuse it.
	class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			if (messageToPost != null) {
				postToWall(messageToPost,captionToPost,pictureToPost,descriptionToPost,nameToPost,linkToPost);
			}
		}

		@Override
		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		@Override
		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		@Override
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			finish();
		}
	}

	/**
	 * Sends the six values as parameters of a POST to me/feed, using the session set up by restore
	 * or login.
	 */
	public void postToWall(String message, String caption, String picture, String description, String name, String link) {
		Bundle parameters = new Bundle(); 
		parameters.putString("message", message);
		
		parameters.putString("caption", caption);
		parameters.putString("picture", picture); 
		parameters.putString("name", name);
		parameters.putString("link", link);
		parameters.putString("description", description);
		
		try {
			facebook.request("me");

			String response = facebook.request("me/feed",parameters,"POST");

			Log.d("Tests", "got response: " + response);
	
			// A null, empty or "false" response counts as a failed post and is reported as blank;
			// any other response counts as success.
			if (response == null || response.equals("") || response.equals("false")) {
				showToast("Blank response.");
			}
			else {
				showToast("Score posted to your facebook wall!");
			}
			finish();
		}
		catch (Exception e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
			finish();
		}
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
		
	}
}
