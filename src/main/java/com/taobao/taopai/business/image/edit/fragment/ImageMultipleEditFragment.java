/*
 * Runs an image editing screen where the user pages through one or more images, applies filters,
 * stickers, crop, graffiti, mosaic and tags to each, and then exports them. setupViewPager builds
 * one PageItem per input image. onPageSelected copies that page's image view, label group and tag
 * manager into the mCurrent* fields that most panel callbacks and sticker helpers act on. Bottom
 * panels are child fragments swapped inside bottom_container by hide/show transactions, and the
 * pen and mosaic panels report visibility back through onHiddenChanged to lock the pager and
 * switch the drawing mode. The ensure button checks aspect ratios, hands the pages to
 * EffectManager, optionally uploads the results, saves a draft when auto-save is on and returns
 * everything as JSON in the result intent, while draft restore runs the other way through the
 * restore* overrides once a page bitmap has loaded.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.EffectManager;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.BotangDataTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.uploader.export.ITaskResult;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to pager changes, button clicks, draft restore callbacks, page bitmap loading, panel
 * hidden changes and taps on the image that can start a tag, and routes each of them to the page
 * that is current at that moment.
 */
public class ImageMultipleEditFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, IDraftWorker, MultipleEditAdapter.OnBitmapLoadedListener, BaseFragment.OnHiddenChangedListener, ClickForLabelCallback {

    public static final String TAG = "ImageMultipleEditFragment";

    /**
     * Request code given to both quit confirmation dialogs; onActivityResult finishes the activity
     * only when this code comes back with RESULT_OK. REQUEST_CODE_NO_MORE is the code of the
     * aspect ratio warning, which onActivityResult does not act on.
     */
    public static final int REQUEST_CODE_FINISH = 1;
    public static final int REQUEST_CODE_NO_MORE = 2;

    private CompatViewPager mViewPager;

    private View mBottomBar;

    /**
     * Local paths of the images that syncUpload sends; entry j pairs with entry j of
     * uploadImageList when loadData writes results back.
     */
    private List<String> localImageList;

    private List<String> uploadImageList;

    private ProgressDialog mProgressDialog;

    private SessionBootstrap bootstrap;

    private SessionClient session;

    private TaopaiParams params;

    /**
     * Bottom panels shown one at a time in bottom_container; each is added to the activity's
     * fragment manager on first show and afterwards only hidden or shown, so its state survives
     * switching between them. The crop fragment instead goes over android.R.id.content.
     */
    private BottomMultipleBarFragment mBottomMultipleBarFragment = new BottomMultipleBarFragment();
    private BottomColorFragment mBottomPenFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private BottomAdsorbFragment mBottomAdsorbFragment = new BottomAdsorbFragment();
    private BottomAdsorbWhiteFragment mBottomAdsorbWhiteFragment = new BottomAdsorbWhiteFragment();

    /**
     * Index of the page the pager shows; onPageSelected updates it together with mCurrentPageItem
     * and the three view fields below, and the panel callbacks rely on all of them referring to
     * the same page.
     */
    private int mCurrentPosition = 0;
    /**
     * One entry per image being edited, in input order; an index into this list is the page index
     * used by the adapter, the draft helper and the result JSON.
     */
    private List<PageItem> mPageItems = new ArrayList<>();

    private EffectManager mEffectManager;

    private MultipleEditAdapter mAdapter;

    private PageItem mCurrentPageItem;
    private FeatureGPUImageView mCurrentFeatureGPUImageView;
    private LabelGroup mCurrentLabelGroup;
    private TagManager mCurrentTagMananger;

    /**
     * Its max sticker count caps the SinglePointTouchView children per label group in both
     * onPasterClick and addPaster.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * One tag editor instance shared by all pages; performAddTag points it at the current page's
     * tag manager before each show, and every PageItem registers its pre-fetch consumer on it.
     */
    private TagEditFragment tagEditFragment = new TagEditFragment();

    private View mPlaceHolderView;

    public static ImageMultipleEditFragment newInstance(Bundle params) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Tapping the image itself turns each sticker on the current label group non-editable and
     * brings the adsorb bar back.
     */
    private View.OnClickListener mGPUImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeatureGPUImageView image = (FeatureGPUImageView) v;
            setStickerEditable(image, false);

