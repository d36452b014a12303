/*
 * Opens the buyer order list page through Nav, adding the given value as the status query
 * parameter, or ending the path with a bare ? when it is null or empty.
 */
package com.alibaba.wireless.microsupply.common;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

public class TradeNav {

  public static void startOrderDetail(Activity activity) {
      startOrderDetail(activity, "");
  }

  public static void startOrderDetail(Activity activity, String url) {
      String params = "";
      if (!TextUtils.isEmpty(url)) {
          params = "?status=" + url;
      } else {
          params = "?";
      }
      String orderDetailPath = "https://trade2.m.1688.com/page/buyerOrderList.html" + params;
      // Any %s in the status becomes true; without format specifiers the path is unchanged.
      orderDetailPath = String.format(orderDetailPath, Boolean.valueOf(true));
      Nav.from(activity).to(Uri.parse(orderDetailPath));
  }


}
