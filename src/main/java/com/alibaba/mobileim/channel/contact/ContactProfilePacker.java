/*
 * Parses a server JSON reply into a ProfileContact. unpackData checks the reply's code and
 * requires user_nick in the data object, then copies each optional field it finds onto a new
 * contact through ProfileContact's setters. Last, it passes the contact and the data object to
 * setJsonValue from ContactBasePacker. getProfileContact returns what unpackData stored, so it is
 * meant to be called after unpackData returns 0. packData yields no outgoing payload.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;

class ContactProfilePacker extends ContactBasePacker implements JsonPacker {
	private static final String TAG = ContactProfilePacker.class.getSimpleName();

	/**
	 * Assigned only by unpackData, and only after user_nick has been read, so it stays null until
	 * a reply gets that far.
	 */
	private ProfileContact mContact;

	protected ContactProfilePacker(){

	}


	/**
	 * Always returns null; this packer only decodes replies.
	 */
	@Override
	public String packData() {
		Exist.b(Exist.a() ? 1 : 0);
		return null;
	}


	/**
	 * Returns the contact built by the latest unpackData that reached the creation step, or null
	 * if none has.
	 */
	public ProfileContact getProfileContact(){
		Exist.b(Exist.a() ? 1 : 0);
		return mContact;
	}
	/**
	 * Returns -1 for null input or for a JSONException outside the optional-field block, such as
	 * malformed JSON or a missing "code" or "data". Returns the server's code when it is not 200,
	 * and 0 otherwise. For example {"code":404} gives 404, while
	 * {"code":200,"data":{"user_nick":"a"}} gives 0 and a contact with vipLevel -1 and follow flag
	 * 2.
	 */
	@Override
	public int unpackData(String result) {
		if (result != null) {
			try {
				// The full reply is logged only when IMChannel.DEBUG is set.
				if (IMChannel.DEBUG) {
					WxLog.i(TAG, "ContactInfoPacker result:" + result);
				}

				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject == null) {
					return -1;
				}

				// getInt throws when "code" is absent, and the outer catch turns that into -1.
				int ret = jsonObject.getInt("code");
				if (ret != 200) {
					return ret;
				}

				// A missing or non-object "data" throws here and also ends in -1.
				JSONObject dataObject = jsonObject.getJSONObject("data");
				// Reading user_nick before creating the contact means a reply without it returns 0
				// and no contact is built.
				try {
					AccountUtils.tbIdToHupanId(dataObject
							.getString("user_nick"));

					mContact = new ProfileContact();
				} catch (JSONException e) {
					WxLog.w(TAG, e);
					return 0;
				}
				// All optional fields share one try. Each is copied only when present, and a value
				// of the wrong type throws, which skips every field after it while the method
				// still returns 0.
				try {
					if (dataObject.has("bg_image")) {
						mContact.setBgImg(dataObject.getString("bg_image"));
					}
					if (dataObject.has("identity")) {
						mContact.setUserIdentity(dataObject.getInt("identity"));
					}
					if (dataObject.has("ali_clerk_flag")) {
						mContact.setIsAliEmployee(dataObject.getString("ali_clerk_flag"));
					}
					if (dataObject.has("shop_name")) {
						// Html.fromHtml parses markup and entities, so the stored shop name is
						// plain text.
						String shopName = Html.fromHtml(dataObject.getString("shop_name")).toString();
						mContact.setShopName(shopName);
					}
					if (dataObject.has("vip_level")) {
						int vipLevel = dataObject.getInt("vip_level");
						mContact.setVipLevel(vipLevel);
					} else {
						// An absent vip_level is stored as -1 rather than left at the field's
						// default of 0.
						mContact.setVipLevel(-1);
					}
					if (dataObject.has("shop_url")) {
						String shopUrl = dataObject.getString("shop_url");
						mContact.setShopUrl(shopUrl);
					}
					if (dataObject.has("buyer_rank")) {
						long rank = dataObject.getLong("buyer_rank");
						mContact.setBuyerRank(rank);
					}
					if (dataObject.has("buyer_rank_image")) {
						String rankImage = dataObject.getString("buyer_rank_image");
						mContact.setBuyerImg(rankImage);
					}
					if(dataObject.has("seller_rank")){
						long seller_rank = dataObject.getLong("seller_rank");
						mContact.setSellerRank(seller_rank);
					}
					if(dataObject.has("seller_good_percent")){
						String seller_good_percent = dataObject.getString("seller_good_percent");
						mContact.setSellerPraiseRate(seller_good_percent);
						
					}
					if(dataObject.has("seller_rank_image")){
						String seller_rank_img = dataObject.getString("seller_rank_image");
						mContact.setSellerRankImage(seller_rank_img);
						
					}
					if(dataObject.has("merch_score")){
						String merch_score = dataObject.getString("merch_score");
						mContact.setDescriptionScore(merch_score);
						
					}
					if(dataObject.has("merch_flag")){
						int merch_flag = dataObject.getInt("merch_flag");
						mContact.setDescriptionFlag(merch_flag);
						
					}
					if(dataObject.has("merch_gap")){
						String merch_gap = dataObject.getString("merch_gap");
						mContact.setDescriptionRate(merch_gap);
						
					}
					if(dataObject.has("service_score")){
						String service_score = dataObject.getString("service_score");
						mContact.setServiceScore(service_score);
						
					}
					if(dataObject.has("service_flag")){
						int service_flag = dataObject.getInt("service_flag");
						mContact.setServiceFlag(service_flag);
						
					}
					if(dataObject.has("service_gap")){
						String service_gap = dataObject.getString("service_gap");
						mContact.setServiceRate(service_gap);
						
					}
					if(dataObject.has("consign_score")){
						String consign_score = dataObject.getString("consign_score");
						mContact.setDeliveryScore(consign_score);
						
					}
					if(dataObject.has("consign_flag")){
						int consign_flag = dataObject.getInt("consign_flag");
						mContact.setDeliveryFlag(consign_flag);
						
					}
					if(dataObject.has("consign_gap")){
						String consign_gap = dataObject.getString("consign_gap");
						mContact.setDeliveryRate(consign_gap);
						
					}
					if (dataObject.has("pub_nick")) {
						String pubAccountName = dataObject.getString("pub_nick");
						mContact.setPubAccountName(pubAccountName);
					}
					if (dataObject.has("pub_desc")) {
						String pubAccountContent = dataObject.getString("pub_desc");
						mContact.setPubAccountContent(pubAccountContent);
					}
					if (dataObject.has("pub_id")) {
						long pub_id = dataObject.getLong("pub_id");
						mContact.setPubAccountId(pub_id);
					}
					if (dataObject.has("pub_follow_flag")) {
						int pub_follow_flag = dataObject.getInt("pub_follow_flag");
						mContact.setPubAccountFollowFlag(pub_follow_flag);
					}else{
						// An absent pub_follow_flag is stored as 2.
						mContact.setPubAccountFollowFlag(2);
						
					}
					if(dataObject.has("shop_create_time")){
						long shop_create_time = dataObject.getLong("shop_create_time");
						mContact.setShopCreateTime(shop_create_time);
					}
					
					if(dataObject.has("shop_buyer_relation")){
						// The boxed Integer matches the setter, whose field uses null to mean the
						// value never arrived.
						Integer shop_buyer_relation = dataObject.getInt("shop_buyer_relation");
						mContact.setShopBuyerRelation(shop_buyer_relation);
					}
					if(dataObject.has("shop_buyer_discount")){
						Integer buyer_discount = dataObject.getInt("shop_buyer_discount");
						mContact.setShopBuyerDiscount(buyer_discount);
						
					}
					if(dataObject.has("shop_buyer_point")){
						String buyer_point = dataObject.getString("shop_buyer_point");
						mContact.setShopBuyerPoint(buyer_point);
					}
					if(dataObject.has("shop_buyer_free_postage")){
						Boolean shop_buyer_free_postage = dataObject.getBoolean("shop_buyer_free_postage");
						mContact.setShopBuyerFreePostage(shop_buyer_free_postage);
					}
				} catch (JSONException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}

				// Runs even if the field block stopped part way. Any exception it throws, not only
				// JSONException, is logged and leaves the result at 0.
				try {
					setJsonValue(mContact, dataObject);
				} catch (Exception e) {
					WxLog.w(TAG, e);
				}
				return 0;
			} catch (JSONException e) {
				WxLog.w(TAG, e);

				WxLog.e("WxException", e.getMessage(), e);
			}
		}

		return -1;
	}
}
