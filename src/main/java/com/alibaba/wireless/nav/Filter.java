/*
 * One navigation step; it continues the chain by calling it.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

public interface Filter {

	void doFilter(Context context, Intent intent, FilterChain filterChain);

}
