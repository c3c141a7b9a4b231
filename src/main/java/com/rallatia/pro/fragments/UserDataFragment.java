/*
 * Lists the user's own items of the hosting category, which have type 0, and reveals the add form
 * below the list. A tap on Add saves the trimmed text to the database and appends it to the
 * inherited adapter.
 */
package com.rallatia.pro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallatia.pro.R;
import com.rallatia.pro.activities.DetailsActivity;
import com.rallatia.pro.data.DBHelper;
import com.rallatia.pro.data.Item;

import java.util.Collections;

/**
 * "My Remedies": the user's own remedies of the category (type 0), and a field to add one.
 */
public class UserDataFragment extends DataTabFragment
{
	public UserDataFragment()
	{
		super(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(R.id.add_form).setVisibility(View.VISIBLE);

		final EditText field = (EditText)view.findViewById(R.id.remedy_text);
		view.findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String text = field.getText().toString().trim();
				// Text that is empty after trimming, such as a single space, is ignored.
				if(text.length() > 0)
				{
					Item item = new Item(text, ((DetailsActivity)getActivity()).category, 0);
					// The row is written before it is shown, and the field is cleared only after
					// both.
					new DBHelper(getActivity()).addItems(Collections.singletonList(item));
					adapter.add(item);
					field.setText("");
				}
			}
		});
		return view;
	}
}
