/*
 * Serves two chat-menu actions, present_template and dismiss, which show or remove menu content in
 * one of four places: a separate drawer dialog screen, or the upon-input, chat-top and under-input
 * layouts taken from the ChattingFragment given at construction. Each action reads its parameters
 * from the string map. It picks the place from "container" or, for an unknown container, from the
 * first known name in the "containers" array of the "optional" JSON, and falls back to a toast of
 * that JSON's "text". View work is posted to the shared main-thread Handler, while the stored copy
 * in the "showTypeContent" preferences is written at once on the calling thread. Templates render
 * either as a flex grid whose items run action lists on click, or as a web view whose link taps
 * are routed into the action system.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.template.FlexGridViewManager;
import com.alibaba.mobileim.ui.web.DrawerActivity;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.sdk.android.R;
import com.alibaba.util.IKeepClassForProguard;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu implements IKeepClassForProguard {
    /**
     * Bound to the main looper so that views can be changed from whatever thread invokes the
     * actions; all template building and view removal in this class is posted through it.
     */
    private Handler handler = new Handler(android.os.Looper.getMainLooper());
    /**
     * Source of the three layout containers; the removal runnables check it for null before use.
     */
    private ChattingFragment fragment;

    public Menu(ChattingFragment chattingFragment) {
        this.fragment = chattingFragment;
    }

    /**
     * Removes menu content from the named container. Only under the persistent strategy does it
     * also delete the stored copy; with any other strategy the stored key is left as it is.
     * Returns failure only when "container" is empty; parse errors and unmatched names still
     * report success.
     */
    @WANGWANG
    @WANGX
    public ActionResult dismiss(final Context context, final Map<String, String> keymap) {
        ActionResult actionResult = new ActionResult();
        String container = keymap.get("container");
        String menuName = keymap.get("menuname");
        String strategy = keymap.get("strategy");
        String conversationId = keymap.get("conversationId");
        String oldContent = keymap.get("optional");
        String nick = keymap.get("longuserid");
        // Only the exact value "persistent" turns this on; null or any other strategy gives false.
        // Example: nick "u1" and conversation "c9" give the stored key "u1c9showTypeDialog".
        boolean sendToSenderOnly = TextUtils.equals(strategy, "persistent");
        if (!TextUtils.isEmpty(container)) {

            switch (container) {
                case "dialog":
                    // The dialog container is a separate screen, so it is closed by sending the
                    // FINISH_DRAWER action as an in-process local broadcast instead of by touching
                    // a view.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FINISH_DRAWER"));
                    if (sendToSenderOnly) {
                        IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                                .remove(nick + conversationId + "showTypeDialog")
                                .apply();
                    }
                    break;
                case "uponinput":
                    handleRemoveUponInputView(conversationId, nick, sendToSenderOnly);
                    break;
                case "chattop":
                    handleRemoveChatTopView(conversationId, nick, sendToSenderOnly);
                    break;
                case "underinput":
                    handleRemoveUnderInputView(conversationId, nick, sendToSenderOnly);
                    break;
                default:
                    // A container name outside the four known ones means the caller passed its
                    // alternatives in the "optional" JSON.
                    try {
                        JSONObject oldObj = new JSONObject(oldContent);
                        JSONArray containers = oldObj.optJSONArray("containers");
                        boolean isOK = false;
                        if (containers != null && containers.length() > 0) {
                            // only the first known container is handled
                            for (int i = 0; i < containers.length(); i++) {
                                // isOK skips every later entry once one has matched; for ["x",
                                // "chattop", "dialog"] only the chat-top view is cleared. Unknown
                                // entries fall through the empty default.
                                if (!isOK) {
                                    String containerName = containers.optString(i);
                                    switch (containerName) {
                                        case "dialog":
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FINISH_DRAWER"));
                                            if (sendToSenderOnly) {
                                                IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                                                        .remove(nick + conversationId + "showTypeDialog")
                                                        .apply();
                                            }
                                            isOK = true;
                                            break;
                                        case "uponinput":
                                            handleRemoveUponInputView(conversationId, nick, sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        case "chattop":
                                            handleRemoveChatTopView(conversationId, nick, sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        case "underinput":
                                            handleRemoveUnderInputView(conversationId, nick, sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                        // No known container was found, which includes a missing or empty array,
                        // so the JSON's "text" is shown as a toast instead.
                        if (!isOK) {
                            String containerType = oldObj.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, containerType);
                        }
                    } catch (JSONException e) {
                        // A malformed "optional" string is only logged; the action still reports
                        // success below.
                        e.printStackTrace();
                    }
            }
            actionResult.setSuccess(true);
        } else {
            actionResult.setSuccess(false);
        }
        return actionResult;
    }

    /**
     * Shows the "body" template in the chosen container and, depending on the strategy, stores or
     * clears the persisted copy. The IM kit is looked up by the "longuserid" value and handed to
     * the click and web handlers so that their actions run in that account's context.
     */
    @WANGWANG
    @WANGX
    public ActionResult present_template(final Context context, final Map<String, String> keymap) {
        ActionResult actionResult = new ActionResult();
        String container = keymap.get("container");
        String menuName = keymap.get("menuname");
        String content = keymap.get("body");
        String strategy = keymap.get("strategy");
        String conversationId = keymap.get("conversationId");
        String oldContent = keymap.get("optional");
        String nick = keymap.get("longuserid");
        final YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(nick);
        // Under "persistent" the body is stored under nick + conversationId + a per-container
        // suffix; any other strategy removes a body stored earlier for that container.
        boolean sendToSenderOnly = TextUtils.equals(strategy, "persistent");
        if (!TextUtils.isEmpty(container)) {
            switch (container) {
                case "dialog":
                    handleDialogMenu(context, nick, content, conversationId, mIMKit, sendToSenderOnly);
                    break;
                case "uponinput":
                    // The fragment's container is passed as a plain Object; generateView draws
                    // only if it is a RelativeLayout.
                    handleUponInputMenu(context, nick, content, conversationId, mIMKit, fragment.getUponInputView(), sendToSenderOnly);
                    break;
                case "chattop":
                    handleChatTopMenu(context, nick, content, conversationId, mIMKit, fragment.getChatTopView(), sendToSenderOnly);
                    break;
                case "underinput":
                    handleUnderInputMenu(context, nick, content, conversationId, mIMKit, fragment.getUnderInputView(), sendToSenderOnly);
                    break;
                default:
                    try {
                        // Same fallback as in dismiss: the first known name in "containers"
                        // decides where the body goes.
                        JSONObject oldObj = new JSONObject(oldContent);
                        JSONArray containers = oldObj.optJSONArray("containers");
                        boolean isOK = false;
                        if (containers != null && containers.length() > 0) {
                            // only the first known container is handled
                            for (int i = 0; i < containers.length(); i++) {
                                if (!isOK) {
                                    String containerName = containers.optString(i);
                                    switch (containerName) {
                                        case "dialog":
                                            handleDialogMenu(context, nick, content, conversationId, mIMKit, sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        case "uponinput":
                                            handleUponInputMenu(context, nick, content, conversationId, mIMKit, fragment.getUponInputView(), sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        case "chattop":
                                            handleChatTopMenu(context, nick, content, conversationId, mIMKit, fragment.getChatTopView(), sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        case "underinput":
                                            handleUnderInputMenu(context, nick, content, conversationId, mIMKit, fragment.getUnderInputView(), sendToSenderOnly);
                                            isOK = true;
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                        // Nothing matched, so the user gets the JSON's "text" as a toast and no
                        // view is built.
                        if (!isOK) {
                            String containerType = oldObj.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, containerType);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
            actionResult.setSuccess(true);
        } else {
            actionResult.setSuccess(false);
        }
        return actionResult;
    }

    /**
     * Posts the rendering, then at once stores or removes the under-input entry, so the preference
     * write happens before the view is built. The chat-top and upon-input variants differ only in
     * the container and the key suffix.
     */
    private void handleUnderInputMenu(Context context, String nick, String content, String conversationId, YWIMKit mIMKit, Object container, boolean sendToSenderOnly) {
        generateView(context, content, mIMKit, container);
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(nick + conversationId + "showTypeUnderInput", content)
                    .apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeUnderInput")
                    .apply();
        }
    }

    private void handleChatTopMenu(Context context, String nick, String content, String conversationId, YWIMKit mIMKit, Object container, boolean sendToSenderOnly) {
        generateView(context, content, mIMKit, container);
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(nick + conversationId + "showTypeChatTop", content)
                    .apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeChatTop")
                    .apply();
        }
    }

    /**
     * Runs on the main thread. It clears the container, parses content shaped as {"template":
     * {"id": ..., "data": {...}}} and builds one of three views by id. Any other id, or a JSON
     * error, leaves the container empty because the clear runs first; a container that is not a
     * RelativeLayout is left untouched.
     */
    private void generateView(Context context, String content, YWIMKit mIMKit, Object container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container instanceof RelativeLayout) {
                    float width;
                    FlexGridTemplateMsg flexGridTemplateMsg;
                    // Existing children, web views included, are removed and destroyed first, so
                    // each present replaces the earlier content rather than stacking on it.
                    removeAndDestroyViews((RelativeLayout) container);
                    JSONObject obj;
                    try {
                        obj = new JSONObject(content);
                        JSONObject template = obj.optJSONObject("template");
                        long id = template.optLong("id");
                        JSONObject data = template.optJSONObject("data");

                        if (id == 20014) {
                            // The grid works in twelfths of the container's width in dip, so a
                            // 360dip-wide container gives 30dip per unit. If the container has not
                            // been measured yet, its width is 0 and so is every unit.
                            width = (DensityUtil.px2dip(context, ((RelativeLayout) container).getMeasuredWidth())) / 12.0F;
                            flexGridTemplateMsg = new FlexGridTemplateMsg();
                            // Missing "body", "layout" or "style" keys are passed to the template
                            // parser as null.
                            JSONObject bodyJson = data.has("body") ? data.optJSONObject("body") : null;
                            JSONObject layoutJson = data.has("layout") ? data.optJSONObject("layout") : null;
                            Box box = flexGridTemplateMsg.
                                    getViewFromTmp(
                                            data.has("style") ? data.optJSONObject("style") : null
                                            , layoutJson, bodyJson, true);
                            // The listener passed here runs the action list tagged on a clicked
                            // grid item, using this kit.
                            FlexGridViewManager.getContentLayoutFromMsg(context, width, (RelativeLayout) container, box, 0, false, new TemplateOnClickListener(context, mIMKit), null, null, null);
                        } else if (id == 20001) {
                            //网页
                            if (data.has("text")) {
                                // Id 20001 treats "text" as an address; the web view is attached
                                // at full width and wrapped height before loading.
                                String url = data.getString("text");
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, mIMKit));
                                ((RelativeLayout) container).addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                webView.loadUrl(url);
                            }
                        } else if (id == 20002) {
                            //html
                            if (data.has("text")) {
                                String html = data.getString("text");
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, mIMKit));
                                // Id 20002 treats "text" as markup loaded with a null base URL, so
                                // relative links inside it have no page address to resolve
                                // against.
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                ((RelativeLayout) container).addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as the under-input variant, with the upon-input container and the "showTypeUponInput"
     * key suffix.
     */
    private void handleUponInputMenu(Context context, String nick, String content, String conversationId, YWIMKit mIMKit, Object container, boolean sendToSenderOnly) {
        generateView(context, content, mIMKit, container);
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(nick + conversationId + "showTypeUponInput", content)
                    .apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeUponInput")
                    .apply();
        }
    }

    /**
     * Opens the drawer screen, passing the content, the kit's user context and the conversation id
     * as extras, instead of drawing into a layout. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it; when the context is an Activity, the transition animation is turned off.
     */
    private void handleDialogMenu(Context context, String nick, String content, String conversationId, YWIMKit mIMKit, boolean sendToSenderOnly) {
        Intent intent = new Intent(context, DrawerActivity.class);
        intent.putExtra("EXTRA_CONTENT", content);
        intent.putExtra("user_context", mIMKit.getUserContext());
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        // The dialog key written here is the one dismiss clears under the persistent strategy.
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .putString(nick + conversationId + "showTypeDialog", content)
                    .apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeDialog")
                    .apply();
        }
    }

    /**
     * Clears the under-input layout on the main thread. Unlike the present path, it touches
     * preferences only under the persistent strategy. The chat-top and upon-input removal helpers
     * follow the same pattern.
     */
    private void handleRemoveUnderInputView(String conversationId, String nick, boolean sendToSenderOnly) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both the fragment and its view are checked when the posted task runs, so a null
                // in either case does nothing.
                if (fragment != null && fragment.getUnderInputView() != null) {
                    removeAndDestroyViews(fragment.getUnderInputView());
                }
            }
        });
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeUnderInput")
                    .apply();
        }
    }

    private void handleRemoveChatTopView(String conversationId, String nick, boolean sendToSenderOnly) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getChatTopView() != null) {
                    removeAndDestroyViews(fragment.getChatTopView());
                }
            }
        });
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeChatTop")
                    .apply();
        }
    }

    private void handleRemoveUponInputView(String conversationId, String nick, boolean sendToSenderOnly) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getUponInputView() != null) {
                    removeAndDestroyViews(fragment.getUponInputView());
                }
            }
        });
        if (sendToSenderOnly) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit()
                    .remove(nick + conversationId + "showTypeUponInput")
                    .apply();
        }
    }

    /**
     * Walks the children from last to first so that removing index i never shifts the ones still
     * to visit. Removed WebView children are destroyed to release them; only direct children are
     * examined.
     */
    private void removeAndDestroyViews(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            group.removeViewAt(i);
            if (child instanceof WebView) {
                ((WebView) child).destroy();
            }
        }
    }

    /**
     * Click handler for flex-grid items. It reads the action list stored on the view under the
     * template_item_action tag and runs it through ActionUtils with the kit's account context.
     */
    class TemplateOnClickListener implements View.OnClickListener {

        private Context context;
        private YWIMKit ywimKit;

        public TemplateOnClickListener(Context context, YWIMKit ywimKit) {
            this.context = context;
            this.ywimKit = ywimKit;
        }

        @Override
        public void onClick(View v) {
            // The throttle check is keyed on one fixed resource id, the same for every item, not
            // on the clicked view; a rejected click does nothing.
            if (!IMClickManager.getInstance().isClickable700ms
                    (R.id.template_item_action)) {
                return;
            }
            Object object = v.getTag(R.id.template_item_action);
            // A tag that is missing, is not a List, or is empty does nothing.
            if (object != null && object instanceof List) {
                List actions = ((List) object);
                if (actions != null && !actions.isEmpty()) {
                    ActionUtils.callActions(context, actions, ywimKit.getIMCore().getWxAccount().getWXContext());
                }

            }
        }
    }

    /**
     * Web view client that turns link taps inside template pages into IM actions instead of
     * navigation inside the view.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {

        private YWIMKit ywimKit;

        public CustomHybridWebViewClient(Context context, YWIMKit ywimKit) {
            super(context);
            this.ywimKit = ywimKit;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These match the Android HitTestResult constants SRC_ANCHOR_TYPE and
            // SRC_IMAGE_ANCHOR_TYPE; any other hit type is handed to the parent client.
            int type = view.getHitTestResult().getType();
            if (type == 7 || type == 8) {//7：链接 8:图片链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // A web address is wrapped as the encoded url parameter of an h5 autologinopen
                    // action. Uri.encode escapes ':', '/', '?', '&' and '=', so a query string in
                    // the page address stays inside that one parameter. Addresses with other
                    // schemes go to the action system unchanged.
                    url = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                }
                ActionUtils.callSingleAction(mContext, url, ywimKit.getIMCore().getWxAccount().getWXContext());
                // Returning true stops the web view from loading the address itself.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}
