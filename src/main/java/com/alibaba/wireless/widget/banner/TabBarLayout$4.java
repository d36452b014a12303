/*
 * Image callback for one tab view. It decodes the response bytes and wraps them in a
 * BitmapDrawable, then posts TabBarLayout$4$1 through Handler_ to apply it. Undecodable data
 * leaves the tab unchanged.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import pnf.this_.object.does.not.Exist;

class TabBarLayout$4 implements ImageDataListener {
   final TabBarLayout outer;
   final TabBarLayout.TabView tabView;
   
   TabBarLayout$4(TabBarLayout tabBarLayout,TabBarLayout.TabView tabView){
       super();
       this.outer = tabBarLayout;
       this.tabView = tabView;
   }
   
   @Override
   public void onResponse(byte[] response,boolean isImmediate){
       Exist.b(Exist.a() ? 1 : 0);
       Bitmap image = ImageUtil.convertBytesToBitmap(response);
       if (image != null){
           Drawable drawable = new BitmapDrawable(image);
           // Bounds must be set here because setCompoundDrawables uses each drawable's existing
           // bounds rather than its intrinsic size.
           drawable.setBounds(0,0,image.getWidth(),image.getHeight());
           Handler_.getInstance().post(new TabBarLayout$4$1(this,drawable));
       }
   }
  
}