            showBottomAdsorbFragment();
        }
    };

    /**
     * A tap on the page outside the image also brings the adsorb bar back.
     */
    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBottomAdsorbFragment();
        }
    };

    /**
     * Hides the bottom bar while a sticker is pressed and shows it again on release; returning
     * false lets the sticker view still receive and handle the touch itself.
     */
    private View.OnTouchListener mSingleTouchViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showOrHideOperateArea(false);
                    break;

                case MotionEvent.ACTION_UP:
                    showOrHideOperateArea(true);
                    break;
            }

            return false;
        }
    };

    /**
     * Opens the tag editor for the current page. It does nothing while the editor is already shown
     * or when there is no context. The editor is added over android.R.id.content and put on the
     * back stack under TAG.
     */
    private LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int index, String tagName, int realX, int realY, boolean isFromGlobelMove) {
            if (tagEditFragment == null) {
                return;
            }
            if (tagEditFragment.isShow()) {
                return;
            }
            Context context = getContext();
            if (context == null) {
                return;
            }

            Bundle bundle = new Bundle();
            // -1 marks a missing coordinate, so x and y go into the bundle only when both are set;
            // an index of 0 and an empty tag name are left out in the same way, while params is
            // always passed.
            if (realX != -1 && realY != -1) {
                bundle.putInt("x", realX);
                bundle.putInt("y", realY);
            }
            if (index != 0) {
                bundle.putInt("index", index);
            }

            if (!tagName.equals("")) {
                bundle.putString("text", tagName);
            }
            bundle.putSerializable("pissaro_taopai_param", params);
            tagEditFragment.setArguments(bundle);
            tagEditFragment.setTagManager(mCurrentTagMananger);
            tagEditFragment.setGoodMode(isFromGlobelMove);
            if (context == null) {
                return;
            }
            // The cast assumes the context is a FragmentActivity; commitAllowingStateLoss lets the
            // transaction run even after the activity state was saved, and any exception from the
            // transaction or show is caught here.
            try {
                ((FragmentActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .add(android.R.id.content, tagEditFragment)
                        .addToBackStack(TAG)
                        .commitAllowingStateLoss();
                tagEditFragment.show(true);
            } catch (Throwable e) {
                e.toString();
            }
        }
    };

    PasterPagerAdapter.OnPasterClickListener onPasterClickListener = new PasterPagerAdapter.OnPasterClickListener() {
        @Override
        public void onPasterClick(Paster paster) {
            // Counts only SinglePointTouchView children of the current label group, so with a
            // maximum of 5 and five stickers placed the sixth pick only shows a toast.
            if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxStickerCount()) {
                Context context = getContext();
                if (context != null) {
                    ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
                }

                return;
            }

            // The sticker URL is recorded in params before the download starts and taken out again
            // if the download fails; deleting the sticker later also removes it, through
            // addStickerView's delete listener.
            UgcExtraUtils.addStickerUrl(params, paster.getImgUrl());
            ImageOptions imageOptions = new ImageOptions.Builder().build();
            ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).subscribe(result -> {
                showBottomAdsorbFragment();
                // When the image view and the label group already have the same size the sticker
                // is added at once. Otherwise the label group is first moved and resized to the
                // image's drawn rect after the next layout, so the sticker's center comes from the
                // corrected size. The Paster stored as the view's tag is what onClickSaveDraft and
                // the delete listener read back.
                if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth() &&
                        mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
                    SinglePointTouchView stickerView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                    if (stickerView != null) {
                        stickerView.setTag(paster);
                    }
                } else {
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams.width = rect.width();
                            layoutParams.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams);
                            mCurrentLabelGroup.updateImageRect(rect);
                            SinglePointTouchView stickerView = addStickerView(mCurrentLabelGroup, result.getBitmap());
                            if (stickerView != null) {
                                stickerView.setTag(paster);
                            }
                        }
                    });
                }
            }, throwable -> {
                UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
            });

        }
    };

    private ImageCropFragment.OnCropCallback onCropCallback = new ImageCropFragment.OnCropCallback() {
        @Override
        public void onCropComplete(Bitmap croppedBitmap, RectF cropRect) {
            // A 1200x900 crop gives a ratio of 1.333, which the image view uses to size itself;
            // the media width and height are updated too, so checkRatioValid and export see the
            // cropped size.
            mCurrentFeatureGPUImageView.setRatio(croppedBitmap.getWidth() * 1.0f / croppedBitmap.getHeight());
            mCurrentFeatureGPUImageView.setImage(croppedBitmap);
            mCurrentPageItem.data.setWidth(croppedBitmap.getWidth());
            mCurrentPageItem.data.setHeight(croppedBitmap.getHeight());
            // The disk cache key is the current time in milliseconds plus this fragment's hash
            // code, as a decimal string; the stored file's path replaces the page's path so later
            // steps read the cropped image.
            String imageCoreKey = String.valueOf(System.currentTimeMillis() + hashCode());
            String bitmapPath = DiskLruCacheHelper.syncStoreBitmap(getContext(), croppedBitmap, imageCoreKey);
            mCurrentPageItem.data.setPath(bitmapPath);
            if (mDraftHelper != null) {
                // The draft records the crop under the current page's index, with the crop
                // fragment's matrix, its angle truncated to an int and the crop rect; restoreCrop
                // later feeds a matrix and rect back through cropImage.
                mDraftHelper.setCropDraft(mPageItems.indexOf(mCurrentPageItem), mImageCropFragment.getCurrentImageMatrix(),
                        (int) mImageCropFragment.getAngle(), cropRect);
            }
            // FrameLayout的大小更新需要在layout之后
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    // Aligns the label group with the rect where the image is now drawn: its left
                    // and top become margins, its size matches the rect, and updateImageRect
                    // passes the same rect on. The same block is repeated wherever the drawn image
                    // size can change.
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                }
            });


            //这里要重置相应的草稿数据, （标签不用重置）
            resetEffect();
        }
    };

    /**
     * Tracks whether the bottom bar is shown; it starts true, so a first call with true does
     * nothing.
     */
    private boolean mIsExpand = true;

    /**
     * Returns early when the requested state is already current. Hiding uses INVISIBLE rather than
     * GONE, so the bar keeps its layout space.
     */
    private void showOrHideOperateArea(boolean isExpand) {
        if (mIsExpand == isExpand) {
            return;
        }
        mIsExpand = isExpand;
        if (mIsExpand) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }



        // The arguments must hold a TaopaiParams under this key; setupFragments, setupViewPager
        // and every PageItem read params, so it has to be set before they run.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        if (tagEditFragment != null) {
            tagEditFragment.preFetchTagData(params);
        }
        // The host activity must implement ObjectLocator; the session and bootstrap found here are
        // passed into the adapter in setupViewPager, so they must be located first.
        ObjectLocator objectLocator = (ObjectLocator) getActivity();

        bootstrap = objectLocator.locate(null, SessionBootstrap.class);
        session = objectLocator.locate(null, SessionClient.class);

        // Each query parameter of params.uri becomes a session biz info entry, so a uri ending in
        // ?a=1&b=2 gives {a=1, b=2}; a parameter repeated in the uri keeps only its first value.
        if(!TextUtils.isEmpty(params.uri)){
            Uri uri = Uri.parse(params.uri);
            Map<String,String> bizInfo = new HashMap<>();
            for(String query:uri.getQueryParameterNames()){
                bizInfo.put(query,uri.getQueryParameter(query));
            }
            session.setBizInfo(bizInfo);
        }
        // The child panels receive this fragment's own arguments bundle, so they see the same
        // params entry.
        mBottomMultipleBarFragment.setArguments(getArguments());
        mImageCropFragment.setArguments(getArguments());
        setupActionbar();
        setHasOptionsMenu(true);
        setupFragments();
        // setupViewPager ends with onPageSelected(0), which calls showOrHideOperateArea before
        // mBottomBar is assigned below; this order relies on a new page starting editable and
        // mIsExpand starting true, so that call returns early.
        setupViewPager(view);

        view.findViewById(R.id.ensure).setOnClickListener(this);
        mPlaceHolderView = view.findViewById(R.id.placehold_view);

        // The same onion biz type and degrade test chooses white or black here, in
        // showBottomAdsorbFragment, showMultipleBarFragment and the PageItem constructor, so the
        // four places need to stay in step.
        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mPlaceHolderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        // setSaveOriginal follows the auto-save switch in params, the same switch that makes
        // finishSession save a draft.
        mProgressDialog = new ProgressDialog(getContext());
        mEffectManager = new EffectManager(getContext());
        mEffectManager.setSaveOriginal(params.isOpenDraftAutoSave());

        mBottomBar = view.findViewById(R.id.bottom_container);

        FragmentActivity activity = getActivity();
        EditorComponent component = this.getComponent();


        // 预拉取filter
        BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
        // Filter resources are fetched now so the filter panel already has them when case 1 of
        // bottomDeal opens it.
        filterFragment.prefetchFilterRes(activity, component);
    }

    /**
     * Shows the restore error toast if a context is still there and finishes the host activity; it
     * runs whenever a draft's original photo is missing or its restore fails.
     */
    public void showDraftErrorToastAndExit() {
        Context context = getContext();
        if (context != null) {
            ToastUtil.toastShow(context, getString(R.string.taopai_restore_draft_error_message));
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            fragmentActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tints the toolbar title and the navigation icon white; the icon is tinted only when one is
     * set.
     */
    private void setupActionbar() {
        getToolbar().setTitleTextColor(Color.WHITE);
        Drawable drawable = getToolbar().getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Wires each bottom panel's callbacks to this fragment. The callbacks read
     * mCurrentFeatureGPUImageView and mCurrentPageItem at the moment they fire, so they act on the
     * page selected then, not on the one current during setup.
     */
    private void setupFragments() {
        showBottomAdsorbFragment();
        mBottomAdsorbFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int index) {
                bottomDeal(index);
            }
        });

        mBottomAdsorbWhiteFragment.setOnBottomClickListener(new BottomAdsorbFragment.OnBottomClickListener() {
            @Override
            public void onBottomClick(int index) {
                bottomDeal(index);
            }
        });

        mBottomMultipleBarFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomAdsorbFragment();
            }
        });

        // The edit panel's CUT, PEN and MOSAIC entries open the crop screen or swap in the pen or
        // mosaic panel; any other type is ignored here.
        mBottomMultipleBarFragment.getEditPanelFragment().setOnPanelClickListener(new BottomEditPanelFragment.OnPanelClickListener() {
            @Override
            public void onPanelClick(BottomEditPanelFragment.Type type) {
                switch (type) {
                    case CUT:
                        showCropFragment();
                        break;
                    case PEN:
                        showPenFragment();
                        break;
                    case MOSAIC:
                        showMosaicFragment();
                        break;
                }
            }
        });

        // Both buttons close the pen panel before touching the graffiti feature; hiding the panel
        // reaches onHiddenChanged, which unlocks the pager and sets the image view's mode back to
        // NONE. The null checks keep the panel closing even when there is no graffiti feature.
        mBottomPenFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature == null) {
                    return;
                }
                graffitiFeature.completeCurrent();
            }

            @Override
            public void onClickCancel() {
                hidePenFragment();
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature == null) {
                    return;
                }
                graffitiFeature.resetCurrent();
            }
        });

        // Reporting hide and show to onHiddenChanged is what switches graffiti mode and the pager
        // lock while this panel is up.
        mBottomPenFragment.setOnHiddenChangedListener(this);

        mBottomPenFragment.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onGraffitiUndo() {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature == null) {
                    return;
                }
                graffitiFeature.undoCurrent();
            }

            @Override
            public void onColorSelected(int color) {
                GraffitiFeature graffitiFeature = mCurrentFeatureGPUImageView.getGraffitiFeature();
                if (graffitiFeature == null) {
                    return;
                }
                graffitiFeature.setColor(color);
            }
        });

        // Mirrors the pen panel for the mosaic feature; here the feature call comes before the
        // panel is hidden, and the null check still lets OK and Cancel close it.
        mBottomMosaicFragment.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.completeCurrent();
                }
                hideMosaicFragment();
            }

            @Override
            public void onClickCancel() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature != null) {
                    mosaicFeature.resetCurrent();
                }
                hideMosaicFragment();
            }
        });

        mBottomMosaicFragment.setOnHiddenChangedListener(this);

        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onMosaicUndo() {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature == null) {
                    return;
                }
                mosaicFeature.undoCurrent();
            }

            @Override
            public void onPaintSizeChanged(int size) {
                MosaicFeature mosaicFeature = mCurrentFeatureGPUImageView.getMosaicFeature();
                if (mosaicFeature == null) {
                    return;
                }
                mosaicFeature.setStrokeWidth(size);
            }
        });

        BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
        // A filter pick is stored on the current page's media (resource, list position, set flag)
        // so it survives paging and export, applied to the image view at once, and its id written
        // into params.
        filterFragment.setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(FilterRes1 filterRes, int position) {
                mCurrentPageItem.data.setFilterRes(filterRes);
                mCurrentPageItem.data.setFilterPos(position);
                mCurrentPageItem.data.setFilterSet(true);
                mCurrentFeatureGPUImageView.setFilter(filterRes);

                UgcExtraUtils.setFilterId(params, filterRes.tid);
            }
        });

        mBottomMultipleBarFragment.getPasterFragment().setOnPasterClickListener(onPasterClickListener);
        mImageCropFragment.setCallback(onCropCallback);
    }

    /**
     * Dispatches the adsorb bar's buttons by index: 1 to 3 open the multiple-edit bar with that
     * show flag, 4 and 5 start a tag at the label group's center (5 through
     * performOuterGoodClick), and 6 opens the crop screen; other values do nothing.
     */
    private void bottomDeal(int index) {
        switch (index) {
            case 1: {
                showMultipleBarFragment();
                // A filter restored from a draft has a resource but position 0, because
                // restoreFilter sets no position, so the position is looked up by the filter's
                // name and stored on the page before the panel's selection is set.
                if (mCurrentPageItem.data.getFilterRes() != null && mCurrentPageItem.data.getFilterPos() == 0) {
                    BottomFilterFragment filterFragment = mBottomMultipleBarFragment.getFilterFragment();
                    int filterPosition = filterFragment.getIndexByName(mCurrentPageItem.data.getFilterRes().name);
                    if (filterFragment != null && filterFragment.filterBeautyAdapter != null) {
                        filterFragment.filterBeautyAdapter.updateChooseStatus();
                    }
                    mCurrentPageItem.data.setFilterPos(filterPosition);
                }
                if (mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter != null) {
                    mBottomMultipleBarFragment.getFilterFragment().filterBeautyAdapter.setChoosed(mCurrentPageItem.data.getFilterPos());
                }

                mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                        mCurrentPageItem.data.getFilterPos());
                mBottomMultipleBarFragment.setShowFlag(1);
                break;
            }

            case 2: {
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(2);
                break;
            }

            case 3: {
                showMultipleBarFragment();
                mBottomMultipleBarFragment.setShowFlag(3);
                break;
            }

            // For a 1080x1080 label group this clicks at (540, 540), the same call a tap on the
            // image reaches through onClick(x, y).
            case 4: {
                mCurrentLabelGroup.performOuterClick(mCurrentLabelGroup.getWidth() / 2,
                        mCurrentLabelGroup.getHeight() / 2);
                break;
            }

            case 5: {
                mCurrentLabelGroup.performOuterGoodClick(mCurrentLabelGroup.getWidth() / 2,
                        mCurrentLabelGroup.getHeight() / 2);
                break;
            }

            case 6: {
                showCropFragment();
                break;
            }
        }
    }

    /**
     * Clears every per-image edit on the current page except tags: mosaic, graffiti, stickers and
     * filter. The filter goes back to null at position 0 with filterSet still true, and the filter
     * panel is synced to that state.
     */
    private void resetEffect() {
        mCurrentFeatureGPUImageView.getMosaicFeature().reset();
        mCurrentFeatureGPUImageView.getGraffitiFeature().reset();
        removeAllStickers(mCurrentLabelGroup);

        mCurrentPageItem.data.setFilterRes(null);
        mCurrentPageItem.data.setFilterPos(0);
        mCurrentPageItem.data.setFilterSet(true);
        mCurrentFeatureGPUImageView.setFilter(mCurrentPageItem.data.getFilterRes());
        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                mCurrentPageItem.data.getFilterPos());
    }

    /**
     * Stickers are gathered first and removed in a second loop, because removing children while
     * indexing them would shift later children down and skip some; tags and other children stay.
     */
    private void removeAllStickers(LabelGroup labelGroup) {
        List<View> removeViews = new ArrayList<>();
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = labelGroup.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                removeViews.add(view);
            }
        }

        for (View removeView : removeViews) {
            labelGroup.removeView(removeView);
        }
    }

    /**
     * Brings back the adsorb bar, in the white or default variant by biz type, and hides the
     * multiple-edit bar; the adsorb fragment is added only the first time, so later calls re-show
     * the same instance.
     */
    private void showBottomAdsorbFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // Only an exit animation is set, so the multiple-edit bar slides out while the adsorb bar
        // appears without one.
        fragmentTransaction.setCustomAnimations(0, R.anim.taopai_pissarro_fragment_out_bottom);

        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            if (!mBottomAdsorbWhiteFragment.isAdded()) {
                fragmentTransaction.add(R.id.bottom_container, mBottomAdsorbWhiteFragment);
            }
            fragmentTransaction.hide(mBottomMultipleBarFragment)
                    .show(mBottomAdsorbWhiteFragment);
        } else {
            if (!mBottomAdsorbFragment.isAdded()) {
                fragmentTransaction.add(R.id.bottom_container, mBottomAdsorbFragment);
            }
            fragmentTransaction.hide(mBottomMultipleBarFragment)
                    .show(mBottomAdsorbFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the page list, restores the first page's original photo when it comes from a draft,
     * then attaches the adapter and selects page 0.
     */
    private void setupViewPager(View rootView) {
        mViewPager = (CompatViewPager) rootView.findViewById(R.id.viewpager);

        // A non-empty IMAGE_PATH argument wins over the PREVIEW_CHECKED list; when that list is
        // also missing the method returns before any adapter is set, leaving the pager empty and
        // the current page fields null.
        String path = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(path)) {
            PageItem pageItem = new PageItem();
            MediaImage image = new MediaImage();
            image.setPath(path);
            pageItem.data = image;
            mPageItems.add(pageItem);
        } else {
            ArrayList<MediaImage> editMedias = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (editMedias == null) {
                return;
            }

            for (int i = 0; i < editMedias.size(); i++) {
                PageItem pageItem = new PageItem();
                pageItem.data = editMedias.get(i);
                mPageItems.add(pageItem);
            }
        }

        // 从草稿恢复，先跳转到原图
        if (mPageItems != null && mPageItems.size() > 0) {
            // Only the first media's draft id is checked here; its path is replaced with the
            // draft's original photo, or the screen closes with a toast when that file does not
            // exist.
            MediaImage mediaImage = mPageItems.get(0).data;
            String draftId = mediaImage.getDraftId();

            if (!TextUtils.isEmpty(draftId)) {
                if (draftExecutor == null) {
                    draftExecutor = new NewDraftExecutor(getContext());
                }

                BotangDataTracker.draftRestore(params);

                // Index 0 and params.bizScene select the draft entry, the same pair
                // onClickRestoreDraft uses when it restores the draft.
                String originalPhotoPath = draftExecutor.getOriginalPhotoPath(0, params.bizScene, draftId);
                if (!TextUtils.isEmpty(originalPhotoPath) && new File(originalPhotoPath).exists()) {
                    mediaImage.setPath(originalPhotoPath);
                } else {
                    // 页面容错
                    showDraftErrorToastAndExit();
                }
            }
        }

        // Sizes the draft helper to the page count if setDraftHelper ran before this point; if it
        // runs later, setDraftHelper does the same itself.
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }

        // Keeps up to two pages on each side of the current one attached to the pager.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, session, bootstrap);
        mAdapter.setOnBitmapLoadedListener(this);

        mViewPager.setAdapter(mAdapter);

        // On devices Utils.isHuawei reports, the pager's bottom margin is set to 0.
        if (Utils.isHuawei()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(marginLayoutParams);
        }

        // Selecting page 0 by hand fills the mCurrent* fields, since the pager does not report its
        // initial page to the listener.
        onPageSelected(0);
    }

    /**
     * Slides the multiple-edit bar in with an enter animation only, adding it on first use, and
     * hides whichever adsorb bar variant the biz type test chose.
     */
    private void showMultipleBarFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomMultipleBarFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomMultipleBarFragment);
        }

        if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
            fragmentTransaction.hide(mBottomAdsorbWhiteFragment)
                    .show(mBottomMultipleBarFragment);
        } else {
            fragmentTransaction.hide(mBottomAdsorbFragment)
                    .show(mBottomMultipleBarFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Gets a bitmap of the current page from EffectManager, hands it to the crop screen and adds
     * the crop fragment over the whole content area. Exceptions thrown while starting the capture
     * are printed and the crop screen is not opened.
     */
    private void showCropFragment() {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    mImageCropFragment.setSourceBitmap(bitmap);
                    Bundle bundle = getArguments();
                    // getArguments returns this fragment's own bundle, so the ratio key is written
                    // into it as well before it goes to the crop fragment; -1 (ratio fits) or -2
                    // (size unknown) removes the key, leaving the crop screen without a
                    // suggestion.
                    if (params.enableCutRatio) {
                        int selectedRatio = mCurrentPageItem.checkRatioValid();
                        if (selectedRatio >= 0) {
                            bundle.putInt("pissaro_selected_ratio", selectedRatio);
                        } else {
                            bundle.remove("pissaro_selected_ratio");
                        }
                    }
                    mImageCropFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction();
                    // If the crop fragment is still added, the new bitmap and arguments are set
                    // but no transaction is committed.
                    if (!mImageCropFragment.isAdded()) {
                        fragmentTransaction.add(android.R.id.content, mImageCropFragment)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commitAllowingStateLoss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats a saved crop on the current page: it gets the page bitmap, transforms it by the
     * saved matrix, shifts the saved rect by the matrix translation divided by its scale and cuts
     * that rect out. The result replaces the image on the image view's thread, the label group is
     * realigned and resetEffect clears the other edits.
     */
    private void cropImage(final Matrix matrix, final RectF rectF) {
        if (getActivity() == null) {
            return;
        }
        try {
            mEffectManager.captureBitmapV2(mCurrentPageItem, mCurrentPosition, new EffectManager.EffectManagerCallback() {
                @Override
                public void onCaptured(Bitmap bitmap) {
                    Bitmap bitmap0 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    RectF newRect = new RectF();
                    Rect originalRect = new Rect();
                    float nrs[] = new float[9];
                    matrix.getValues(nrs);
                    // With scale 2 and translation (100, 50), x and y are 0.5 and dx, dy are -50
                    // and -25, so a saved rect (60, 40, 260, 240) maps to (10, 15, 210, 215) and a
                    // 200x200 region starting at (10, 15) is cut from the transformed bitmap. Only
                    // the scale and translation entries of the matrix are read.
                    float x = 1 / nrs[Matrix.MSCALE_X];
                    float y = 1 / nrs[Matrix.MSCALE_Y];
                    float dx = -nrs[Matrix.MTRANS_X] * x;
                    float dy = -nrs[Matrix.MTRANS_Y] * y;

                    Matrix matrix0 = new Matrix();
                    matrix0.postTranslate(dx, dy);

                    matrix0.mapRect(newRect, rectF);
                    newRect.round(originalRect);
                    Bitmap finalBitmap = Bitmap.createBitmap(bitmap0, originalRect.left, originalRect.top, originalRect.width(), originalRect.height());
                    // The image and label group updates are posted to the image view, so they run
                    // on its UI thread after the capture callback.
                    mCurrentFeatureGPUImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentFeatureGPUImageView.setRatio(finalBitmap.getWidth() * 1.0f / finalBitmap.getHeight());
                            mCurrentFeatureGPUImageView.setImage(finalBitmap);
                            Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                            layoutParams.setMargins(rect.left, rect.top, 0, 0);
                            layoutParams.width = rect.width();
                            layoutParams.height = rect.height();
                            mCurrentLabelGroup.setLayoutParams(layoutParams);
                            mCurrentLabelGroup.updateImageRect(rect);
                        }
                    });
                    //这里要重置相应的草稿数据
                    resetEffect();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the multiple-edit bar for the pen panel; showing it reaches onHiddenChanged, which
     * locks the pager, hides the action bar and puts the image view in GRAFFITI mode.
     */
    private void showPenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomPenFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomPenFragment);
        }

        fragmentTransaction.hide(mBottomMultipleBarFragment)
                .show(mBottomPenFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void showMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        if (!mBottomMosaicFragment.isAdded()) {
            fragmentTransaction.add(R.id.bottom_container, mBottomMosaicFragment);
        }
        fragmentTransaction.hide(mBottomMultipleBarFragment)
                .show(mBottomMosaicFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Returns from the pen panel to the multiple-edit bar; this and hideMosaicFragment use the
     * enter animation for the bar being shown.
     */
    private void hidePenFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);
        fragmentTransaction.hide(mBottomPenFragment)
                .show(mBottomMultipleBarFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideMosaicFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.taopai_pissarro_fragment_in_bottom, 0);

        fragmentTransaction.hide(mBottomMosaicFragment)
                .show(mBottomMultipleBarFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Counts only SinglePointTouchView children, so tags and other views in the label group do not
     * count toward the sticker limit.
     */
    private int getAddedStickerCount(ViewGroup labelGroup) {
        int childCount = labelGroup.getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            View item = labelGroup.getChildAt(i);
            if (item instanceof SinglePointTouchView) {
                count++;
            }
        }
        return count;
    }

    /**
     * Creates an editable sticker view centered in the label group and adds it; returns null and
     * adds nothing when the bitmap is null or the fragment has no context.
     */
    @Nullable
    private SinglePointTouchView addStickerView(final LabelGroup labelGroup, final Bitmap bitmap) {
        if (bitmap == null || getContext() == null) {
            return null;
        }
        // Prefers the layout params size, which the realignment blocks set to the image rect
        // before calling here, over the measured size; for a 900x600 rect the center is (450,
        // 300).
        Point centerPoint;
        if (labelGroup.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = labelGroup.getLayoutParams();
            centerPoint = new Point(layoutParams.width / 2, layoutParams.height / 2);
        } else {
            centerPoint = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
        }

        final SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bitmap, centerPoint);
        mSinglePointTouchView.setEditable(true);
        mSinglePointTouchView.setOnTouchListener(mSingleTouchViewListener);
        labelGroup.addStickerView(mSinglePointTouchView);

        // The sticker becomes editable when the region listener reports it inside and non-editable
        // when outside, changing state only when it differs.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }
        });

        // Deleting a sticker removes its paster URL from params; a sticker without a Paster tag
        // leaves params unchanged.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                if (view.getTag() != null && view.getTag() instanceof Paster) {
                    Paster paster = (Paster) view.getTag();
                    UgcExtraUtils.removeStickerUrl(params, paster.getImgUrl());
                }
            }
        });

        return mSinglePointTouchView;
    }

    /**
     * Shows a one-based page counter, for example "2/5" for index 1 of five pages.
     */
    private void updateActionbarTitle(int index) {
        getActionBar().setTitle((index + 1) + "/" + mPageItems.size());
    }

    /**
     * Looks the view up in the page's item view on each call; it is the same view the PageItem
     * keeps as gpuImageView.
     */
    private FeatureGPUImageView getCurrentGPUImageView(int position) {
        return mPageItems.get(position).getGPUImageView();
    }

    private LabelGroup getCurrentLabelGroup(int position) {
        return mPageItems.get(position).getLabelGroup();
    }

    private TagManager getCurrentTagManager(int position) {
        return mPageItems.get(position).getTagManager();
    }

    /**
     * Closes the located session and detaches the pager and adapter listeners, so page or bitmap
     * events arriving later do not reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null) {
            session.close();
        }
        mViewPager.clearOnPageChangeListeners();
        if (mAdapter != null) {
            mAdapter.setOnBitmapLoadedListener(null);
        }

    }

    /**
     * The home button asks for confirmation with REQUEST_CODE_FINISH instead of leaving at once;
     * the superclass still receives the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            new AlertDialogFragment.Builder()
                    .setMessage(R.string.taopai_image_edit_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_FINISH)
                    .showAllowingStateLoss(getFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Switches every mCurrent* field to the new page and restores that page's filter selection in
     * the filter panel.
     */
    @Override
    public void onPageSelected(int position) {
        updateActionbarTitle(position);
        mCurrentPageItem = mPageItems.get(position);
        mCurrentPosition = position;
        mCurrentFeatureGPUImageView = getCurrentGPUImageView(position);
        mCurrentLabelGroup = getCurrentLabelGroup(position);
        mCurrentTagMananger = getCurrentTagManager(position);

        mBottomMultipleBarFragment.getFilterFragment().setSelected(mCurrentPageItem.data.getFilterRes(),
                mCurrentPageItem.data.getFilterPos());
        // The bottom bar follows the page's isEditable flag, so a page marked non-editable hides
        // it.
        showOrHideOperateArea(mCurrentPageItem.isEditable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only stickers whose state differs from isEditable are changed.
     */
    private void setStickerEditable(FeatureGPUImageView imageView, boolean isEditable) {
        int count = mCurrentLabelGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mCurrentLabelGroup.getChildAt(i);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView stickerView = (SinglePointTouchView) view;
                if (isEditable != stickerView.getEditable()) {
                    stickerView.setEditable(isEditable);
                }
            }
        }
    }

    /**
     * While the pen or mosaic panel is shown the pager is locked, the action bar hidden and the
     * image view draws in that panel's mode; when it is hidden, paging, the action bar and mode
     * NONE come back. Other fragments are ignored.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomMosaicFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                hideActionBar();
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.MOSAIC);
            }
        } else if (fragment == mBottomPenFragment) {
            mViewPager.setLocked(!hidden);
            if (hidden) {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.NONE);
                showActionBar();
            } else {
                mCurrentFeatureGPUImageView.setMode(FeatureGPUImageView.Mode.GRAFFITI);
                hideActionBar();
            }
        }
    }


    /**
     * Handles a tap on the image at view coordinates (x, y). While the multiple-edit bar is not
     * hidden a tap only brings the adsorb bar back; otherwise it starts a tag at that point when
     * tags are enabled in params and the current page is editable.
     */
    @Override
    public void onClick(int x, int y) {
        if (mBottomMultipleBarFragment == null || !mBottomMultipleBarFragment.isHidden()) {
            showBottomAdsorbFragment();
            return;
        }

        if (!params.enableImageTag) {
            return;
        }

        if (mCurrentPageItem == null || !mCurrentPageItem.isEditable) {
            return;
        }

        // If the label group does not match the image view's size, it is realigned to the image
        // rect after layout and the click is then replayed with the same x and y.
        if (mCurrentFeatureGPUImageView.getWidth() == mCurrentLabelGroup.getWidth() &&
                mCurrentFeatureGPUImageView.getHeight() == mCurrentLabelGroup.getHeight()) {
            mCurrentLabelGroup.performOuterClick(x, y);
        } else {
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                    mCurrentLabelGroup.performOuterClick(x, y);
                }
            });
        }
    }

    /**
     * Collects draft parts per page index; while it is null, crop recording and onClickSaveDraft
     * are skipped.
     */
    private DraftHelper mDraftHelper;

    /**
     * Can run before or after setupViewPager; either way the helper ends up sized to the number of
     * pages.
     */
    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }

    /**
     * Created lazily by whichever of setupViewPager, onClickRestoreDraft or onClickSaveDraft needs
     * it first, and reused after that.
     */
    private NewDraftExecutor draftExecutor;

    /**
     * Registers this fragment, which implements IDraftWorker's restore methods, as the executor's
     * worker and restores the draft for index 0 and params.bizScene; a false result closes the
     * screen with the error toast.
     */
    private void onClickRestoreDraft(String draftId) {
        if (draftExecutor == null) {
            draftExecutor = new NewDraftExecutor(getContext());
        }
        draftExecutor.setDraftWorker(this);
        if (!draftExecutor.restorePhotoDraft(0, params.bizScene, draftId)) {
            //属于页面容错
            showDraftErrorToastAndExit();
        }
    }

    /**
     * Collects every page's edits into the draft helper, completes a Project from them and saves
     * it; returns null when there is no draft helper or no context. finishSession calls it only
     * when auto-save is on.
     */
    @Nullable
    private List<SaveDraftResult> onClickSaveDraft() {
        // 做一层容错
        if (mDraftHelper == null) {
            return null;
        }

        // For page i the original path, tags, filter, stickers, graffiti and mosaic segments all
        // go into draft slot i.
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem pageItem = mPageItems.get(i);
            mDraftHelper.saveOriginalPhoto(i, pageItem.originalPath);
            TagManager tagManager = pageItem.getTagManager();
            if (tagManager != null) {
                mDraftHelper.setTagDraft(i, tagManager);
            }

            mDraftHelper.setFilterDraft(i, pageItem.data.getFilterRes());

            ViewGroup labelGroup = pageItem.getLabelGroup();
            int count = labelGroup.getChildCount();
            for (int j = 0; j < count; j++) {
                View view = labelGroup.getChildAt(j);
                if (view instanceof SinglePointTouchView) {
                    SinglePointTouchView pasterView = (SinglePointTouchView) view;
                    Object tag = pasterView.getTag();
                    // Only stickers tagged with a Paster are saved, with their current scale,
                    // rotation and center point; onPasterClick and addPaster both set that tag.
                    if (tag != null && tag instanceof Paster) {
                        mDraftHelper.addPasterDraft(i, (Paster) pasterView.getTag(), pasterView.mCurrentSacle, pasterView.mDegree, pasterView.mCenterPoint);
                    }
                }
            }

            GraffitiFeature graffitiFeature = pageItem.gpuImageView.getGraffitiFeature();
            mDraftHelper.setGraffitiDraft(i, graffitiFeature.getSegments());

            MosaicFeature mosaicFeature = pageItem.gpuImageView.getMosaicFeature();
            mDraftHelper.setMosaicDraft(i, mosaicFeature.getSegments());

            BotangDataTracker.draftSave(params);
        }

        // complete runs once after all pages are filled; the save results it leads to are read by
        // page index in finishSession.
        Project project = mDraftHelper.complete();
        if (getContext() != null) {
            if (draftExecutor == null) {
                draftExecutor = new NewDraftExecutor(getContext());
            }
            return draftExecutor.savePhotoDraft(params.bizScene, null, project);
        }

        return null;
    }

    /**
     * Adds each restored tag to the given page's tag manager with its real coordinates overwritten
     * by -1.
     */
    @Override
    public void restoreTag(int pageIndex, List<Tag> tags) {
        for (Tag tag : tags) {
            tag.setRealX(-1f);
            tag.setRealY(-1f);
            getCurrentTagManager(pageIndex).addTag(null, tag);
        }
    }

    /**
     * Ignores an out-of-range index. The filter's dir File is rebuilt from its stored dirPath, and
     * the filter is applied only when the page has an image view; the list position is left as it
     * is, and bottomDeal case 1 later resolves it by name.
     */
    @Override
    public void restoreFilter(int pageIndex, FilterRes1 filterRes) {
        if (mPageItems == null || mPageItems.size() <= pageIndex || mPageItems.get(pageIndex) == null) {
            return;
        }
        PageItem targetPage = mPageItems.get(pageIndex);
        FeatureGPUImageView imageView = targetPage.getGPUImageView();
        if (imageView != null) {
            if (filterRes.dirPath != null && !TextUtils.isEmpty(filterRes.dirPath)) {
                filterRes.dir = new File(filterRes.dirPath);
            }
            targetPage.data.setFilterRes(filterRes);
            targetPage.data.setFilterSet(true);
            imageView.setFilter(filterRes);
        }
    }

    /**
     * Applies the saved matrix and rect to the current page through cropImage.
     */
    @Override
    public void restoreCrop(int pageIndex, Matrix matrix, RectF rectF) {
        cropImage(matrix, rectF);
    }

    /**
     * Each saved track becomes a Paster with the track's source URI and is placed through
     * addPaster on the current page, using the track's position, scale and rotation.
     */
    @Override
    public void restorePasters(int pageIndex, List<PasterTrack> pasterTracks) {
        for (PasterTrack pasterTrack : pasterTracks) {
            Paster paster = new Paster();
            paster.setImgUrl(pasterTrack.getSourceUri());
            addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());
        }
    }

    /**
     * Replaces the page's image path; out-of-range indexes are ignored.
     */
    @Override
    public void restorePhoto(int pageIndex, String path) {
        if (mPageItems != null && pageIndex < mPageItems.size()) {
            mPageItems.get(pageIndex).data.setPath(path);
        }
    }

    /**
     * Restores drawn segments into the page's graffiti feature using the session's project;
     * out-of-range indexes are ignored, and restoreMosaic does the same for the mosaic feature.
     */
    @Override
    public void restoreGraffiti(int pageIndex, DrawingTrack drawingTrack) {
        if (mPageItems != null && pageIndex < mPageItems.size()) {
            mPageItems.get(pageIndex).gpuImageView.getGraffitiFeature().restore(session.getProject(), drawingTrack);
        }
    }

    @Override
    public void restoreMosaic(int pageIndex, DrawingTrack drawingTrack) {
        if (mPageItems != null && pageIndex < mPageItems.size()) {
            mPageItems.get(pageIndex).gpuImageView.getMosaicFeature().restore(session.getProject(), drawingTrack);
        }
    }

    /**
     * Places a sticker with a given center, scale and rotation, as draft restore needs. Unlike
     * onPasterClick it leaves the sticker URLs in params alone, and a failed download adds
     * nothing.
     */
    public void addPaster(Paster paster, Point position, float scale, float rotationZFactor) {
        if (getAddedStickerCount(mCurrentLabelGroup) >= mConfig.getMaxStickerCount()) {
            Context context = getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, mConfig.getMaxStickerCount());
            }

            return;
        }

        ImageOptions imageOptions = new ImageOptions.Builder().build();
        // The label group is always realigned to the image rect before the sticker is added, so
        // the saved center point is applied against the group's updated size.
        ImageSupport.getImageBitmap(paster.getImgUrl(), imageOptions).subscribe(result -> {
            // A one-element array holds the view so the inner Runnable can assign it.
            SinglePointTouchView[] mSinglePointTouchView = {null};
            mCurrentFeatureGPUImageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = mCurrentFeatureGPUImageView.getImageRect();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCurrentLabelGroup.getLayoutParams();
                    layoutParams.setMargins(rect.left, rect.top, 0, 0);
                    layoutParams.width = rect.width();
                    layoutParams.height = rect.height();
                    mCurrentLabelGroup.setLayoutParams(layoutParams);
                    mCurrentLabelGroup.updateImageRect(rect);
                    // 这里保证他所处的层级是FrameLayout。因为在恢复的时候是先恢复某个View，然后再更新他的坐标的
                    // 这样才能保证。是在FrameLayout 更新大小之后。
                    mSinglePointTouchView[0] = addStickerView(mCurrentLabelGroup, result.getBitmap());
                    if (mSinglePointTouchView[0] != null) {
                        mSinglePointTouchView[0].setTag(paster);
                        mSinglePointTouchView[0].mCenterPoint = position;
                        mSinglePointTouchView[0].setSacle(scale);
                        mSinglePointTouchView[0].setDegree(rotationZFactor);
                    }
                }
            });

        }, throwable -> {

        });
    }

    /**
     * Called per page as its bitmap finishes loading, and the bottom bar is shown only for the
     * current page. With image drafts enabled and a draft id on the page's media, the draft is
     * restored only if the page's path names a readable file; otherwise the screen closes with the
     * error toast.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, int pageIndex) {
        if (pageIndex == mCurrentPosition) {
            showOrHideOperateArea(true);
        }

        mAdapter.getCount();


        if (OrangeUtil.getImageDraftEnable()) {
            MediaImage mediaImage = mPageItems.get(pageIndex).data;
            if (TextUtils.isEmpty(mediaImage.getDraftId())) {
                return;
            }
            if (!TextUtils.isEmpty(mediaImage.getPath())) {
                File file = new File(mediaImage.getPath());
                if (!file.exists() || !file.canRead()) {
                    showDraftErrorToastAndExit();
                    return;
                }
                onClickRestoreDraft(mediaImage.getDraftId());
            } else {
                showDraftErrorToastAndExit();
            }
        }
    }

    @Override
    public void onBitmapLoading(int pageIndex) {
        if (pageIndex == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    @Override
    public void onBitmapLoadFailed(int pageIndex) {
        if (pageIndex == mCurrentPosition) {
            showOrHideOperateArea(false);
        }
    }

    /**
     * Handles the ensure button. With cut ratios enabled, an editable page counts as invalid when
     * checkRatioValid returns anything but -1, including -2 for a local image of unknown size; any
     * invalid page stops the export and the pages are listed in a dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ensure) {
            ArrayList<Integer> invalidRatioList = new ArrayList<>(16);
            if (params.enableCutRatio) {
                PageItem pageItem;
                for (int index = 0; index < mPageItems.size(); index++) {
                    pageItem = mPageItems.get(index);
                    int suggestion = pageItem.checkRatioValid();
                    if (suggestion != -1 && pageItem.isEditable) {
                        invalidRatioList.add(index);
                    }
                }
                if (invalidRatioList.size() > 0) {
                    showCheckRatioDialog(invalidRatioList);
                    return;
                }
            }
            // Click statistics carry the biz scene, session and mission ids, biz type and onion
            // scene from params, flattened by TPUTUtil into one string.
            Map<String, String> umtrems = new ArrayMap<>();
            umtrems.put("biz_scene",params.bizScene);
            umtrems.put("umiPubSession",params.umiMissionId);
            umtrems.put("missionID",params.missionId);
            umtrems.put("biz_type",params.bizType);
            umtrems.put("ugc_sence",params.onionFittingScene);
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Page_TaoAlbumEdit_Botton-next", TPUTUtil.map2UtParamString(umtrems));
            handleEffect();
        }
    }

    /**
     * Builds the message from one-based page numbers joined by "、" after the prefix "第", followed
     * by the resource text; positions [0, 2] give "第1、3" and then that text.
     */
    private void showCheckRatioDialog(ArrayList<Integer> positions) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("第");
        boolean isFirst = true;
        for (int position : positions) {
            if (isFirst) {
                sb.append(position + 1);
                isFirst = false;
            } else {
                sb.append("、").append(position + 1);
            }
        }
        sb.append(activity.getResources().getString(R.string.taopai_ratio_not_valid_query));
        new AlertDialogFragment.Builder()
                .setMessageString(sb.toString())
                .setPositiveButton(R.string.taopai_confirm)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_CODE_NO_MORE)
                .showAllowingStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    /**
     * Only REQUEST_CODE_FINISH with RESULT_OK finishes the activity; REQUEST_CODE_NO_MORE and
     * other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FINISH && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    /**
     * Back first closes an open tag editor and otherwise shows the quit confirmation; it returns
     * true for back in both cases and false for every other key, so the caller handles those.
     */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (tagEditFragment != null && tagEditFragment.isShow()) {
                    tagEditFragment.dismiss();
                    return true;
                }
                new AlertDialogFragment.Builder()
                        .setMessage(R.string.taopai_image_edit_quit_message)
                        .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                        .setNegativeButton(R.string.taopai_cancel)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(Window.FEATURE_NO_TITLE)
                        .get(this, REQUEST_CODE_FINISH)
                        .showAllowingStateLoss(getFragmentManager(), null);
                return true;
        }
        return false;
    }

    /**
     * Starts export: shows the progress dialog, pauses the image views of all pages except the
     * current one and lets EffectManager render every page. On completion the images are either
     * uploaded first (params.syncUpload) or passed straight to finishSession. hideProgress sets
     * mProgressDialog to null, so a later ensure tap returns at the first check.
     */
    private void handleEffect() {
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.show();

        for (int i = 0; i < mPageItems.size(); i++) {
            if (mCurrentPosition != i) {
                mPageItems.get(i).getGPUImageView().onPause();
            }
        }
        // start is captured by the listener to log how long export took, in milliseconds.
        long start = System.currentTimeMillis();
        mEffectManager.handle(mPageItems, params, new EffectManager.OnCompleteListener() {
            @Override
            public void onComplete(List<Image> images) {
                if (params.syncUpload) {
                    syncUpload(images);
                } else {
                    finishSession(images);
                }
                Log.d("Taopai", "export cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Dismisses the dialog only if it is showing and, when its base context is an activity, that
     * activity is neither finishing nor destroyed; the field is cleared whenever it was set, so
     * the dialog is not used again.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                Context context = mProgressDialog.getContext();
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            mProgressDialog = null;
        }
    }

    /**
     * Images with a null or empty path are not uploaded. Single.zip emits in source order, so
     * uploadImageList follows localImageList, and loadData pairs them, in order, with the images
     * that have a path.
     */
    private void syncUpload(List<Image> images) {
        // Both lists are recreated on each call, so results of an earlier upload are not mixed
        // into this one.
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ITaskResult>> list = new ArrayList<>(8);
        DataService service = DataService.newInstance(null);
        for (Image image : images) {
            if (image == null) {
                continue;
            }
            if (image.getPath() != null && !image.getPath().equals("")) {
                localImageList.add(image.getPath());
                String path = image.getPath();
                list.add(service.sendImage(image.getPath(), null)
                        .doOnError(throwable -> PublishModuleTracker.TRACKER.onImageUploadError(throwable, path))
                        .doOnSuccess(result -> PublishModuleTracker.TRACKER.onImageUploadSuccess(path)));
            }
        }

        // zip waits for every upload and fails as a whole if any one fails; in that case
        // finishSession runs with the images unchanged, without CDN URLs.
        Single.zip(list, objects -> {
            ITaskResult[] results = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                results[i] = (ITaskResult) objects[i];
            }
            return results;
        }).subscribe(results -> {
            for (ITaskResult result : results) {
                String url = result.getFileUrl();
                uploadImageList.add(url);
            }

            loadData(localImageList, images);
        }, throwable -> finishSession(images));

    }

    /**
     * Pairs each uploaded entry, in order, with the next image that has a path.
     */
    private void loadData(List<String> localImages, List<Image> images) {
        // j walks the uploads while i walks the images: for images [A with path a, B with no path,
        // C with path c] and uploads [u1, u2], A gets u1, B is skipped and C gets u2, each keeping
        // its local path.
        int j = 0;
        for (int i = 0; i < images.size() && j < uploadImageList.size(); i++) {
            Image image = images.get(i);
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            image.setCdnURL(uploadImageList.get(j));
            image.setPath(localImages.get(j));
            j++;
        }

        finishSession(images);
    }

    /**
     * Sends the result back and leaves the editor. It returns early if the activity is gone,
     * destroyed or finishing, then dismisses the progress dialog, saves a draft when auto-save is
     * on and adds each page's tags and draft id to the JSON form of the images.
     */
    private void finishSession(List<Image> images) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        Intent intent = new Intent();
        // The images are serialized to a fastjson array whose entries are edited in place below,
        // so the tags and draftId end up in the IMAGE_PATH extra.
        JSONArray array = JSONObject.parseArray(JSON.toJSONString(images));
        List<SaveDraftResult> results = null;
        if (params.isOpenDraftAutoSave()) {
            results = onClickSaveDraft();
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            if (i == -1) {
                continue;
            }

            // Entry i is paired with page i; entries past the last page, or pages without a tag
            // manager, get neither tags nor draftId.
            if (mPageItems == null || mPageItems.size() <= i) {
                continue;
            }
            PageItem pageItem = mPageItems.get(i);
            if (pageItem == null || pageItem.tagManager == null) {
                continue;
            }

            JSONArray tags = pageItem.tagManager.saveToJson();
            if (tags != null) {
                jsonObject.put("tags", tags);
            }

            // results is read by page index, so the draft result for page i goes on entry i when
            // it is not null.
            if (results != null) {
                SaveDraftResult result = results.get(i);
                if (result != null) {
                    jsonObject.put("draftId", result.draftId);
                }
            }

            Log.d("ezio", i + ": " + JSON.toJSONString(jsonObject));
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Pauses the current page's image view, the one handleEffect left running.
        mCurrentPageItem.gpuImageView.onPause();
        SessionResult.Builder builder = new SessionResult.Builder();
        builder.setProject(params);
        builder.setSession(((ObjectLocator) getActivity()).locate(null, SessionClient.class));
        intent.putExtras(builder.get());
        intent.putExtra("IMAGE_PATH", JSON.toJSONString(array));

        activity.setResult(Activity.RESULT_OK, intent);

        // The result intent carries the session result built from params and the session, plus the
        // JSON; when the activity has a controller, it pops all pages with that intent.
        ITPControllerAdapter controller = TPControllerInstance.getInstance(activity);
        if (null != controller) {
            controller.popAll(intent);
        }
    }

    /**
     * Holds one page: its media data, the inflated item view with image view, label group and
     * delete control, and its tag manager, and it listens to its own graffiti and mosaic features
     * to dim the undo buttons. As an inner class it reads params, getContext, the shared tag
     * editor and the fragment's listeners, so it must be created after params is set and while a
     * context is available.
     */
    public class PageItem implements GraffitiFeature.OnSegmentChangeListener, MosaicFeature.OnMosaicChangeListener {

        public MediaImage data;
        public View itemView;

        // 跳转到编辑页的原图
        public String originalPath = "";

        /**
         * Read by onPageSelected to show or hide the bottom bar, by onClick(x, y) before tagging
         * and by the ensure ratio check.
         */
        public boolean isEditable = true;

        public TagManager tagManager;

        private LabelGroup labelGroup;
        private View vDeleteBtnAndText;
        public FrameLayout mFrameLayout;
        private FeatureGPUImageView gpuImageView;
        private TagModel tagModel;

        public void setEditable(boolean editable) {
            isEditable = editable;
        }

        /**
         * Inflates the item view without a parent, links the label group and tag manager both
         * ways, registers for pre-fetched tag data, aligns the label group to the image rect after
         * layout, sets the click listeners and attaches one mosaic and one graffiti feature to the
         * image view.
         */
        public PageItem() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.taopai_multiple_edit_item, null);
            labelGroup = itemView.findViewById(R.id.labelGroup);
            vDeleteBtnAndText = itemView.findViewById(R.id.ll_delete_btn_and_text);
            mFrameLayout = itemView.findViewById(R.id.ll_framelayout);
            if (params.isOnionBizType() && !OrangeUtil.getOnionImageEditCustomDegrade()) {
                mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                mFrameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            tagManager = new TagManager();
            tagManager.setListener(labelGroup.new TagChangedListener());
            labelGroup.setDeleteButton(vDeleteBtnAndText);
            labelGroup.setTagManager(tagManager);

            // When the tag data arrives it is stored on this page and the guide label is
            // attempted.
            tagEditFragment.setPreFetchDataConsumer(new BiConsumer<TagModel, Object>() {
                @Override
                public void accept(TagModel tagModel, Object o) throws Exception {
                    PageItem.this.tagModel = tagModel;
                    addGuideLabel();
                }
            });
            gpuImageView = getGPUImageView();
            gpuImageView.setClickForLabelCallback(ImageMultipleEditFragment.this);
            gpuImageView.setParams(params);
            // After layout the label group is sized to the image rect and the rect is kept in
            // gpuImageRect, which addGuideLabel needs; the first page is then asked to add its
            // guide label, so whichever of layout or tag data arrives second triggers it.
            gpuImageView.post(() -> {
                Rect rect = gpuImageView.getImageRect();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelGroup.getLayoutParams();
                layoutParams.setMargins(rect.left, rect.top, 0, 0);
                layoutParams.width = rect.width();
                layoutParams.height = rect.height();
                labelGroup.setLayoutParams(layoutParams);
                labelGroup.updateImageRect(rect);
                gpuImageRect = rect;
                PageItem firstTimerPageItem = mPageItems.get(0);
                if (firstTimerPageItem != null) {
                    firstTimerPageItem.addGuideLabel();
                }
            });

            itemView.setOnClickListener(mItemViewClickListener);
            gpuImageView.setOnClickListener(mGPUImageClickListener);
            labelGroup.setLabelGroupCallback(mLabelGroupCallback);

            MosaicFeature mosaicFeature = new MosaicFeature();
            mosaicFeature.setOnMosaicChangeListener(this);
            gpuImageView.addFeature(mosaicFeature);

            GraffitiFeature graffitiFeature = new GraffitiFeature();
            graffitiFeature.setOnSegmentChangeListener(this);
            gpuImageView.addFeature(graffitiFeature);
        }

        /**
         * Returns -1 when the image ratio is within 0.023 of an allowed one or when the size is
         * unknown for a non-local image, -2 when the size is unknown for a local image, and
         * otherwise a VideoRatio code to suggest. The size comes from the media data, or from the
         * image view's bitmap when either side is zero.
         */
        public int checkRatioValid() {
            int originWidth = (int) data.getWidth();
            int originHeight = (int) data.getHeight();
            if (originWidth == 0 || originHeight == 0) {
                if (gpuImageView != null) {
                    Bitmap bitmap = gpuImageView.getBitmap();
                    if (bitmap != null) {
                        originWidth = bitmap.getWidth();
                        originHeight = bitmap.getHeight();
                    }
                }
            }
            if (originWidth != 0 && originHeight != 0) {
                double ratio = originWidth * 1.0 / originHeight;
                // The checks pair ratio 1 with code 2, 0.5625 with code 1, 1.7778 with code 4 and
                // 0.75 with code 8, each counting only when params allows that code. A 1080x1920
                // image has ratio 0.5625 and returns -1 if code 1 is allowed; 1000x1010 gives
                // 0.990, within 0.023 of 1, and passes if code 2 is allowed.
                int fitRatioCase;
                // -1 表示比例已符合
                if (Math.abs(ratio - 1) < 0.023 &&
                        params.hasAspectRatio(2)) {
                    return -1;
                } else if (Math.abs(ratio - 0.5625) < 0.023 &&
                        params.hasAspectRatio(1)) {
                    return -1;
                } else if (Math.abs(ratio - 1.7777777777777777) < 0.023 &&
                        params.hasAspectRatio(4)) {
                    return -1;
                } else if (Math.abs(ratio - 0.75) < 0.023 &&
                        params.hasAspectRatio(8)) {
                    return -1;
                } else {
                    // Otherwise the nearest code is chosen by thresholds: above 1.3889 gives 4,
                    // above 0.875 gives 2, above 0.78125 gives 8, else 1; a 1200x1000 image (ratio
                    // 1.2) that matched no allowed ratio gets 2.
                    if (ratio > 1.3888888888888888) {
                        fitRatioCase = 4;
                    } else if (ratio > 0.875) {
                        fitRatioCase = 2;
                    } else if (ratio > 0.78125) {
                        fitRatioCase = 8;
                    } else {
                        fitRatioCase = 1;
                    }
                    // Among the codes params allows, the one with the largest getTargetSize area
                    // against the fitted code wins; if none is allowed the fitted code itself is
                    // returned, and ties keep the earlier code because the comparison is strict.
                    int[] ratios = VideoRatio.getVideoRatioArray();
                    int finalResultRatio = fitRatioCase;
                    float adjuestRatioFactor = -1f;
                    for (int videoRatio : ratios) {
                        float targetRatio = getTargetSize(fitRatioCase, videoRatio);
                        if (targetRatio > adjuestRatioFactor && params.hasAspectRatio(videoRatio)) {
                            adjuestRatioFactor = targetRatio;
                            finalResultRatio = videoRatio;
                        }
                    }
                    return finalResultRatio;
                }
            }
            if (data.isLocal()) {
                return -2;
            }
            return -1;
        }

        /**
         * Starts from the fitted ratio's numbers, scales one side to the target's proportion and
         * returns the area, or -1 when either code has no numbers. With current {1, 1} and target
         * {3, 4}, the first side is at least the second for current but not for target, so the
         * width becomes 1 * 3 / 4 = 0.75 and the area is 0.75.
         */
        private float getTargetSize(int currentRatio, int targetRatio) {
            int[] current = VideoRatio.getRatioNum(currentRatio);
            int[] target = VideoRatio.getRatioNum(targetRatio);
            if (current == null || target == null) {
                return -1;
            }
            float[] targetSize = new float[]{current[0], current[1]};
            // For the same code the area of the ratio's own numbers is returned, for example 12
            // for {3, 4}.
            if (currentRatio == targetRatio) {
                return targetSize[0] * targetSize[1];
            }
            boolean current0Bigger = false;
            boolean target0Bigger = false;

            if (current[0] >= current[1]) {
                current0Bigger = true;
            }

            if (target[0] >= target[1]) {
                target0Bigger = true;
            }

            if (current0Bigger == false && target0Bigger == false) {
                targetSize[0] = targetSize[0] * target[1] / target[0];
            } else if (current0Bigger == true && target0Bigger == true) {
                targetSize[1] = targetSize[1] * target[0] / target[1];
            } else if (current0Bigger == false && target0Bigger == true) {
                targetSize[1] = targetSize[0] * target[1] / target[0];
            } else if (current0Bigger == true && target0Bigger == false) {
                targetSize[0] = targetSize[1] * target[0] / target[1];
            }
            return targetSize[0] * targetSize[1];
        }

        /**
         * Adds the first anchor tip of the pre-fetched tag model as a guide tag at relative
         * position (0.2, 0.5), facing right, with type 1 and real coordinates of -1. guideTagAdded
         * and gpuImageRect belong to the fragment, not to the page, so at most one guide tag is
         * added for the whole screen, and only after some page has been laid out.
         */
        public void addGuideLabel() {
            if (tagModel == null) {
                return;
            }
            if (guideTagAdded) {
                return;
            }
            if (!params.enableImageTag) {
                return;
            }

            if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0) {
                String tip = tagModel.anchorTipDOList.get(0).tip;
                getContext();
                if (TextUtils.isEmpty(tip)) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                if (gpuImageRect == null) {
                    return;
                }
                Tag tag = new Tag();
                tag.setDirection("right");
                tag.setRealX(-1f);
                tag.setRealY(-1f);
                tag.setPosX(0.2f);
                tag.setPosY(0.5f);
                tag.setTagName(tip);
                tag.setType(1);
                tagManager.addTag(null, tag);
                guideTagAdded = true;
            }
        }

        /**
         * Both getters look the view up again in itemView; the constructor also keeps the image
         * view in gpuImageView and the label group in labelGroup.
         */
        public FeatureGPUImageView getGPUImageView() {
            return itemView.findViewById(R.id.gpuImage);
        }

        public LabelGroup getLabelGroup() {
            return itemView.findViewById(R.id.labelGroup);
        }

        public TagManager getTagManager() {
            return tagManager;
        }

        /**
         * Undo buttons drop to 0.3 alpha when the feature has no segments and return to full alpha
         * when it has any.
         */
        @Override
        public void onSegmentChange(List<GraffitiFeature.Segment> segments) {
            mBottomPenFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1f);
        }

        @Override
        public void onMosaicChange(List<MosaicFeature.MosaicSegment> segments) {
            mBottomMosaicFragment.setUndoAlpha(segments.isEmpty() ? 0.3f : 1f);
        }
    }

    /**
     * Shared by every PageItem and set once the guide tag is added; nothing here clears it, so
     * later pages skip the guide tag.
     */
    private boolean guideTagAdded = false;
    /**
     * The last image rect recorded by any PageItem after layout; addGuideLabel only checks that it
     * is set.
     */
    private Rect gpuImageRect;
}
