/*
 * Shared Robolectric helpers for the app's tests. home opens the main screen, accepts the
 * agreement dialog if it shows and waits for the category list to fill. details builds on home to
 * open a category's screen from the intent a row tap starts, and tab reaches a pager page's view.
 */
package com.rallatia.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.actionbarsherlock.view.MenuItem;
import com.rallatia.pro.activities.DetailsActivity;
import com.rallatia.pro.activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers: the home screen after Agree and the import, its details, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Advances the main looper's clock by millis and runs every task due by then.
	 */
	protected static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls up to 500 times with 20 ms sleeps, about ten seconds, running due main-looper
		// tasks each round so that results posted from background work arrive, then fails if the
		// condition still does not hold.
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	protected static void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	/**
	 * Each call takes the next queued started intent, so a second call returns the one after it.
	 */
	protected static Intent next(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static MenuItem item(Activity activity, int id, String title)
	{
		return new ActionMenuItem(activity, 0, id, 0, 0, title);
	}

	protected static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static MainActivity home() throws InterruptedException
	{
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if(dialog != null && dialog.isShowing())
		{
			// The negative button accepts the agreement and lets the import start.
			press(DialogInterface.BUTTON_NEGATIVE);
		}
		waitFor(() -> home.getListAdapter().getCount() > 0);
		return home;
	}

	/** Opens the details of the home list's row at position, as a tap does. */
	protected static DetailsActivity details(int position) throws InterruptedException
	{
		MainActivity home = home();
		home.onListItemClick(null, null, position, 0);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next(home)).setup().get();
		idle(0);
		return details;
	}

	protected static View tab(DetailsActivity details, int position)
	{
		// Pages added by the pager's fragment adapter are tagged with the pager id and position;
		// only pages the pager has already created can be found.
		return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}
}
