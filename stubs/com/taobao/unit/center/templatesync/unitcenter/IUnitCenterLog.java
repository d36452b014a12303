// Stand-in for the unit center SDK's logger type (not served): the sink TBUnitCenterBusiness writes its errors to.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterLog {

    void e(String tag, String log);

    void e(String tag, Throwable e);
}
