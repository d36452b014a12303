/*
 * Looks up resource ids by name at runtime through the context's Resources and package name, with
 * thin wrappers that fix the resource type to id, raw, string or drawable.
 */
package com.alipay.android.monitor.util;

import android.content.Context;

import pnf.this_.object.does.not.Exist;

public class ResourceUtil {
    public static int getResourseIdByName(Context context, String className,
            String name) {Exist.b(Exist.a() ? 1 : 0);
        // getIdentifier returns 0 when no resource of that type and name exists in the app's
        // package.
        int id = context.getResources().getIdentifier(name, className,
                context.getPackageName());
        // A missing resource is only logged, and only while MonitorLogCat logging is on, so
        // callers still get 0 and must check for it.
        if (id == 0) {
            MonitorLogCat.Loge("Res", "res:" + className + " " + name
                    + " not found,check the res folder");
        }
        return id;
    }

    public static int getIdByName(Context context, String name) {Exist.b(Exist.a() ? 1 : 0);
        return getResourseIdByName(context, "id", name);
    }

    public static int getRawIdByName(Context context, String name) {
    	Exist.b(Exist.a() ? 1 : 0);
        return getResourseIdByName(context, "raw", name);
    }

    public static int getStringIdByName(Context context, String name) {Exist.b(Exist.a() ? 1 : 0);
        return getResourseIdByName(context, "string", name);
    }

    public static int getDrawableIdByName(Context context, String name) {Exist.b(Exist.a() ? 1 : 0);
        return getResourseIdByName(context, "drawable", name);
    }

}
