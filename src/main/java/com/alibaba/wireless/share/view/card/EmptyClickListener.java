/*
 * A click listener whose onClick ignores every click it receives.
 */
package com.alibaba.wireless.share.view.card;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
