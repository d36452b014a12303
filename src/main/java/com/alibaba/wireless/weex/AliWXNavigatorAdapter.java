/*
 * Bridges Weex navigator calls onto a native top bar view by keeping one V6TopBarModel, changing
 * it from JSON parameters and pushing it back to the view. The setters first call initModel, which
 * adopts the view's existing model or builds a default with a home entry and, unless the package
 * name matches a fixed value, a search entry in the overflow menu. push opens a URL and optionally
 * a second one shortly after; pop and the left-item and clear calls return false without acting.
 * handleURL can make the bar transparent and notify an optional callback.
 */
package com.alibaba.wireless.weex;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.List;

public class AliWXNavigatorAdapter implements IActivityNavBarSetter {

    /**
     * Notified by handleURL when the bar is made transparent.
     */
    public interface NavAdapterCallback {
        void onNavOverflow();
    }

    /**
     * Shared model that the setters edit; created lazily by initModel, so it is null until the
     * first setter call.
     */
    private V6TopBarModel mTopBarModel;

    private WXTopBarView wxTopBarView;
    /**
     * Set to true after setNavBarTitle applies the page's title settings; setTitle does not set
     * it.
     */
    public boolean mComponentSetTitle = false;
    private NavAdapterCallback mCallback;

    public AliWXNavigatorAdapter(WXTopBarView barView) {
        this.wxTopBarView = barView;
    }

    public AliWXNavigatorAdapter(WXTopBarView barView, NavAdapterCallback callback) {
        this.wxTopBarView = barView;
        this.mCallback = callback;
    }

    public void setTitle(String title) {
        initModel();
        mTopBarModel.setTitle(title);
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        wxTopBarView.setTitleMode();
    }

