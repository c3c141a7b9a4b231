/*
 * Shows the hosting category's items of type 2, through DataTabFragment.
 */
package com.rallatia.pro.fragments;

public class DataTab2Fragment extends DataTabFragment
{
	public DataTab2Fragment()
	{
		super(2);
	}
}
