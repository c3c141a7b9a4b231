/*
 * Shows the hosting category's items of type 3, through DataTabFragment.
 */
package com.rallatia.pro.fragments;

public class DataTab3Fragment extends DataTabFragment
{
	public DataTab3Fragment()
	{
		super(3);
	}
}
