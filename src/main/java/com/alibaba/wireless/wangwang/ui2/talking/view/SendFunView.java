/*
 * Shows a panel of send-function buttons in a chat screen and turns each click into an activity
 * launch whose result comes back through onActivityResult. That method builds a model and hands it
 * to the SendFunCallback with a SEND_FUN_TYPE_* code. Clicks cast getContext() to Activity, and
 * results are handled only if the host forwards its onActivityResult calls here, matched by the
 * REQUEST_CODE_* values. Coupon and goods picks are resolved by a WWRequestApi request before the
 * callback fires; the other results are read straight from the returned Intent. conversationId and
 * isTribe, set by the host, shape the launch URLs and the red-package label.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.BuyerInfoLog;
import com.alibaba.wireless.wangwang.ui2.talking.EventsActivity;
import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.UrlConstants;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceOfferResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseOffer;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.DateUtils;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.LoginStorage;

import java.util.List;

/**
 * One listener serves all eight button slots; onClick tells them apart by view id.
 */
public class SendFunView extends RelativeLayout implements View.OnClickListener {

  /**
   * Request codes passed to startActivityForResult; onActivityResult switches on the same values,
   * so each must stay distinct.
   */
  public static final int REQUEST_CODE_COUPON   = 1000; //优惠券Activity页面请求码
  public static final int REQUEST_CODE_GOODS    = 2000; //推商品Activity页面请求码
  public static final int REQUEST_CODE_PICTURE  = 3000; //发送图片Activity页面请求码
  public static final int REQUEST_CODE_POSITION = 4000; //发送位置请求码
  public static final int REQUEST_CODE_RED_PACKAGE   = 5000; //发送红包Activity页面请求码
  public static final int REQUEST_CODE_BUYINFO     = 6000; //采购名片Activity页面请求码


  /**
   * First argument of SendFunCallback.onSend, telling the receiver what the second argument holds:
   * SendImageAction, PositionModel, an H5 coupon model, H5OffersModel, H5RedPackageModel or a URL
   * string.
   */
  public static final int SEND_FUN_TYPE_PICTURE    = 1; //发送图片到旺旺
  public static final int SEND_FUN_TYPE_POSITION   = 2; //发送位置到旺旺
  public static final int SEND_FUN_TYPE_COUPON     = 3; //发送优惠券到旺旺
  public static final int SEND_FUN_TYPE_GOODS      = 4; //发送商品到旺旺
  public static final int SEND_FUN_TYPE_CARD       = 5; //发送卡包到旺旺
  public static final int SEND_FUN_TYPE_BUYINFO    = 6; // 采购名片

  /**
   * Action for every URL-based launch; the page address goes in the "URL" extra and the page's
   * reply is read from the "FINISH_DATA" extra in onActivityResult.
   */
  public static final String ALIWV_ACTION = "com.alibaba.wirless.action.windvane"; //WindVane任务请求路由
  /**
   * onActivityResult acts only on RESPOND_CODE_SUCCESS; any other result code, including
   * RESPOND_CODE_CANCLE, is ignored.
   */
  public static final int RESPOND_CODE_SUCCESS = 3001; //正常回执码
  public static final int RESPOND_CODE_CANCLE = 3002; //取消操作回执码

  private LinearLayout firstLinearLayout;

  /**
   * Second row; hidden in initViews and shown only through setCouponAndNewOfferVisibility.
   */
  private LinearLayout secondLinearLayout;

  /**
   * First-row slots as labelled by initSendView: 01 picture, 02 position, 03 business card, 04
   * coupon.
   */
  private LinearLayout firstLinearLayout_01;
  private LinearLayout firstLinearLayout_02;
  private LinearLayout firstLinearLayout_03;
  private LinearLayout firstLinearLayout_04;

  /**
   * Second-row slots: 01 goods, 02 red package, as labelled in setCouponAndNewOfferVisibility.
   */
  private LinearLayout secondLinearLayout_01;
  private LinearLayout secondLinearLayout_02;
  private LinearLayout secondLinearLayout_03;
  private LinearLayout secondLinearLayout_04;

  /**
   * Receives every result; while it is null, onActivityResult returns at once and the result is
   * dropped.
   */
  private SendFunCallback callback;
  /**
   * Appended to the red-package and business-card URLs; until setConversationId is called, Java
   * string concatenation appends the text "null".
   */
  private String conversationId;
  /**
   * Chooses the group or single red-package URL at click time and the red-package label when the
   * result returns.
   */
  private boolean isTribe;
  /**
   * Sent as peopleCount in the group red-package URL only.
   */
  private int tribeMemberCount;

