/*
 * Hook that receives the application, version and tag for a hot patch query.
 */
package com.taobao.updatecenter.hotpatch;

import android.app.Application;

/**
 * 应用自己查询热补丁数据，然后调用SDK更新热补丁
 *
 */
public interface QueryBySelf {

    public void queryHotpatchSelf(Application application,String version,String tag);

}
