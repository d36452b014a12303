/*
 * Paged view model that loads a list either from scratch or as an extra page, and merges each
 * result into the model and an observable list of item view models. Each load runs on a background
 * thread under the shared load lock. Paging parameters come from an IPaging object that is
 * recreated on reset and updated after each bind. Results are bound on the main thread, and only a
 * reset rebuilds the page's observable fields and notifies the sync manager.
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * @desc 分页加载视图模型基类
 */
public abstract class APagingVM<Data, Item, ItemVM extends AItemVM<Item>, Model extends APagingModel<Data, Item>> extends ABaseVM<Data, Model> {
    // 创建主线程Handler，用于将后台数据返回到主线程进行Data绑定、通知页面更新
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on the loading thread and read from other threads, so it is volatile; reads and
     * writes that must agree with each other also hold mPagingLock.
     */
    private volatile IPaging mPaging;//分页参数
    private final Object mPagingLock = new Object();

    /**
     * 判断数据是否为空
     */
    @Override
    public boolean emptyData() {
        // An empty item list counts as empty even when the model still holds data; otherwise the
        // base null checks decide.
        return getModel().getItems().size() == 0 ? true : super.emptyData();
    }

    /**
     * Records the mode of the last load that started, so a retry repeats a reset or a load-more as
     * it was.
     */
    private Mode lastLoadMode;

    /**
     * Default gives no paging object, so the model receives null for both page values.
     */
    protected IPaging<Item, Data> newPaging() {
        return null;
    }

    @Override
    public final void loadData() {
        // Final, so a plain load always means a reset in paged screens.
        loadData(Mode.reset);
    }

    @Override
    public void retryLoadData() {
        if (lastLoadMode != null) {
            loadData(lastLoadMode);
        } else {
            // With no earlier paged load, this falls back to the base retry, which calls the
            // no-argument loadData and so a reset.
            super.retryLoadData();
        }
    }

