/*
 * Builds a top bar for a Weex page from a V6TopBarModel. setTopBarModel stores the model and its
 * two button lists, then initView applies colors, title, background picture and the inline bar
 * buttons. Tapping the back area calls a supplied back listener or finishes the host Activity,
 * while tapping the more button builds a drop-down popup listing the more-button entries, after
 * perHandleMoreBtn may append a share entry. Inline and popup buttons both route through
 * executeOnClickEvent, which records the tapped index in position and then navigates and calls
 * listeners, or launches sharing. setIcon, setStyle and the mode setters use the title view that
 * initView looks up, so initView must have run before them.
 */
package com.alibaba.wireless.weex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.weex.R;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for its own back and more views; onClick tells them apart by id.
 */
public class WXTopBarView extends RelativeLayout implements View.OnClickListener {
    private View root;
    private View topBarSplitLine;
    private ImageView mBtnBack;
    private View mBtnBackArea;
    private ImageView mBtnMore;
    private View mBtnMoreArea;
    private View mPopupArrowIcon;
    private View.OnClickListener mBackClickListener;
    /**
     * Raw lists of JSONObject button descriptions; entries are read for btnName, iconUrl,
     * clickUrl, clickListener and system. moreBtnList feeds the popup and barBtnList the inline
     * buttons.
     */
    private List moreBtnList;
    private List barBtnList;

    private Animation linearAnimationIn;
    private Animation linearAnimationOut;

    private LayoutInflater layoutInflater;
    private ImageService imageService;
    private LinearLayout mPopContentLayout;
    /**
     * Index of the last tapped button, exposed by getSelectedBtnIndex. For bar buttons it is the
     * list index; for popup rows it is the row index mapped through
     * topBarModel.getMoreBtnPosition.
     */
    private int position;
    /**
     * Wrapper built by setOnClickListener, used only as the fallback when a tapped entry carries
     * no clickListener of its own.
     */
    private View.OnClickListener onClickListener;
    private Context mContext;
    private TextView mTitleTextView;
    private ImageView mTitleIcon;
    private V6TopBarModel topBarModel;
    private View.OnClickListener onOneOfMoreBtnClick;
    /**
     * Dimming overlay of the popup currently shown; it is reassigned on each showPopupWindow and
     * reused by dismissPopupWindowWithAnimation.
     */
    private View transparentView;

