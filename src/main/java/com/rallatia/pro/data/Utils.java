/*
 * Starts a mailto intent addressed to the question_email string, so apps that handle e-mail take
 * it, with the subject "Question about" followed by the app name.
 */
package com.rallatia.pro.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallatia.pro.R;

public class Utils
{
	/**
	 * Opens an e-mail to the app's question address.
	 */
	public static void createAskQuestionIntent(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.question_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Question about " + context.getString(R.string.app_name));
		context.startActivity(intent);
	}
}
