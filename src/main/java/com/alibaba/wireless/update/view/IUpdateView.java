/*
 * Contract for the update flow's UI: a checking prompt to show and dismiss, the update or
 * no-update result, download progress, then the finished and install prompts.
 */
package com.alibaba.wireless.update.view;

import java.io.File;

public abstract interface IUpdateView {

	public abstract void showCheckUpdateDialog();
	
	public abstract void dismissCheckUpdateDialog();
	
	public abstract void showHasUpdateDialog();
	
	public abstract void showNoUpdateDialog();
	
	public abstract void showDownPersentDialog(long max,long progress);

	public abstract void showDownFinishDialog(String newVersionName,File file);
	
	public abstract void showInstallDialog(String newVersionName,File fileSavePath);
}
