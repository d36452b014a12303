/*
 * Lays out short tag labels in one row, left to right, with itemPadding pixels between them.
 * setTagList turns a list of strings into child views. Text tags are inflated directly, while a
 * leading "http" entry is downloaded asynchronously and inserted as an image in front of the rest,
 * and those remaining text tags are added through Handler_ once the download answers. onLayout
 * stops at the first child that does not fit, so the row never wraps.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import java.util.List;

public class ShareTagLayout extends ViewGroup {

    /**
     * Gap between tags in pixels. The default is 3 dip converted by DisplayUtil, while
     * setItemPadding takes raw pixels.
     */
    private int itemPadding = DisplayUtil.dipToPixel(3);

    public ShareTagLayout(Context context) {
        super(context);
    }

    public ShareTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setTagList(List<String> tagList) {
        // A null or empty list hides the layout with GONE. Otherwise views are appended without
        // removing earlier children, so each call adds to what is already there.
        if(tagList == null || tagList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // 第一项为图片地址时先显示图片标签
        String first = tagList.get(0);
        // Only the first entry is checked for the "http" prefix; every later entry becomes a text
        // tag.
        if(!TextUtils.isEmpty(first) && first.startsWith("http")) {
            createTagImage(tagList.subList(1, tagList.size()), first);
        } else {
            for(String tag : tagList) {
                createTagView(tag);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against the layout's own specs. The layout's size then comes from
        // View's default handling of those specs, not from the children.
        final int childcount = getChildCount();
        for(int i = 0; i < childcount; i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at top 0 at their measured size. With a width of 100 px, padding 3
        // and children 40, 40 and 20 px wide, the first spans 0 to 40 and the second 43 to 83. The
        // third would end at 106, and 106 + 3 > 100, so layout returns and that child and any
        // later ones are not laid out. The trailing padding counts too: a child ending at 98 needs
        // 101 and is dropped.
        final int childCount = getChildCount();
        int w = getMeasuredWidth();
        int left = 0;
        for(int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            int measureW = v.getMeasuredWidth();
            int right = left + measureW;
            if(right + itemPadding > w) {
                Log.d("ShareTagLayout", "width over, child index:" + i);
                return;
            }
            v.layout(left, 0, right, v.getMeasuredHeight());
            left += measureW + itemPadding;
        }
    }

    private void createTagView(String tag) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.share_offer_text_view, this, false);
        TextView tagTextView = (TextView)v.findViewById(R.id.share_offer_title_tag_top);
        tagTextView.setText(tag);
        addView(v);
    }

    private void createTagImage(final List<String> tagList, String imageUrl) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(imageUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean success) {
                // Empty bytes, or bytes that fail to decode, add no image, but the text tags are
                // still added below.
                if(bytes != null && bytes.length != 0) {
                    Bitmap bmp = ImageUtil.convertBytesToBitmap(bytes);
                    if(bmp != null) {
                        final BitmapDrawable drawable = new BitmapDrawable(bmp);
                        final ImageView imageView = new ImageView(getContext());
                        // Height is fixed at 14 dip and width follows the aspect ratio, never
                        // under 1 px. For a 60×20 image the ratio is 3, so if 14 dip is 28 px the
                        // width is 84. Without an intrinsic size no params are set, and addView
                        // supplies default ones.
                        if(drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                            float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                            params.height = DisplayUtil.dipToPixel(14);
                            params.width = Math.max(1, Math.round(params.height * ratio));
                            imageView.setLayoutParams(params);
                        }
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageDrawable(drawable);
                                // Index 0 puts the image ahead of every text tag, whatever order
                                // the posts run in.
                                addView(imageView, 0);
                            }
                        });
                    }
                }
                // Runs whether or not the image decoded, so the text tags appear even when the
                // download fails.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        for(String tag : tagList) {
                            createTagView(tag);
                        }
                    }
                });
            }
        });
    }
}
