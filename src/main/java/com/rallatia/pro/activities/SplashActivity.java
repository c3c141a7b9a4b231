/*
 * Shows a splash layout for three seconds, then starts MainActivity and closes. The activity posts
 * itself as the delayed Runnable. onPause cancels it and finishes, so leaving early closes the
 * splash without opening the main screen.
 */
package com.rallatia.pro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.rallatia.pro.R;

 public class SplashActivity extends Activity implements Runnable 
 {
	 private Handler handler;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		handler = new Handler();
		handler.postDelayed(SplashActivity.this, 3000);
	}
	
	@Override
	 protected void onPause() 
	 {
		super.onPause();
		handler.removeCallbacks(SplashActivity.this);
		finish();
	 }

	 @Override
	 public void run() 
	 {
		 finish();
		 startActivity(new Intent(SplashActivity.this, MainActivity.class));
	 }
}
