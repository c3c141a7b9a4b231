/*
 * Shows the hosting category's items of type 5, through DataTabFragment.
 */
package com.rallatia.pro.fragments;

public class DataTab5Fragment extends DataTabFragment
{
	public DataTab5Fragment()
	{
		super(5);
	}
}
