// Stand-in for the UC web view SDK (not served): answer handle for the UC core's safety prompts.
package com.uc.webview.export.extension;

public interface IGenenalSyncResult {
}
