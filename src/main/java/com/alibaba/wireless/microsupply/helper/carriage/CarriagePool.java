/*
 * Runs freight calculations off the caller's thread and tracks at most one request, under the key
 * "default". calCarriage checks its input at once, then posts a task to Handler_. That task
 * cancels the previous request and submits the new one to a single-thread executor. isDone reports
 * whether the tracked request is still active.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import android.support.v4.util.ArrayMap;

import com.alibaba.wireless.util.Handler_;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 运费计算线程池
 *
 */
public class CarriagePool {

    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private ArrayMap<String, Future> tasks = new ArrayMap<>();

    public void calCarriage(final List<CarriageHelper.CalFeeModel> models, final CarriageHelper.CalCarriageCallBack callBack){
        if(models == null){
            callBack.fail();
            return;
        }
        for(CarriageHelper.CalFeeModel model : models){
            // A null model, or one with both city and district codes 0, fails the whole batch
            // before anything is posted.
            if(model == null || (model.cityCode == 0 && model.districtCode == 0)){
                callBack.fail();
                return;
            }
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Future<Runnable> _future = tasks.get("default");
                if(_future != null){
                    // Only the latest request matters: cancel(true) keeps a queued request from
                    // running and interrupts the worker if it has started.
                    _future.cancel(true);
                }
                tasks.put("default", null);
                // An empty list succeeds with null rather than a list, and makes no network call.
                if(models.size() == 0){
                    callBack.success(null);
                    return;
                }
                Future future = pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        CarriageHelper.calCarriage(models, new CarriageHelper.CalCarriageCallBack() {
                            @Override
                            public void success(List<Carriage> carriages) {
                                // These callbacks fire on the executor thread, while the
                                // validation failures above fire on the caller's thread.
                                callBack.success(carriages);
                            }

                            @Override
                            public void fail() {
                                callBack.fail();
                            }
                        });
                    }
                });
                tasks.put("default", future);
            }
        });
    }

    /**
     * Null, cancelled and finished futures all count as done; a request whose posted task has not
     * yet run is not seen.
     */
    public boolean isDone(){
        for(Future future : tasks.values()){
            if(future != null && !future.isCancelled() && !future.isDone() ){
                return false;
            }
        }
        return true;
    }
}
