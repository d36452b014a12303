/*
 * Builds the view for a cloud auto-reply template message: a vertical LinearLayout holding one
 * TextView per sub-item, each tagged with its flattened action strings. Items that carry actions
 * are drawn blue and handle clicks, either by sending an auto-reply response built from a
 * p2sconversation URI's query parameters or by running the tagged actions through ActionUtils.
 * Items without actions are drawn black, with every web URL in the label made tappable. Unit
 * conversions and a query-name parser support this.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.SubItem;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyViewUtils {

    private static final String TAG = "AutoReplyViewUtils";
    /**
     * Used to find links only in labels of items that have no action.
     */
    private static Pattern webPattern = Patterns.WEB_URL;
    /**
     * Shared by all calls; each setItemDetail call replaces it before use, so it carries nothing
     * from one call to the next.
     */
    private static Matcher matcher;

    /**
     * Always returns a layout: a non-template message, a template id other than 20013, or a
     * template of another class only logs an error and yields an empty layout.
     */
    public static View getAutoReplyView(final Context context,final YWIMCore ywimCore, YWMessage msg) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (msg instanceof TemplateMessage) {
            TemplateMessage autoMsg = (TemplateMessage) msg;
            BaseTemplateMsg templateMsg = autoMsg.getTemplateMsg();
            // template id of cloud auto-reply messages
            if(autoMsg.getTmpid() == 20013){
                if(templateMsg instanceof CloudAutoReplyTemplateMsg){
                    CloudAutoReplyTemplateMsg autoReplyTemplateMsg = (CloudAutoReplyTemplateMsg) templateMsg;
                    final ArrayList<SubItem> items = autoReplyTemplateMsg.getItems();
                    // One full-width TextView per sub-item, stacked in list order.
                    for(int i = 0; i < items.size(); i++){
                        TextView itemView = new TextView(context);
                        LinearLayout.LayoutParams params = new
                                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are given in dp; e.g. at density 2.0, 10dp gives 20px and 15dp
                        // gives 30px.
                        params.leftMargin = dip2px(context,10);
                        params.rightMargin = dip2px(context,10);
                        params.bottomMargin = dip2px(context,15);
                        // The action list is kept on the view under R.id.auto_reply; the click
                        // listener set in setItemDetail reads it back at click time.
                        setTag(itemView,getAllActions(items.get(i).getAction()));
                        setItemDetail(context,items.get(i), itemView, ywimCore);
                        linearLayout.addView(itemView, params);
                    }
                }else {
                    WxLog.e(TAG, "getView: not supported TemplateMsg  type" + msg);
                }
            }else {
                WxLog.e(TAG, "getView: not supported content type" + msg);
            }
        } else {
            WxLog.e(TAG, "getView: msg is not TemplateMsg" + msg);
        }
        return linearLayout;
    }
    public static void setItemDetail(final Context mContext,
                                     final SubItem item, TextView tv, final YWIMCore ywimCore) {
        // A null item or view, or an empty label, leaves the TextView untouched: no text and its
        // default visibility.
        if (item == null || tv == null || TextUtils.isEmpty(item.getLabel()))
            return;
        String content = item.getLabel();
        final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // Size is in sp, the unit TextView.setTextSize(float) uses.
        tv.setTextSize(15);
        // An item with at least one action becomes a blue clickable entry; otherwise its label is
        // scanned for links.
        if(item.getAction() != null && item.getAction().length > 0){
            tv.setTextColor(Color.parseColor("#0F93FF"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The p2sconversation path applies only to exactly one action starting with
                    // that prefix; every other case falls back to the tagged action list.
                    if(item.getAction().length == 1  && !TextUtils.isEmpty(item.getAction()[0]) && item.getAction()[0].startsWith("wangwang://p2sconversation/package")){
                        Uri uri = Uri.parse(item.getAction()[0]);
                        if(uri != null){
                            JSONObject origObj = new JSONObject();
                            String toType = null;
                            String toId = null;
                            // serviceType and toId, matched ignoring case, become the response's
                            // type and recipient; every other query parameter is copied into
                            // origObj as name and value.
                            Set<String> names = getQueryParameterNames(uri);
                            if (!names.isEmpty()) {
                                for (String name : names) {
                                    if (name.equalsIgnoreCase("serviceType")) {
                                        toType = uri.getQueryParameter(name);
                                    } else if (name.equalsIgnoreCase("toId")) {
                                        toId = uri.getQueryParameter(name);
                                    } else {
                                        String param = uri.getQueryParameter(name);
                                        try {
                                            origObj.put(name, param);
                                        } catch (JSONException e) {
                                            WxLog.e("WxException", e.getMessage(), e);
                                        }
                                    }
                                }
                            }
                            // No response is built without a toId or an IM core.
                            if(!TextUtils.isEmpty(toId) && ywimCore != null){
                                YWMessage message = YWMessageChannel.createAutoReplyRsp(toType,origObj,AccountUtils.hupanIdToTbId(ywimCore.getLongLoginUserId()),toId);
                                // Only the part of toId before the first ':' picks the
                                // conversation; e.g. "a:b" gives userId "a", which WXAliUtil
                                // splits into name and prefix.
                                String[] tos = toId.split(":");
                                if(tos != null){
                                    if(toId.length() > 0){
                                        String userId = tos[0];
                                        // The conversation is looked up again for each null check
                                        // and once more for the send, which passes 120L and no
                                        // callback.
                                        if(message != null && ywimCore.getConversationService() != null
                                                && ywimCore.getConversationService().getConversationByUserId(WXAliUtil.getName(userId),
                                                WXAliUtil.getPrefix(userId)) != null
                                                && ywimCore.getConversationService().getConversationByUserId(WXAliUtil.getName(userId),
                                                WXAliUtil.getPrefix(userId)).getMessageSender() != null){
                                           ywimCore.getConversationService().getConversationByUserId(WXAliUtil.getName(userId), WXAliUtil.getPrefix(userId))
                                                   .getMessageSender().sendMessage(message, 120L, null);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // Fallback path: runs the strings stored by setTag; a missing or non-List
                        // tag does nothing.
                        Object tagObj = tv.getTag(R.id.auto_reply);
                        if(null != tagObj && tagObj instanceof List){
                            List actions =(List)tagObj;
                            // Stops when the kit has no IM core, since its WX context is needed to
                            // run the actions.
                            if(TSYKit.getInstance().getIMCore() == null){
                                return;
                            }
                            // Only onSuccessResultIntent acts: it starts the returned intent from
                            // mContext, and a missing target activity is caught and printed
                            // instead of ending the app.
                            ActionUtils.callActions(mContext, actions, TSYKit.getInstance().getIMCore().getWxAccount().getWXContext(), new IActionCallback() {
                                @Override
                                public void onSuccess(Map<String, Object> result) {

                                }

                                @Override
                                public void onSuccessResultIntent(int requestCode, Intent intent) {
                                    try {
                                        mContext.startActivity(intent);
                                    } catch(ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int code, String info) {

                                }
                            });
                        }
                    }
                }
            });
        }else {
            // Every Patterns.WEB_URL match in the label gets a MyUrlSpan over exactly that range,
            // and LinkMovementMethod makes those spans respond to taps.
            tv.setLinksClickable(true);
            tv.setTextColor(Color.BLACK);
            matcher = webPattern.matcher(ssb);
            while (matcher.find()) {
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the link
                // while text inserted at its end does not.
                ssb.setSpan(new MyUrlSpan( mContext, ssb
                                .subSequence(matcher.start(), matcher.end())
                                .toString()), matcher.start(), matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Done last so both branches show the built SpannableStringBuilder.
        tv.setVisibility(View.VISIBLE);
        tv.setText(ssb);
    }

    /**
     * Keeps the Context but leaves clicks to URLSpan's default handling, which opens the url
     * through an ACTION_VIEW intent.
     */
    static class MyUrlSpan extends URLSpan {

        private Context fragment;

        public MyUrlSpan(Context fragment, String url) {
            super(url);
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

    }

    /**
     * Flattens any number of action arrays into one list in order, skipping null or empty arrays
     * and null or empty strings; e.g. {"a", "", null, "b"} gives [a, b]. A single null array
     * arrives as one null element and gives an empty list.
     */
    private static List<String> getAllActions(String[]... a){
        List<String> actions = new ArrayList<>();
        if(a != null){
            for(int i = 0; i < a.length; i++){
                    String[] a1 = a[i];
                if(a1 != null && a1.length >0){
                    for(int j = 0; j < a1.length; j++){
                        if(!TextUtils.isEmpty(a1[j])){
                            actions.add(a1[j]);
                        }
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Stored under the R.id.auto_reply key so it leaves the view's plain tag free.
     */
    private static void setTag(View itemView, List<String> actions) {
        itemView.setTag(R.id.auto_reply, actions);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 10dp at density 1.5 gives
     * 15.0 + 0.5 = 15.5, so 15. A null context gives 0.
     */
    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * Reverse of dip2px with the same rounding; e.g. 45px at density 3.0 gives 15.0 + 0.5, so 15.
     * context must not be null here.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * TypedValue.applyDimension applies the display's font scaling for sp, then the result is
     * rounded like dip2px.
     */
    public static int sp2px(Context context , float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Returns the distinct decoded parameter names of a hierarchical URI in first-seen order, as
     * an unmodifiable set; no query gives an empty set, and an opaque URI throws.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }

        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        // Each pass reads one &-separated segment whose name ends at its first '=' or at the
        // segment end; e.g. "a=1&b&c=3" gives a, b, c. A present but empty query still yields one
        // empty name, and a trailing '&' adds nothing.
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // An '=' found past this segment belongs to a later parameter, so the whole segment is
            // the name.
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);

            // Names are percent-decoded first, and the LinkedHashSet keeps one copy of a repeated
            // name; e.g. "a=1&a=2" gives just a.
            names.add(Uri.decode(name));

            // Move start past the '&' to the next parameter.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }

}
