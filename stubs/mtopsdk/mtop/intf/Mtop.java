// Stand-in for the mtop SDK (not served): one client instance: context, ttid, environment and the signed-in session it sends with.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

public class Mtop {
    public interface Id {
        String INNER = "INNER";
    }

    private static final Map<String, Mtop> INSTANCES = new HashMap<String, Mtop>();

    private Context context;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId, Context context, String ttid) {
        this.context = context;
    }

    public static Mtop instance(Context context) {
        return instance(Id.INNER, context, null);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        Mtop mtop = INSTANCES.get(instanceId);
        if (mtop == null) {
            mtop = new Mtop(instanceId, context == null ? null : context.getApplicationContext(), ttid);
            INSTANCES.put(instanceId, mtop);
        } else {
            if (mtop.context == null && context != null) {
                mtop.context = context.getApplicationContext();
            }
        }
        return mtop;
    }

    static synchronized Context anyContext() {
        for (Mtop mtop : INSTANCES.values()) {
            if (mtop.context != null) {
                return mtop.context;
            }
        }
        return null;
    }

    /**
     * The ttid is dropped here, while the mtop SDK keeps it for the instance's later requests.
     */
    public Mtop registerTtid(String ttid) {
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        SDKConfig.getInstance().setGlobalEnvMode(envMode);
        return this;
    }

    /**
     * Does nothing here, while in the mtop SDK it turns the SDK's logging on or off.
     */
    public Mtop logSwitch(boolean open) {
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        return registerSessionInfo(sid, null, userId);
    }

    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        sid = null;
        userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }
}
