package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The rehoboam runtime's server calls; answers come back as a POJOResponse on the main thread.
 */
public class RhbBussiness {

    /** {"data":[{"sceneName","android","minV","maxV"}]}: the page class each scene name stands for */
    public static void fetchActivitySceneConfig(IRemoteBaseListener listener) {
        send(new SceneConfigRequest(), listener);
    }

    /** {"data":[ListData]}: the signed-in user's running activity lists */
    public static void fetchActivityList(IRemoteBaseListener listener) {
        send(new ActivityListRequest(), listener);
    }

    private static void send(IMTOPDataObject request, IRemoteBaseListener listener) {
        RemoteBusiness.build(request, null).registeListener(listener).startRequest(POJOResponse.class);
    }

    public static class SceneConfigRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.1688.rehoboam.scene.config";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
    }

    public static class ActivityListRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.1688.rehoboam.activity.list";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;
    }
}
