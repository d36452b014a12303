// Stand-in for the UC web view SDK (not served): a request of the UC core.
package com.uc.webview.export.internal.interfaces;

public interface IRequestData {
}
