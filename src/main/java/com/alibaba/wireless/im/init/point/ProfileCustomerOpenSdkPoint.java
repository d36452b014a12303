/*
 * Supplies profile data to the message SDK for a fixed set of biz types. requestProfile turns each
 * ProfileParam into a Profile keyed by its target and works out a domain per user. It then
 * continues on a background thread: it applies remark names, requests icon and name data in
 * batches of 20, and waits until each batch has answered. The filled profiles are then posted to
 * the callback through Handler_. profileList, userIds and domains are built on the caller's thread
 * and then only read and updated by the background work and its network callbacks.
 */
package com.alibaba.wireless.im.init.point;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagInfo;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ProfileCustomerOpenSdkPoint implements IProfileCustomerOpenSdkPoint {


    private ProfileCustomerOpenSdkPoint() {
    }

    @Override
    public List<String> supportBizTypes() {
        return allSupportBizTypes();
    }


    /**
     * Builds a new list on each call, so changing the result does not affect later calls.
     */
    public static List<String> allSupportBizTypes() {
        List<String> bizs = new ArrayList<>();
        bizs.add("-1");
        bizs.add("1");
        bizs.add("11152");
        bizs.add("11001");
        bizs.add("11002");
        bizs.add("11153");
        bizs.add("11155");
        bizs.add("11151");
        bizs.add("11156");
        bizs.add("11157");
        return bizs;
    }

    @Override
    public boolean requestProfile(final List<ProfileParam> list, final DataCallback<List<Profile>> dataCallback) {
        // keyed by the profile's target
        final Map profileList = new HashMap<>();
        final List<String> userIds = new ArrayList<>();
        final List<String> domains = new ArrayList<>();
        // Params with the same target overwrite each other in profileList, while userIds and
        // domains keep one entry per param, so the lists can be longer than the map.
        for (int i = 0; i < list.size(); i++) {
            ProfileParam profile = list.get(i);
            Profile profile1 = new Profile();
            // getExtInfo must not be null; a missing userNick leaves nick null.
            String nick = (String) profile.getExtInfo().get("userNick");
            // A nick starting with "cntaobao" gives "cntaobao", anything else (including null)
            // gives "cnalichn". A non-null target type overrides this, with type "3" giving
            // "cntaobao".
            String domain = nick != null && nick.startsWith("cntaobao") ? "cntaobao" : "cnalichn";
            if (profile.getTarget() != null && profile.getTarget().getTargetType() != null) {
                domain = "3".equals(profile.getTarget().getTargetType()) ? "cntaobao" : "cnalichn";
            }
            domains.add(domain);
            profile1.setBizType(profile.getBizType());
            profile1.setNick(nick);
            profile1.setExtInfo(profile.getExtInfo());
            // A domain already in the ext info is kept and used for the lookup key below, even
            // though the computed domain is what is sent in the request.
            if (!profile1.getExtInfo().containsKey("domain")) {
                profile1.getExtInfo().put("domain", domain);
            }
            profile1.setTarget(profile.getTarget());
            profileList.put(profile1.getTarget(), profile1);
            userIds.add(profile.getTarget().getTargetId());
        }

        // icons are requested in batches of 20
        final int requestCount = list.size() / 20 + 1;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Remark names are applied first, on this background thread, before any icon
                // request is sent.
                ContactService.getInstance().updateRemarkNameForProfile(list, profileList);
                // One count per batch, so await returns only once every batch's callback has
                // counted down.
                final CountDownLatch countDownLatch = new CountDownLatch(requestCount);
                for (int i = 0; i < requestCount; i++) {
                    int start = i  * 20;
                    int end;
                    List<String> requestUserIds;
                    List<String> requestDomains;
                    // Example: 45 params give requestCount 3 with ranges [0,20), [20,40) and
                    // [40,45). Exactly 40 params also give 3, the last being the empty range
                    // [40,40). Zero params give one empty batch.
                    if (i != requestCount - 1) {
                        end = (i+1) * 20;
                        requestUserIds = userIds.subList(start, end);
                        requestDomains = domains.subList(start, end);
                    } else {
                        end = list.size();
                        requestUserIds = userIds.subList(start, list.size());
                        requestDomains = domains.subList(start, list.size());
                    }
                    RequestService.asyncRequestUserIconList(requestUserIds, requestDomains, new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult netResult) {
                            // Each response is matched against the whole profileList, not just its
                            // own batch, using targetId@domain keys.
                            UserIconListResponse result = (UserIconListResponse) netResult.getData();

                            if (result != null && result.getData() != null && result.getData().isSuccess()) {
                                HashMap<String, UserTagInfo> userTagInfo = result.getData().getUserIds();
                                // update avatar, nick and display name
                                Iterator<Profile> iterator = profileList.values().iterator();
                                while (iterator.hasNext()) {
                                    Profile profile = iterator.next();
                                    String key = profile.getTarget().getTargetId()
                                            + "@" + (String) profile.getExtInfo().get("domain");
                                    UserTagInfo tagInfo = userTagInfo.get(key);
                                    if (tagInfo != null) {
                                        profile.setAvatarURL(tagInfo.getIcon());

                                        // Only an empty-string nick is replaced, so a null nick
                                        // stays null; the display name is replaced when it is null
                                        // or empty.
                                        if ("".equals(profile.getNick())) {
                                            profile.setNick(tagInfo.getNick());
                                        }
                                        if (TextUtils.isEmpty(profile.getDisplayName())) {
                                            profile.setDisplayName(tagInfo.getDisplayName());
                                        }
                                    }
                                }
                            }
                            // Reached for both successful and unsuccessful responses, so a failed
                            // batch does not hold up the wait; its profiles just keep their
                            // earlier values.
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
                }

                try {
                    // Blocks this pool thread until the batches answer. On interruption it prints
                    // the trace and delivers whatever has been filled in so far.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // onData and onComplete run through Handler_ rather than on the pool thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dataCallback.onData(new ArrayList<Profile>(profileList.values()));
                        dataCallback.onComplete();
                    }
                });
            }
        });
        // Returns immediately; the profiles arrive later through dataCallback.
        return true;
    }

    @Override
    public long getProfileRole() {
        return 0L;
    }

    @Override
    public void onInitContext(UserContext context) {

    }
}
