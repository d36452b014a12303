/*
 * Support Fragment subclass with no fields or behavior of its own.
 */
package com.alibaba.wireless.sharelibrary;

import android.support.v4.app.Fragment;

public class ProxyFragment extends Fragment {
}