  public void setTribeMemberCount(int tribeMemberCount) {
    this.tribeMemberCount = tribeMemberCount;
  }

  public void setTribe(boolean tribe) {
    isTribe = tribe;
  }

  /**
   * The layout must be inflated first so initViews can find the children; listeners and labels
   * then use the views initViews cached.
   */
  public SendFunView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.wave_talking_send_fun_layout, this);
    initViews();
    initListeners();
    initSendView();
  }

  /**
   * Caches the row and slot views and applies the business-card switch from shared preferences;
   * the default of false means an absent key hides the slot in both rows.
   */
  private void initViews() {
    firstLinearLayout = (LinearLayout) findViewById(R.id.wave_send_first_layout);
    secondLinearLayout = (LinearLayout) findViewById(R.id.wave_send_second_layout);

    firstLinearLayout_01 = (LinearLayout) findViewById(R.id.wave_send_first_layout_01);
    firstLinearLayout_02 = (LinearLayout) findViewById(R.id.wave_send_first_layout_02);
    firstLinearLayout_03 = (LinearLayout) findViewById(R.id.wave_send_first_layout_03);
    firstLinearLayout_04 = (LinearLayout) findViewById(R.id.wave_send_first_layout_04);

    secondLinearLayout_01 = (LinearLayout) findViewById(R.id.wave_send_second_layout_01);
    secondLinearLayout_02 = (LinearLayout) findViewById(R.id.wave_send_second_layout_02);
    secondLinearLayout_03 = (LinearLayout) findViewById(R.id.wave_send_second_layout_03);
    secondLinearLayout_04 = (LinearLayout) findViewById(R.id.wave_send_second_layout_04);

    // 如果sp中的业务开关为关闭状态，则将采购名片按钮隐藏
    boolean showBuyerInfo = (Boolean) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), "key_business_buyerinfo", false);
    if (!showBuyerInfo) {
      firstLinearLayout_03.setVisibility(GONE);
      secondLinearLayout_03.setVisibility(GONE);
    }

    // The second row starts hidden whatever the preference says.
    secondLinearLayout.setVisibility(GONE);
  }

  private void initListeners() {
    firstLinearLayout_01.setOnClickListener(this);
    firstLinearLayout_02.setOnClickListener(this);
    firstLinearLayout_03.setOnClickListener(this);
    firstLinearLayout_04.setOnClickListener(this);

    secondLinearLayout_01.setOnClickListener(this);
    secondLinearLayout_02.setOnClickListener(this);
    secondLinearLayout_03.setOnClickListener(this);
    secondLinearLayout_04.setOnClickListener(this);
  }

  /**
   * Each branch but the picture one builds an Intent limited to this app package and starts it for
   * result on the host Activity, so the matching REQUEST_CODE_* comes back to onActivityResult.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.wave_send_first_layout_04) { //优惠券
      // 跳转到优惠券Activity页面
      Intent intent = new Intent(ALIWV_ACTION);
      intent.setPackage(AppUtil.getPackageName());
      intent.putExtra("URL", "https://mp.1688.com/coupon.html?limit=1");
      // Requires the view's context to be the Activity itself, or the cast fails.
      Activity activity = (Activity) getContext();
      activity.startActivityForResult(intent, REQUEST_CODE_COUPON);

    } else if (v.getId() == R.id.wave_send_second_layout_01) { //推商品
      // 跳转到推商品Activity页面
      Intent intent = new Intent(ALIWV_ACTION);
      intent.setPackage(AppUtil.getPackageName());

      // The goods picker gets the logged-in member id inside a JSON params value; its reply is
      // parsed as a JSON array of ids in the REQUEST_CODE_GOODS case.
      String url = "https://mp.1688.com/marketing/offerpicker?selectedLimit=6&confirmWay=native&params={\"memberId\":\"" + LoginStorage.getInstance().getMemberId() + "\"}";

      intent.putExtra("URL", url);
      Activity activity = (Activity) getContext();
      activity.startActivityForResult(intent, REQUEST_CODE_GOODS);

    } else if (v.getId() == R.id.wave_send_first_layout_02) { //位置
      // 跳转到发送位置Activity页面
      Intent intent = new Intent(getContext(), EventsActivity.class);
      intent.setPackage(AppUtil.getPackageName());
      Activity activity = (Activity) getContext();
      activity.startActivityForResult(intent, REQUEST_CODE_POSITION);

    } else if (v.getId() == R.id.wave_send_first_layout_01) { //图片
      // 跳转到发送图片Activity页面
      WWNavUtil.goPhotoChooseActivity(getContext());

    } else if (v.getId() == R.id.wave_send_second_layout_02) { //红包

      // 跳转到红包Activity页面
      Intent intent = new Intent(ALIWV_ACTION);
      intent.setPackage(AppUtil.getPackageName());

      // Group chats add isSingleCoupon=false and the member count as peopleCount; single chats
      // omit both; both pass conversationId as buyerId.
      String url = isTribe ? "https://yunying.m.1688.com/page/couponCreator.html?" + "isSingleCoupon=false" + "&peopleCount=" + tribeMemberCount
          + "&fromWangWang=true&title=%e6%89%8b%e6%b0%94%e7%ba%a2%e5%8c%85" + "&buyerId=" + conversationId + "&__showtitle__=%e6%89%8b%e6%b0%94%e7%ba%a2%e5%8c%85"
          : "https://yunying.m.1688.com/page/couponCreator.html?" + "fromWangWang=true" + "&title=%e5%8d%95%e4%ba%ba%e7%ba%a2%e5%8c%85" + "&buyerId=" + conversationId
              + "&__showtitle__=%e5%8d%95%e4%ba%ba%e7%ba%a2%e5%8c%85";

      intent.putExtra("URL", url);
      Activity activity = (Activity) getContext();
      activity.startActivityForResult(intent, REQUEST_CODE_RED_PACKAGE);

    } else if (v.getId() == R.id.wave_send_first_layout_03) { //采购名片

      // 先获取SharePreference，如果不为空，则打开预览页面
      BuyInfoModel buyInfoModel = (BuyInfoModel) SharePreferenceHelper.getObject(AppUtil.getApplication(), "buyInfoModel");
      // The click is logged before the launch, whether or not a card is saved.
      UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_CLICK);

      Intent intent = new Intent(ALIWV_ACTION);
      intent.setPackage(AppUtil.getPackageName());

      // With no saved card object the create page opens, otherwise the preview page; both URLs end
      // with conversationId.
      if (buyInfoModel == null) {
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_CREATE + conversationId);
      } else {
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_PREVIEW + conversationId);
      }

      Activity activity = (Activity) getContext();
      activity.startActivityForResult(intent, REQUEST_CODE_BUYINFO);
    }
  }

  /**
   * GONE hides only the second row and leaves the first-row coupon slot as it was; any other
   * value, INVISIBLE included, shows the second row plus the coupon, goods and red-package slots
   * and sets the labels.
   */
  public void setCouponAndNewOfferVisibility(int vs) {
    if (GONE == vs) {
      secondLinearLayout.setVisibility(GONE);
    } else {
      secondLinearLayout.setVisibility(VISIBLE);
      // Slot 03, the business card, is not touched here, so the preference switch from initViews
      // still decides it.
      firstLinearLayout_04.setVisibility(VISIBLE);
      secondLinearLayout_01.setVisibility(VISIBLE);
      secondLinearLayout_02.setVisibility(VISIBLE);

      // set icon and text
      ImageView firstImgView1 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
      TextView firstTextView1 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
      // The first three labels repeat initSendView; the coupon slot's icon and text are set only
      // here.
      firstImgView1.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
      firstTextView1.setText("图片");

      ImageView firstImgView2 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
      TextView firstTextView2 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
      firstImgView2.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
      firstTextView2.setText("位置");

      ImageView firstImgView3 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_iv);
      TextView firstTextView3 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_tv);
      firstImgView3.setBackgroundResource(R.drawable.wave_talking_more_buyinfo_button_selector);
      firstTextView3.setText("采购名片");

      ImageView firstImgView4 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_iv);
      TextView firstTextView4 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_04_tv);
      firstImgView4.setBackgroundResource(R.drawable.wave_talking_more_coupons_button_selector);
      firstTextView4.setText("优惠券");

      // second
      ImageView secondImgView1 = (ImageView) secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_iv);
      TextView secondTextView1 = (TextView) secondLinearLayout.findViewById(R.id.wave_send_second_layout_01_tv);
      secondImgView1.setBackgroundResource(R.drawable.wave_talking_more_goods_button_selector);
      secondTextView1.setText("商品");

      ImageView secondImgView2 = (ImageView) secondLinearLayout.findViewById(R.id.wave_send_second_layout_02_iv);
      TextView secondTextView2 = (TextView) secondLinearLayout.findViewById(R.id.wave_send_second_layout_02_tv);
      secondImgView2.setBackgroundResource(R.drawable.wave_talking_more_hongbao_button_selector);
      secondTextView2.setText("红包");
    }
  }

  /**
   * 初始化发送界面View
   */
  private void initSendView() {

    // set icon and text
    ImageView firstImgView1 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_iv);
    // Only the first three first-row slots get icons and text here; the coupon slot and the second
    // row get theirs in setCouponAndNewOfferVisibility.
    TextView firstTextView1 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_01_tv);
    firstImgView1.setBackgroundResource(R.drawable.wave_talking_more_picture_button_selector);
    firstTextView1.setText("图片");

    ImageView firstImgView2 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_iv);
    TextView firstTextView2 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_02_tv);
    firstImgView2.setBackgroundResource(R.drawable.wave_talking_more_position_button_selector);
    firstTextView2.setText("位置");

    ImageView firstImgView3 = (ImageView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_iv);
    TextView firstTextView3 = (TextView) firstLinearLayout.findViewById(R.id.wave_send_first_layout_03_tv);
    firstImgView3.setBackgroundResource(R.drawable.wave_talking_more_buyinfo_button_selector);
    firstTextView3.setText("采购名片");
  }

  /**
   * Routes a returned result by request code. Each case ends in at most one callback.onSend call,
   * made at once for picture, position, red package and business card, and from the request
   * listener for coupons and goods.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (callback == null) {
      return;
    }

    switch (requestCode) {
    case REQUEST_CODE_PICTURE: //发送图片
      if (RESPOND_CODE_SUCCESS == resultCode) {
        data.getData();
        // The picker's payload is read as a Parcelable under "SendImageAction" and forwarded
        // unchanged.
        SendImageAction action = (SendImageAction) data.getParcelableExtra("SendImageAction");
        callback.onSend(SEND_FUN_TYPE_PICTURE, action);
      }
      break;

    case REQUEST_CODE_POSITION:
      if (RESPOND_CODE_SUCCESS == resultCode) {
        // A missing coordinate extra defaults to 0 instead of failing.
        double lng = data.getDoubleExtra("lng", 0);
        double lat = data.getDoubleExtra("lat", 0);
        String currentAddr = data.getStringExtra("currentAddr");

        PositionModel positionModel = new PositionModel(lng, lat);
        positionModel.setName(currentAddr);
        callback.onSend(SEND_FUN_TYPE_POSITION, positionModel);
      }
      break;

    case REQUEST_CODE_COUPON: //发送优惠券
      if (RESPOND_CODE_SUCCESS == resultCode) {
        // The page reply is a JSON string under "FINISH_DATA".
        String jsData = data.getStringExtra("FINISH_DATA");

        JSONObject jsonObject = JSONObject.parseObject(jsData);
        // 优惠券id，去掉首尾字符
        String ids = jsonObject.getString("ids");
        // For example, an ids value of [123,456] becomes 123,456, the same comma-joined form the
        // goods case builds.
        ids = ids.substring(1, ids.length() - 1);

        // The request completes later: onUIDataArrive sends the model, and onUIProgress does
        // nothing.
        WWRequestApi.requestCoupon("coupon", ids,//接口名称，优惠券id
            new V5RequestListener<Mtop1688KaleServiceCouponResponseData>() {
              @Override
              public void onUIDataArrive(final Object o, final Mtop1688KaleServiceCouponResponseData mtop1688KaleServiceResponse) {
                // Only the first returned coupon is used, even if several ids were requested.
                Mtop1688KaleServiceResponseCoupon couponData = mtop1688KaleServiceResponse.getData().get(0);
                String applyUrl = mtop1688KaleServiceResponse.getUrl();

                /**
                 * H5FreeShipModel
                 * H5CouponModel
                 * 通过getType()返回的type来创建不同model
                 */
                if (8 == couponData.getType()) {
                  // Type 8 gives a free-shipping model with only dates and the apply URL; types 0
                  // and 1 give H5CouponModel with model type 1 and 2 respectively; any other type
                  // sends nothing.
                  H5FreeShipModel h5FreeShipModel = new H5FreeShipModel();
                  h5FreeShipModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
                  h5FreeShipModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
                  h5FreeShipModel.setApplyUrl(applyUrl);

                  callback.onSend(SEND_FUN_TYPE_COUPON, h5FreeShipModel);

                } else if (0 == couponData.getType()) {
                  H5CouponModel h5CouponModel = new H5CouponModel();
                  h5CouponModel.setTitle(couponData.getName());
                  h5CouponModel.setAmount(couponData.getDiscountFee());
                  h5CouponModel.setStartFee(couponData.getStartFee());
                  h5CouponModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
                  h5CouponModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
                  h5CouponModel.setApplyUrl(applyUrl);
                  h5CouponModel.setType(1);

                  callback.onSend(SEND_FUN_TYPE_COUPON, h5CouponModel);

                } else if (1 == couponData.getType()) {
                  H5CouponModel h5CouponModel = new H5CouponModel();
                  h5CouponModel.setTitle(couponData.getName());
                  h5CouponModel.setAmount(couponData.getDiscountFee());
                  h5CouponModel.setStartFee(couponData.getStartFee());
                  h5CouponModel.setStartTime(DateUtils.formatDate(couponData.getStartTime()));
                  h5CouponModel.setEndTime(DateUtils.formatDate(couponData.getEndTime()));
                  h5CouponModel.setApplyUrl(applyUrl);
                  h5CouponModel.setType(2);

                  callback.onSend(SEND_FUN_TYPE_COUPON, h5CouponModel);
                }
              }

              @Override
              public void onUIProgress(final Object o, final String s, final int i, final int i1) {

              }
            });
      }
      break;

    case REQUEST_CODE_GOODS:
      if (RESPOND_CODE_SUCCESS == resultCode) {
        String jsData = data.getStringExtra("FINISH_DATA");

        JSONObject jsonObject = JSONObject.parseObject(jsData);
        String jsonStr = jsonObject.getString("ids");
        // Goods ids arrive as a JSON array and are joined with commas, e.g. ["11","22"] becomes
        // 11,22; an empty array yields an empty string.
        JSONArray jsonOfferBean = JSONArray.parseArray(jsonStr);
        StringBuilder offerIds = new StringBuilder();
        for (int i = 0; i < jsonOfferBean.size(); i++) {
          offerIds.append(jsonOfferBean.getString(i));
          if (i != jsonOfferBean.size() - 1) {
            offerIds.append(",");
          }
        }

        // 发请求拿到需要的数据
        WWRequestApi.requestOffer("offer", offerIds.toString(),
            new V5RequestListener<Mtop1688KaleServiceOfferResponseData>() {
              @Override
              public void onUIDataArrive(final Object o, final Mtop1688KaleServiceOfferResponseData mtop1688KaleServiceResponse) {

                List<Mtop1688KaleServiceResponseOffer> offersList = mtop1688KaleServiceResponse.getData();
                // The card shows the title, picture and price of the first offer only, with the
                // number of returned offers as its amount.
                Mtop1688KaleServiceResponseOffer tempOffer = offersList.get(0);
                String applyUrl = mtop1688KaleServiceResponse.getUrl();

                // 封装model
                H5OffersModel offersModel = new H5OffersModel();
                offersModel.setTitle(tempOffer.getTitle());
                offersModel.setPicUrl(tempOffer.getImg());
                offersModel.setPrice(tempOffer.getPrice());
                offersModel.setAmount(offersList.size());
                offersModel.setApplyUrl(applyUrl);

                callback.onSend(SEND_FUN_TYPE_GOODS, offersModel);
              }

              @Override
              public void onUIProgress(final Object o, final String s, final int i, final int i1) {

              }
            });
      }
      break;

    case REQUEST_CODE_RED_PACKAGE:
      if (RESPOND_CODE_SUCCESS == resultCode) {
        // trim() strips surrounding whitespace before parsing, and the cast requires the reply to
        // be a JSON object.
        String jsonData = data.getStringExtra("FINISH_DATA").trim();
        JSONObject jsonObject = (JSONObject) JSON.parse(jsonData);

        // "url" becomes the model's apply URL and "lessings" its content text.
        String url = (String) jsonObject.get("url");
        String lessings = (String) jsonObject.get("lessings");

        //封装model
        H5RedPackageModel redPackageModel = new H5RedPackageModel();
        redPackageModel.setContent(lessings);
        // The label reads isTribe when the result returns, not when the page was opened.
        if (isTribe) {
          redPackageModel.setCouponType("手气红包");
        } else {
          redPackageModel.setCouponType("单人红包");
        }
        redPackageModel.setApplyUrl(url);

        // Red packages are reported with SEND_FUN_TYPE_CARD.
        callback.onSend(SEND_FUN_TYPE_CARD, redPackageModel);
      }
      break;

    case REQUEST_CODE_BUYINFO:
      if (RESPOND_CODE_SUCCESS == resultCode) {
        String jsonData = data.getStringExtra("FINISH_DATA");

        // Here parse errors are caught and printed, and an empty or missing url sends nothing.
        try {
          JSONObject jsonObject = JSONObject.parseObject(jsonData);
          String applyUrl = jsonObject.getString("url");

          if (!TextUtils.isEmpty(applyUrl)) {
            callback.onSend(SEND_FUN_TYPE_BUYINFO, applyUrl);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      break;
    }

  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public void setSendFunCallback(SendFunCallback callback) {
    this.callback = callback;
  }

}
