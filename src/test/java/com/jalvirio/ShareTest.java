/*
 * Opens ShareOnFacebookActivity with the extras the game sends and checks sign-in, posting and
 * closing. The Facebook class here signs in at once with a random token valid for an hour, and
 * logs each request as one JSON-like line under the tag "Facebook"; posts() gathers the lines for
 * the wall path, so tests can check each posted field or that nothing was posted. Sessions go
 * through the "facebook-credentials" preferences, which one test fills before opening the screen.
 */
package com.jalvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The share screen with the extras that the game sends, its buttons clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The preferences the activity keeps its token and expiry in; expires_in holds an absolute
	 * time in milliseconds.
	 */
	private static SharedPreferences credentials() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials",
				Context.MODE_PRIVATE);
	}

	private static ShareOnFacebookActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareOnFacebookActivity.class)
				.putExtra("facebookMessage", "Reached level 3 with a score of 120 playing TV Memory")
				.putExtra("picture", "https://example.org/icon.png")
				.putExtra("name", "TV Memory")
				.putExtra("link", "https://example.org/tvmemory")
				.putExtra("description", "Watch and repeat the sequence.");
		return Robolectric.buildActivity(ShareOnFacebookActivity.class, intent).setup().get();
	}

	/** What the Facebook stand-in logged for posts to the wall. */
	private static String posts() {
		StringBuilder posts = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
			// Only requests to the wall path count as posts.
			if (item.msg.contains("\"path\":\"me/feed\"")) {
				posts.append(item.msg);
			}
		}
		return posts.toString();
	}

	@Test
	public void withoutSessionShareSignsInStoresTokenAndPosts() {
		ShareOnFacebookActivity share = open();
		share.findViewById(R.id.FacebookShareButton).performClick();
		assertTrue(credentials().getString("access_token", null) != null);
		// authorize sets the expiry one hour ahead, so it must be later than now.
		assertTrue(credentials().getLong("expires_in", 0) > System.currentTimeMillis());
		String post = posts();
		// Facebook.request writes each parameter as "key":"value" in sorted key order; these
		// contains checks don't depend on that order.
		assertTrue(post, post.contains("\"method\":\"POST\""));
		assertTrue(post, post.contains("\"message\":\"Reached level 3 with a score of 120 playing TV Memory\""));
		assertTrue(post, post.contains("\"picture\":\"https://example.org/icon.png\""));
		assertTrue(post, post.contains("\"name\":\"TV Memory\""));
		assertTrue(post, post.contains("\"link\":\"https://example.org/tvmemory\""));
		assertTrue(post, post.contains("\"description\":\"Watch and repeat the sequence.\""));
		assertEquals("Score posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void storedValidSessionPostsWithoutSigningInAgain() {
		// commit writes at once, so the activity reads this session when it opens.
		credentials().edit().putString("access_token", "stored")
				.putLong("expires_in", System.currentTimeMillis() + 60000).commit();
		ShareOnFacebookActivity share = open();
		share.findViewById(R.id.FacebookShareButton).performClick();
		// authorize would store a new random token, so an unchanged one shows the stored session
		// was reused.
		assertEquals("stored", credentials().getString("access_token", null));
		assertNotEquals("", posts());
		assertTrue(share.isFinishing());
	}

	@Test
	public void doNotShareClosesWithoutPosting() {
		ShareOnFacebookActivity share = open();
		share.findViewById(R.id.FacebookShareNotButton).performClick();
		assertEquals("", posts());
		assertTrue(share.isFinishing());
	}

	@Test
	public void cancelledOrFailedSignInSaysSoAndCloses() {
		ShareOnFacebookActivity share = open();
		// The listener is an inner class of the activity, called here as the sign-in dialog would
		// call it.
		share.new LoginDialogListener().onCancel();
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		share.new LoginDialogListener().onError(new DialogError("dialog closed"));
		assertEquals("Authentication with Facebook failed!", ShadowToast.getTextOfLatestToast());
		// Clears toasts so the last check passes only if onFacebookError shows its own message.
		ShadowToast.reset();
		share.new LoginDialogListener().onFacebookError(new FacebookError("refused"));
		assertEquals("Authentication with Facebook failed!", ShadowToast.getTextOfLatestToast());
		// None of the failed sign-ins may lead to a post.
		assertEquals("", posts());
	}
}
