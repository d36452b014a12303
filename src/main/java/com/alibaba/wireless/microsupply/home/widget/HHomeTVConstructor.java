/*
 * Builds a looping banner for a Dinamic template and applies the template's attributes to it.
 * initializeView inflates the banner layout. The @DinamicAttr setters then supply page data,
 * corner-tag geometry, page-change animation time and auto-scroll interval. Page data goes to
 * MAdapter, which uses a price-card layout for items with a "price" key and a plain image
 * otherwise, reading the tag geometry when each page is built. The animation time is applied by
 * swapping the pager's private scroller through reflection. Every setter swallows exceptions, so a
 * bad value leaves earlier settings in place.
 */
package com.alibaba.wireless.microsupply.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.microsupply.home.anim.ZoomInTransformer;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 定义自定义Banner xml描述的类
 */
public class HHomeTVConstructor extends DinamicViewAdvancedConstructor {


  @Override
  public View initializeView(String s, Context context, AttributeSet attributeSet) {
    // The layout is inflated without a parent root, so no layout params are built from its root
    // attributes here.
    View v = LayoutInflater.from(context).inflate(R.layout.v8_home_tv_banner, null);
    return v;
  }

  /**
   * These are fallback page images, used when the template supplies no list.
   */
  private static final String[] imgs = new String[]{
      "https://gw.alicdn.com/tfs/TB1R0INrbPpK1RjSZFFXXa5PpXa-130-130.png",
      "https://gw.alicdn.com/tfs/TB1c_7LrXYqK1RjSZLeXXbXppXa-130-130.png",
      "https://gw.alicdn.com/tfs/TB1kKERrkvoK1RjSZFDXXXY3pXa-130-130.png",
      "https://gw.alicdn.com/tfs/TB1RuoQrkvoK1RjSZFNXXcxMVXa-130-130.png",
  };

  private List<String> getShuffleData() {
    // Arrays.asList is backed by imgs, so shuffling it reorders imgs itself. That also changes the
    // order getDefaultListData produces afterwards.
    List<String> data = Arrays.asList(imgs);
    Collections.shuffle(data);
    return data;
  }

  private JSONArray getDefaultListData() {
    // Each fallback URL becomes an object with only imageUrl, so MAdapter renders it as a plain
    // image page.
    JSONArray data = new JSONArray();
    for (String img : imgs) {
      JSONObject obj = new JSONObject();
      obj.put("imageUrl", img);
      data.add(obj);
    }
    return data;
  }

  @DinamicAttr(attrSet = "dList")
  public void setData(Banner view, JSONArray list) {
    if (view != null) {
      try {
        JSONArray data = list;
        // A null or empty list falls back to the defaults, so the adapter always gets at least the
        // fallback pages.
        if (list == null || list.size() == 0) {
          data = getDefaultListData();
        }
        view.setAdapter(new MAdapter(data));
        view.setPageTransformer(false, new ZoomInTransformer());
        // This sets a 1000 ms page transition. A dAnimeDuration value replaces this scroller only
        // if it is applied after dList.
        setTransformDuration(view.getViewPager(), 1000, null);
      } catch (Exception e) {
      }
    }
  }

  /**
   * The tag geometry fields start as raw numbers and hold dp-converted pixels once set from
   * attributes. They are read when a page is instantiated, so pages already built keep the old
   * values.
   */
  private int mDAdditionImageOrignX = 38;

  /**
   * 角标图片的x坐标值
   */
  @DinamicAttr(attrSet = "dAdditionImageOrignX")
  public void setAdditionImageOrignX(Banner view, String orignX) {
    try {
      if (view != null && !TextUtils.isEmpty(orignX)) {
        // A non-numeric value throws, is caught, and keeps the previous value. The same applies to
        // the other three geometry setters.
        mDAdditionImageOrignX = DisplayUtil.dipToPixel(Integer.parseInt(orignX));
      }
    } catch (Exception e) {
    }
  }

  private int mDAdditionImageOrignY = 10;

  /**
   * 角标图片的y坐标值
   */
  @DinamicAttr(attrSet = "dAdditionImageOrignY")
  public void setAdditionImageOrignY(Banner view, String orignY) {
    try {
      if (view != null && !TextUtils.isEmpty(orignY)) {
        mDAdditionImageOrignY = DisplayUtil.dipToPixel(Integer.parseInt(orignY));
      }
    } catch (Exception e) {
    }
  }

  private int mDAdditionImageWidth = 28;

  /**
   * 角标图片的宽
   */
  @DinamicAttr(attrSet = "dAdditionImageWidth")
  public void setAdditionImageWidth(Banner view, String width) {
    try {
      if (view != null && !TextUtils.isEmpty(width)) {
        mDAdditionImageWidth = DisplayUtil.dipToPixel(Integer.parseInt(width));
      }
    } catch (Exception e) {
    }
  }

