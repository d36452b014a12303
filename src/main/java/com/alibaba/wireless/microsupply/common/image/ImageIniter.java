/*
 * Subscribes to the quality-strategy group of the Spacex config service and feeds each update into
 * the image layer. The raw JSON is persisted through ImageDBMgr, parsed into an ImageConfig and
 * handed to the ImageService obtained from ServiceManager.
 */
package com.alibaba.wireless.microsupply.common.image;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class ImageIniter {
	public static void init() {
		SpacexServiceSupport.instance().registBizGroupListener("microsupply.configcenter.QualityStrategy", null, new SpacexBizGroupListener() {
			@Override
			public void onDataChange(JSON jsonObject) {
				// A null payload is ignored, so the previously applied strategy stays in place.
				if (jsonObject == null) {	
					return;
				}
				
				try {
					String json = jsonObject.toJSONString();
					// Saved before parsing, so the raw payload is stored even if parseObject
					// throws.
					ImageDBMgr.saveStrategyData(json);
					ImageConfig config = JSON.parseObject(json, ImageConfig.class);
					ImageService imageService = ServiceManager.get(ImageService.class);
					if(config == null || config.getHost2Host() == null){
						AppMonitor.Alarm.commitFail("ImageIniter", "getConfigChange", "ImageConfig data is error", json);
					}
					imageService.setStragegyConfig(config);
				} catch (Throwable t) {
					// Any failure in saving, parsing or applying is printed and logged here and
					// does not escape the listener.
					t.printStackTrace(System.err.append("Spacex.QualityStrategy"));
				    Log.e("Spacex.QualityStrategy", t.toString());
				}
			}
		});
		
	}
	
	public static void setStrategyMode(){
		ImageService imageService = ServiceManager.get(ImageService.class);
		imageService.getStrategyConfig();
	}
}
