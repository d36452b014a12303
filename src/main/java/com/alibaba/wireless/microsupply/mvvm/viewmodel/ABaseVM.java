/*
 * Base view model that loads one page's data on a background thread and hands each stage of the
 * load to the page as events on the main thread. A load posts a loading event, then a no-network,
 * success or error event, and always a finished event. On success the result is stored in the
 * model, observable values and fields are rebuilt, and the sync manager is told, before the page
 * sees the event. Loads are serialized through a shared lock, and a static helper decides whether
 * any network is usable.
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * @desc 视图模型基类
 */
public abstract class ABaseVM<Data, Model extends AModel<Data>> extends ASupportVM<Data, Model> {
    /**
     * Held for the whole of each background load, so two loads of the same view model run one
     * after another; the paging subclass uses the same lock.
     */
    protected final Object mLock = new Object();

    /**
     * 重新加载数据
     */
    public void retryLoadData() {
        // Repeats a full load with no saved state, so a retry behaves exactly like a first load.
        loadData();
    }

    /**
     * 开始加载数据
     */
    public void loadData() {
        // Wraps every event so it is handled on the main thread through Handler_ rather than on
        // the loading thread.
        final IView finalIV = new IView() {
            /**
             * 通知页面数据结果事件
             */
            @SuppressWarnings("unchecked")
            @Override
            public void onDataEvent(final DataEvent event) {
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        if (event instanceof DataSuccessEvent) {
                            Data result = (Data) ((DataSuccessEvent) event).results[0];

                            // The comparison is by reference: only the same object already held by
                            // the model skips rebinding, while an equal but new object is rebound.
                            if (getModel().getData() != null) {
                                // 判断数据是否有变化
                                if (getModel().getData() == result) {
                                    // 如果没有数据变化，则直接通知页面更新
                                    getView().onDataEvent(event);
                                    return;
                                }
                            }

                            // 重新绑定数据(首次加载和数据变化时处理)
                            getModel().setData(result);
                            // Rebinding order matters: subclasses set values first, then the
                            // observable field map is rebuilt from them, and only then is the sync
                            // manager notified.
                            onBindObservableValues();

                            buildObservableFields();

                            notifySyncManager();
                        }

                        // 通知页面
                        getView().onDataEvent(event);
                    }
                });
            }
        };

        // 开始加载数据
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                synchronized (mLock) {
                    try {
                        // The finally block means the finished event follows every outcome,
                        // including the early return when there is no network.
                        finalIV.onDataEvent(new IView.DataLoadingEvent());

                        // 1.检查是否有网络
                        if (!checkNetWork(AppUtil.getApplication())) {
                            // 通知数据无网络
                            finalIV.onDataEvent(new IView.NoNetEvent());
                            return;
                        }

                        // 2.加载数据(结果为空的时候抛异常通知页面)
                        Data result = getModel().asyncLoadData();
                        if (result == null) {
                            // A null result is turned into an error event carrying the null-result
                            // code, not a success event.
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        } else {
                            finalIV.onDataEvent(new IView.DataSuccessEvent(result));
                        }
                    } catch (MVVMException e) {
                        // 返回业务异常
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any other failure is reported with the data-illegal code and a fixed
                        // failure message, so the page sees an error rather than a crash.
                        finalIV.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * 判断数据是否为空
     */
    public boolean emptyData() {
        // Also true when no model has been set yet.
        return getModel() == null || getModel().getData() == null;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean checkNetWork(Context context) {
        // Returns false when the connectivity service is unavailable, when no network infos exist,
        // or when none is connected or connecting; null entries and null states are skipped.
        ConnectivityManager conManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        }

        NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo == null) {
                    continue;
                }

                NetworkInfo.State tem = networkInfo.getState();
                if (tem == null) {
                    continue;
                }

                // A network that is still connecting counts as available, so a load can start
                // before the connection is complete.
                if (NetworkInfo.State.CONNECTED == tem ||
                        NetworkInfo.State.CONNECTING == tem) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty default, so subclasses with nothing to bind need not override it.
     */
    @Override
    public void onBindObservableValues() {
    }
}
