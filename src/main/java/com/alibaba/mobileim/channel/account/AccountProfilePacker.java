/*
 * Turns a response of the form {"data": {...}} into a ProfileAccount and, as a side effect, copies
 * two PC-online push settings onto the EgoAccount given at construction. unpackData creates a
 * fresh ProfileAccount. setJsonValue then fills the inherited contact fields through the base
 * class, reads the account-specific keys one by one and finally attaches a ProfileSetting.
 * getAccount is meant to be read after unpackData returns 0; packData returns null.
 */
package com.alibaba.mobileim.channel.account;

import android.text.Html;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.contact.ContactBasePacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

class AccountProfilePacker extends ContactBasePacker implements JsonPacker {
	/**
	 * Replaced on each unpackData call that finds a "data" object, so a call that fails before
	 * that point leaves the previous account (or null) in place.
	 */
	private ProfileAccount account;
	private final static String TAG = AccountProfilePacker.class.getSimpleName();
	private EgoAccount mEgoAccount;
	
	protected AccountProfilePacker(EgoAccount account) {
		mEgoAccount = account;
	}

	@Override
	public int unpackData(String data) {
		try {
			// A null input, text that is not JSON, or a top-level object without a "data" object
			// returns -1. Once "data" is found the result is 0, because JSONExceptions from single
			// fields are caught below.
			if (data != null) {
				JSONObject json = new JSONObject(data);
				JSONObject jsondata = json.getJSONObject("data");
				account = new ProfileAccount();
				try {
					if (jsondata.has("bg_image")) {
						account.setBgImg(jsondata.getString("bg_image"));
					}
				} catch (JSONException e) {
					WxLog.w(TAG, e);
				}
				setJsonValue(account, jsondata);
				return 0;
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return -1;
	}

	public ProfileAccount getAccount() {
		return account;
	}

	private void setJsonValue(ProfileAccount account, JSONObject jsondata) {
		// The base contact fields are filled first, and the account-specific keys below are then
		// set on the same object.
		super.setJsonValue(account, jsondata);
		ProfileSetting settings = new ProfileSetting();
		// Each key has its own try block, so a value of the wrong type is logged and skipped
		// without losing the others; an absent key leaves the field at its default.
		try {
			if (jsondata.has("country")) {
				account.setCountry(jsondata.getString("country"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("province")) {
				account.setProvince(jsondata.getString("province"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("city")) {
				account.setCity(jsondata.getString("city"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("district")) {
				account.setDistrict(jsondata.getString("district"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("phone_num")) {
				account.setPhoneNum(jsondata.getString("phone_num"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("md5_phone")) {
				account.setMd5Phone(jsondata.getString("md5_phone"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("verify_flag")) {
				// verify_flag goes into the settings object rather than the account, and is
				// reported there as the friend verify flag.
				settings.setVerifyFlag(jsondata.getInt("verify_flag"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("shop_name")) {
				String shopName = jsondata.getString("shop_name");
				// Decodes HTML entities and drops tags, so "A&amp;B" becomes "A&B".
				shopName = Html.fromHtml(shopName).toString();
				account.setShopName(shopName);
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("shop_url")) {
				account.setShopUrl(jsondata.getString("shop_url"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("seller_rank")) {
				account.setSellerRank(jsondata.getLong("seller_rank"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("seller_rank_image")) {
				account.setSellerRankImg(jsondata.getString("seller_rank_image"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("buyer_rank")) {
				account.setBuyerRank(jsondata.getLong("buyer_rank"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("buyer_rank_image")) {
				account.setBuyerRankImg(jsondata.getString("buyer_rank_image"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			if (jsondata.has("identity")) {
				account.setUserIdentity(jsondata.getInt("identity"));
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
            if (jsondata.has("ali_clerk_flag")) {
                account.setIsAliEmployee(jsondata.getString("ali_clerk_flag"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
		try {
            if (jsondata.has("seller_channel")) {
                account.setSellerChannel(jsondata.getInt("seller_channel"));
                WxLog.d("devuser", "get seller_Channel:" + jsondata.getInt("seller_channel"));
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
		// setting
		if (jsondata.has("settings")) {
			try {
				JSONObject jsonsettings = jsondata.getJSONObject("settings");
				int notifyPc = jsonsettings.getInt("receiveWwPcOL");
				int logisticsAlarm = jsonsettings.getInt("logis");
				int pushPc = jsonsettings.getInt("pushWwPcOL");
				int hotBuyAlarm = jsonsettings.getInt("hotBuy");
				mEgoAccount.setNotifyMsgWhenPCWWOnline(notifyPc == 1);
				mEgoAccount.setPushMsgWhenPCWWOnline(pushPc == 1);
				settings.setLogisticsAlarmFlag(logisticsAlarm);
				// Keeping the raw settings object lets callers read other keys through
				// getIntValue, getStringValue and getLongValue.
				settings.setJSONObject(jsonsettings);
				settings.setHotBuyAlarmFlag(hotBuyAlarm);
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		// Attached even when the settings block is absent or fails to parse, so a successful
		// unpack always leaves getSettings non-null.
		account.setSettings(settings);
	}

	@Override
	public String packData() {
		return null;
	}
}
