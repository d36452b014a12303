/*
 * Runnable posted through Handler_ that sets a prepared drawable as the top compound drawable of
 * the tab view held by the listener.
 */
package com.alibaba.wireless.widget.banner;

import android.graphics.drawable.Drawable;

import pnf.this_.object.does.not.Exist;

class TabBarLayout$4$1 implements Runnable {
   final TabBarLayout$4 outer;
   final Drawable drawable;
   
   TabBarLayout$4$1(TabBarLayout$4 listener,Drawable drawable){
       super();
       this.outer = listener;
       this.drawable = drawable;
   }
   
   @Override
   public void run(){
       Exist.b(Exist.a() ? 1 : 0);
       outer.tabView.setCompoundDrawables((Drawable)null,drawable,(Drawable)null,(Drawable)null);
   }
}
