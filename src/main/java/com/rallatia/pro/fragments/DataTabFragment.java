/*
 * Base of the tabs that each list one category's items of a fixed type. onCreateView reads the
 * category id from the hosting DetailsActivity, loads that category's items of this type from
 * DBHelper in id order and binds them to the list. The host must be a DetailsActivity, or the
 * casts throw.
 */
package com.rallatia.pro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.rallatia.pro.R;
import com.rallatia.pro.activities.DetailsActivity;
import com.rallatia.pro.activities.ShareOnFbActivity;
import com.rallatia.pro.data.DBHelper;
import com.rallatia.pro.data.Item;

/**
 * Lists the items of one type of the DetailsActivity's category. A tap offers to share the item.
 */
public abstract class DataTabFragment extends SherlockFragment
{
	/**
	 * Public so that UserDataFragment can append a newly saved item without reloading.
	 */
	public ArrayAdapter<Item> adapter;
	private final int type;

	protected DataTabFragment(int type)
	{
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		adapter = new ArrayAdapter<Item>(getActivity(), android.R.layout.simple_list_item_1,
				new DBHelper(getActivity()).getItems(((DetailsActivity)getActivity()).category, type));
		ListView list = (ListView)view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id)
			{
				Intent intent = new Intent(getActivity(), ShareOnFbActivity.class);
				// The shared text comes from the host's getListItem for the tapped position, not
				// from this fragment's adapter.
				intent.putExtra("facebookMessage", ((DetailsActivity)getActivity()).getListItem(position).getText());
				startActivity(intent);
			}
		});
		return view;
	}
}
