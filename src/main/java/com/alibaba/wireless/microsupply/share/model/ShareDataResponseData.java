/*
 * Share-configuration payload: a model with a title and a list of share types, each of which may
 * nest further types in typeSubUrls.
 */
package com.alibaba.wireless.microsupply.share.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareDataResponseData implements IMTOPDataObject {

	public ShareModel model;
	public static class ShareModel implements IMTOPDataObject {
		public List<ShareType> types;
		public String title;
	}

	public static class ShareType implements IMTOPDataObject {
		public List<ShareType> typeSubUrls;
		public String typeUrl;
		public String typeKey;
		public String typeName;
		public String shareModelId;
		
		/**
		 * Compares from the literal side, so a null typeKey simply gives false.
		 */
		public boolean isLinkCard(){
			if("link".equals(typeKey)){
				return true;
			}
			return false;
		}
		
		/**
		 * Two keys count as a single web share: "single_poster" and "qr_code".
		 */
		public boolean isSingleWeb(){
			if("single_poster".equals(typeKey) || "qr_code".equals(typeKey) ){
				return true;
			}
			return false;
		}
		
		/**
		 * Only "multi_poster" matches. Each key satisfies at most one of the three checks, and
		 * other keys satisfy none.
		 */
		public boolean isMultiWeb(){
			if("multi_poster".equals(typeKey) ){
				return true;
			}
			return false;
		}
	}
}
