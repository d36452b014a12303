/*
 * Shows an image scaled to cover the view and lets callers choose which part of the oversized side
 * stays visible. The constructor registers a load-success listener, so the crop is re-applied each
 * time an image loads. setCropOffset stores new fractions and re-applies them to the current
 * drawable. The crop is an image matrix that maps a source window of the image onto the padded
 * content area.
 */
package com.alibaba.wireless.microsupply.home.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class BannerImageView extends AlibabaImageView {

  /**
   * With these defaults the window sits at the left edge horizontally and at the bottom edge
   * vertically, because an offset of 1 moves it to the far end of the spare length.
   */
  private static final float DEFAULT_VERTICAL_OFFSET = 1.0f;
  private static final float DEFAULT_HORIZONTAL_OFFSET = 0f;

  private float mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;

  private float mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;

  public BannerImageView(Context context) {
    this(context, null);
  }

  public BannerImageView(Context context,
                         @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerImageView(Context context,
                         @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The matrix is rebuilt from each newly loaded drawable, so the crop follows image changes
    // without another setCropOffset call.
    addSuccessListener(new PhenixSuccListener() {
      @Override
      public void onSuccess(SuccPhenixEvent event) {
        applyCropOffset(event.getDrawable());
      }
    });
  }

  /**
   * Set the origin to crop, i.e. which part of the source image is moved into the final
   * display area of the view.
   *
   * note: ImageView also needs {@link android.widget.ImageView.ScaleType#MATRIX}.
   * @param offsetXPercent horizontal movement percentage, value range: 0.0f - 1.0f
   * @param offsetYPercent vertical movement percentage, value range: 0.0f - 1.0f
   */
  public void setCropOffset(float offsetXPercent, float offsetYPercent) {
    // Both bounds are inclusive, and an out-of-range value throws before either field changes.
    if (offsetXPercent < 0 || offsetYPercent < 0
        || offsetXPercent > 1 || offsetYPercent > 1) {
      throw new IllegalArgumentException(
          "Offset values must be a float between 0.0 and 1.0");
    }

    mHorizontalOffsetPercent = offsetXPercent;
    mVerticalOffsetPercent = offsetYPercent;
    applyCropOffset(getDrawable());

  }

  /**
   *
   * @param d ImageView's Drawable
   */
  private void applyCropOffset(Drawable d) {
    Matrix m = getImageMatrix();
    // The content size excludes padding and comes from the measured size, so it is 0 until the
    // view has been measured.
    int vw = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int vh = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    int dw = 0;
    int dh = 0;
    if (d != null) {
      dw = d.getIntrinsicWidth();
      dh = d.getIntrinsicHeight();
    }
    float scale;
    // This compares the aspect ratios dw/dh and vw/vh by cross-multiplying. A relatively wider
    // image is scaled to fit the height and a taller one to fit the width, so the image covers the
    // view. Example: a 400x100 image in a 200x100 view gives 40000 > 20000, so scale = 100/100 =
    // 1.
    if (dw * vh > vw * dh) {
      scale = (float) vh / (float) dh;
    } else {
      scale = (float) vw / (float) dw;
    }

    // These are the view's size in image pixels, which is the source window shown at this scale.
    // In the example they are 200 and 100.
    float widthScale = vw / scale;
    float heightScale = vh / scale;

    // These are the spare image pixels beyond the window on each axis. One of them is 0 because
    // the image fits that axis exactly. In the example x = 200 and y = 0.
    float initOffsetXPercent = dw - widthScale;
    float initOffsetYPercent = dh - heightScale;

    float xOffset = initOffsetXPercent * mHorizontalOffsetPercent;
    float yOffset = initOffsetYPercent * mVerticalOffsetPercent;

    // In the example, with a horizontal fraction of 0.5, xOffset = 100, so the window spans x
    // 100..300 and y 0..100. The centre half of the image is shown.
    RectF sRect = new RectF(xOffset, yOffset, xOffset + widthScale, yOffset + heightScale);
    RectF dRect = new RectF(0, 0, vw, vh);

    // Source and destination have the same aspect ratio, so FILL results in a uniform scale plus a
    // translation.
    m.setRectToRect(sRect, dRect, Matrix.ScaleToFit.FILL);
    setImageMatrix(m);
  }

}
