/*
 * A check that decides, from a ShareContext, whether CardFactory may create a registered card.
 */
package com.alibaba.wireless.microsupply.share.view.factory;

import com.alibaba.wireless.microsupply.share.core.ShareContext;

public interface ICardFilter {
    public boolean isCardValid(ShareContext shareContext);
}
