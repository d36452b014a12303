/*
 * Builds a poster share card from one of four templates (single image, four-grid, nine-grid or
 * long image) and fills it from the ShareContext with images, title, two properties and a price.
 * init picks the image count and layout from the card name, initView inflates the layout and finds
 * the image slots, and initData binds up to that many image URLs and hides the unused slots.
 * Tapping an image opens SharePhotoPickActivity and registers a local broadcast receiver, and the
 * picked URL then replaces the image at changePicIndex. An edited title lives in a static field
 * shared by every instance, so it carries over when the user switches template. On share, the
 * scroll view is captured to a bitmap, saved on a pool thread, and a ShareToChannelEvent is
 * posted.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.activity.SharePhotoPickActivity;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.util.CaptureUtil;
import com.alibaba.wireless.microsupply.share.view.dialog.ShareEditDialog;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 文件名：TemplateCardView.java<br/>
 * 描述：海报类型View，包括单图，四宫格，九宫格，长图<br/>
 */
public class TemplateCardView extends BasePriceCardView implements View.OnClickListener, ICardView {

    /**
     * init overwrites imgCount and layoutId only for the four known card names, so any other name
     * keeps these single-image defaults.
     */
    private int imgCount = 1;
    private int layoutId = R.layout.share_template_card_layout_1;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private String cardType = "";
    /**
     * This field is static, so every instance shares it. init resets it to "", setTitle stores
     * non-empty edited titles in it, and onStateChanged reapplies it when a card becomes active.
     */
    private static String currTitle = "";
    // 缩略图集合
    private ArrayList<String> picUrls;
    // 商品标题
    private TextView titleTv;
    // 商品属性1
    private TextView firstPropTv;
    // 商品属性2
    private TextView secondPropTv;
    // 编辑标题按钮
    private View titleEditBtn;
    // 价格区域
    private View priceArea;
    // 价格主体
    private TextView priceMainTv;
    // 价格的小数点及其后面部分2位
    private TextView priceCentTv;
    // 起，为空则不展示
    private TextView priceEndTv;
    // 替换图标
    private View[] pickImgIcons;
    // 商品图
    private AlibabaImageView[] imgs;
    // 滚动视图
    private ScrollView scrollView;
    // 滚动箭头提示
    private View scrollGuideView;
    // 广播接收图片选中的结果
    private PhotoPickedReceiver mReceiver;
    // 选择替换的图片下标
    private int changePicIndex = -1;

    public TemplateCardView(@NonNull Context context) {
        super(context);
    }

