// Stand-in for the Orange config SDK's listener across processes (not served): a type only; nothing calls it here.
package com.taobao.orange.aidl;

public interface ParcelableConfigListener {
}
