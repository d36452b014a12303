/*
 * Resolves a scanned code handed over in intent extras. Links in the app's own schemes and plain
 * links go straight to Nav. Codes hosted on ma.m.1688.com or qr.1688.com are rewritten by
 * changedUrl, moved to the configured server by toCodeServer, and fetched on a background MyTask.
 * The text that comes back becomes the next link to open. When there is no network or the fetch
 * yields nothing, the screen stays open, and its retry buttons repeat the request with the stored
 * code.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CaptureCodeResultParseActivity extends Activity implements View.OnClickListener{

	private TextView mHintText ;
	private MyTask mTask ;
    private NoNetNoDataLoadData container = null;
    /**
     * The raw scanned code, kept so that a retry click can send the same request again.
     */
    private String rRCode;
    public static final String FROM_WAP_SCHEME = "wireless1688";
    /** The app's own link scheme (set at start by the nav init task). */
    private static String sScheme = FROM_WAP_SCHEME;

    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    public static String getScheme() {
        return sScheme;
    }

    /**
     * A scanned link of the app's own schemes (other than the "fromwap" links this screen reads)
     * is opened at once through Nav: true. Anything else needs this screen: false.
     */
    public static boolean checkDirectJump(String code, boolean fromOutside) {
        if (code == null || code.contains("://ma.m.1688.com/fromwap")) {
            return false;
        }
        if (code.startsWith(FROM_WAP_SCHEME + "://") || code.startsWith(sScheme + "://")) {
            Nav.from(null).to(Uri.parse(code));
            return true;
        }
        return false;
    }
    /**
     * Only codes starting with one of these two prefixes have their tonative parameter read in
     * onCreate.
     */
    private final String FROM_WAP = "wireless1688://ma.m.1688.com/fromwap";
    private final String FROM_WAP_2 = "microsupply1688://ma.m.1688.com/fromwap";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capturecode_parse);
        container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1);
        container.setOnNoDataRetryBtnClick(this);
        container.setOnNoNetRetryBtnClick(this);
        mHintText = (TextView) findViewById(R.id.scanresult_hinttext);
        
        try {
       	/*
       	 * outside of alibaba_wireless_all open system by intent scheme will be here with need analysis ma code
       	 * or inside of app will be here without need analysis ma code.
       	 */
        	if(getIntent().getBooleanExtra(MaConstant.QRCODE_OUTSIDE, false)){   //from outside 
        		rRCode = getIntent().getStringExtra(MaConstant.QRCODE_VALUE);
        		// From outside, only http links that mention ma.m.1688.com are fetched; other http
        		// links go to Nav and the screen closes.
        		if(rRCode != null && rRCode.startsWith("http")){
        			//for ma qr codes register to 1688
        			if(rRCode.contains("ma.m.1688.com")){
        				doParseCodeForRemote(rRCode);
        			}else{
        				Nav.from(null).to(Uri.parse(rRCode));
        				finish();
        			}
        			getIntent().getDataString();
        		}else if (rRCode != null && (rRCode.startsWith("wireless1688") || rRCode
						.startsWith("microsupply1688"))) {
					// The custom event records the scanned url, plus "wap" for fromwap links or
					// "android" for other scheme links.
					Properties p = new Properties();
					p.put("url", rRCode);
					String identifier = null;
					if (rRCode != null
							&& (rRCode.startsWith(FROM_WAP) || rRCode
									.startsWith(FROM_WAP_2))) {
						// 如果有目标tonative，取出tonative放入Nav打开
						String domain_url = parseUrlParams(rRCode).get(
								"tonative");
						identifier = "wap";
						if (domain_url != null) {
							domain_url = URLDecoder.decode(domain_url);
							Nav.from(this).to(Uri.parse(domain_url));
						} else {
							Nav.from(null).to(Uri.parse(rRCode));
						}
					} else {
						identifier = "android";
						Nav.from(this).to(Uri.parse(rRCode));
						// 如果不包含，就直接打开
					}
					p.put("identifier", identifier);
					UTLog.customEvent("30000", p);
					finish();
        		}
        	}else{
        		rRCode = getIntent().getStringExtra(MaConstant.QRCODE_VALUE);
        		if(rRCode == null){
					Toast.makeText(this, "该二维码存在问题", Toast.LENGTH_SHORT).show();
					finish();
        		}else{
        			// Inside the app, either code host goes to the remote parse; any other
        			// non-null code is opened directly.
        			if(rRCode.contains("ma.m.1688.com") || rRCode.contains("qr.1688.com")){
    					doParseCodeForRemote(rRCode);
    				}else{
    					Uri uri = Uri.parse(rRCode);
    					Nav.from(null).to(uri);
    					finish();
    				}
        		}
        		
        	}
        }catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task stops onPostExecute from running, so a destroyed screen never
		// navigates or updates its views.
		if(mTask != null){
			mTask.cancel(true);
		}
	}
	
	private class MyTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();  
			try {  
	            HttpGet httpGet = new HttpGet(params[0]);  
	            HttpResponse httpResponse = httpClient.execute(httpGet);  
	            // Only status 200 yields text, decoded as gb2312. Any other status or any
	            // exception gives null, which onPostExecute shows as the hint.
	            if (httpResponse.getStatusLine().getStatusCode() == 200) {  
	                HttpEntity httpEntity = httpResponse.getEntity();
	                InputStream is = httpEntity.getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
                    int length = 0;  
                    byte[] buf = new byte[1024];  
                    while ((length = is.read(buf)) != -1) {  
                        baos.write(buf, 0, length);  
                    }  
                    is.close();
                    return new String(baos.toByteArray(), "gb2312");
	            }  
	        } catch (Exception e) {  
	            return null;  
	        } finally {
	            // Runs on every path and closes the client's connections after its single request.
	            httpClient.getConnectionManager().shutdown();
	        }
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A non-empty body is parsed as a URI and opened, and then the screen closes.
			if(!TextUtils.isEmpty(result)){
				UTLog.pageButtonClickExt("scancode_parse_result", "scan_url=" + result);
				Uri uri = Uri.parse(result);
				Nav.from(CaptureCodeResultParseActivity.this).to(uri);
				finish();
			}else{
				mHintText.setText(getResources().getString(R.string.capturecode_hinttext3));
			}
		}
	}
	
	private void doParseCodeForRemote(String rRCode){
		// With no network, no task starts; the no-net view's retry button reaches this method
		// again through onClick.
		if(!PhoneInfo.checkNetWork(AppUtil.getApplication())){
            container.showNoNetView();
		}else{
			mTask = this.new MyTask();
			mTask.execute(toCodeServer(changedUrl(rRCode)));
		}
	}
	
	/**
	 * The code servers (ma.m.1688.com, qr.1688.com) are asked through the server of the setting
	 * "ma.code.server" (system property, default http://127.0.0.1:8088): the url's path and query go
	 * there; no fixed host is called.
	 */
	private static String toCodeServer(String url) {
		String server = System.getProperty("ma.code.server", "http://127.0.0.1:8088");
		Uri uri = Uri.parse(url);
		return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
	}

	private String changedUrl(String m){
		Uri uri = Uri.parse(m);
		String url = null;
		String usefulSource = m;
		if(m.contains("ma.m.1688.com")){  //send to ma server
			if(!TextUtils.isEmpty(uri.getQueryParameter("secret"))){
				String type = uri.getLastPathSegment();
				url = "http://ma.m.1688.com/touch/code/rushCode/?type="+type + "&secret="+uri.getQueryParameter("secret");
				usefulSource = url;
			}
		}else if(m.contains("qr.1688.com")){  //send to qr server
			// newsecret takes precedence over secret. If both are missing, the value is null and
			// the concatenation writes "newsecret=null".
			String newSecret = uri.getQueryParameter("newsecret");
			if(TextUtils.isEmpty(newSecret)){
				newSecret = uri.getQueryParameter("secret");
			}
			url = "http://qr.1688.com/rush.html?newsecret="+newSecret;
			usefulSource = url;
		}else{
			usefulSource = url;
		}
        return usefulSource; 
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the two retry buttons act, and only while the network check passes.
		if ((id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet)
				&& PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            container.hideAllView();
			doParseCodeForRemote(rRCode);
		}
	}
	
    public static HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> result = new HashMap<String, String>();
        String rule = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(url);
        while (m.find()) {
            result.put(m.group(2), m.group(3));
        }
        return result;
    }
}
