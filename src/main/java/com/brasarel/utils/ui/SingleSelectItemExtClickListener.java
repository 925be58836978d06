/*
 * Callback a SingleSelectItemExtView invokes with the clicked inner row view.
 */
package com.brasarel.utils.ui;

import android.view.View;

/**
 * Click Listener 
 **/
public interface SingleSelectItemExtClickListener {

	public void onClick(View v);
}
