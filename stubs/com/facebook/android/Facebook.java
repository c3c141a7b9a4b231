/*
 * Stand-in for Facebook's Android SDK, which signs in and posts only through Facebook's servers.
 * authorize signs in at once; request keeps what is posted to "me/feed" on WALL.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Facebook
{
	public static final int FORCE_DIALOG_AUTH = -1;
	/** The messages posted to "me/feed", oldest first. */
	public static final List<String> WALL = Collections.synchronizedList(new ArrayList<String>());

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public long getAccessExpires()
	{
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires)
	{
		this.accessExpires = accessExpires;
	}

	public boolean isSessionValid()
	{
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	/**
	 * Signs in at once with a new token that lasts sixty days.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener)
	{
		// The activity, permissions and request code are ignored and the listener only ever gets
		// onComplete, where the SDK opens Facebook's login and may cancel or fail.
		accessToken = appId + "-" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String request(String graphPath)
	{
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * A post to "me/feed" goes on WALL and is answered with its id; any other path with its own.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod)
	{
		if(!isSessionValid())
		{
			throw new FacebookError("No valid session");
		}
		if(httpMethod.equals("POST") && graphPath.equals("me/feed"))
		{
			WALL.add(parameters.getString("message"));
			// The id is WALL's new size, so the first post answers {"id":"1"}, not an id from
			// Facebook's servers.
			return "{\"id\":\"" + WALL.size() + "\"}";
		}
		return "{\"id\":\"" + graphPath + "\"}";
	}
}
