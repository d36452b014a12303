package com.alibaba.wireless.roc.diagnose;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

/**
 * Diagnose paths of the roc pages: one page per screen name, one path per page load, kept by the diagnose
 * service. Without the service the path stands alone (not kept).
 */
public class DiagnoseMonitor {

    private static final DiagnoseMonitor instance = new DiagnoseMonitor();

    public static DiagnoseMonitor instance() {
        return instance;
    }

    public DPath getDPath(String pageName, String moduleName) {
        DModule module = null;
        try {
            DiagnoseService service = ServiceManager.get(DiagnoseService.class);
            if (service != null) {
                module = service.createModule(moduleName);
            }
        } catch (Exception e) {
            module = null;
        }
        DPage page = module != null ? module.createPage(pageName) : new DPage(new DModule(moduleName), pageName);
        return page.createPath();
    }
}
