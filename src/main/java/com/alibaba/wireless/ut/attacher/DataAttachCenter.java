package com.alibaba.wireless.ut.attacher;

import android.text.TextUtils;

import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the extra tracking arguments of a kind for a view or page. The "spm" kind is built
 * in and reads SpmDataCenter; other kinds are added with addExtraAttacher.
 */
public class DataAttachCenter {

    private static final DataAttachCenter sInstance = new DataAttachCenter();

    private final Map<String, IDataAttacher> mAttachers = new HashMap<String, IDataAttacher>();
    private volatile IDataConfig mDataConfig;

    private DataAttachCenter() {
        mAttachers.put("spm", new IDataAttacher() {
            @Override
            public Map<String, String> attach(String name, Map<String, String> input) {
                if ("page".equals(input.get("type"))) {
                    return SpmDataCenter.getInstance().getSpmPageValues();
                }
                int position = -1;
                try {
                    position = Integer.parseInt(input.get("position"));
                } catch (Exception e) {
                    // no position
                }
                String page = input.get("pageName");
                Map<String, String> values = TextUtils.isEmpty(page)
                        ? SpmDataCenter.getInstance().getSpmViewValues(name, position)
                        : SpmDataCenter.getInstance().getSpmViewValues(page, name, position);
                IDataConfig dataConfig = mDataConfig;
                if (dataConfig != null) {
                    Map<String, String> args = dataConfig.getArgs(name);
                    if (args != null) {
                        values.putAll(args);
                    }
                    String alias = dataConfig.getAlias(name);
                    if (!TextUtils.isEmpty(alias)) {
                        values.put("alias", alias);
                    }
                }
                return values;
            }
        });
    }

    /** Configured view args and aliases, added by the spm fetch of a view; null for none. */
    public void setDataConfig(IDataConfig dataConfig) {
        mDataConfig = dataConfig;
    }

    public static DataAttachCenter getInstance() {
        return sInstance;
    }

    public synchronized void addExtraAttacher(String type, IDataAttacher attacher) {
        if (type != null && attacher != null) {
            mAttachers.put(type, attacher);
        }
    }

    /** Never null: a kind without an attacher, or an attacher that fails, gives an empty map. */
    public Map<String, String> dataFetch(String name, String type, Map<String, String> input) {
        IDataAttacher attacher;
        synchronized (this) {
            attacher = mAttachers.get(type);
        }
        Map<String, String> result = new HashMap<String, String>();
        if (attacher != null) {
            try {
                Map<String, String> values = attacher.attach(name == null ? "" : name,
                        input == null ? new HashMap<String, String>() : input);
                if (values != null) {
                    result.putAll(values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