    public void loadData(final Mode mode) {
        // A load-more before any data exists is turned into a reset. For example, loadMore with a
        // null model data becomes reset, while loadMore with data present stays loadMore.
        final Mode actualMode = (mode == Mode.reset || getModel().getData() != null) ? mode : Mode.reset;
        final IView iView = new IView() {
            /**
             * 通知页面数据结果事件
             */
            @SuppressWarnings("unchecked")
            @Override
            public void onDataEvent(final DataEvent event) {
                try {
                    // Events are dropped while a fragment view has no activity; any failure in
                    // this check is ignored and the event is still posted.
                    if (getView() instanceof Fragment && ((Fragment) getView()).getActivity() == null) {//fragment未关联activity时不通知页面
                        return;
                    }
                } catch (Throwable e) {
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            if (event instanceof DataSuccessEvent) {
                                Data result = (Data) ((DataSuccessEvent) event).results[0];
                                if (result != null) {
                                    // On loadMore only the data and item lists are merged;
                                    // observable values and fields are not rebuilt and the sync
                                    // manager is not notified.
                                    onDataBind(actualMode, result);
                                    if (actualMode == Mode.reset) {
                                        onBindObservableValues();
                                        buildObservableFields();
                                        // 通知关联的数据同步管理器
                                        notifySyncManager();
                                    }
                                }
                            }
                            // 通知页面
                            getView().onDataEvent(event);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Bind failures are only logged in release builds but are rethrown in
                            // debug builds so they surface at once.
                            if (Global.isDebug()) {
                                throw e;
                            }
                        }
                    }
                });
            }
        };

        // 开始加载数据
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                synchronized (mLock) {
                    try {
                        lastLoadMode = actualMode;
                        iView.onDataEvent(new IView.DataLoadingEvent());

                        // 1.检查是否有网络
                        if (!checkNetWork(AppUtil.getApplication())) {
                            iView.onDataEvent(new IView.NoNetEvent());
                            return;
                        }

                        String nextPage = null;
                        String previousPage = null;
                        // Under the paging lock, a reset creates a fresh paging object, and both
                        // page values are read from the same paging state.
                        synchronized (mPagingLock) {
                            // 2.加载分页参数
                            if (actualMode == Mode.reset) {
                                mPaging = newPaging();
                            }

                            if (mPaging != null) {
                                nextPage = mPaging.getRefreshPage();
                                previousPage = mPaging.getLoadMorePage();
                            }
                        }

                        // 3.加载数据(结果为空的时候抛异常通知页面)
                        Data result = getModel().asyncLoadData(actualMode, nextPage, previousPage);
                        if (result == null) {
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        } else {
                            iView.onDataEvent(new IView.DataSuccessEvent(result));
                        }
                    } catch (MVVMException e) {
                        // 返回业务异常
                        iView.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        iView.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        iView.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * 创建Item对应的ItemVM
     */
    public abstract ItemVM item2ItemVM(Item item);

    /**
     * Applies data as a reset directly on the caller's thread, without the load lock or
     * main-thread posting, and logs rather than throws any failure.
     */
    public void onDataReset(Data data) {
        if (data != null) {
            try {
                onDataBind(Mode.reset, data);
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void onDataBind(Mode mode, Data data) {
        // 父类不处理任何业务相关的事情,而是将简单的工作放在onBindObservableValues方法里
        if (data != null) {
            if (data instanceof BaseOutDo) {

            }
        }
        if (data != null) {
            // A BaseOutDo whose inner data is null is ignored entirely: the model, items, list
            // field and paging stay unchanged.
            if (!(data instanceof BaseOutDo)
                    || (data instanceof BaseOutDo && ((BaseOutDo) data).getData() != null)) {
                // The first data, or any reset, replaces the model data; a later load-more asks
                // the model to merge it.
                if (getModel().getData() == null || mode == Mode.reset) {
                    // 绑定返回数据
                    getModel().setData(data);
                } else {
                    // 将新数据合并到旧结果中去
                    getModel().mergeData(mode, data);
                }

                // 构建item列表
                List<Item> items = getModel().data2list(data);
                if (items != null) {
                    if (mode == Mode.reset) {
                        getModel().getItems().clear();
                    }
                    getModel().getItems().addAll(items);

                    List<ViewModelPOJO> view_items = new ArrayList<ViewModelPOJO>();
                    for (Item item : items) {
                        ItemVM itemVm = item2ItemVM(item);
                        // An item whose view model is null stays in the model's item list but gets
                        // no entry in the observable list, so the two lists can differ in length.
                        if (itemVm != null) {
                            itemVm.buildObservableFields();
                            view_items.add(POJOBuilder.build(itemVm));
                        }
                    }

                    // A reset clears the observable list, so the new entries are set as a fresh
                    // list; a load-more appends them to the existing list.
                    if (mode == Mode.reset) {
                        getOBListField().set(null);
                    }
                    if (getOBListField().get() == null) {
                        getOBListField().set(view_items);
                    } else {
                        getOBListField().addAll(view_items);
                    }
                }

                // 解析分页参数
                synchronized (mPagingLock) {
                    if (mPaging != null) {
                        mPaging.processData(data);
                        // 根据首尾Item更新分页参数
                        if (getModel().getItems() != null) {
                            // Paging is updated from the first and last item of the whole
                            // accumulated list; with one item that item is passed as both.
                            if (getModel().getItems().size() == 1) {
                                mPaging.processItem(getModel().getItems().get(0), getModel().getItems().get(0));
                            } else if (getModel().getItems().size() > 1) {
                                mPaging.processItem(getModel().getItems().get(0), getModel().getItems().get(getModel().getItems().size() - 1));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 页面数据更新Mode
     */
    public static enum Mode {
        reset, // 刷新数据,即清空上次列表数据
        loadMore // 在上次所加载的基础上加载更多
    }

    /**
     * 获取某一页面的List字段，所有的Item对应的ItemVM最终组合聚合出来的类型是ViewModelPOJO
     */
    public abstract OBListField getOBListField();

    /**
     * May return null, before the first load or when newPaging supplies none.
     */
    public IPaging getPaging() {
        return mPaging;
    }
}
