/*
 * Runs one data fetch on whatever thread executes it. run passes params and command to the
 * fetcher's VConnManager.doDataFetch and relays the success or failure result to the fetcher's
 * listener, dropping the result when that listener is null.
 */
package com.alibaba.tcms;

class DataFetchRunnable implements Runnable {
	final VConnManager.DataFetcher dataFetcher;
	final String params;
	final String command;
	
	DataFetchRunnable(VConnManager.DataFetcher dataFetcher, String params, String command){
		this.dataFetcher = dataFetcher;
		this.params = params;
		this.command = command;
	}
	
	@Override
	public void run() {
		dataFetcher.vConnManager.doDataFetch(params, command, new TCMSResultListener() {
			
			@Override
			public void onSuccess(TCMResult<String> result) {
				if(dataFetcher.listener != null){
					dataFetcher.listener.onSuccess(result);
				}
			}

			@Override
			public void onFail(TCMResult<String> result) {
				if(dataFetcher.listener != null){
					dataFetcher.listener.onFail(result);
				}
			}
		});
	}
	
}
