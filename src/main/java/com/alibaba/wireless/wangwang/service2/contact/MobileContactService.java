/*
 * Matches the numbers in the phone's contact book against remote account lookups and keeps the
 * matched accounts for the UI and a local database. refresh runs on a pool thread: loadContacts
 * reads the phone book into mBaseContacts, getDataFromDB reconciles stored rows into
 * mLocalContacts and resultContacts, and then either only numbers missing from the database or
 * every number is queried. getDataFromRemote splits numbers into pages of 20, await creates a
 * latch that each page callback counts down, and a watcher thread waits for the pages, notifies
 * listeners, and on success saves everything and records the refresh time. The canLoad flag keeps
 * a second query from starting while the watcher is still waiting.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.db.MobileDao;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.MobileContactData;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListRequest;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponse;
import com.alibaba.wireless.wangwang.ui2.newfriend.mtop.QueryLoginIdListResponseData;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 描述：手机联系人联网查询服务
 * 步骤：1、获取本地手机通讯录联系人，并查询数据库，加载已存在的联系人，并对它们进行对比，查找出不匹配的联系人
 *      2、分页查询网络，对不匹配的联系人进行，mtop接口查询，并将结果保存下来
 */
public class MobileContactService implements ILoginCallback{
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static MobileContactService sInstance = null;


    /*获取本地手机通讯录联系人信息*/
    private ArrayMap<String, MobileModel> mBaseContacts = null;
    //从数据库读取已存在的联系人信息
    private ArrayMap<String, MobileModel> mLocalContacts = null;
    //联网查询，最终所有匹配的联系人
    private Hashtable<String,MobileModel> resultContacts = null;

    //查询一次联网查询，只能进行一次comit
    private CountDownLatch begin = null;
    //查询锁，当有查询任务进行时，不能再进行其他查询
    private volatile boolean canLoad = true;
    //本次查询是否有分页失败
    private volatile boolean queryFailed = false;

    //数据变化监听器
    private List<DataChangedListener> listenerList = new ArrayList<DataChangedListener>();


    /**
     * mBaseContacts is left null here and is only created by loadContacts, so getNeedRefresh,
     * getDataFromDB and syncData2DB depend on refresh having loaded the phone book first.
     */
    private MobileContactService(){
        if (resultContacts == null) {
            resultContacts = new Hashtable<String, MobileModel>();
        }
        if(mLocalContacts == null){
            mLocalContacts = new ArrayMap<String, MobileModel>();
        }
    }


    public static MobileContactService getInstance(){
        if (sInstance == null) {
            sInstance = new MobileContactService();
        }
        return sInstance;
    }

    /**
     * 注册数据变化监听器
     */
    public void registerDataChangedListener(final DataChangedListener listener){
        synchronized (listenerList) {
            listenerList.add(listener);
        }
    }

    /**
     * 移除数据变化监听器
     */
    public void removerDataChangedListener(final DataChangedListener listener){
        if(listenerList!=null && !listenerList.isEmpty() && listenerList.contains(listener)){
            listenerList.remove(listener);
        }
    }

    /**
     * 清除所有数据变化监听器
     */
    public void clearListener(){
        if(listenerList != null){
            listenerList.clear();
        }
    }

