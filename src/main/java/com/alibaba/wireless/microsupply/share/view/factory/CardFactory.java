/*
 * Builds the list of ICardView pages for a share screen from a ShareContext. It checks three
 * sources in order: originData.tabs, then shareData.model.types, and otherwise every card title in
 * a static registry. The registry maps each title to a view class in VIEW_MAP and to an
 * ICardFilter in FILTER_MAP; both are filled by the static initializer through initCard. Registry
 * cards are created by reflection only when their filter accepts the context. Cards that are
 * rejected or fail to build are left out of the result.
 */
package com.alibaba.wireless.microsupply.share.view.factory;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData;
import com.alibaba.wireless.microsupply.share.model.ShareTabModel;
import com.alibaba.wireless.microsupply.share.view.card.DinamicCardView;
import com.alibaba.wireless.microsupply.share.view.card.ICardView;
import com.alibaba.wireless.microsupply.share.view.card.LinkCardView;
import com.alibaba.wireless.microsupply.share.view.card.MultiPicCardView;
import com.alibaba.wireless.microsupply.share.view.card.MultiWebCardView;
import com.alibaba.wireless.microsupply.share.view.card.SimpleLinkCardView;
import com.alibaba.wireless.microsupply.share.view.card.TemplateCardView;
import com.alibaba.wireless.microsupply.share.view.card.VideoCardView;
import com.alibaba.wireless.microsupply.share.view.card.WebCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CardFactory {
    /**
     * A LinkedHashMap keeps titles in registration order, which becomes the card order in the
     * fallback branch. Several titles map to the same TemplateCardView class.
     */
    private static LinkedHashMap<String, Class<? extends ICardView>> VIEW_MAP = new LinkedHashMap<String, Class<? extends ICardView>>();
    /**
     * Holds one validity check per title; a title with no filter is never created.
     */
    private static HashMap<String, ICardFilter> FILTER_MAP = new HashMap<String, ICardFilter>();

    public static List<ICardView> createCardList(ShareActivity activity, ShareContext shareContext) {
        List<ICardView> cardViewList = new ArrayList<ICardView>();
        // The tabs branch wins whenever tabs is non-null, even if it is empty. An empty tabs list
        // gives an empty result, and the other sources are not consulted.
        if (null != shareContext.originData && null != shareContext.originData.tabs) {
            for (ShareTabModel tabData : shareContext.originData.tabs) {
                ICardView cardView;
                // Tabs of type "cyberT" skip the registry and its filters and are built from the
                // tab's pageUrl instead.
                if ("cyberT".equals(tabData.type)) {
                    cardView = createCybertCardView(tabData.tabName, tabData.pageUrl, activity, shareContext);
                } else {
                    cardView = createCardView(tabData.tabName, activity, shareContext, tabData.extraInfo);
                }
                if (null != cardView) {
                    cardViewList.add(cardView);
                }
            }
        } else if (null != shareContext.shareData && null != shareContext.shareData.model && null != shareContext.shareData.model.types) {
            for (ShareDataResponseData.ShareType shareType : shareContext.shareData.model.types) {
                ICardView cardView;
                // The checks run in order, so a type that reports both link and web gets a link
                // card.
                if (shareType.isLinkCard()) {
                    cardView = createSimpleLindCardView(shareType, activity, shareContext);
                } else if (shareType.isSingleWeb()) {
                    cardView = createWebCardView(shareType, activity, shareContext);
                } else if (shareType.isMultiWeb()) {
                    cardView = createMultiWebCardView(shareType, activity, shareContext);
                } else {
                    // A type that is not link, single web or multi web produces no card.
                    cardView = null;
                }

                if (null != cardView) {
                    cardViewList.add(cardView);
                }
            }
        } else  {
            // The fallback tries every registered title in insertion order; each still has to pass
            // its filter.
            Iterator<String> iterator = VIEW_MAP.keySet().iterator();
            while (iterator.hasNext()) {
                ICardView cardView = createCardView(iterator.next(), activity, shareContext, null);
                if (null != cardView) {
                    cardViewList.add(cardView);
                }
            }
        }

        return cardViewList;
    }

    static {
        // The registration order here is the display order in the fallback branch. The link card
        // needs both an offerId and loaded offerData.
        initCard("分享链接", LinkCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.offerId) && null != shareContext.offerData;
            }
        });

        initCard("多图", MultiPicCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return null != shareContext.picUrls && shareContext.picUrls.size() > 0;
            }
        });

        initCard("短视频", VideoCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.videoPath);
            }
        });

        // The four template titles share the class and the same filter (offerId present and valid
        // picture URLs); only the title passed to init differs.
        initCard("单图", TemplateCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.offerId) && shareContext.isPicUrlValid();
            }
        });
        initCard("四宫格", TemplateCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.offerId) && shareContext.isPicUrlValid();
            }
        });
        initCard("九宫格", TemplateCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.offerId) && shareContext.isPicUrlValid();
            }
        });
        initCard("长图", TemplateCardView.class, new ICardFilter() {
            @Override
            public boolean isCardValid(ShareContext shareContext) {
                return !TextUtils.isEmpty(shareContext.offerId) && shareContext.isPicUrlValid();
            }
        });
    }

    /**
     * Registering an existing title again replaces both its class and its filter.
     */
    private static void initCard(String title, Class<? extends ICardView> viewClass, ICardFilter filter) {
        VIEW_MAP.put(title, viewClass);
        FILTER_MAP.put(title, filter);
    }

    private static ICardView createCardView(String title, ShareActivity activity, ShareContext shareContext, JSONObject extraInfo) {
        ICardView cardView = null;
        // An unknown title or a rejected context returns null, which createCardList skips.
        if (null == FILTER_MAP.get(title) || !FILTER_MAP.get(title).isCardValid(shareContext)) {
            return null;
        }
        try {
            Class<? extends ICardView> clazz = VIEW_MAP.get(title);
            // The view class needs a constructor taking exactly one Context, and the activity is
            // passed as it. A missing constructor or any exception during construction or init is
            // caught, and the card becomes null.
            cardView = clazz.getDeclaredConstructor(Context.class).newInstance(activity);
            // Only LinkCardView receives the tab's extraInfo, and it gets it before init; in the
            // fallback branch extraInfo is null.
            if (cardView instanceof LinkCardView) {
                ((LinkCardView) cardView).setExtraInfo(extraInfo);
            }
            cardView.init(title, shareContext);
        } catch (Throwable t) {
            t.printStackTrace();
            cardView = null;
        }

        return cardView;
    }

    private static ICardView createCybertCardView(String title, String renderUrl, ShareActivity activity, ShareContext shareContext) {
        // Unlike registry cards, this one has no filter and no exception handling, and the render
        // URL is passed on as given.
        DinamicCardView cardView = new DinamicCardView(activity);
        cardView.setRenderUrl(renderUrl);
        cardView.init(title, shareContext);
        return cardView;
    }

    private static ICardView createSimpleLindCardView(ShareDataResponseData.ShareType shareType, ShareActivity activity, ShareContext shareContext) {
        SimpleLinkCardView cardView = new SimpleLinkCardView(activity);
        // The share model is set before init, in the same way for all three share-type builders
        // below.
        cardView.setShareModel(shareType);
        cardView.init(shareType.typeName, shareContext);
        return cardView;
    }

    private static ICardView createWebCardView(ShareDataResponseData.ShareType shareType, ShareActivity activity, ShareContext shareContext) {
        WebCardView cardView = new WebCardView(activity);
        cardView.setShareModel(shareType);
        cardView.init(shareType.typeName, shareContext);
        return cardView;
    }

    private static ICardView createMultiWebCardView(ShareDataResponseData.ShareType shareType, ShareActivity activity, ShareContext shareContext) {
        MultiWebCardView cardView = new MultiWebCardView(activity);
        cardView.setShareModel(shareType);
        cardView.init(shareType.typeName, shareContext);
        return cardView;
    }
}
