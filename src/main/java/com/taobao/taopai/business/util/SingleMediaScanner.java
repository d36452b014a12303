/*
 * Asks the system media scanner to index one file and tells a listener when it is done. The
 * constructor connects at once, the connection callback starts the scan, and the completion
 * callback disconnects and notifies the listener.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.taobao.taopai.logging.Log;

import java.lang.ref.WeakReference;

public  class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
     private MediaScannerConnection mMs;
     private String mFile;
     /**
      * Held weakly so a pending scan does not keep the listener alive; if it is gone by
      * completion, no callback is made.
      */
     private WeakReference<ScanListener> listener;

 public SingleMediaScanner(Context context, String file, ScanListener listener) {
     this.mFile = file;
     this.listener = new WeakReference<>(listener);
     this.mMs = new MediaScannerConnection(context, this);
     this.mMs.connect();
 }

 @Override
 public void onMediaScannerConnected() {
     // A null MIME type lets the scanner infer the type from the file extension.
     this.mMs.scanFile(this.mFile, null);
 }

 @Override
 public void onScanCompleted(String path, Uri uri) {
     this.mMs.disconnect();
     Log.d("TaoPai","Media scan completed");
     if(listener!=null && listener.get()!=null){
         listener.get().onScanFinish();
     }
 }

 public interface  ScanListener{
     void onScanFinish();
 }
}
