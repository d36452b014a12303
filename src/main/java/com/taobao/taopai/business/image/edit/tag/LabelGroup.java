/*
 * Keeps tag labels and sticker views positioned over an image area and lets the user drag them
 * onto a delete button to remove them. After updateImageRect sets the image bounds, onLayout
 * places each OnionLabel from its relative position scaled by the image width and height.
 * TagChangedListener turns TagManager add, update and delete events into added, relabelled or
 * removed child views. The LabelListener set on each label and sticker clamps drags to this view,
 * shows the delete button while a drag runs, and on release either deletes the view or writes its
 * new position back through TagManager.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

public class LabelGroup extends RelativeLayout {
    private final String TAG = "LabelGroup";
    private TagManager tagManager;
    private boolean mDeleting;
    private View mDeleteButton;
    /**
     * Hit rectangle of the delete button, refreshed on every layout pass; drag positions are
     * tested against it while a label moves.
     */
    private Rect mDeleteArea;
    private Context mContext;
    private static final int NOT_SET = -1;

    public static String EXTRA_IMAGE_NAME = "com.test.sample.mytestapp.imagename";

    public LabelGroup(Context context) {
        super(context);
        init(context);
    }

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mActivePointerId = NOT_SET;
        mDeleteArea = new Rect();
        mDeleting = false;
        imageName = "";
    }

    private Rect imageRect = null;
    /**
     * Image area size used for placing labels; these defaults apply only until updateImageRect
     * replaces them with the real image bounds.
     */
    private int width = 800;
    private int height = 1066;
    private int marginTop = 0;
    private int mActivePointerId;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int childCount = getChildCount();

        // Labels are placed by their relative position inside the image area
        for (int index = 0; index < childCount; index++) {
            final View childView = getChildAt(index);
            OnionLabel childLabel = null;
            if (childView instanceof OnionLabel) {
                childLabel = (OnionLabel) childView;
            }
            if (childLabel != null) {
                float posX = childLabel.getLabelPosX();
                float posY = childLabel.getLabelPosY();

                // A relative position times the image size gives pixels; for example posX 0.25
                // with width 800 gives 200, plus the label's own getLeftX offset.
                int actualX = (int) (posX * width) + childLabel.getLeftX();
                int actualY = (int) (posY * height) + childLabel.getLeftY();

                childLabel.layout(actualX, actualY, actualX + childLabel.getMeasuredWidth(), actualY + childLabel.getMeasuredHeight());
                // Each label is given the current image size so its own position math matches the
                // area used here.
                childLabel.setOuterWidth(width);
                childLabel.setOuterHeight(height);
            }
        }
        if (mDeleteButton != null) {
            // Taking the hit rect here keeps mDeleteArea in step with the button's laid-out
            // position.
            mDeleteButton.getHitRect(mDeleteArea);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    public LabelListener newLabelListener() {
        return new LabelListener();
    }

    public void setDeleteButton(View button) {
        mDeleteButton = button;
        if (mDeleteButton != null) {
            // The button stays hidden until a drag begins and is hidden again when the drag is
            // released.
            mDeleteButton.setVisibility(View.INVISIBLE);
        }
    }

    private class LabelListener implements ILabelListener {
        @Override
        public void onLabelMove(final View view, int xVelocity, int yVelocity) {
            int tmpX = (int) view.getX();
            int tmpY = (int) view.getY();
            tmpX += xVelocity;
            tmpY += yVelocity;

            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }
            if (mDeleteArea.contains(tmpX, tmpY)) {
                // mDeleting records which side of the area the drag was on, so the shrink or
                // restore animation runs only when the point crosses the edge and not on every
                // move event.
                if (!mDeleting) {
                    Log.d(TAG, "move in delete area");
                    scaleView(view, 1, 0);
                    mDeleting = true;
                }
            } else {
                if (mDeleting) {
                    Log.d(TAG, "move out delete area");
                    scaleView(view, 0, 1);
                    mDeleting = false;
                }
            }
        }

        @Override
        public void onLabelMoveRelease(View view) {
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            }
            if (mDeleting) {
                if (view instanceof OnionLabel) {
                    int deleteIndex = ((OnionLabel) view).getIndex();
                    if (tagManager != null) {
                        // The tag is removed under this group's imageName, using the index the
                        // label carries.
                        tagManager.delTag(imageName, deleteIndex);
                    }
                }
                if (view instanceof SinglePointTouchView) {
                    SinglePointTouchView label = (SinglePointTouchView) view;
                    // The listener is cleared before removal so the detached sticker no longer
                    // calls back into this group.
                    label.setILabelListener(null);
                    if (label.getOnDeleteListener() != null) {
                        label.getOnDeleteListener().onDelete(label);
                    }
                    LabelGroup.this.removeView(view);
                }
                mDeleting = false;
            } else {
                if (view instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) view;
                    // A fresh Tag holds only the label's index, text, direction and adjusted
                    // position, and it is passed to updateTag with a null image name.
                    Tag updateTag = new Tag();
                    updateTag.setIndex(label.getIndex());
                    updateTag.setTagName(label.getRealLabelText());
                    updateTag.setDirection(label.getDirection());
                    updateTag.setPosX(label.getAdjustedPosX());
                    updateTag.setPosY(label.getAdjustedPosY());
                    Log.d("tagdebug", "x:" + label.getLabelPosX());
                    Log.d("tagdebug", "y:" + label.getLabelPosY());
                    tagManager.updateTag(null, updateTag);
                }
            }
        }

        @Override
        public void onLabelClicked(int index, String text) {
            if (mLabelGroupCallback != null) {
                // A click on an existing label asks the callback to edit it, passing -1 for both
                // margins since no new point was tapped.
                mLabelGroupCallback.performAddTag(index, text, -1, -1, false);
            }
        }

        @Override
        public int onClampLeft(View view, int left) {
            if (getPaddingLeft() > left) {
                left = getPaddingLeft();
                return left;
            } else if (getWidth() - view.getWidth() < left) {
                left = getWidth() - view.getWidth();
                return left;
            }
            return left;
        }

        @Override
        public int onClampTop(View view, int top) {
            if (getPaddingTop() > top) {
                top = getPaddingTop();
                return top;
            } else if (getHeight() - view.getHeight() < top) {
                top = getHeight() - view.getHeight();
                return top;
            }
            return top;
        }
    }

    public class TagChangedListener implements TagManager.ITagChangedListener {
        @Override
        public void onTagUpdate(Tag tag) {
            // The guide flag is turned off on each label visited until the matching index is
            // found, so labels after the match keep their flag.
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                final View childView = getChildAt(index);
                if (childView instanceof OnionLabel) {
                    OnionLabel childLabel = (OnionLabel) childView;
                    int currentIndex = childLabel.getIndex();

                    childLabel.setGuideLabel(false);
                    if (currentIndex == tag.getIndex()) {
                        childLabel.setLabelText(tag.getTagName());
                        return;
                    }
                }
            }
        }

        @Override
        public void onTagAdd(Tag tag) {
            // The application context is used for the new label rather than the context stored at
            // construction.
            Context context = mContext.getApplicationContext();
            int textSize = 12;
            OnionLabel label = new OnionLabel(context, textSize, width, height);
            // A tag of type 1 is shown as a guide label.
            label.setGuideLabel(tag.getType() == 1);
            label.updateImageRect(imageRect);
            label.setListener(new LabelListener());
            label.setLabelText(tag.getTagName());
            label.setLabelDirection(tag.getDirection());
            label.setIndex(tag.getIndex());

            // Absolute coordinates are converted to positions relative to the image area
            if (tag.getRealX() != NOT_SET && tag.getRealY() != NOT_SET) {
                float relativeX = tag.getRealX()
                        / (imageRect.right - imageRect.left);
                float relativeY = tag.getRealY()
                        / (imageRect.bottom - imageRect.top);

                tag.setPosX(relativeX);
                tag.setPosY(relativeY);

                label.setLabelPosX(relativeX);
                label.setLabelPosY(relativeY);
            } else {
                // Otherwise the relative position the tag already holds is used as is.
                label.setLabelPosX(tag.getPosX());
                label.setLabelPosY(tag.getPosY());
            }
            LabelGroup.this.addView(label);
        }

        @Override
        public void onTagDelete(int index) {
            final int childCount = getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                final View childView = getChildAt(childIndex);
                if (childView instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) childView;
                    if (label.getIndex() == index) {
                        if (childView instanceof OnionLabel) {
                            OnionLabel childLabel = ((OnionLabel) childView);
                            childLabel.setListener(null);
                        }
                        LabelGroup.this.removeView(childView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Animates the label scale from one value to the other over 400 ms; 1 to 0 shrinks a label
     * entering the delete area and 0 to 1 restores it on the way out.
     */
    private void scaleView(final View view, final float from, final float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (view instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) view;
                    label.setScale(value);
                }
                if (view instanceof SinglePointTouchView) {
                    SinglePointTouchView label = (SinglePointTouchView) view;
                    label.setScale(value);
                }
            }
        });
        animator.start();
    }

    public void updateImageRect(Rect imageRect) {
        this.imageRect = imageRect;
        // Width and height come from the rect edges; Rect(0, 100, 800, 1166) gives width 800,
        // height 1066 and marginTop 100.
        width = this.imageRect.right - this.imageRect.left;
        height = this.imageRect.bottom - this.imageRect.top;
        marginTop = this.imageRect.top;
    }

    /**
     * A tap on an empty spot asks the callback to add a new tag at the given margins, with index
     * 0, empty text and the recommend flag off.
     */
    public void performOuterClick(int marginX, int marginY) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.performAddTag(0, "", marginX, marginY, false);
        }
    }

    /**
     * Same as performOuterClick but with the recommend flag set to true.
     */
    public void performOuterGoodClick(int marginX, int marginY) {
        if (mLabelGroupCallback != null) {
            mLabelGroupCallback.performAddTag(0, "", marginX, marginY, true);
        }
    }

    /**
     * Each removal shifts later children down by one, so the index is stepped back to avoid
     * skipping the next child; when tagManager is null no label is removed and the loop just moves
     * on.
     */
    public void clearLabel() {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            final View childView = getChildAt(childIndex);
            if (childView instanceof OnionLabel) {

                OnionLabel label = (OnionLabel) childView;
                if (tagManager != null) {
                    tagManager.delTag(imageName, label.getIndex());
                    removeView(childView);
                    childIndex--;
                }
            }
        }
    }

    /**
     * Implemented by the host to open tag adding or editing; it is called from label clicks and
     * outer taps.
     */
    public interface LabelGroupCallback {
        void performAddTag(int index, String text, int marginX, int marginY, boolean isRecommand);
    }

    LabelGroupCallback mLabelGroupCallback;

    private String imageName;

    /**
     * A sticker gets its own LabelListener, so it can be dragged into the delete area like a tag
     * label.
     */
    public void addStickerView(SinglePointTouchView v) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        v.setILabelListener(new LabelListener());
        addView(v, params);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners on all labels are cleared before the labels are removed, so no drag callbacks
        // reach this group after it leaves the window.
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            final View childView = getChildAt(childIndex);
            if (childView instanceof OnionLabel) {
                ((OnionLabel) childView).setListener(null);
            }
        }
        // Labels are removed only when a TagManager is set, with the same index step-back as in
        // clearLabel.
        for (int index = 0; index < getChildCount(); index++) {
            final View childView = getChildAt(index);
            if (childView instanceof OnionLabel) {
                if (tagManager != null) {
                    removeView(childView);
                    index--;
                }
            }
        }
    }

    public void setLabelGroupCallback(LabelGroupCallback callback) {
        mLabelGroupCallback = callback;
    }
}