    private void initModel() {
        if (mTopBarModel == null) {
            mTopBarModel = wxTopBarView.getTopBarModel();
        }

        if (mTopBarModel == null) {
            mTopBarModel = new V6TopBarModel();

            JSONObject homeJsonObject = new JSONObject();
            homeJsonObject.put("btnName", "首页");
            homeJsonObject.put("iconUrl", "res:///" + R.drawable.v6_titleview_icon_home);
            homeJsonObject.put("clickListener", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse("http://home.m.shop.example/index.htm"));
                }
            });

            JSONObject searchJsonObject = new JSONObject();
            searchJsonObject.put("btnName", "搜索");
            searchJsonObject.put("iconUrl", "res:///" + R.drawable.v6_titleview_search);
            searchJsonObject.put("clickListener", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the click before opening the search input page.
                    UTLog.pageButtonClick("more_search");
                    Nav.from(null).to(Uri.parse("http://search.m.shop.example/input/index.htm"));
                }
            });

            JSONArray moreBtns = new JSONArray();
            moreBtns.add(homeJsonObject);
            // The search entry is left out when the running app's package name equals this fixed
            // value.
            if (!"com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName())) {
                moreBtns.add(searchJsonObject);
            }
            mTopBarModel.setMoreBtnList(moreBtns);
        }
    }

    /**
     * Expects a JSON object with optional url and nextUrl keys and opens each non-empty one; for
     * {"url":"a","nextUrl":"b"}, a opens now and b after a 100 ms post on the shared handler.
     * Parse failures are printed and the method still returns true.
     */
    @Override
    public boolean push(String urls) {
        try {
            JSONObject paramsJson = JSON.parseObject(urls);
            String url = paramsJson.getString("url");
            final String nextUrl = paramsJson.getString("nextUrl");

            if (!TextUtils.isEmpty(url)) {
                Nav.from(null).to(Uri.parse(url));
            }

            if (!TextUtils.isEmpty(nextUrl)) {
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Nav.from(null).to(Uri.parse(nextUrl));
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Replaces the right-side buttons with a single share button. With a non-empty shareInfo
     * object the click starts the share activity with a ShareModel filled from it; otherwise
     * clickUrl is read and the click opens it. If shareInfo is absent and clickUrl is empty, the
     * click still falls back to the share activity with an empty ShareModel.
     */
    @Override
    public boolean setNavBarRightItem(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        initModel();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONObject shareJsonObject = paramsObj.getJSONObject("shareInfo");
        String clickUrl = "";
        String iconUrl = paramsObj.getString("iconUrl");

        final ShareModel shareModel = new ShareModel();
        // Missing keys fall back to defaults: empty strings for most, a fixed text when content is
        // empty, "weex" for the source (read from the key formWhere), "imgtext" for typeQr and
        // true for isUseToken.
        if (shareJsonObject != null && shareJsonObject .size() > 0) {
            shareModel.setShareTitle(shareJsonObject.containsKey("title") ? shareJsonObject.getString("title") : "");
            shareModel.setShareUrl(shareJsonObject.containsKey("url") ? shareJsonObject.getString("url") : "");
            shareModel.setSharePicUrl(shareJsonObject.containsKey("picUrl") ? shareJsonObject.getString("picUrl") : "");
            String share_content = shareJsonObject.containsKey("content") ? shareJsonObject.getString("content") : "";
            shareModel.setShareContent(TextUtils.isEmpty(share_content) ? "我分享给你了一个1688页面，快来看看吧" : share_content);
            shareModel.setWebUrl(shareJsonObject.containsKey("webUrl") ? shareJsonObject.getString("webUrl") : "");
            shareModel.setFromWhere(shareJsonObject.containsKey("formWhere") ? shareJsonObject.getString("formWhere") : "weex");
            shareModel.setCompanyName(shareJsonObject.containsKey("companyName") ? shareJsonObject.getString("companyName") : "");
            shareModel.setLeftButtonName(shareJsonObject.containsKey("leftButtonName") ? shareJsonObject.getString("leftButtonName") : "");
            shareModel.setRightButtonName(shareJsonObject.containsKey("rightButtonName") ? shareJsonObject.getString("rightButtonName") : "");
            shareModel.setShareAddress(shareJsonObject.containsKey("address") ? shareJsonObject.getString("address") : "");
            shareModel.setShareTemplate(shareJsonObject.containsKey("template") ? shareJsonObject.getString("template") : "");
            shareModel.setTypeQr(shareJsonObject.containsKey("typeQr") ? shareJsonObject.getString("typeQr") : "imgtext");
            shareModel.setUseToken(shareJsonObject.containsKey("isUseToken") ? shareJsonObject.getBoolean("isUseToken") : true);//默认为true 使用token  不使用token的情况为false
        }
        else{
          clickUrl = paramsObj.getString("clickUrl");
        }

        // A null or empty list is replaced by a new JSONArray; a non-empty one is cleared and
        // reused, so only the share button remains either way.
        List barbtns = mTopBarModel.getBarBtnList();

        if (barbtns == null || barbtns.size() == 0) {
            barbtns = new JSONArray();
        }
        barbtns.clear();
        JSONObject shareJsonobj = new JSONObject();
        shareJsonobj.put("btnName", "分享");
        shareJsonobj.put("iconUrl", iconUrl);
        // Copied into a final local so the anonymous listener can capture it.
        final String finalClickUrl = clickUrl;
        shareJsonobj.put("clickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(finalClickUrl)) {
                    Nav.from(null).to(Uri.parse(finalClickUrl));
                } else {
                    Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                    intent.putExtra("shareModel", shareModel);
                    // Restricting the intent to this app's package keeps the share action from
                    // resolving to another app's activity.
                    intent.setPackage(wxTopBarView.getContext().getPackageName());
                    wxTopBarView.getContext().startActivity(intent);
                }

            }
        });

        barbtns.add(shareJsonobj);
        mTopBarModel.setBarBtnList(barbtns);
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        return true;
    }

    @Override
    public boolean pop(String s) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String s) {
        return false;
    }

    /**
     * Appends the page's moreBtnList entries to the current overflow list, skipping names already
     * present; a missing or empty list leaves the overflow unchanged.
     */
    @Override
    public boolean setNavBarMoreItem(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        initModel();
        JSONObject paramsObj = JSON.parseObject(params);
        JSONArray btnListObj = paramsObj.getJSONArray("moreBtnList");
        mTopBarModel.setMoreBtnList(checkRepeatItem(btnListObj));
        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.showMoreBtn(true);
        return true;
    }

    /**
     * Edits both the argument and the model's list in place and returns that same list. For
     * existing names [A, B] and incoming [B, C], B is dropped and C appended, giving [A, B, C].
     * Repeats inside childArr are not caught, since each entry is compared only with the model's
     * list before anything is added.
     */
    private List checkRepeatItem(JSONArray childArr) {
        if (childArr == null || childArr.size() == 0) {
            return mTopBarModel.getMoreBtnList();
        }
        for (int i = 0; i < childArr.size(); i++) {
            boolean flag = false;
            JSONObject json = childArr.getJSONObject(i);
            String btnName = (String) json.get("btnName");
            for (int j = 0; j < mTopBarModel.getMoreBtnList().size(); j++) {
                JSONObject com = (JSONObject) mTopBarModel.getMoreBtnList().get(j);
                if (com.get("btnName").equals(btnName)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                childArr.remove(i);
                // the next item has shifted into this index
                i--;
            }
        }

        mTopBarModel.getMoreBtnList().addAll(childArr);
        return mTopBarModel.getMoreBtnList();
    }

    @Override
    public boolean clearNavBarLeftItem(String s) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String s) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String s) {
        return false;
    }

    /**
     * The title changes only when non-empty, but title background, bar colour, background image
     * URL and theme are always overwritten, so a key left out becomes null in the model.
     */
    @Override
    public boolean setNavBarTitle(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        initModel();
        JSONObject paramsObj = JSON.parseObject(params);
        if (paramsObj == null || paramsObj.size() == 0) {
            return false;
        }

        if (!TextUtils.isEmpty(paramsObj.getString("title"))) {
            mTopBarModel.setTitle(paramsObj.getString("title"));
        }
        mTopBarModel.setTitleBackgroud(paramsObj.getString("titleBackground"));
        //颜色值
        mTopBarModel.setTopBarBackground(paramsObj.getString("backgroundColor"));
        //url
        mTopBarModel.setTopBarBackgroundPic(paramsObj.getString("backgroundImageUrl"));
        mTopBarModel.setTopBarTheme(paramsObj.getString("theme"));

        wxTopBarView.setTopBarModel(mTopBarModel);
        wxTopBarView.setTitleMode();
        wxTopBarView.showMoreBtn(true);
        mComponentSetTitle = true;
        return true;
    }

    /**
     * Wires the back button; does nothing when there is no view.
     */
    public void setLeftItem(View.OnClickListener listener) {
        if (wxTopBarView != null) {
            wxTopBarView.setBackClickListener(listener);
        }
    }

    public boolean setIcon(String icon) {
        return wxTopBarView.setIcon(icon);
    }

    public boolean setStyle(JSONObject style) {
        return wxTopBarView.setStyle(style);
    }

    /**
     * Only the query parameter wx_navbar_transparent equal to "true" has an effect: model and view
     * backgrounds become fully transparent ARGB #00000000, the bottom line is hidden but keeps its
     * space, and the callback, if any, is told. The model is changed only if a setter has already
     * created it.
     */
    public void handleURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String transparent = uri.getQueryParameter("wx_navbar_transparent");
                if ("true".equals(transparent)) {
                    if (mTopBarModel != null) {
                        mTopBarModel.setTopBarBackground("#00000000");
                    }
                    wxTopBarView.setRootBackground("#00000000");
                    wxTopBarView.setBottomLine(View.INVISIBLE);
                    if (mCallback != null) {
                        mCallback.onNavOverflow();
                    }
                }
            } catch (Throwable e) {
                // a malformed url leaves the bar unchanged
            }
        }
    }
}
