/*
 * Hosts a Weex-rendered floating layer inside a canvas, sizes and places it from a StyleData frame
 * string, and reacts to bridge events sent by the rendered page. onCreateView builds a
 * PenetrateFrame and a WeexContainer, registers render callbacks, then calls refreshLayout(true),
 * which sets layout params and starts rendering. The layer is added to the canvas only when
 * rendering succeeds. For placement relative to another view, the frame also listens to that
 * view's layout changes and moves itself 200 ms later without re-rendering. onEvent turns page
 * actions whose instance id matches this container into LiveEventCenter posts, navigation,
 * clipboard, dialog or SKU calls, and onDestroy removes the layer and unregisters both listeners.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.util.AliFloatLayerUTLog;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PenetrateFrame;
import com.alibaba.wireless.livecore.view.popwindow.WebViewPopWindow;
import com.alibaba.wireless.livecore.view.weex.AbsContainer;
import com.alibaba.wireless.livecore.view.weex.WeexContainer;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with WVEventService in both constructors so onEvent receives global events, and
 * registered as a layout listener on the anchor view once a related placement renders.
 */
public class LayerFrame extends IFrame implements WVEventListener, View.OnLayoutChangeListener {

    /**
     * Created in onCreateView and null before it, which is why onEvent and fireGlobalEventCallback
     * check it before use.
     */
    private WeexContainer weexContainer;
    /**
     * Anchor view the layer follows; assigned only when a related placement succeeds with notify
     * true, so onDestroy knows which view to detach the layout listener from.
     */
    private View relatedView;
    /**
     * The PenetrateFrame that holds the rendered content; refreshLayout writes its LayoutParams
     * and renderSuccess inserts it into the canvas.
     */
    private ViewGroup layout;

    private StyleData mStyleData;
    /**
     * Set only when onCreateView receives a CanvasLayout parent; used to add the layer by level
     * and to remove it on destroy.
     */
    private CanvasLayout mPopCanvas;

    /**
     * Main-looper handler so the delayed relayout from onLayoutChange runs on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Scene code; putLiveIds adds live identifiers to log arguments only for 0 and 3.
     */
    private int scene = 0;

    /**
     * Must be called before onCreateView, because refreshLayout and the render callbacks read this
     * value; when it is null, refreshLayout does nothing.
     */
    public void setmStyleData(StyleData mStyleData) {
        this.mStyleData = mStyleData;
    }

