package com.alibaba.mobileim.channel.event;

/**
 * Told when the degrade strategy (whether the SDK or the installed IM app serves the account)
 * changes.
 */
public interface IDegradeStrategyChangeNotify {

    void onStrategyChangeNotify(int sdkStatus, int wangXinApkStatus);
}
