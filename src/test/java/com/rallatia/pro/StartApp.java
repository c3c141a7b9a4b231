/*
 * Launches the app as Android would and prints the main screen's first state. It resolves the
 * launcher intent, starts that splash activity under Robolectric, then advances the main looper's
 * clock so the splash's delayed work runs. It opens MainActivity from the intent that next gives
 * for the splash and prints the action-bar title. It also prints the latest alert dialog's title,
 * message and two button labels, and each category row of the list.
 */
package com.rallatia.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.rallatia.pro.activities.MainActivity;
import com.rallatia.pro.data.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The README's start: the launcher activity, its splash, then what the home screen shows. */
public class StartApp extends AppTest
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rallatia.pro");
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Only tasks scheduled within these 3000 ms run; a splash delay longer than that would
		// leave the next screen unstarted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// MainActivity is built directly rather than through the splash's own start.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();

		System.out.println("Title: " + home.getSupportActionBar().getTitle());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " ["
				+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		ListAdapter rows = home.getListAdapter();
		System.out.println("Rows: " + rows.getCount());
		for(int i = 0; i < rows.getCount(); i++)
		{
			// Every adapter item is cast to Category, so a row of any other type throws here.
			System.out.println("  " + ((Category)rows.getItem(i)).getName());
		}
	}
}