    /**
     * Registering here means events can arrive before onCreateView; onEvent guards against the
     * container not existing yet.
     */
    public LayerFrame(Context context, boolean withAnim) {
        super(context, withAnim);
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * Same registration as the shorter constructor, additionally keeping the scene used by
     * putLiveIds.
     */
    public LayerFrame(Context context, boolean withAnim, boolean disEmpty, int scene) {
        super(context, withAnim, disEmpty);
        this.scene = scene;
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * Reads mStyleData.frame as "left,top,width,height" in 750-unit design coordinates, converts
     * it with toX/toY and applies it to layout; with notify true it also starts rendering the URL.
     * Any exception, such as a non-numeric part, is swallowed and leaves the earlier params in
     * place.
     */
    public void refreshLayout(boolean notify) {
        if (mStyleData != null) {
            try {
                if (!TextUtils.isEmpty(mStyleData.frame)) {
                    // A frame with other than four comma-separated parts is skipped in both
                    // placement modes, so nothing is sized or rendered.
                    String[] value = mStyleData.frame.split(",");
                    if (StyleData.SHOW_TYPE_ADD.equals(mStyleData.showType)) {
                        if (value != null && value.length == 4) {
                            // Example on a 1080-px-wide screen: "30,40,300,200" gives left 43
                            // (30*1080/750=43.2), top 57, width 432 and height 288.
                            int mleft = toX(Integer.parseInt(value[0]));
                            int mtop = toY(Integer.parseInt(value[1]));
                            int width = toX(Integer.parseInt(value[2]));
                            int height = toY(Integer.parseInt(value[3]));

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            params.leftMargin = mleft;
                            params.topMargin = mtop;
                            layout.setLayoutParams(params);
                            if(notify) {
                                weexContainer.render(mStyleData.url);
                            }
                        }
                    } else if (StyleData.SHOW_TYPE_RELATED.equals(mStyleData.showType)) {

                        if (value != null && value.length == 4) {
                            // Stays false when the direction matches none of the four known
                            // values; the layer then keeps only its size at the origin and is not
                            // rendered.
                            boolean hasPositioned = false;
                            int width = toX(Integer.parseInt(value[2]));
                            int height = toY(Integer.parseInt(value[3]));
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                            // Size is applied before the anchor lookup so the layer has its
                            // dimensions even if no anchor is found.
                            layout.setLayoutParams(params);
                            if (mStyleData.data != null) {
                                StyleData.ShowTypeData typeData = mStyleData.data.showTypeData;
                                if (typeData != null) {
                                    // The anchor is looked up by tag name in RegistryManager; a
                                    // missing entry or a non-View object leaves the layer unplaced
                                    // and unrendered.
                                    Object relatedView = RegistryManager.getInstance().get(typeData.r_tagName);
                                    if (relatedView instanceof View) {
                                        View targetView = (View) relatedView;
                                        // Above the anchor: the layer's bottom meets the anchor's
                                        // top and it is centred horizontally, then shifted by
                                        // centerX/centerY. Example: anchor left 100, right 300,
                                        // top 500, layer 100x50, offsets 0 gives topMargin 450 and
                                        // leftMargin 150.
                                        if (StyleData.ShowTypeData.T.equals(typeData.direction)) {
                                            Rect location = new Rect();
                                            targetView.getGlobalVisibleRect(location);
                                            params.topMargin = (location.top - height) + toY(typeData.centerY);
                                            params.leftMargin = location.left + (location.right - location.left) / 2 - width / 2 + toX(typeData.centerX);
                                            layout.setLayoutParams(params);
                                            hasPositioned = true;
                                        } else if (StyleData.ShowTypeData.B.equals(typeData.direction)) {
                                            Rect location = new Rect();
                                            targetView.getGlobalVisibleRect(location);
                                            params.topMargin = location.bottom + toY(typeData.centerY);
                                            params.leftMargin = location.left + (location.right - location.left) / 2 - width / 2 + toX(typeData.centerX);
                                            layout.setLayoutParams(params);
                                            hasPositioned = true;
                                        } else if (StyleData.ShowTypeData.L.equals(typeData.direction)) {
                                            Rect location = new Rect();
                                            targetView.getGlobalVisibleRect(location);
                                            params.topMargin = location.top + (location.bottom - location.top) / 2 - height / 2 + toY(typeData.centerY);
                                            params.leftMargin = location.left - width + toX(typeData.centerX);
                                            layout.setLayoutParams(params);
                                            hasPositioned = true;
                                        } else if (StyleData.ShowTypeData.R.equals(typeData.direction)) {
                                            Rect location = new Rect();
                                            targetView.getGlobalVisibleRect(location);
                                            params.topMargin = location.top + (location.bottom - location.top) / 2 - height / 2 + toY(typeData.centerY);
                                            params.leftMargin = location.left + targetView.getWidth() + toX(typeData.centerX);
                                            layout.setLayoutParams(params);
                                            hasPositioned = true;
                                        }
                                        // Only the first placement (notify true) renders and
                                        // starts listening to the anchor; relayouts from
                                        // onLayoutChange pass false and merely move the layer.
                                        if (hasPositioned) {
                                            if(notify) {
                                                weexContainer.render(mStyleData.url);
                                                this.relatedView = targetView;
                                                this.relatedView.addOnLayoutChangeListener(this);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // With no frame string the layer covers the full screen size.
                    int width = DisplayUtil.getScreenWidth();
                    int height = DisplayUtil.getScreenHeight();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    layout.setLayoutParams(params);
                    if(notify) {
                        weexContainer.render(mStyleData.url);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * elapsedRealtime of the last accepted pop request; onEvent drops pop requests that arrive
     * less than 300 ms after it.
     */
    private long lastPopTime = 0;

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);

        // Any other parent type leaves mPopCanvas unset.
        if(parent instanceof CanvasLayout) {
            mPopCanvas = (CanvasLayout) parent;
        }
        layout = new PenetrateFrame(mContext);
        // The container renders into layout, so layout must exist before the container is built.
        weexContainer = new WeexContainer(mContext, layout);
        weexContainer.registerListener(new AbsContainer.IRenderLisener() {
            @Override
            public void renderSuccess(View view) {
                // Inserting into the canvas only after a successful render keeps an empty frame
                // out of view; the level from the style data orders it among other layers.
                if(mStyleData != null) {
                    mPopCanvas.addViewByLevel(layout, mStyleData.level, false);
                }
                HashMap<String, String> args = new HashMap<>();
                putLiveIds(args);
                if(mStyleData != null) {
                    args.put("weex_url", mStyleData.url);
                }
                AliFloatLayerUTLog.customEvent("weex_render_success", args);
            }

            @Override
            public void renderError(String msg) {
                // Logs the render error message together with the live ids.
                HashMap<String, String> args = new HashMap<>();
                args.put("error", msg);
                putLiveIds(args);
                AliFloatLayerUTLog.customEvent("weex_render_success", args);
            }

            @Override
            public void onRenderTimeOut() {
                HashMap<String, String> args = new HashMap<>();
                putLiveIds(args);
                AliFloatLayerUTLog.customEvent("weex_render_timeout", args);
                // On timeout this frame is posted with id 5023, the same id the close action posts
                // with this frame.
                LiveEventCenter.getDefault().post(new InteractiveEvent<LayerFrame>(5023, LayerFrame.this));
            }
        });
        // Runs last because refreshLayout needs both layout and weexContainer and triggers the
        // render whose callbacks were just registered.
        refreshLayout(true);
    }

    @Override
    public boolean acceptMessage(int messageId) {
        return false;
    }

    @Override
    public void handleMessage(int messageId, Object object) {

    }

    @Override
    public void onDataArrive(int messageId) {

    }

    @Override
    public void reset() {

    }

    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... args) {
        // Only event id 3005 is handled; its first argument is a JSON string with an "event" name
        // and a "param" object. Every path returns null.
        if(i == 3005) {
            if(args != null && args.length != 0) {
                Object arg1 = args[0];
                if(arg1 instanceof String) {
                    String str = (String) arg1;
                    if(TextUtils.isEmpty(str)) {
                        return null;
                    }
                    JSONObject jsonObject = JSON.parseObject(str);
                    String event = jsonObject.getString("event");
                    // Acts only when the param's instanceId equals this container's id, so several
                    // frames on screen each react only to their own page.
                    if("__820aniversary_wap_action__".equals(event) && jsonObject.containsKey("param")) {
                        JSONObject object = jsonObject.getJSONObject("param");
                        String instanceId = object.getString("instanceId");
                        String type = object.getString("type");
                        String currentId = weexContainer != null ? weexContainer.getInstanceId() : null;
                        if(currentId != null && currentId.equals(instanceId)) {
                            if("_share_live_".equals(type)) {
                                // Share posts 5017; close posts 5023; showing the offer list posts
                                // 5023 and then 5015, all with a null payload.
                                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5017, null));
                            } else if("_close_pop_page_".equals(type)) {
                                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5023, null));
                            } else if("_show_offer_list_".equals(type)) {
                                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5023, null));
                                LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5015, null));
                            }
                        }

                    } else if("live_dynamic_event".equals(event)) {
                        // Every dynamic action compares instance ids, so none can run before the
                        // container exists.
                        if(weexContainer == null) {
                            return null;
                        }
                        if(jsonObject.containsKey("param")) {

                            JSONObject object = jsonObject.getJSONObject("param");
                            String instanceId = object.getString("instanceId");
                            String type = object.getString("type");
                            if("live_dynamic_event_pop".equals(type)) {
                                String currentId = weexContainer.getInstanceId();
                                if(currentId != null && currentId.equals(instanceId)) {
                                    // Throttle example: a pop accepted at 1000 ms causes one at
                                    // 1200 ms to be dropped, while one at 1300 ms passes because
                                    // 300 is not below 300.
                                    long current = SystemClock.elapsedRealtime();
                                    if(current - lastPopTime < 300) {
                                        return null;
                                    }
                                    lastPopTime = current;

                                    StyleData popStyleData = new StyleData();
                                    popStyleData.url = object.getString("url");
                                    if(TextUtils.isEmpty(popStyleData.url)) {
                                        return null;
                                    }
                                    // The child layer gets its own StyleData: rendered with Weex
                                    // from the URL in the payload.
                                    popStyleData.renderType = StyleData.RENDER_TYPE_WEEX;
                                    String identity = object.getString("identity");
                                    if(this.mStyleData != null) {
                                        // 客户端来兜底level
                                        popStyleData.level = Integer.MAX_VALUE;
                                        // The scene of the current layer is copied so the child
                                        // belongs to the same scene.
                                        popStyleData.setScene(mStyleData.getScene());
                                    }
                                    // Tag name is this layer's tag plus an MD5 of the URL, so the
                                    // same URL popped from the same layer always yields the same
                                    // tag.
                                    popStyleData.tagName = mStyleData.tagName + MD5.getMD5ByBase64(popStyleData.url.getBytes());

                                    // The new style data is handed off as event 5022 for whichever
                                    // component builds layers to create it.
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, popStyleData));

                                }

                            } else if("live_dynamic_event_close".equals(type)) {

                                String currentId = weexContainer.getInstanceId();
                                if(currentId != null && currentId.equals(instanceId)) {
                                    // Close posts this frame itself with id 5023, as the render
                                    // timeout does.
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<LayerFrame>(5023, this));
                                }

                            } else if("live_dynamic_event_goto".equals(type)) {

                                String currentId = weexContainer.getInstanceId();
                                if(currentId != null && currentId.equals(instanceId)) {
                                    String url = object.getString("url");
                                    if(!TextUtils.isEmpty(url)) {
                                        // Navigates to the given URL; an empty URL is ignored.
                                        Navn.from().to(Uri.parse(url));
                                    }
                                }

                            } else if("live_dynamic_event_utlog".equals(type)) {

                                String currentId = weexContainer.getInstanceId();
                                if(currentId != null && currentId.equals(instanceId)) {
                                    JSONObject args0 = object.getJSONObject("args");
                                    Object trackName = object.get("track_name");
                                    if(args0 != null && trackName instanceof String) {
                                        // Base UT arguments are put first and the page's own args
                                        // after, so on a duplicate key the page's value wins.
                                        Map arg = args0.getInnerMap();
                                        if(arg != null){
                                            String trackNameStr = (String) trackName;
                                            HashMap utArgs = new HashMap<>();
                                            utArgs.putAll(UTCoreTypes.getUtArgs());
                                            utArgs.putAll(arg);
                                            // Example: enter time 10000 and server time 13500 adds
                                            // click_dur "3500"; an unset enter time or a
                                            // non-positive difference adds nothing.
                                            long enter = PopFrame.getEnterTime();
                                            if(enter != 0) {
                                                long dur = TimeStampManager.getServerTime() - enter;
                                                if(dur > 0) {
                                                    utArgs.put("click_dur", "" + dur);
                                                }
                                            }
                                            UTLog.pageButtonClickExt(trackNameStr, utArgs);
                                        }
                                    }
                                }

                            } else if("live_dynamic_event_pop_offerlist".equals(type)) {

                                String currentId = weexContainer.getInstanceId();
                                if(currentId != null && currentId.equals(instanceId)) {
                                    // Offer-list pop posts 5027 with no payload.
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5027, null));
                                }

                            } else if("live_dynamic_event_copy_token".equals(type)) {

                                String currentId = weexContainer.getInstanceId();

                                if(currentId != null && currentId.equals(instanceId)) {
                                    // The 5011 event is posted even when no token is given, then
                                    // with an empty map; the clipboard is written only for a
                                    // non-empty token.
                                    HashMap<String, String> args0 = new HashMap<>();
                                    String token = object.getString("token");
                                    if(!TextUtils.isEmpty(token)) {
                                        args0.put("token", token);
                                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 创建普通字符型ClipData
                                        ClipData mClipData = ClipData.newPlainText(null, token);
                                        // 将ClipData内容放到系统剪贴板里。
                                        clipboard.setPrimaryClip(mClipData);
                                    }
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5011, args0));
                                }

                            } else if("live_dynamic_event_pop_h5_dialog".equals(type)) {

                                String currentId = weexContainer.getInstanceId();

                                if(currentId != null && currentId.equals(instanceId)) {
                                    String url = object.getString("url");
                                    String title = object.getString("title");
                                    if(!TextUtils.isEmpty(url)) {
                                        // A dialog is shown only for a non-empty URL; the title is
                                        // passed as given and may be null.
                                        WebViewPopWindow webViewPopWindow = new WebViewPopWindow(mContext);
                                        webViewPopWindow.setWebViewTitle(title);
                                        webViewPopWindow.loadUrl(url);
                                        webViewPopWindow.show();
                                    }
                                }
                            } else if("live_dynamic_event_sku".equals(type)) {

                                // SKU handling needs both a registered SkuService and a matching
                                // instance id; otherwise the event is ignored.
                                final SkuService skuService = ServiceManager.get(SkuService.class);
                                String currentId = weexContainer.getInstanceId();

                                if(skuService != null && currentId != null && currentId.equals(instanceId)) {

                                    // SKU逻辑
                                    String operation = object.getJSONArray("operateList").toJSONString();
                                    final String offerId = object.getString("offerId");
                                    final String shortVideoId = object.getString("shortVideoId");

                                    // The offer id and operation list go to the SKU panel in
                                    // "order" mode; only a successful add to cart is logged.
                                    skuService.showSku(mContext, offerId, operation, "order", new SkuAddCartListener() {

                                        @Override
                                        public void onCanceld() {

                                        }

                                        @Override
                                        public void onSkuAddedToCart() {
                                            // A missing shortVideoId is logged as "0", both in the
                                            // click log and in the trace call below.
                                            HashMap<String, String> args0 = new HashMap<String, String>();
                                            if (!TextUtils.isEmpty(shortVideoId)) {
                                                args0.put("shortVideoId", shortVideoId);
                                            } else {
                                                args0.put("shortVideoId", "0");
                                            }
                                            args0.put("OfferId", offerId);
                                            args0.putAll(UTCoreTypes.getUtArgs());
                                            UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", args0);
                                            String svid = "0";
                                            if (!TextUtils.isEmpty(shortVideoId)) {
                                                svid = shortVideoId;
                                            }
                                            LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART", TraceUserAction.getTraceUserArgs(), offerId, svid, "");
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Teardown order: remove the layer from the canvas, destroy the container, then unregister
        // listeners; failures in each removal step are swallowed so later steps still run.
        super.onDestroy();
        if(layout != null && mPopCanvas != null) {
            try {
                mPopCanvas.removeCanvasChildView(layout);
            }catch (Throwable e) {

            }
        }

        if(weexContainer != null) {
            // Skipped when onCreateView never ran.
            weexContainer.onDestroy();
        }

        try {
            WVEventService.getInstance().removeEventListener(this);
            if (null != relatedView) {
                // Only set when a related placement rendered, so other placement modes have no
                // layout listener to remove.
                relatedView.removeOnLayoutChangeListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scales a 750-unit design width to screen pixels with truncation; for example 375 on a
     * 1080-px screen gives 540.
     */
    static int toX(int i) {
        return (int) (i * DisplayUtil.getScreenWidth()/750f);
    }
    /**
     * Uses the screen width as its scale too, so vertical design values follow the same 750-unit
     * width ratio as horizontal ones.
     */
    static int toY(int i) {
        return (int) (i * DisplayUtil.getScreenWidth()/750f);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Each anchor layout change schedules its own relayout 200 ms later, which moves the layer
        // without re-rendering.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout(false);
            }
        }, 200);
    }

    /**
     * Forwards a global event to the rendered page; does nothing before onCreateView has created
     * the container.
     */
    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        if (weexContainer == null) {
            return;
        }
        weexContainer.fireGlobalEventCallback(event, params);
    }

    private void putLiveIds(HashMap<String, String> args) {
        // Only scenes 0 and 3 receive the live, streamer and audience ids; other scenes log
        // without them.
        if(scene == 0 || scene == 3) {
            args.put("liveId", LiveDataManager.getInstance().get1688LiveId());
            args.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
            args.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
        }
    }
}