    public WXTopBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        imageService = ServiceManager.get(ImageService.class);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // Inflating with this view as parent attaches the layout, so root.findViewById and this
        // view's findViewById search the same tree.
        root = layoutInflater.inflate(R.layout.weex_top_bar_view, this);
        topBarSplitLine = root.findViewById(R.id.top_bar_split_line);
        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);
        mBtnMore = (ImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);
        mTitleIcon = (ImageView) findViewById(R.id.v5_common_icon);
        // The title icon starts hidden; setIconMode, called by setIcon, reveals it and hides the
        // title text.
        mTitleIcon.setVisibility(View.GONE);

        // Each icon and its larger click area share one handler, and onClick treats both ids of a
        // pair the same.
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);

        // Loaded once and reused for every popup open and close.
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The listener is not registered on this View; it is only stored, wrapped, for
        // executeOnClickEvent. The wrapper runs onOneOfMoreBtnClick first when set, so that hook
        // fires only on this fallback path.
        this.onClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != onOneOfMoreBtnClick) {
                    onOneOfMoreBtnClick.onClick(view);
                }
                onClickListener.onClick(view);
            }
        };
    }

    public int getSelectedBtnIndex() {
        return position;
    }

    public void setOnOneOfMoreBtnClick(View.OnClickListener oneOfMoreBtnClick) {
        this.onOneOfMoreBtnClick = oneOfMoreBtnClick;
    }

    /**
     * A null more list becomes a fresh ArrayList and a null bar list an immutable empty list,
     * which is only ever read. The model is not null-checked, so passing null throws.
     */
    public void setTopBarModel(V6TopBarModel topBarModel) {
        this.topBarModel = topBarModel;
        moreBtnList = topBarModel.getMoreBtnList();
        if (null == moreBtnList) {
            // must stay mutable: perHandleMoreBtn may add the share entry
            moreBtnList = new ArrayList();
        }
        barBtnList = topBarModel.getBarBtnList();
        if (null == barBtnList) {
            barBtnList = Collections.emptyList();
        }
        // Calling this again with a new model reruns initView, which clears and rebuilds the bar
        // buttons.
        initView();
    }

    public V6TopBarModel getTopBarModel() {
        return topBarModel;
    }

    public View getRoot() {
        return root.findViewById(R.id.top_bar_base);
    }

    /**
     * Reads topBarModel directly, so it requires setTopBarModel to have stored a model first.
     */
    public void initView() {
        if (null != topBarModel.getTopBarBackground()) {
            String background = topBarModel.getTopBarBackground();
            // Only values starting with '#' are parsed: '#ff6600' recolors the bar, while 'red' or
            // an empty string leaves the layout's default color.
            if (!TextUtils.isEmpty(background) && background.startsWith("#")) {
                int color = (int) WXResourceUtils.getColor(background);
                root.findViewById(R.id.top_bar_root).setBackgroundColor(color);
            }
        }
        mTitleTextView = (TextView) findViewById(R.id.v5_common_title);
        mTitleTextView.setText(topBarModel.getTitle());
        if (null != topBarModel.getTitleBackgroud()) {
            String titleBackground = topBarModel.getTitleBackgroud();
            if (!TextUtils.isEmpty(titleBackground) && titleBackground.startsWith("#")) {
                int color = (int) WXResourceUtils.getColor(titleBackground);
                mTitleTextView.setTextColor(color);
            }
        }

        if (!TextUtils.isEmpty(topBarModel.getTopBarBackgroundPic())) {
            // The picture downloads asynchronously; the view change is posted through Handler_
            // rather than made inside the download callback.
            imageService.asynDownloadImageData(topBarModel.getTopBarBackgroundPic(), new ImageDataListener() {

                @Override
                public void onResponse(byte[] data, boolean errorOccurs) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                    // Undecodable or missing data gives a null bitmap and leaves the background
                    // ImageView untouched; the errorOccurs flag itself is not checked.
                    if (null == bitmap) {
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(),
                            bitmap.getHeight());
                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            ImageView imageView = (ImageView) root.findViewById(R.id.v5_background);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(drawable);
                        }
                    });
                }
            });
        }
        // Only 'dark' swaps in the white back and more icons here; any other value keeps the
        // layout's icons.
        if ("dark".equals(topBarModel.getTopBarTheme())) {
            mBtnBack.setImageResource(R.drawable.icon_return_white);
            mBtnMore.setImageResource(R.drawable.icon_more_white);
        }
        LinearLayoutListView barButtons = (LinearLayoutListView) findViewById(R.id.bar_btn_list);
        if (barBtnList.size() > 0) {
            barButtons.setVisibility(View.VISIBLE);
        } else {
            barButtons.setVisibility(View.GONE);
        }
        // Drops views from a previous model before the new adapter is bound.
        barButtons.removeAllViews();
        barButtons.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return barBtnList.size();
            }

            @Override
            public Object getItem(int position) {
                return barBtnList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final JSONObject model = (JSONObject) barBtnList.get(position);
                // Each call inflates a new item and ignores convertView; the icon is then forced
                // to 18 by 18 dp.
                View item = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item, null);
                RelativeLayout.LayoutParams params = new LayoutParams(
                        Tools.dip2px(18), Tools.dip2px(18));
                final ImageView icon = (ImageView) item.findViewById(R.id.v5_top_bar_item_icon);
                icon.setLayoutParams(params);
                if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                    imageService.bindImage(icon, model.getString("iconUrl"));
                }
                icon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The index is recorded before dispatch so a shared listener can ask
                        // getSelectedBtnIndex which bar button fired.
                        WXTopBarView.this.position = position;
                        executeOnClickEvent(view, model);
                    }
                });
                return item;
            }
        });
        barButtons.bindLinearLayout(0);
    }

    public void showMoreBtn(boolean show) {
        if (show) {
            mBtnMoreArea.setVisibility(View.VISIBLE);
        } else {
            mBtnMoreArea.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new popup on every tap: one row of icon, label and divider per more-button entry,
     * an overlay wired to dismiss, and in-animations started before the window drops below anchor.
     */
    private void showPopupWindow(View anchor) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Focusable, full width and wrapping its content height, except on API 24, where
        // MyPopupWidow resets the height before showing.
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView, width, height, true);
        popupWindow.setAnimationStyle(1);

        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);
        // Runs before the loop so an appended share entry becomes the last row. Because it adds to
        // moreBtnList itself, the entry stays for later opens, and its duplicate check stops it
        // being added twice.
        perHandleMoreBtn();
        int selectIndex = 0;
        for (final JSONObject model : (List<JSONObject>) moreBtnList) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            LinearLayout view = new LinearLayout(mContext);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(p);
            // Row padding and divider margins are raw pixels, while icon size and the text margin
            // go through dip2px.
            view.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(18), Tools.dip2px(18));
            ImageView menuIcon = new AlibabaImageView(mContext);
            menuIcon.setLayoutParams(params);
            if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                imageService.bindImage(menuIcon, model.getString("iconUrl"));
            }

            p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            p.leftMargin = Tools.dip2px(10);
            TextView menuText = new TextView(mContext);
            menuText.setLayoutParams(p);
            menuText.setText(model.getString("btnName"));
            menuText.setTextColor(0xFF333333);
            menuText.setTextSize(16);

            // Row index captured for the handler: the third row passes 2 to getMoreBtnPosition.
            final int position = selectIndex;
            // Only the label text is clickable, not the icon or the rest of the row.
            menuText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WXTopBarView.this.position = topBarModel.getMoreBtnPosition(position);
                    executeOnClickEvent(view, model);
                }
            });
            view.addView(menuIcon);
            view.addView(menuText);
            p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            p.setMargins(36, 0, 36, 0);
            View line = new View(mContext);
            line.setBackgroundColor(0xFFe5e5e5);
            line.setLayoutParams(p);
            mPopContentLayout.addView(view);
            mPopContentLayout.addView(line);
            selectIndex++;
        }

        // The arrow stays visible while the popup is open and is hidden again by
        // dismissPopupWindowWithAnimation.
        mPopupArrowIcon.setVisibility(View.VISIBLE);
        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        transparentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // MyPopupWidow calls this at the start of dismiss, so the out-animations play while the
        // window is still showing.
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopContentLayout.startAnimation(linearAnimationIn);
        // On API 11 and above the overlay fades in and becomes visible as the fade starts; on
        // older versions its visibility stays as the layout sets it.
        if (Build.VERSION.SDK_INT >= 11) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(mContext,
                    R.anim.pop_in_alpha);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    transparentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            transparentView.startAnimation(alphaAnimation);
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Appends the system share entry only when ShareConfig allows it and no entry already carries
     * the same btnName, so a model entry with that name suppresses it. The system flag is what
     * makes executeOnClickEvent launch sharing for this entry.
     */
    private void perHandleMoreBtn() {
        if (!ShareConfig.shouldShowShareMoreBtn()) {
            return;
        }
        for (JSONObject moreBtn : (List<JSONObject>) moreBtnList) {
            if ("分享".equals(moreBtn.getString("btnName"))) {
                return;
            }
        }
        JSONObject model = new JSONObject();
        model.put("btnName", "分享");
        model.put("iconUrl", "https://gw.alicdn.com/tfs/TB17ffbB4TpK1RjSZR0XXbEwXXa-200-200.png");
        model.put("system", true);
        moreBtnList.add(model);
    }

    /**
     * The overlay is set GONE only when its fade-out ends, and the window itself is removed later
     * by the delayed dismissal in MyPopupWidow.
     */
    private void dismissPopupWindowWithAnimation() {
        mPopupArrowIcon.setVisibility(View.GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        Animation outStateAlphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(outStateAlphaAnimation);
        outStateAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                transparentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Only the built-in back and more views are handled; clicks from any other id do nothing.
        if (arg0.getId() == R.id.v5_common_return_click_area || arg0.getId() == R.id.v5_common_return) {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(arg0);
            } else {
                // With no custom back listener the host Activity is finished; a context that is
                // not an Activity makes the tap do nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        } else if (arg0.getId() == R.id.v5_common_more_btn) {
            // The split line serves as anchor so the popup drops just below the bar.
            showPopupWindow(topBarSplitLine);
        } else if (arg0.getId() == R.id.v5_common_more_btn_click_area) {
            showPopupWindow(topBarSplitLine);
        }
    }

    private void executeOnClickEvent(View view, JSONObject model) {
        // Any entry that is not both named as the share entry and flagged system=true takes the
        // normal path, so a model entry with that name but no flag acts as an ordinary button. A
        // non-empty clickUrl is opened through Nav, and then the entry's own listener or the
        // shared wrapper runs, so one tap can both navigate and fire a listener.
        if (!"分享".equals(model.get("btnName")) || !Boolean.TRUE.equals(model.get("system"))) {
            // The value must be a View.OnClickListener and clickUrl a String; any other stored
            // type makes the cast throw ClassCastException.
            OnClickListener erpClickListener = (OnClickListener) model.get("clickListener");
            String url = (String) model.get("clickUrl");
            if (!TextUtils.isEmpty(url)) {
                Nav.from(mContext).to(Uri.parse(url));
            }
            if (null != erpClickListener) {
                erpClickListener.onClick(view);
            } else if (null != onClickListener) {
                onClickListener.onClick(view);
            }
            return;
        }

        // Sharing is started by intent action and limited to this app's package. The title falls
        // back to the share entry's name when the bar title is empty, and the URL comes from the
        // host Activity intent's "URL" extra.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(!TextUtils.isEmpty(topBarModel.getTitle()) ? topBarModel.getTitle() : "分享");
        if (getContext() instanceof Activity) {
            Intent activityIntent = ((Activity) getContext()).getIntent();
            if (activityIntent != null) {
                shareModel.setShareUrl(activityIntent.getStringExtra("URL"));
            }
        }
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(getContext().getPackageName());
        getContext().startActivity(intent);
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    /**
     * 设置icon模式
     *
     * @param url
     * @return true:成功设置
     */
    public boolean setIcon(String url) {

        // A non-empty url switches to icon mode at once and returns true, even though the image
        // arrives later or may never load; a null or empty url returns false and changes nothing.
        if (!TextUtils.isEmpty(url)) {
            setIconMode();

            if (url.startsWith("data:image/png;base64,")) {
                try {
                    // PNG data URIs are decoded in place; a decode failure is caught and printed,
                    // leaving icon mode on with no image.
                    setIcon(Base64.decode(url.replace("data:image/png;base64,", ""), Base64.DEFAULT));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.asynDownloadImageData(url, new ImageDataListener() {

                    @Override
                    public void onResponse(final byte[] arg0, boolean arg1) {
                        // Downloaded bytes are applied through Handler_ rather than inside the
                        // download callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                setIcon(arg0);
                            }
                        });
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * Scales the bitmap to a fixed 47 dp height while keeping its aspect ratio. If 47 dp is 141
     * px, a 200 by 100 bitmap gives ratio 1.41 and width 282 px, truncated to an int. Bytes that
     * decode to no bitmap leave the icon unchanged.
     */
    private void setIcon(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {

            int height = DisplayUtil.dipToPixel(47);
            float ratio = 1.0f * height / bitmap.getHeight();
            float width = ratio * bitmap.getWidth();

            mTitleIcon.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams params = (LayoutParams) mTitleIcon.getLayoutParams();
            // The 48 dp right margin is set only when the icon has no layout params yet; existing
            // params keep their margins.
            if (params == null) {
                params = new LayoutParams((int) width, height);
                params.rightMargin = DisplayUtil.dipToPixel(48);
            } else {
                params.width = (int) width;
                params.height = height;
            }
            mTitleIcon.setLayoutParams(params);
        }
    }

    /**
     * Does not load an image; setIcon calls it before the image is ready.
     */
    public void setIconMode() {
        mTitleIcon.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.GONE);
    }

    public void setTitleMode() {
        mTitleIcon.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * set the background color
     *
     * @param bgColor
     */
    public void setRootBackground(String bgColor) {
        // Same '#' rule as initView; unlike setStyle, the color is not written back to the model.
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
            int color = (int) WXResourceUtils.getColor(bgColor);
            root.findViewById(R.id.top_bar_root).setBackgroundColor(color);
        }
    }

    /**
     * The argument is a View visibility constant passed straight through, such as View.GONE or
     * View.VISIBLE.
     */
    public void setBottomLine(int gone) {
        if (root != null) {
            root.findViewById(R.id.top_bar_split_line).setVisibility(gone);
        }
    }

    /**
     * 设置style对象
     *
     * @param style
     * @return true表示设置成功
     */
    public boolean setStyle(JSONObject style) {
        // Handles the alpha, backgroundColor and theme keys independently; an exception in one is
        // swallowed and the others still apply. Returns true when at least one key ran without
        // throwing, even if it changed nothing, for example a theme other than light or dark.
        if (style != null) {
            boolean hasSet = false;
            if (style.containsKey("alpha")) {
                try {
                    float alpha = style.getFloat("alpha");
                    // Alpha applies to the whole root, so buttons and title fade together.
                    root.setAlpha(alpha);
                    hasSet = true;
                } catch (Throwable e) {

                }
            }
            if (style.containsKey("backgroundColor")) {
                try {
                    String backgroudColor = style.getString("backgroundColor");
                    if (null != topBarModel) {
                        // The model is updated even when the value is not a '#' color; a later
                        // initView rereads it through the same '#' check.
                        topBarModel.setTopBarBackground(backgroudColor);
                    }
                    if (null != backgroudColor) {
                        if (!TextUtils.isEmpty(backgroudColor) && backgroudColor.startsWith("#")) {
                            int color = (int) WXResourceUtils.getColor(backgroudColor);
                            root.findViewById(R.id.top_bar_root).setBackgroundColor(color);
                        }
                    }
                    hasSet = true;
                } catch (Throwable e) {

                }
            }
            if (style.containsKey("theme")) {
                try {

                    String theme = style.getString("theme");

                    // 'light' gives white icons and a white title, 'dark' the default icons and a
                    // #333333 title; other values change nothing.
                    if ("light".equals(theme)) {
                        mBtnBack.setImageResource(R.drawable.icon_return_white);
                        mBtnMore.setImageResource(R.drawable.icon_more_white);
                        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
                    } else if ("dark".equals(theme)) {
                        mBtnBack.setImageResource(R.drawable.icon_return);
                        mBtnMore.setImageResource(R.drawable.icon_more);
                        mTitleTextView.setTextColor(Color.parseColor("#333333"));
                    }

                    hasSet = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return hasSet;
        }
        return false;
    }

    /**
     * Popup that runs a callback before dismissing and then delays the real dismissal by 300 ms,
     * so exit animations can play on visible content.
     */
    class MyPopupWidow extends PopupWindow {
        public MyPopupWidow(View contentView, int width, int height, boolean b) {
            super(contentView, width, height, b);
        }

        /**
         * Must be set before dismiss is called, because dismiss invokes it without a null check.
         */
        OnDismissListener listener;

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;

        }

        @Override
        public void showAsDropDown(View anchor) {
            if (Build.VERSION.SDK_INT == 24) {// Android 7.0: size the popup to the space below the anchor
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // Fills the space below the anchor: on a 1920 px tall display with the anchor's
                // visible bottom at 200 px, the height becomes 1720 px.
                int height = anchor.getResources().getDisplayMetrics().heightPixels
                        - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The callback starts the out-animations, and the superclass dismiss runs only after
            // the 300 ms delay.
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);

        }

    }
}