  private int mDAdditionImageHeight = 28;

  /**
   * 角标图片的高
   */
  @DinamicAttr(attrSet = "dAdditionImageHeight")
  public void setAdditionImageHeight(Banner view, String height) {
    try {
      if (view != null && !TextUtils.isEmpty(height)) {
        mDAdditionImageHeight = DisplayUtil.dipToPixel(Integer.parseInt(height));
      }
    } catch (Exception e) {
    }
  }

  @DinamicAttr(attrSet = "dAnimeDuration")
  public void setAnimeDuration(Banner view, String duration) {
    try {
      if (view != null && !TextUtils.isEmpty(duration)) {
        // 2000 ms is used only when the value is non-empty but not an integer. An empty value
        // leaves the current scroller untouched.
        int animeDuration = 2000;
        try {
          animeDuration = Integer.parseInt(duration);
        } catch (Exception e) {
        }
        setTransformDuration(view.getViewPager(), animeDuration, null);
      }
    } catch (Exception e) {
    }
  }


  @DinamicAttr(attrSet = "dIntervalDuration")
  public void setIntervalDuration(Banner view, String duration) {
    try {
      if (view != null && !TextUtils.isEmpty(duration)) {
        // This follows the same rule as dAnimeDuration: a non-integer gives 2000, and an empty
        // value keeps the current interval.
        int animeDuration = 2000;
        try {
          animeDuration = Integer.parseInt(duration);
        } catch (Exception e) {
        }
        view.setScrollInterval(animeDuration);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Each page gets a freshly inflated view. destroyItem removes it from the container and never
   * reuses it.
   */
  public class MAdapter extends PagerAdapter {
    private JSONArray list;
    private ImageService imageService;

    public MAdapter(JSONArray list) {
      this.list = list;
      imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getCount() {
      return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      // Pages are keyed by their own view, because instantiateItem returns the view it adds.
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // A null entry goes to the plain-image branch and gets no image bound.
      JSONObject urlJson = list.getJSONObject(position);
      View ret;

      // The presence of a price key, not its value, selects the price-card layout.
      if (urlJson != null && urlJson.containsKey("price")) {
        ret = LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item_newpeople, null);
        ret.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout layout = (FrameLayout) ret.findViewById(R.id.layout);
        // The tag container's size comes from the width and height attributes, and its left and
        // top margins come from the origin values.
        FrameLayout.LayoutParams layoutParamsTag = new FrameLayout.LayoutParams(mDAdditionImageWidth, mDAdditionImageHeight);
        layoutParamsTag.leftMargin = +mDAdditionImageOrignX;
        layoutParamsTag.topMargin = mDAdditionImageOrignY;
        layout.setLayoutParams(layoutParamsTag);

        AlibabaImageView tagIcon = (AlibabaImageView) ret.findViewById(R.id.tag_icon);
        // In the price card, imageUrl fills the corner tag image and priceBgImageUrl fills the
        // image behind the price text.
        if (null != urlJson && urlJson.containsKey("imageUrl")) {
          imageService.bindImage(tagIcon, urlJson.getString("imageUrl"));
        }
        AlibabaImageView priceImg = (AlibabaImageView) ret.findViewById(R.id.price_img);
        if (null != urlJson && urlJson.containsKey("priceBgImageUrl")) {
          imageService.bindImage(priceImg, urlJson.getString("priceBgImageUrl"));
        }

        TextView priceTextView = (TextView) ret.findViewById(R.id.price_tv);
        if (null != urlJson && urlJson.containsKey("price")) {
          priceTextView.setText(urlJson.getString("price"));
        }


      } else {
        // The root of the plain item layout must be an AlibabaImageView, or this cast throws.
        ret = (AlibabaImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.v8_home_tv_banner_content_item, null);
        ret.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null != urlJson && urlJson.containsKey("imageUrl")) {
          imageService.bindImage((AlibabaImageView) ret, urlJson.getString("imageUrl"));
        }
      }

      container.removeView(ret);
      container.addView(ret);
      return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }


  /**
   * Replaces LoopViewPager's private mScroller field with a FixedSpeedScroller built from the
   * given duration and interpolator. Both callers in this class pass null as the interpolator. If
   * the lookup or assignment throws, the pager keeps its current scroller and the duration has no
   * effect.
   */
  public void setTransformDuration(LoopViewPager viewPager, int duration, Interpolator interpolator) {
    try {
      Field mScroller = LoopViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), interpolator, duration);

      // replace mScroller
      mScroller.set(viewPager, scroller);
    } catch (Exception e) {
    }

  }

}
