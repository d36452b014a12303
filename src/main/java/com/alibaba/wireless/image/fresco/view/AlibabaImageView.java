/*
 * Shows a remote image in a Fresco drawee view and reports how its loads go. setImageUrl stores
 * the url and an optional target size, then setImageURI builds the controller on the main thread,
 * posting through Handler_ when called from another thread. setController hands placeholders and
 * the url to an AlibabaDraweeController and registers this view as its listener. From then on the
 * listener callbacks time each load from onSubmit to onFinalImageSet, start animations, notify
 * success listeners and report to AppMonitor. The url, size and placeholder fields are shared
 * state, read only when the next controller is built.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.controller.AlibabaDraweeController;
import com.alibaba.wireless.util.Handler_;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AlibabaImageView extends SimpleDraweeView implements ControllerListener<ImageInfo> {

    private static ImageService imageService = ServiceManager.get(ImageService.class);
    private Drawable backgroundDrawable;
    private int placeholderImageResId = 0;
    protected Drawable placeholderDrawable;
    protected String url;
    private ImageLoadedListener listener;

    /**
     * Set in onSubmit and read in onFinalImageSet to give the load time in milliseconds.
     */
    private long startTime;

    public AlibabaImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        super.setHierarchy(hierarchy);
    }

    public AlibabaImageView(Context context) {
        super(context);
    }

    public AlibabaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing a null listener also clears any ImageLoadedListener set by an earlier call.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    public String getImageUrl() {
        return url;
    }

    /** The picture shown when the image can't be loaded. */
    public void setErrorImageResId(int resId) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            hierarchy.setFailureImage(getResources().getDrawable(resId));
        }
    }

    public void setImageUrl(String url, ImageLoadedListener listener) {
        this.listener = listener;
        // A width and height of 0 turn off resizing for this load.
        setImageUrl(url, 0, 0);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // Remembered so that setController can reuse it as the placeholder of the next controller.
        backgroundDrawable = drawable;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Kept as the placeholder resource for controllers set later, not only shown now.
        placeholderImageResId = resId;
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        placeholderDrawable = drawable;
    }

    public void setPlaceholderImageResId(int resId) {
        placeholderImageResId = resId;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also becomes the placeholder drawable applied by setController.
        placeholderDrawable = drawable;
    }


    /**
     * Target decode size. Only when both are above 0 does setImageURIOnUiThread add ResizeOptions.
     */
    private int width;
    private int height;

    @Override
    public void setController(@Nullable DraweeController draweeController) {
        if (draweeController != null && draweeController instanceof AlibabaDraweeController) {
            AlibabaDraweeController controller = (AlibabaDraweeController) draweeController;
            // Registers this view so its ControllerListener callbacks fire for this controller's
            // loads.
            controller.addControllerListener(this);
            GenericDraweeHierarchy hierarchy = getHierarchy();
            if (hierarchy != null) {
                // Each later placeholder replaces the earlier one, so a resource id beats
                // placeholderDrawable, which beats the background drawable.
                if (backgroundDrawable != null) {
                    hierarchy.setPlaceholderImage(backgroundDrawable);
                }
                if (placeholderDrawable != null) {
                    hierarchy.setPlaceholderImage(placeholderDrawable);
                }
                if (placeholderImageResId != 0) {
                    hierarchy.setPlaceholderImage(placeholderImageResId);
                }
            }
            // Records the url on the controller so that the duplicate check in setImageUrl can
            // compare against it.
            controller.setUrl(url);
        }
        super.setController(draweeController);
    }

    public void setImageUrl(String url, int width, int height) {
        if (getController() != null) {
            // The cast requires any existing controller to be an AlibabaDraweeController.
            AlibabaDraweeController controller = (AlibabaDraweeController) getController();
            String oldUrl = controller.getUrl();
            // For example, if the old url is "a.jpg" and the new one is also "a.jpg", nothing
            // reloads. The check ignores width and height, so a new size for the same url is
            // skipped too.
            if (!TextUtils.isEmpty(oldUrl) && oldUrl.equals(url)) {
                return;
            }
        }
        this.url = url;
        this.width = width;
        this.height = height;
        // Stores the fields before the controller is built, because setImageURIOnUiThread and
        // setController read them.
        setImageURI(Uri.parse(url), null);
    }


    @Override
    public void onSubmit(String id, Object callerContext) {
        startTime = System.currentTimeMillis();
    }

    /**
     * Created on the first addSuccessListener call and null until then.
     */
    private java.util.List<PhenixSuccListener> successListeners;

    /** Adds a listener told each time an image has been set. */
    public void addSuccessListener(PhenixSuccListener listener) {
        if (successListeners == null) {
            successListeners = new java.util.ArrayList<PhenixSuccListener>();
        }
        successListeners.add(listener);
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
        if (listener != null) {
            // Lets the caller of setImageUrl react once the final image is shown.
            listener.updateParentBackground(null);
        }
        if (animatable != null) {
            // Animated images start playing as soon as they are set.
            animatable.start();
        }
        if (successListeners != null) {
            // The event carries the animatable when it is a Drawable, otherwise the view's current
            // drawable.
            SuccPhenixEvent event = new SuccPhenixEvent(animatable instanceof Drawable ? (Drawable) animatable : getDrawable());
            for (PhenixSuccListener l : successListeners) {
                l.onSuccess(event);
            }
        }
        // Logs the url and elapsed time under code 10. For example, a submit at 1000 ms and a
        // final image at 1250 ms give "cast time:250".
        AppMonitor.Alarm.commitFail("Fresco", "alibabaImageview", "10", "request url" + url + "cast time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // Code 101 marks a failed intermediate image, and 102 in onFailure marks a failed final
        // load.
        AppMonitor.Alarm.commitFail("Fresco", "alibabaImageview", "101", throwable.toString());
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        AppMonitor.Alarm.commitFail("Fresco", "alibabaImageview", "102", throwable.toString());
    }

    @Override
    public void onRelease(String id) {

    }

    @Override
    public void setImageURI(final Uri uri, @Nullable final Object callerContext) {
        // Builds the controller directly on the main thread. From any other thread it posts the
        // work, so width and height are read when the runnable runs, not when this is called.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setImageURIOnUiThread(uri, callerContext);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setImageURIOnUiThread(uri, callerContext);
                }
            });
        }
    }

    public void setImageURIOnUiThread(final Uri uri, @Nullable final Object callerContext) {
        DraweeController controller;
        ResizeOptions options = null;
        // For example, 200x150 resizes, while 200x0 loads at full size.
        if (width > 0 && height > 0) {
            options = new ResizeOptions(width, height);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(options)
                .build();
        AbstractDraweeControllerBuilder builder = (AbstractDraweeControllerBuilder) getControllerBuilder();
        // Without a size the controller is built from the bare URI, and with one from the request
        // carrying ResizeOptions. setOldController lets the builder reuse the current controller.
        if (options == null) {
            controller = builder.setCallerContext(callerContext)
                    .setUri(uri)
                    .setOldController(getController())
                    .build();
        } else {
            controller = builder.setCallerContext(callerContext)
                    .setImageRequest(request)
                    .setOldController(getController())
                    .build();
        }
        setController(controller);
    }

    /**
     * Rounds every corner by the radius (px).
     */
    public void setRadius(int radius) {
        getHierarchy().setRoundingParams(com.facebook.drawee.generic.RoundingParams.fromCornersRadius(radius));
    }

    /**
     * Rounds only the chosen corners by the radius (px).
     */
    public void setRadius(int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // fromCornersRadii takes the corners in the order top-left, top-right, bottom-right,
        // bottom-left, so the flags are passed in that order and unselected corners get 0.
        getHierarchy().setRoundingParams(com.facebook.drawee.generic.RoundingParams.fromCornersRadii(
                topLeft ? radius : 0, topRight ? radius : 0, bottomRight ? radius : 0, bottomLeft ? radius : 0));
    }
}
