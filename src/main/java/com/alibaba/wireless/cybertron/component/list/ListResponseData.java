package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

/**
 * The answer of a list component's data api (one page of items).
 */
public class ListResponseData extends MtopResponseData {
}
