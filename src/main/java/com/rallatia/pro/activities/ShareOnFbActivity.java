/*
 * Dialog-styled screen that posts a message, taken from the "facebookMessage" extra, to the user's
 * Facebook feed. onCreate restores any saved access token and expiry from private preferences.
 * share posts straight away when the session is valid; otherwise it opens the login dialog, whose
 * listener saves the new token and then posts. The post runs in a background task, and its outcome
 * is shown as a toast. Every login or post outcome finishes the activity. doNotShare and share
 * take a View, the signature that layout onClick attributes require.
 */
package com.rallatia.pro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.rallatia.pro.R;

public class ShareOnFbActivity extends Activity  
{
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	private Facebook facebook;
    private String messageToPost;
    
    /**
     * Requested at login; posting to me/feed relies on it.
     */
    private static final String[] PERMISSIONS = new String[] {"publish_stream"};
    
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    /**
     * Name of the private preferences file holding the token and expiry.
     */
    private static final String KEY = "facebook-credentials";

    
    public boolean saveCredentials(Facebook facebook) 
    {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, facebook.getAccessToken());
        editor.putLong(EXPIRES, facebook.getAccessExpires());
        return editor.commit();
    }
    
    
    public boolean restoreCredentials(Facebook facebook) 
    {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
        // With nothing saved, the token is null and the expiry 0. onCreate ignores the result, and
        // share checks isSessionValid again itself.
        return facebook.isSessionValid();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_facebook);
		
		facebook = new Facebook(APP_ID);
		restoreCredentials(facebook);
	        
		String msg = getIntent().getStringExtra("facebookMessage");
		if(msg == null)
		{
			// Fallback text used when the caller passes no message.
			msg = "Test wall post";
		}
		messageToPost = msg;
	}

	public void doNotShare(View view) 
	{
		finish();
	}
	
	public void share(View view) 
	{
		if(!facebook.isSessionValid())
		{
			loginAndPostToWall();
		}
		else
		{
			postToWall(messageToPost);
		}
	}
	
	public void loginAndPostToWall() 
	{
        // FORCE_DIALOG_AUTH makes the SDK log in through its own in-app dialog.
        facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());		
	}
	
	public void postToWall(String message)
	{
		// doInBackground reads only the first parameter; the two nulls are never used.
		new FacebookPoster().execute(message, null, null);
	}
	
	private class FacebookPoster extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String result = "";
			Bundle bundle = new Bundle();
			bundle.putString("message", params[0]);
	        bundle.putString("description", "topic share");
	        
			try
			{
		        // Both requests are blocking network calls, which is why they run in
		        // doInBackground.
		        facebook.request("me");
		        String response = facebook.request("me/feed", bundle, "POST");
		        
		        Log.d("Tests", "got response: " + response);
		        
		        // A null, empty or "false" reply counts as not posted.
		        if (response == null || response.equals("") || response.equals("false"))
		        {
		        	result = "Blank response.";
		        }
		        else
		        {
		        	result = "Message posted to your facebook wall!";
		        }
			}
			catch (Exception e)
			{	
				result = "Failed to post to wall!";
				Log.d("ShareOnFacebook", String.valueOf(e.getMessage()));
			}
			return result;
		}

		
		@Override
		protected void onPostExecute(String result)
		{
			// onPostExecute runs on the main thread, so the toast and finish can happen here.
			showToast(result);
			ShareOnFbActivity.this.finish();
		}
	}
	
	
	class LoginDialogListener implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			saveCredentials(facebook);
			
			if(messageToPost != null)
				postToWall(messageToPost);
		}
		
		@Override
		public void onFacebookError(FacebookError e)
		{
			showToast("Authentication with Facebook failed!");
			ShareOnFbActivity.this.finish();
		}

		@Override
		public void onError(DialogError e) 
		{
			showToast("Authentication with Facebook failed!");
			ShareOnFbActivity.this.finish();
		}
		
		@Override
		public void onCancel() 
		{
			showToast("Authentication with Facebook cancelled!");
			ShareOnFbActivity.this.finish();
		}
	}
	
    private void showToast(String message) 
    {
            // The application context lets the toast stay on screen after the activity finishes
            // just after this call.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
