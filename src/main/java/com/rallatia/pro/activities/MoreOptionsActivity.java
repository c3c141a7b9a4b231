/*
 * Shows a two-row list: row 0 opens the app's store page in a viewer, and row 1 sends
 * ShareOnFbActivity a ready-made recommendation under the "facebookMessage" extra. That
 * recommendation is built from the app name and the same store address. The action bar's Up arrow
 * leaves the screen the way Back does.
 */
package com.rallatia.pro.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.rallatia.pro.R;

/**
 * Further options: rate the app in the store, or recommend it on Facebook.
 */
public class MoreOptionsActivity extends SherlockListActivity
{
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.rallatia.pro";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar bar = getSupportActionBar();
		bar.setTitle(" More");
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_green)));

		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {"Rate App", "Share on Facebook"}));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Only two rows exist, so any position other than 0 is the share row.
		if(position == 0)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
		}
		else
		{
			Intent intent = new Intent(this, ShareOnFbActivity.class);
			intent.putExtra("facebookMessage", "I use " + getString(R.string.app_name) + " for natural remedies. Get it here: " + STORE_PAGE);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean consumed = true;

		// Up is handled here by going back, which finishes this screen; every other item goes to
		// the superclass, and its answer is returned.
		if(item.getItemId() == android.R.id.home)
		{
			super.onBackPressed();
		}
		else
		{
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
}
