/*
 * Shows a SKU picker for one offer. It reads an offer id and an optional map of preselected SKUs
 * from the launching intent, fetches the offer's multi-SKU data over the network, and passes the
 * resulting model to the base class through setData. A header shows the offer's cover, price and
 * title, and the cover follows the index reported to onPageSelected. A footer holds the action
 * button. The operation mode is read before the base class is created, and it decides whether a
 * valid selection opens the order screen or is handed back to the caller as the activity result.
 */
package com.alibaba.wireless.microsupply.business.sku;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.order.OrderActivity;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.mtop.MultiSkuResponse;
import com.alibaba.wireless.microsupply.business.sku.mtop.MultiSkuResponseData;
import com.alibaba.wireless.microsupply.business.sku.util.SkuUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;

public class WGSkuSelectActivity extends BaseStateSkuSelectActivity implements
        View.OnClickListener {
    /**
     * Intent key for a HashMap<Long, Long> of preselected SKUs. When it is present, the response
     * builds its model around this map instead of using its default.
     */
    public static final String EXTRA_SELECTED_SKU = "select_sku";
    public static final String EXTRA_OFFER_ID = "offerId";
    public static final String EXTRA_MODEL = "model";

    public static final int SELECT_PRODUCT_CODE = 4;

    /**
     * Holds 0 when the intent carries no id, because that is the getLongExtra default. With 0,
     * initData makes no request and keeps the page open only if a model already exists.
     */
    public long offerId;

    private TitleViewHolder mHeaderViewHolder;

    private ActionViewHolder mFooterViewHolder;

    private ImageService mImageService;

    /**
     * Any value other than ACTION_SELECT makes the buy button return the model with RESULT_OK
     * instead of starting the order screen.
     */
    private int mOperation = ACTION_SELECT;

    HashMap<Long, Long> selectedSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any view or init code the base class runs from there
        // already sees the launch mode.
        mOperation = getIntent().getIntExtra("user_operate_action", ACTION_SELECT);

        mImageService = ServiceManager.get(ImageService.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getHeaderView(ViewGroup parent) {
        // Inflated once and cached in mHeaderView. Later calls return the same view, so the holder
        // lookup and click wiring are not repeated.
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.multi_sku_title_bar,
                    parent, false);
            mHeaderViewHolder = TitleViewHolder.getViewHolder((ViewGroup) mHeaderView);
            // Placeholder until initHeader loads the real cover.
            mHeaderViewHolder.cover.setImageResource(R.drawable.icon_miss);
            mHeaderViewHolder.bindEvent(this);
        }
        return mHeaderView;
    }

    @Override
    protected View getFooterView(ViewGroup parent) {
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.multi_sku_footer_bar,
                    parent, false);
            mFooterViewHolder = ActionViewHolder.getViewHolder((ViewGroup) mFooterView);
            // This enables and shows both add and buy whatever the mode. init() hides add again
            // afterwards.
            mFooterViewHolder.init(mOperation);
            mFooterViewHolder.bindEvent(this);
        }
        return mFooterView;
    }

    @Override
    protected void init() {
        // mFooterViewHolder is set only in getFooterView, so that method must have run before this
        // point.
        super.init();

        // 是否显示加入进货单
        mFooterViewHolder.add.setVisibility(View.GONE);

        if (mOperation == ACTION_SELECT) {
            mFooterViewHolder.buy.setText("立即下单");
        } else {
            mFooterViewHolder.buy.setText("确定");
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateOfferCover(position);
    }

    /**
     * With a single SKU dimension, position indexes the items of the first SKU group. Otherwise it
     * indexes the groups themselves. An out-of-range index, a missing value model or an empty
     * image URL falls back to the offer image. For example, with one dimension holding 3 items,
     * position 5 uses getOfferImg(). If that is empty too, icon_miss is shown.
     */
    private void updateOfferCover(int position) {
        String url;
        if (mSkuOfferModel.getSkuVectorCount() == 1) {
            if (mSkuBOs.size() == 0 || mSkuBOs.get(0).getSkuItems() == null
                    || position < 0 || position >= mSkuBOs.get(0).getSkuItems().size()
                    || mSkuBOs.get(0).getSkuItems().get(position).getSkuValueModel() == null) {
                url = mSkuOfferModel.getOfferImg();
            } else {
                url = mSkuBOs.get(0).getSkuItems().get(position).getSkuValueModel().getImageUrl();
            }

            if (TextUtils.isEmpty(url)) {
                url = mSkuOfferModel.getOfferImg();
            }
        } else {
            if (position < 0 || position >= mSkuBOs.size()
                    || mSkuBOs.get(position).getSkuValueModel() == null) {
                url = mSkuOfferModel.getOfferImg();
            } else {
                url = mSkuBOs.get(position).getSkuValueModel().getImageUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = mSkuOfferModel.getOfferImg();
            }
        }

        if (TextUtils.isEmpty(url)) {
            mHeaderViewHolder.cover.setImageResource(R.drawable.icon_miss);
        } else {
            // Passes the cover's measured size as the target size. These measurements are 0 until
            // the view has been laid out.
            mImageService.bindImage(mHeaderViewHolder.cover,
                    url, R.drawable.icon_miss, mHeaderViewHolder.cover.getMeasuredWidth(),
                    mHeaderViewHolder.cover.getMeasuredHeight());
        }
    }

    @Override
    protected void handleIntent() {
        super.handleIntent();
        // The id and the preselection are read before initData, because initData depends on both.
        offerId = getIntent().getLongExtra(EXTRA_OFFER_ID, 0);
        selectedSku = (HashMap<Long, Long>)getIntent().getSerializableExtra(EXTRA_SELECTED_SKU);

        initData();
    }

    @Override
    protected void reload() {
        // Runs the same load again from the stored offerId and selectedSku, for example after the
        // no-network state.
        super.reload();

        initData();
    }

    protected void initData() {
        // Without an id, the page can only proceed if a model was already set. Otherwise it shows
        // a failure toast and closes.
        if (offerId == 0) {
            if (mSkuOfferModel == null) {
                ToastUtil.showToast("打开页面失败");
                finish();
            }
        } else {
            // Connectivity is checked first, so no request is made and no loading state is shown
            // while offline.
            if (!NetWorkUtils.isAvailable(AppUtil.getApplication())) {
                showNoNet();
            } else {
                showLoading();

                MtopApi api = MtopApiManager.instance()
                        .getMtopRequest("mtop.alibaba.wireless.microsupply.multiskus.choose");
                api.put("offerId", offerId);

                NetRequest request = new NetRequest(api, MultiSkuResponse.class);

                NetService service = ServiceManager.get(NetService.class);

                service.asynConnect(request, new NetDataListener() {
                    @Override
                    public void onProgress(String key, int total, int current) {

                    }

                    @Override
                    public void onDataArrive(final NetResult data) {
                        // The result is handled in a Runnable posted through Handler_, so the
                        // state changes, setData and finish run there rather than inside the
                        // listener callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request shows the no-data state and leaves the page
                                // open. A request that succeeds but whose API reports failure
                                // shows errDescription and closes the page.
                                if (!data.isSuccess()) {
                                    showNoData();
                                } else {
                                    dismissCommon();
                                    if (data.isApiSuccess()) {
                                        MultiSkuResponseData responseData = ((MultiSkuResponse) data
                                                .getData()).getData();
                                        SkuOfferModel skuOfferModel;
                                        // With a preselection map, the model is built from it, so
                                        // the caller's earlier quantities appear again.
                                        if(selectedSku != null){
                                            skuOfferModel = responseData.getSkuOfferModel(selectedSku);
                                        }else{
                                            skuOfferModel = responseData.getSkuOfferModel();
                                        }
                                        setData(skuOfferModel, mOperation);
                                    } else {
                                        ToastUtil.showToast(data.errDescription);
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void setData(SkuOfferModel skuOfferModel, int operation) {
        super.setData(skuOfferModel, operation);
        // Runs after the base setData, so mSkuOfferModel and mSkuBOs are already filled. The cover
        // starts at index 0.
        initHeader();
    }

    private void initHeader() {
        updateOfferCover(0);

        mHeaderViewHolder.price.setText(mSkuOfferModel.getPrice());
        mHeaderViewHolder.title.setText(mSkuOfferModel.getSubject());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.buy_offer:
                // The page stays open when validation fails. chechSku has already shown any
                // message by then.
                if (chechSku()) {
                    if (mOperation == ACTION_SELECT) {
                        Intent intent = new Intent(this, OrderActivity.class);
                        // Passes the whole model to OrderActivity, then closes the picker so that
                        // back does not return to it.
                        intent.putExtra("order_item_key", mSkuOfferModel);
                        startActivity(intent);
                        finish();
                    } else {
                        // Reuses the launching intent, so the caller gets its own extras back
                        // along with the chosen model under EXTRA_MODEL.
                        Intent intent = getIntent();
                        intent.putExtra(EXTRA_MODEL, mSkuOfferModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * SkuUtil's message is shown whenever it is non-empty, even when the check passes. The boolean
     * alone decides whether the action continues.
     */
    private boolean chechSku() {
        SkuUtil.CheckResult ret = SkuUtil.checkSku(mSkuBOs, mSkuOfferModel);
        if (!TextUtils.isEmpty(ret.message)) {
            Toast.makeText(mActivity, ret.message, Toast.LENGTH_SHORT).show();
        }
        return ret.result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onTouchOutSide() {
        super.onTouchOutSide();
    }

    /**
     * Caches the header's child views, looked up by id from the inflated layout. Of these views,
     * only close gets the click listener.
     */
    private static class TitleViewHolder {
        public ViewGroup root;

        public AlibabaImageView cover;

        public TextView title;

        public TextView price;

        public ImageView close;

        public static TitleViewHolder getViewHolder(ViewGroup root) {
            TitleViewHolder holder = new TitleViewHolder();
            holder.root = root;
            holder.cover = (AlibabaImageView) root.findViewById(R.id.cover);
            holder.title = (TextView) root.findViewById(R.id.name);
            holder.price = (TextView) root.findViewById(R.id.price);
            holder.close = (ImageView) root.findViewById(R.id.close);
            return holder;
        }

        public void bindEvent(View.OnClickListener onClickListener) {
            close.setOnClickListener(onClickListener);
        }
    }

    /**
     * Caches the footer buttons. bindEvent routes all three to the same listener, and the
     * activity's onClick acts only on buy_offer.
     */
    private static class ActionViewHolder {
        public ViewGroup root;
        public Button add;
        public Button buy;
        public Button confirm;

        /**
         * findViewById returns null for any id missing from the layout. A null here would fail
         * later in init or bindEvent.
         */
        public static ActionViewHolder getViewHolder(ViewGroup root) {
            ActionViewHolder holder = new ActionViewHolder();
            holder.root = root;
            holder.add = (Button) root.findViewById(R.id.add_offer);
            holder.buy = (Button) root.findViewById(R.id.buy_offer);
            holder.confirm = (Button) root.findViewById(R.id.sku_confirm);
            return holder;
        }

        public void init(int operation) {
            add.setEnabled(true);
            add.setVisibility(View.VISIBLE);
            buy.setEnabled(true);
            buy.setVisibility(View.VISIBLE);
        }

        public void bindEvent(View.OnClickListener onClickListener) {
            add.setOnClickListener(onClickListener);
            buy.setOnClickListener(onClickListener);
            confirm.setOnClickListener(onClickListener);
        }
    }
}
