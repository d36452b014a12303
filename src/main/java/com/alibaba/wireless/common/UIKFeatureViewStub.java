/*
 * Defers a data-bound view until inflation. The layout comes from onCreateView when no resource is
 * set, is bound by BindService to the view model of the subclass's domain model, and then replaces
 * the stub in its parent. Loading goes through the domain model, and each outcome becomes a
 * CommonAssembleEvent, LifecycleEvent or DataErrorEvent posted on the view model's EventBus. A
 * RETRY event delivered on the main thread reloads with the loading state shown, and load-more
 * works only for models that are an IMtopModel.
 */
package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

public abstract class UIKFeatureViewStub extends AlibabaAnimationViewStub {

    public UIKFeatureViewStub(Activity context) {
        super(context);
    }

    public UIKFeatureViewStub(Context context, int layoutId) {
        super(context, layoutId);
    }

    public UIKFeatureViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIKFeatureViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View inflate() {
        // The parent is read first because the stub removes itself from it further down.
        final ViewParent viewParent = getParent();
        // A resource of 0 means none was set, so the subclass supplies one; this runs before the
        // parent check, so the resource is stored even if the method then throws.
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        // The instanceof test alone would also reject null; either way a stub without a ViewGroup
        // parent cannot be replaced.
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        // If onCreateView also returned 0, control falls to the IllegalArgumentException at the
        // end.
        if (mLayoutResource != 0) {
            final ViewGroup parent = (ViewGroup) viewParent;

            final View view;
            // A view cached from an earlier inflation is reused instead of rebinding; it goes
            // through removeParent first, since ViewGroup.addView rejects a child that still has a
            // parent.
            if (mInflatedView == null) {
                view = onInflateViewBinding();
            } else {
                view = mInflatedView;
                removeParent(view);
            }

            // The index is read before removal so the view takes the stub's exact slot, e.g. a
            // stub at index 2 is replaced by the view at index 2.
            int index = parent.indexOfChild(this);
            parent.removeViewInLayout(this);

            // The stub's own layout params carry over to the view when present.
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                parent.addView(view, index, layoutParams);
            } else {
                parent.addView(view, index);
            }

            // The tag links the inflated view back to this stub.
            view.setTag(STUB_TAG_ID, this);

            mInflatedViewRef = new WeakReference<View>(view);
            mInflatedView = view;

            // Callback order is fixed: onViewShow, then the inflate listener, then
            // onFinishChildInflate.
            onViewShow();

            if (mInflateListener != null) {
                mInflateListener.onInflate(this, view);
            }

            onFinishChildInflate();

            return view;
        } else {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
    }

    /**
     * Binds the layout resource to the domain model's view model through BindService, with a
     * BindContext holding this stub and its context.
     */
    protected View onInflateViewBinding() {
        BindService bindService = ServiceManager.get(BindService.class);
        BindContext bindContext = new BindContext(this, getContext());
        View rootView = bindService.bind(bindContext, mLayoutResource, getDomainModel().getViewModel());
        return rootView;
    }

    @NonNull
    protected abstract IDomainModel getDomainModel();

    /**
     * Loading starts here with the loading state shown.
     */
    @Override
    protected void onCreateInflateView() {
        loadData(true);
    }

    /**
     * Loads through the domain model and turns each load event into posts on the view model's bus;
     * showLoading decides only whether LOADING is posted.
     */
    protected void loadData(final boolean showLoading) {
        final IDomainModel dm = getDomainModel();
        // The bus is captured once, before the load, so every callback posts to the bus this view
        // model had at call time.
        final EventBus eventBus = dm.getViewModel().getEventBus();
        dm.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Events with no case here post nothing.
                switch (event) {
                    // Success posts two events in this order: the assemble event first, then the
                    // lifecycle event.
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case LOADING:
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                }
            }

            @Override
            public void onError(String errCode, String errDescription, Object data) {
                eventBus.post(new DataErrorEvent(errCode, errDescription));
            }
        });
    }


    /**
     * 加载更多
     */
    protected void loadMore() {
        loadMore(null);
    }

    /**
     * Loads the next page with an optional merge strategy; a domain model that is not an
     * IMtopModel makes this do nothing.
     */
    protected void loadMore(IDataMerge dataMerge) {
        IDomainModel domainModel = getDomainModel();
        if (domainModel instanceof IMtopModel) {
            final IMtopModel mtopModel = (IMtopModel) domainModel;
            // The hook gets the same MtopApi object that is then handed to loadMore, so changes
            // made in it apply to this request.
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback(){
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    // Unlike loadData, the bus is looked up again when the callback fires.
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // There is no LOADING case here, so a load-more never posts a loading state.
                    switch (event) {
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            eventBus.post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                    }
                }

                @Override
                public void onError(String errCode, String errDescription, Object data) {
                    IDomainModel domainModel = getDomainModel();
                                    EventBus eventBus = domainModel.getViewModel().getEventBus();
                                    eventBus.post(new DataErrorEvent(errCode, errDescription));
                }
            }, mtopModel.getApi(), dataMerge);
        }
    }

    /**
     * Empty by default; subclasses override it to adjust the request before a load-more.
     */
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {

    }


    /**
     * Delivered on the main thread; only RETRY triggers a reload, with the loading state shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

}
