/*
 * Service contract that adds nothing beyond IBundleBase; it only gives the service its own type.
 */
package com.alibaba.wireless.sharelibrary;

public interface IQupai extends IBundleBase {
}
