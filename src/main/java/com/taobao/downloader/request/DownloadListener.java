package com.taobao.downloader.request;

/**
 * 下载的监听器
 */
public interface DownloadListener {

    /**
     * 下载队列下载中监听
     *
     * @param percent 进度
     */
    void onDownloadProgress(int percent);

    /**
     * 某一个下载任务下载完成时监听
     *
     * @param item     单个下载任务
     * @param filePath 下载文件路径
     */
    void onDownloadFinish(String item, String filePath);

    /**
     * 某一个下载任务下载出现错误时监听
     *
     * @param item  单个下载任务
     * @param code  错误码
     * @param error 错误
     */
    void onDownloadError(String item, int code, String error);

    /**
     * 某一个下载任务状态切换时监听
     *
     * @param item    单个下载任务
     * @param refresh 是否有refresh任务
     */
    void onDownloadStateChange(String item, boolean refresh);

    /**
     * 所有任务下载完成，整个下载队列下载完成时监听
     *
     * @param allSuccess 是否全部下载成功
     */
    void onFinish(final boolean allSuccess);

    /**
     * 达到网络限制
     */
    void onNetworkLimit(int status, Param param, NetworkLimitCallback networkLimitCallback);

    public interface NetworkLimitCallback {
        public void hasChangeParams(boolean hasChanged);
    }
}