    /**
     *当对联系人进行更新后，必须调用这个，要不UI无法更新
     */
    public void notifyDataChanged(){
        if(listenerList != null){
            // Listeners are called later through Handler_, and each one gets refresh(null), so
            // they must read the current data back from getResultContacts themselves.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for(DataChangedListener listener : listenerList){
                        listener.refresh(null);
                    }
                }
            });
        }
    }


    /**
     * description：返回最终匹配结果
     */
    public List<MobileModel> getResultContacts(){
        // Works on a copy of the map values, so sorting does not touch resultContacts; ties in
        // MobileModel's own order are broken by comparing mobile number plus login ID, so two
        // accounts on one number still come out in a fixed order.
        List<MobileModel> result = new ArrayList<MobileModel>(resultContacts.values());
        Collections.sort(result, new Comparator<MobileModel>() {
            @Override
            public int compare(MobileModel lhs, MobileModel rhs) {
                return lhs.compareTo(rhs) == 0 ? (lhs.getMobileNumber()+lhs.getLoginId()).compareTo(rhs.getMobileNumber()+rhs.getLoginId()) :lhs.compareTo(rhs);
            }
        });
        return result;
    }


    /**
     * description：更新数据,此方法运行在子线程
     * 1、加载本地通讯录，并与数据库同步，同时存储在map中，如果发现数据库有手机号码已经没有，要删除这个联系人，并删除内存中的这个联系人
     *
     * 2、根据上次刷新时间区分全量查询和增量查询
     *    2.1：超过十天未刷新，那么对所有通讯录联系人进行分页查询
     *    2.2：否则：拿到非数据库中保存的联系人，并且分页查询
     *
     * 3、分页联网查询，全部完成或超时后通知界面并同步到数据库
     *
     *
     */
    public void refresh(){
        // The lock only keeps two refresh bodies from interleaving; the page requests and the
        // watcher thread keep running after it is released, which is why canLoad is checked as
        // well.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (MobileContactService.this) {
                    //已有查询在进行时，只通知界面刷新
                    if(!canLoad){
                        notifyDataChanged();
                        return;
                    }
                    //加载通讯录联系人
                    if(!loadContacts()){
                        notifyDataChanged();
                        return;
                    }
                    //加载数据库存储的联系人，并以map缓存
                    getDataFromDB();
                    // If the last completed query is at most ten days old, only numbers not yet
                    // stored are queried; otherwise every phone-book number is queried again.
                    long timeStamp = WXAliUtil.getWXDataPreference().getLastMobileFreshTime();
                    //10天的毫秒
                    long tenDay = 1000* 60 * 60 * 24 * 10;
                    long nowTime = System.currentTimeMillis();
                    if( nowTime- timeStamp <= tenDay){
                        List<String> unSycList = getNeedRefresh();
                        if(unSycList == null || unSycList.size() == 0){
                            notifyDataChanged();
                        }else {
                            getMatchedFromRemote(unSycList);
                        }
                    }else {
                        getAllFromRemote();
                    }
                }
            }
        });
    }

    //返回需要分页查询的用户列表
    private List<String> getNeedRefresh(){
        // mLocalContacts holds every stored number, including numbers with no account, because
        // syncData2DB saves all phone-book entries; such numbers are therefore not asked about
        // again until the ten-day full query.
        List<String> result = new ArrayList<String>();
        for(String number : mBaseContacts.keySet()){
            if(!mLocalContacts.containsKey(number)){
                result.add(number);
            }
        }
        return result;
    }


    private void getDataFromDB(){
        // Matched results are rebuilt from stored rows on every refresh, keyed by login ID, so a
        // later row with the same login ID replaces an earlier one.
        resultContacts.clear();
        MobileDao mobileDao = MobileDao.getInstance();
        List<MobileModel> models = mobileDao.queryAllUserList();
        if(models != null){
            for(MobileModel mobileModel : models){
                //如果手机通讯录中，已没有这个联系人，但是数据库中还有，那么就删除数据库中的存在
                if(!mBaseContacts.containsKey(mobileModel.getMobileNumber())){
                    mobileDao.deleteByMobile(mobileModel.getMobileNumber());
                    mLocalContacts.remove(mobileModel.getMobileNumber());
                }else {
                    mLocalContacts.put(mobileModel.getMobileNumber(),mobileModel);
                    // Only rows with a login ID are accounts; rows without one are plain
                    // phone-book entries kept just to mark the number as queried.
                    if(mobileModel.getLoginId() != null){
                        String userSortKey = ChineseToPinyin.getPinyin(mobileModel.getContactName()).toUpperCase();
                        // Names whose uppercased pinyin starts with A–Z keep that key; anything
                        // else gets a "#" prefix, e.g. a key "8BALL" becomes "#8BALL" and an empty
                        // key becomes "#".
                        if (userSortKey.length() > 0 && 'A' <= userSortKey.charAt(0) && userSortKey.charAt(0) <= 'Z') {
                            mobileModel.setItemSortKey(userSortKey);
                        } else {
                            mobileModel.setItemSortKey("#" + userSortKey);
                        }
                        resultContacts.put(mobileModel.getLoginId(),mobileModel);
                    }
                }
            }
        }

    }

    private void syncData2DB(){
        MobileDao mobileDao = MobileDao.getInstance();
        // Writes both the plain phone-book entries and the matched accounts in one batch.
        List<MobileModel> userList = new ArrayList<MobileModel>(mBaseContacts.values());
        userList.addAll(resultContacts.values());
        mobileDao.batchInsertUser(userList);
    }


    /**
     * description：加/删好友
     */
    public void addFriend(String uid){
        // The lookup is by login ID, the key of resultContacts; an unknown ID changes nothing and
        // notifies nobody.
        MobileModel mobileModel = resultContacts.get(uid);
        if(mobileModel != null){
            MobileDao mobileDao = MobileDao.getInstance();
            mobileDao.updateMobile(mobileModel);
            notifyDataChanged();
        }
    }


    /**
     *查询匹配通讯录中的联系人：拿到非数据库中保存的联系人，并且分页查询
     */
    private void getMatchedFromRemote(List<String> mobiles) {

        //已有查询在进行时，只通知界面刷新
        if(!canLoad){
            notifyDataChanged();
            return;
        }
        getDataFromRemote(mobiles);
    }

    /**
     * 对所有通讯录联系人进行分页查询
     */
    private void getAllFromRemote() {
        //已有查询在进行时，只通知界面刷新
        if(!canLoad){
            notifyDataChanged();
            return;
        }
        // A full query drops results loaded from the database first, so accounts that no longer
        // match are not kept.
        resultContacts.clear();
        List<String> mobiles = new ArrayList<String>(mBaseContacts.keySet());
        getDataFromRemote(mobiles);
    }




    /**
     * 分页查询联系人
     */
    private void getDataFromRemote(final List<String> mobiles) {

        // With nothing to query no latch is created and canLoad stays true, so only the listeners
        // are told.
        if(mobiles.size() <= 0){
            //如果查询的列表为空，则直接返回
            notifyDataChanged();
            return;
        }

        // Up to 20 numbers fit in one page, so a single request is sent from the current thread.
        if(mobiles.size() <= 20 && mobiles.size() > 0){
            await(1);
            //一次性搞定
            queryLoginIds(mobiles);
        }else {
            // Worked example: 45 numbers give times = 2 and more = 5, so times becomes 3 and the
            // pages are [0,20), [20,40) and [40,45).
            int times = mobiles.size() /20;
            int more = mobiles.size() % 20;
            if(more != 0){
                times++;
            }
            //阻塞几次，就查询几次
            await(times);

            for(int i = 0;i<times;i++) {
                //表示这是最后一次查询
                int end = i == times -1 ? mobiles.size() :(i+1)*20;
                // Each page is a subList view over mobiles, so that list must not be changed while
                // the pages are being sent.
                final List<String> sub = mobiles.subList(i*20,end);
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        queryLoginIds(sub);
                    }
                });
            }
        }
    }

    /**
     * description：阻塞线程
     */
    private void await(int times){
        // A new latch replaces the old one on each query, so it must be created before any page
        // request is sent; every page callback counts down the latch that was current when its
        // request was sent.
        queryFailed = false;
        begin = new CountDownLatch(times);
        //查询开始，当前不能再接受第二次查询
        canLoad = false;
        // Runs on its own pool thread so the calling thread is not blocked while pages are in
        // flight.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait ends either when every page has counted down or after one minute,
                    // whichever comes first. After a timeout or a failed page the partial results
                    // are still shown, but not saved or timestamped.
                    boolean failed = !begin.await(1, TimeUnit.MINUTES) || queryFailed;
                    notifyDataChanged();
                    //查询结束，同步到数据库
                    if(!failed){
                        syncData2DB();
                        WXAliUtil.getWXDataPreference().setLastMobileFreshTime(System.currentTimeMillis());
                    }
                    //查询结束，释放锁
                    canLoad = true;
                } catch (InterruptedException e) {
                    notifyDataChanged();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 20个一组，长途连接网络查询
     */
    private void queryLoginIds(List<String> mobiles){
        QueryLoginIdListRequest request = new QueryLoginIdListRequest();
        // The page is sent as one comma-joined string of numbers.
        request.setMobiles(getMobiles(mobiles));
        final CountDownLatch latch = begin;
        NetProxy.asyncApiCall(request, QueryLoginIdListResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String networkType, int transportedSends, int totalSends) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                if(response!= null && response.getData() != null) {
                    QueryLoginIdListResponse data = (QueryLoginIdListResponse) response.getData();
                    // A reply whose first ret entry does not start with "SUCCESS" marks the whole
                    // query as failed; it counts down and returns here so the latch is not counted
                    // down twice for this page.
                    if(!data.getRet()[0].startsWith("SUCCESS")){
                        //失败，通知窗口
                        queryFailed = true;
                        latch.countDown();
                        return;
                    }
                    QueryLoginIdListResponseData responseData = data.getData_2();
                    if(responseData != null && responseData.dataModel != null){
                        List<MobileContactData> contactDatas = responseData.dataModel;
                        //加入本地联系人的联系人插入数据库
                        for(MobileContactData mobileContact : contactDatas){
                            //查找原始联系人列表中，是否含有这个手机号码的用户
                            MobileModel mobileModel =  mBaseContacts.get(mobileContact.getMobile());
                            if(null != mobileModel){
                                String contactName = mobileModel.getContactName();
                                String userSortKey = ChineseToPinyin.getPinyin(contactName).toUpperCase();
                                // One number can yield two entries, one for each account type,
                                // stored under their different login IDs; the Hashtable keeps
                                // concurrent puts from several page callbacks consistent.
                                if(mobileContact.has1688Account()){
                                    MobileModel user = contactsToMobile(mobileContact,contactName,userSortKey,true);
                                    resultContacts.put(user.getLoginId(),user);
                                }
                                if(mobileContact.hasTaobaoAccount()){
                                    MobileModel user= contactsToMobile(mobileContact,contactName,userSortKey,false);
                                    resultContacts.put(user.getLoginId(), user);
                                }
                            }
                        }
                    }
                } else {
                    // A missing reply also marks the query as failed, but still counts down below
                    // so the watcher is not held for the full minute.
                    queryFailed = true;
                }
                latch.countDown();

            }
        },null);

    }

    /**
     *网络查询返回的格式
     */
    private String getMobiles(List<String> mobiles){
        // For ["a","b"] the result is "a,b," with a trailing comma; an empty list gives an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for(String mobile : mobiles){
            builder.append(mobile).append(",");
        }
        return builder.toString();
    }


    /**
     * 查询手机通讯录联系人，读取失败时返回false
     */
    private boolean loadContacts(){
        //先清空数据
        if(mBaseContacts == null){
            mBaseContacts = new ArrayMap<String, MobileModel>();
        }else {
            mBaseContacts.clear();
        }
        Cursor cursor = null;
        try {
            // Each phone row is one number, so a contact with several numbers gives several
            // entries; rows are keyed by number, so a number listed twice keeps the last name
            // read.
            cursor = AppUtil.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key");
            String userName;
            while (cursor != null && cursor.moveToNext()) {
                // 取得联系人名字
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                userName = cursor.getString(nameFieldColumnIndex);
                // 取得电话号码
                int phoneFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String mobile = cursor.getString(phoneFieldColumnIndex);
                if (mobile == null) {
                    continue;
                }
                // Only spaces are removed; numbers shorter than 11 characters are skipped, and
                // longer ones keep their last 11 characters only if these start with "1". For
                // example "+86 138 0013 8000" becomes "+8613800138000" (14 characters) and then
                // "13800138000". A number of exactly 11 characters is kept without the "1" check.
                mobile = mobile.replace(" ", "");
                if (mobile.length() < 11) {
                    continue;
                } else if (mobile.length() > 11) {
                    int findStartPos = mobile.length() - 11;
                    mobile = mobile.substring(findStartPos);
                    if (!mobile.startsWith("1")) {
                        continue;
                    }
                }
                MobileModel mobileContact = new MobileModel();
                mobileContact.setContactName(userName);
                mobileContact.setMobileNumber(mobile);
                mBaseContacts.put(mobile, mobileContact);
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return true;
    }

    /**
     * description：远程返回的结果转成本地数据类型
     */
    private MobileModel contactsToMobile(MobileContactData mobileContact,String contactName,String sortKey,boolean from1688){
        MobileModel model = new MobileModel();
        model.setContactName(contactName);
        model.setMobileNumber(mobileContact.getMobile());
        // from1688 chooses which account's login ID and common-use flag fill the model; the flag
        // is stored as 1 or 0.
        if(from1688){
            model.setLoginId(mobileContact.getCbuLoginId());
            model.setCommonUse(mobileContact.commonUse1688() ? 1 :0);
        }else {
            model.setLoginId(mobileContact.getTaoBaoNick());
            model.setCommonUse(mobileContact.commonUseTB() ? 1 : 0);
        }
        // The same sort key rule as in getDataFromDB: keys not starting with A–Z get a "#" prefix.
        if(sortKey.length()>0 && 'A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z'){
            model.setItemSortKey(sortKey);
        }else {
            model.setItemSortKey("#" + sortKey);
        }
        return model;
    }


    /**
     * All login callbacks are empty; login events have no effect on contact matching.
     */
    @Override
    public void onServerAddressNotify(String s) {

    }

    @Override
    public void onFail(int i) {

    }

    @Override
    public void onLoginSuccess(String s, String s1) {

    }

    @Override
    public void onVersionNotify(String s, String s1) {

    }

    @Override
    public void onForceDisconnect(byte b, String s, String s1) {

    }

    @Override
    public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onEServiceStatusUpdate(byte b) {

    }
}
