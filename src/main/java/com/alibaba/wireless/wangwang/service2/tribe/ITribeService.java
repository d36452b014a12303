/*
 * Declares the tribe operations the UI layer uses: reading tribes and their members from the local
 * store or the server, changing whether a tribe's messages raise alerts, and joining, quitting and
 * accepting. Methods that return nothing report their outcome later through the passed callback.
 */
package com.alibaba.wireless.wangwang.service2.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

public abstract interface ITribeService {
  public abstract TribeModel getTribeByIdFromeLocal(String id);
  
  public abstract void getTribeByIdFromeServer(String id, UIWXResponseRunnable<TribeModel> callback);
  
  public abstract void setTribeRecStatus(TribeModel tribeModel, boolean receiveNotAlert, UIWXResponseRunnable<Boolean> callback);
  
  public abstract List<TribeModel> getTribeListFromLocal();
  
  public abstract void getTribeListFromServer(UIWXResponseRunnable<List<TribeModel>> callback);
  
  /**
   * When refreshData is false, an implementation may answer from locally held members before going
   * to the server.
   */
  public abstract void getTribeMemberList(long tid, UIWXResponseRunnable<List<TribeUserModel>> callback, boolean refreshData);
  
  public abstract void getTribeUserModel(String tribeId, String userId, UIWXResponseRunnable<TribeUserModel> callback);
  
  public abstract void joinTribe(long tid, UIWXResponseRunnable<Object> callback);
  
  public abstract void quitTribe(long tid, UIWXResponseRunnable<Object> callback);
  
  public abstract void accept(IWxCallback callback, Long tribeId, String recommender);
}
