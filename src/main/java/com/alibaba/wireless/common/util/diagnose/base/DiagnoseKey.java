package com.alibaba.wireless.common.util.diagnose.base;

/**
 * Marks a page or pager whose steps the diagnose tooling may follow (paths, phases).
 */
public interface DiagnoseKey {
}