    public TemplateCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onChannelClick(final String channelName) {
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(), "正在生成图片...", true);
        mDownloadDialog.show();
        // Type 1 marks an image share. VideoCardView sets 2 instead.
        shareContext.type = 1;
        // 剪裁之前隐藏编辑按钮
        hideEditBtn();
        final Bitmap screenShot = CaptureUtil.captureScrollView(scrollView);
        // 剪裁过后展示编辑按钮
        showEditBtn();
        // Saving the file and posting the event run on a pool thread. The bitmap is recycled only
        // after it has been written.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                String savePath = BitmapUtil.saveBitmapFile(screenShot, "1688_micro_supply");
                list.add(savePath);
                screenShot.recycle();
                // selectUrls is replaced by a one-item list holding the saved path. It is set
                // before the event is posted so that subscribers see it.
                shareContext.selectUrls = list;
                EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                mDownloadDialog.dismiss();
            }
        });
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        super.init(cardName, shareContext);
        currTitle = "";
        cardType = cardName;
        // The card name picks the slot count and layout. For example, "四宫格" gives 4 slots in
        // share_template_card_layout_4.
        if ("单图".equals(cardName)) {
            imgCount = 1;
            layoutId = R.layout.share_template_card_layout_1;
        } else if ("四宫格".equals(cardName)) {
            imgCount = 4;
            layoutId = R.layout.share_template_card_layout_4;
        } else if ("九宫格".equals(cardName)) {
            imgCount = 9;
            layoutId = R.layout.share_template_card_layout_9;
        } else if ("长图".equals(cardName)) {
            // 长图只展示4张
            imgCount = 4;
            // With the long layout, getImgWidth returns 307dp for every slot, not just the first.
            layoutId = R.layout.share_template_card_layout_99;
        }
        // initView must run first, because initData writes into the arrays and views that it sets
        // up.
        initView(getContext());
        initData();
    }

    @Override
    public void onStateChanged(boolean on) {
        super.onStateChanged(on);
        // 解决如果修改了标题然后切换到其他模板，标题显示不完全的问题
        if (on) {
            // Reapplies the shared title, since another template instance may have edited it while
            // this card was inactive.
            setTitle(currTitle);
            // 根据是否可以滚动展示隐藏滚动提示说明。
            if (scrollView.getChildAt(0) != null) {
                // The guide is hidden only when the child has a positive height that fits in the
                // scroll view. With a 1000px scroll view, a child of 800 hides it; a child of
                // 1200, or of 0 because it is not yet laid out, returns and leaves the guide as it
                // was.
                if (!(scrollView.getChildAt(0).getHeight() <= scrollView.getHeight()) || scrollView.getChildAt(0).getHeight() <= 0) {
                    // 可以滚动
                    return;
                }
                scrollGuideView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // Inflates the chosen template and attaches it to this view, so the findViewById calls
        // below search inside it.
        TemplateCardView.this.inflate(context, layoutId, this);
        scrollView = (ScrollView) findViewById(R.id.template_scrollView);
        titleTv = (TextView) findViewById(R.id.template_title_tv);
        titleEditBtn = findViewById(R.id.template_edit_title_btn);
        titleEditBtn.setOnClickListener(this);
        priceArea = findViewById(R.id.template_price_ll);
        priceMainTv = (TextView) findViewById(R.id.template_price_main);
        priceCentTv = (TextView) findViewById(R.id.template_price_cent);
        priceEndTv = (TextView) findViewById(R.id.template_price_qi);
        // 设置抗锯齿
        priceMainTv.getPaint().setAntiAlias(true);
        priceCentTv.getPaint().setAntiAlias(true);
        priceEndTv.getPaint().setAntiAlias(true);

        // Both arrays are sized to imgCount, and slots are filled for 1, 4 or 9 images. The layout
        // must therefore contain pic_0 up to pic_(imgCount-1) and the matching icons.
        imgs = new AlibabaImageView[imgCount];
        pickImgIcons = new View[imgCount];
        imgs[0] = (AlibabaImageView) findViewById(R.id.pic_0);
        pickImgIcons[0] = findViewById(R.id.pic_icon_0);
        if (imgCount > 1) {
            imgs[1] = (AlibabaImageView) findViewById(R.id.pic_1);
            imgs[2] = (AlibabaImageView) findViewById(R.id.pic_2);
            imgs[3] = (AlibabaImageView) findViewById(R.id.pic_3);
            pickImgIcons[1] = findViewById(R.id.pic_icon_1);
            pickImgIcons[2] = findViewById(R.id.pic_icon_2);
            pickImgIcons[3] = findViewById(R.id.pic_icon_3);
            if (imgCount > 4) {
                imgs[4] = (AlibabaImageView) findViewById(R.id.pic_4);
                imgs[5] = (AlibabaImageView) findViewById(R.id.pic_5);
                imgs[6] = (AlibabaImageView) findViewById(R.id.pic_6);
                imgs[7] = (AlibabaImageView) findViewById(R.id.pic_7);
                imgs[8] = (AlibabaImageView) findViewById(R.id.pic_8);
                pickImgIcons[4] = findViewById(R.id.pic_icon_4);
                pickImgIcons[5] = findViewById(R.id.pic_icon_5);
                pickImgIcons[6] = findViewById(R.id.pic_icon_6);
                pickImgIcons[7] = findViewById(R.id.pic_icon_7);
                pickImgIcons[8] = findViewById(R.id.pic_icon_8);
            }
        }
        // 点击更换图片
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null) {
                final int index = i;
                // Each listener captures its own final index. The picker is started and the index
                // recorded on the same click, before any result can arrive.
                imgs[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPhotoPickActivity();
                        changePicIndex = index;
                    }
                });
            }
        }
        initPriceView();
        scrollGuideView = findViewById(R.id.template_scroll_guide);
        // The scroll listener API exists only from Android M. On older devices the guide is hidden
        // only by the fit check in onStateChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int x, int y, int i2, int i3) {
                    // Scrolling more than 10dp down hides the guide, and scrolling back within
                    // 10dp of the top shows it again.
                    if (y > DisplayUtil.dipToPixel(10)) {
                        scrollGuideView.setVisibility(View.GONE);
                    } else {
                        scrollGuideView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        firstPropTv = (TextView) findViewById(R.id.tv_sku_info_0);
        secondPropTv = (TextView) findViewById(R.id.tv_sku_info_1);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 得到所有的缩略图
        picUrls = new ArrayList<>();
        // Copies at most imgCount URLs. For example, 6 URLs on the four-grid keep the first 4,
        // while 2 URLs on the nine-grid keep both.
        if (shareContext.picUrls.size() <= imgCount) {
            picUrls.addAll(shareContext.picUrls);
        } else {
            for (int i = 0; i < imgCount; i++) {
                picUrls.add(shareContext.picUrls.get(i));
            }
        }
        // A slot with no URL is hidden together with its replace icon. In the nine-grid with 2
        // URLs, slots 2 to 8 are hidden.
        for (int i = 0; i < imgCount; i++) {
            if (picUrls.size() > i) {
                // Decodes at a square size from getImgWidth for that slot.
                imageService.bindImage(imgs[i], picUrls.get(i), getImgWidth(i), getImgWidth(i));
            } else {
                imgs[i].setVisibility(View.GONE);
                pickImgIcons[i].setVisibility(View.GONE);
            }
        }
        titleTv.setText(shareContext.originData.title);
        if (!TextUtils.isEmpty(shareContext.originData.firstProp)) {
            firstPropTv.setText(shareContext.originData.firstProp);
        } else {
            firstPropTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(shareContext.originData.secondProp)) {
            secondPropTv.setText(shareContext.originData.secondProp);
        } else {
            secondPropTv.setVisibility(View.GONE);
        }
        initPriceData();
        // Shows the "起" suffix only when the item has several prices; otherwise the suffix text is
        // cleared.
        if (shareContext.originData.hasMultiPrice()) {
            priceEndTv.setText("起");
        } else {
            priceEndTv.setText("");
        }
    }

    @Override
    protected void priceGone() {
        // Hides the whole price row, not just the price text.
        priceArea.setVisibility(View.GONE);
    }

    @Override
    protected void priceShow() {
        priceArea.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setPriceContent(double price) {
        // 格式化
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // "0.00" always gives at least one integer digit and two decimals, rounded half-even. For
        // example, 12.5 gives "12.50", shown as "12" and ".50". US symbols are used, so the decimal
        // separator is always ".".
        String priceStr = df.format(price);
        // The "." found here splits the price. The main view gets the integer part and the cent
        // view gets the point and two digits.
        int index = priceStr.indexOf(".");
        if (index >= 0 && index < priceStr.length()) {
            priceMainTv.setText(priceStr.substring(0, index));
            priceCentTv.setText(priceStr.substring(index, priceStr.length()));
        }
    }

    private int getImgWidth(int pos) {
        // The first slot of the single or four-grid layout, and every slot of the long layout, is
        // 307dp; all others are 98dp. For example, slot 2 of the four-grid gets 98dp.
        if ((pos == 0 && (layoutId == R.layout.share_template_card_layout_1 || layoutId == R.layout.share_template_card_layout_4))
                || layoutId == R.layout.share_template_card_layout_99) {
            return DisplayUtil.dipToPixel(307);
        }
        return DisplayUtil.dipToPixel(98);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, and only the title edit button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.template_edit_title_btn) {
            showTitleEditDialog();
            DataTrack.getInstance().viewClick(null, "edit_title");
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(String title) {
        // An empty title is ignored, so both the shown text and the shared currTitle stay
        // unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            currTitle = title;
        }
    }

    /**
     * 剪裁前隐藏编辑按钮
     */
    private void hideEditBtn() {
        // Loops only over filled slots, because unfilled icons are already GONE. INVISIBLE keeps
        // the layout space, so the captured image has the same geometry.
        for (int i = 0; i < picUrls.size(); i++) {
            if (pickImgIcons[i] != null) {
                pickImgIcons[i].setVisibility(View.INVISIBLE);
            }
        }
        titleEditBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 剪裁后展示编辑按钮
     */
    private void showEditBtn() {
        for (int i = 0; i < picUrls.size(); i++) {
            if (pickImgIcons[i] != null) {
                pickImgIcons[i].setVisibility(View.VISIBLE);
            }
        }
        titleEditBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出dialog编辑标题
     */
    private void showTitleEditDialog() {
        // Opens a multi-line text dialog prefilled with the current title. Confirming it applies
        // the text through setTitle.
        new ShareEditDialog((Activity) getContext(), "修改商品标题", " ", InputType.TYPE_TEXT_FLAG_MULTI_LINE + InputType.TYPE_CLASS_TEXT, true, new ShareEditDialog.EditDialogCallback() {
            @Override
            public void onPositive(String text) {
                setTitle(text);
            }
        }).show(titleTv.getText().toString());
    }

    /**
     * 跳转选择图片页面
     */
    private void toPhotoPickActivity() {
        Intent intent = new Intent(getContext(), SharePhotoPickActivity.class);
        if (shareContext.picUrls != null) {
            // Passes every product image to the picker for a single selection. This happens only
            // when picUrls is non-null; otherwise the tap does nothing.
            intent.putStringArrayListExtra("key_image_urls", (ArrayList) shareContext.picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", 1);
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", 0);
            getContext().startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");
            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            // Unregisters before registering, so repeated taps never leave the same receiver
            // registered twice.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because detaching unregisters the receiver, it is registered again on reattach, but only
        // while a replacement is still pending.
        if (mReceiver != null && changePicIndex >= 0) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mReceiver != null) {
            // Detaching stops picker results from reaching this view until it is attached again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getCardViewName() {
        return cardType;
    }

    @Override
    public View getCardView() {
        return this;
    }

    /**
     * Receives the picker result and applies it to the slot chosen by the last image tap.
     */
    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        @Override
        public void onPickedImageArray(ArrayList<String> pickedUrls, boolean isUseOriginal) {
            // A null or empty result is ignored, leaving both the pending index and the
            // registration in place.
            if (pickedUrls != null && pickedUrls.size() != 0) {
                // 更换成所选图片
                if (changePicIndex >= 0 && changePicIndex < imgs.length) {
                    // Only the first picked URL is used, and only the shown image changes; picUrls
                    // keeps the original URLs.
                    imageService.bindImage(imgs[changePicIndex], pickedUrls.get(0));
                }
                // 置空临时位置
                changePicIndex = -1;
                // After one handled pick, the slot is cleared and the receiver unregistered, so
                // later broadcasts are ignored until the next tap.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            }
        }
    }
}
