// Stand-in for the IM transport (InetIO's native library) and the IM server, a Robolectric shadow: answers the channel's commands from the folder named by im.stub.dir; calls no address.
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.itf.mimsc.CascReqSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqSendMsg;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.login4android.session.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IM transport (the native library behind InetIO, and the IM server behind it;
 * neither can be had here). No address is called: the "server" is this class, answering on its
 * own thread through InetIO's call-ins, as the library does. Packets are those of ShadowImPackers.
 * <ul>
 * <li>Login: accepted for the signed-in account (the sign-in session's nick, under any account
 * prefix) with the session's login token or an IM token this stand-in issued to it; another
 * account fails with code 1 (no such account), a wrong password or token with code 2.</li>
 * <li>Calls: each request of the channel is answered with the reply its unpacker reads: acks for
 * sends and settings, and the contact groups, contacts and tribe answers it was given in the
 * folder of the system property "im.stub.dir". Every request is appended to requests.log there.</li>
 * <li>State: what the app changes is kept for the rest of the run (until the reset between tests): contacts
 * added, accepted, deleted, renamed (the remark) or moved, and blacklist entries are in the next lists answered.</li>
 * <li>Tribes: the tribes of tribes.json with their members; the account's tribe list, a tribe's info and members
 * are answered from them, and a join or a quit changes the members for the rest of the run. Other tribe operations
 * answer the data of tribe.&lt;operation&gt;.json.</li>
 * <li>HTTP (once a test calls {@link #serveHttp}): the profile lookup of the IM library, signed with the key that a
 * sign-token request issued (else code 410, as for an expired token).</li>
 * <li>Incoming messages: while an account is logged in, each file of the folder's "inbox"
 * subfolder is pushed to it as a message, then renamed to "*.delivered".</li>
 * </ul>
 * Folder: contacts.json: [{"contactId":"cnalichnseller1","nickName":"Seller","groupId":0}...];
 * groups.json: [{"groupId":1,"parentId":0,"groupName":"Friends"}...]; tribes.json: [{"tid":1,"name":"..","icon":"",
 * "sign":"","bulletin":"..","checkMode":0,"members":[{"uid":"cnalichnbuyer1","nick":"..","role":"host|manager|normal"}]}];
 * users.json: the profiles of the server's users, [{"user_nick":"cnalichnseller2","name":"..","avatar":""}]; inbox/*.json:
 * {"from":"cnalichnseller1","text":"hello"[,"nick":"..","to":"&lt;account&gt;","subType":0,"msgId":n,"time":s]}.
 */
@Implements(value = InetIO.class, isInAndroidSdk = false)
public class ShadowInetIO {
    public static final String DIR_PROPERTY = "im.stub.dir";

    private static final int IDLE = 0;
    private static final int LOGINED = 1;
    private static final int LOGINING = 2;
    private static final int LOGON_FAIL_NOTEXIST = 1;
    private static final int LOGON_FAIL_PWDERROR = 2;
    /** Errors of a call on a connection that is not logged in, and of a command the server doesn't know. */
    private static final int ERROR_NOT_LOGGED_IN = 1;
    private static final int ERROR_UNKNOWN_CMD = 3;
    private static final int TRIBE_NO_DATA = 1;

    /** Commands answered with a plain ack: the response packer of the request, return code 0. */
    private static final Class<?>[] ACKED = {ImReqAddcntackNew.class,
            CntReqAddblack.class, CntReqDelblack.class,
            CntReqChgContact.class, CntReqAddgroup.class, CntReqChggroup.class, CntReqDelgroup.class,
            ImReqCommoncmd.class, CascReqSiteApp.class, ImReqEhelpGetSrvMode.class, MpcsReqSendMsg.class};

    private static final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** The HTTP sign key issued to each account (a sign-token request). */
    private static final Map<String, String> signKeys = new ConcurrentHashMap<String, String>();
    /** What each account changed on the server: its contacts (contacts.json at first) and its blacklist. */
    private static final Map<String, JSONArray> contactLists = new ConcurrentHashMap<String, JSONArray>();
    private static final Map<String, JSONArray> blackLists = new ConcurrentHashMap<String, JSONArray>();
    /** The tribes the server holds, with their members (tribes.json at first). */
    private static JSONArray tribes;
    private static com.sun.net.httpserver.HttpServer http;
    private static volatile InetIO io;
    private static ExecutorService server;
    private static Thread deliverer;
    private static long nextMsgId = System.currentTimeMillis();

    @RealObject
    private InetIO realIO;

    @Resetter
    public static synchronized void reset() {
        states.clear();
        tokens.clear();
        signKeys.clear();
        contactLists.clear();
        blackLists.clear();
        tribes = null;
        if (http != null) {
            http.stop(0);
            http = null;
            System.clearProperty(com.alibaba.wxlib.util.http.HttpRequest.SERVER_PROPERTY);
        }
        if (server != null) {
            server.shutdownNow();
            server = null;
        }
        if (deliverer != null) {
            deliverer.interrupt();
            deliverer = null;
        }
    }

    /**
     * Starts the IM server's HTTP side on a free loopback port and points the IM library's HTTP setting
     * (wxlib.http.server) at it, until the reset: the profile lookup (api/profile/getUserList.json, its "uids"
     * answered with the users of users.json and the asking account's contacts, unknown ids left out); other paths 404.
     */
    public static synchronized void serveHttp() throws IOException {
        http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
                byte[] body = null;
                try {
                    String form = read(exchange.getRequestBody());
                    log("http", exchange.getRequestURI().getPath(), form);
                    if (exchange.getRequestURI().getPath().endsWith("/api/profile/getUserList.json")) {
                        body = profiles(form).getBytes(StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    body = null;
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        http.start();
        System.setProperty(com.alibaba.wxlib.util.http.HttpRequest.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** The profiles of the ids asked for (form field "uids", comma-separated) that the server knows. */
    private static synchronized String profiles(String form) throws Exception {
        java.util.Map<String, String> fields = new java.util.HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONArray users = new JSONArray(read("users.json", "[]"));
        String account = Base64Util.fetchDecodeLongUserId(fields.get("user_id"));
        if (account == null || !String.valueOf(fields.get("sign_key")).equals(signKeys.get(account))) {
            return new JSONObject().put("code", 410).put("msg", "token校验失败").toString();
        }
        JSONArray contacts = contacts(account);
        JSONArray data = new JSONArray();
        for (String uid : String.valueOf(fields.get("uids")).split(",")) {
            String id = Base64Util.fetchDecodeLongUserId(uid);
            JSONObject user = find(users, "user_nick", id);
            JSONObject contact = find(contacts, id);
            if (user == null && contact != null) {
                user = new JSONObject().put("user_nick", id).put("name", contact.optString("nickName")).put("avatar", "");
            }
            if (user != null) {
                data.put(user);
            }
        }
        return new JSONObject().put("code", 200).put("data", data).toString();
    }

    private static synchronized ExecutorService server() {
        if (server == null) {
            server = Executors.newSingleThreadExecutor();
        }
        return server;
    }

    @Implementation
    protected void nlogin(final String lAccount, String userId, final String passwd, int pwdType, String sessionId,
                          String key, String lastip, String authCode, String authUrl, String uuid, String extraData,
                          int appId, int loginType, int channelType, String clientId, String channno, Object extra) {
        io = realIO;
        final String account = Base64Util.fetchDecodeLongUserId(lAccount);
        states.put(account, LOGINING);
        server().execute(new Runnable() {
            @Override
            public void run() {
                callIn("doLogining", ClassParameter.from(String.class, lAccount));
                SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
                String nick = session.checkSessionValid() ? session.getNick() : null;
                if (nick == null || !nick.equalsIgnoreCase(AccountUtils.getShortUserID(account))) {
                    loginFail(lAccount, account, LOGON_FAIL_NOTEXIST, "not the signed-in account");
                } else if (passwd == null || !(passwd.equals(session.getLoginToken()) || passwd.equals(tokens.get(account)))) {
                    loginFail(lAccount, account, LOGON_FAIL_PWDERROR, "wrong password or token");
                } else {
                    if (!tokens.containsKey(account)) {
                        tokens.put(account, UUID.randomUUID().toString().replace("-", ""));
                    }
                    states.put(account, LOGINED);
                    String[] param = {lAccount, lAccount, tokens.get(account), "127.0.0.1", "127.0.0.1", "",
                            Base64Util.fetchEcodeLongUserId(nick), ""};
                    long now = System.currentTimeMillis();
                    callIn("loginSuccess", ClassParameter.from(String[].class, param),
                            ClassParameter.from(String[].class, new String[]{"127.0.0.1"}),
                            ClassParameter.from(long.class, now), ClassParameter.from(long.class, now));
                    startDeliverer();
                }
            }
        });
    }

    private static void loginFail(String lAccount, String account, int code, String error) {
        states.put(account, IDLE);
        callIn("loginFail", ClassParameter.from(String.class, lAccount), ClassParameter.from(int.class, code),
                ClassParameter.from(String.class, error), ClassParameter.from(String.class, null),
                ClassParameter.from(String.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(String.class, null));
    }

    @Implementation
    protected void nlogout(String lAccount) {
        states.put(Base64Util.fetchDecodeLongUserId(lAccount), IDLE);
    }

    @Implementation
    protected int ngetLoginState(String lAccount) {
        Integer state = states.get(Base64Util.fetchDecodeLongUserId(lAccount));
        return state == null ? IDLE : state;
    }

    @Implementation
    protected void nasyncCall(final String lAccount, final int cmdid, final byte[] buf, int ts,
                              final IIChannelCallback obj, int appId, int bizId) {
        io = realIO;
        server().execute(new Runnable() {
            @Override
            public void run() {
                answer(lAccount, cmdid, buf, obj);
            }
        });
    }

    @Implementation
    protected static void nsetDebugFlag(boolean debug) {
    }

    @Implementation
    protected static void nsetOSInfo(String osType, String osVersion) {
    }

    @Implementation
    protected void nInitAccount(String account, int versionType, String urlAddr, String version, byte devType, byte testId) {
    }

    @Implementation
    protected void nSetForeground(int isForeground) {
    }

    /** Direct connection: the push channel (bit 0) carries no IM traffic here. */
    @Implementation
    protected int nGetInetMode() {
        return 0;
    }

    @Implementation
    protected void nsetChannelNo(String cNo) {
    }

    private static void callIn(String method, ClassParameter<?>... args) {
        ReflectionHelpers.callInstanceMethod(io, method, args);
    }

    private static void answer(String lAccount, int cmdid, byte[] buf, IIChannelCallback obj) {
        String account = Base64Util.fetchDecodeLongUserId(lAccount);
        byte[] rsp = null;
        int error = ERROR_UNKNOWN_CMD;
        try {
            log(account, cmdid, buf);
            if (!Integer.valueOf(LOGINED).equals(states.get(account))) {
                error = ERROR_NOT_LOGGED_IN;
            } else {
                rsp = reply(account, cmdid, buf);
            }
        } catch (Exception e) {
            rsp = null;
        }
        if (rsp == null) {
            callIn("responseFailWrapper", ClassParameter.from(String.class, lAccount), ClassParameter.from(int.class, cmdid),
                    ClassParameter.from(int.class, error), ClassParameter.from(byte[].class, buf),
                    ClassParameter.from(IIChannelCallback.class, obj));
        } else {
            callIn("responseSuccessWrapper", ClassParameter.from(String.class, lAccount), ClassParameter.from(int.class, cmdid),
                    ClassParameter.from(byte[].class, buf), ClassParameter.from(byte[].class, rsp),
                    ClassParameter.from(IIChannelCallback.class, obj));
        }
    }

    /** The server's answer to a request, null for a command it doesn't know. */
    private static byte[] reply(String account, int cmdid, byte[] buf) throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        JSONObject rsp = new JSONObject().put("retcode", 0);
        if (cmdid == ImReqChgstatus.CMD_ID) {
            return new byte[0];
        } else if (cmdid == ImReqGetLogonInfo.CMD_ID) {
            return new ImRspGetLogonInfo().packData();
        } else if (cmdid == ImReqReadTimes.CMD_ID) {
            return new ImRspReadTimes().packData();
        } else if (cmdid == ImReqOfflinemsg.CMD_ID) {
            // Offline messages come through the inbox as pushes: none are held back.
            rsp.put("operations", "offlinemsg").put("rspData", "");
        } else if (cmdid == ImReqSendimmessage.CMD_ID) {
            rsp.put("sendTime", now);
        } else if (cmdid == ImReqSendmulimmessage.CMD_ID) {
            rsp.put("msgId", new JSONObject(text(buf)).optLong("msgId"));
        } else if (cmdid == ImReqGetToken.CMD_ID) {
            JSONObject req = new JSONObject(text(buf));
            String token = tokens.get(account);
            if (req.optInt("type") == WXType.WXAppTokenType.signToken.getValue()) {
                // the key and token that the IM library signs its HTTP requests with (HttpTokenManager)
                signKeys.put(account, "key-" + token);
                token = new JSONObject().put("uniqkey", signKeys.get(account)).put("token", token).put("expire", 3600).toString();
            } else if (req.optInt("type") == WXType.WXAppTokenType.webToken.getValue()) {
                token = new JSONObject().put("wx_web_token", token).put("expire", 3600).toString();
            }
            rsp.put("type", req.optInt("type")).put("token", token)
                    .put("clientusedata", req.optString("clientusedata"));
        } else if (cmdid == ImReqGetWwGroup.CMD_ID) {
            rsp.put("groupList", new JSONArray(read("groups.json", "[]"))).put("timestamp", now);
        } else if (cmdid == ImReqGetUnionContact.CMD_ID) {
            rsp.put("contactList", contacts(account)).put("timestamp", now);
        } else if (cmdid == CntReqGetblack.CMD_ID) {
            rsp.put("blackList", blackList(account)).put("totalCount", blackList(account).length()).put("timestamp", now);
        } else if (cmdid == ImReqAddcontactNew.CMD_ID) {
            JSONObject contact = new JSONObject(text(buf)).getJSONObject("contact");
            keep(account, cmdid, buf);
            rsp.put("contact", contact).put("timestamp", now);
        } else if (cmdid == ImReqDelcontact.CMD_ID) {
            keep(account, cmdid, buf);
            rsp.put("contactList", new JSONObject(text(buf)).optJSONArray("contactList")).put("timestamp", now);
        } else if (cmdid == ImReqTribe.CMD_ID) {
            JSONObject req = new JSONObject(text(buf));
            String operation = req.optString("operation");
            String data = tribe(account, operation, req.optString("reqData"));
            data = data != null ? data : read("tribe." + operation + ".json", null);
            if (data == null && !"sendTribeMsg".equals(operation)) {
                rsp.put("retcode", TRIBE_NO_DATA);
            }
            rsp.put("operation", operation).put("rspData", data == null ? "{}" : data)
                    .put("cliData", req.optString("cliData"));
        } else {
            for (Class<?> req : ACKED) {
                if (cmdid == req.getField("CMD_ID").getInt(null)) {
                    keep(account, cmdid, buf);
                    Object ack = Class.forName(req.getName().replace(".ImReq", ".ImRsp").replace(".CntReq", ".CntRsp")
                            .replace(".CascReq", ".CascRsp").replace(".MpcsReq", ".MpcsRsp")).getDeclaredConstructor().newInstance();
                    byte[] packed = (byte[]) ack.getClass().getMethod("packData").invoke(ack);
                    return packed != null ? packed : ShadowImPackers.pack(ack);
                }
            }
            return null;
        }
        return rsp.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The contacts the server holds for the account: those of contacts.json, as the account changed them since. */
    private static synchronized JSONArray contacts(String account) throws Exception {
        if (!contactLists.containsKey(account)) {
            contactLists.put(account, new JSONArray(read("contacts.json", "[]")));
        }
        return contactLists.get(account);
    }

    /**
     * A tribe operation on the tribes the server holds (tribes.json at first, as joins and quits changed them since):
     * the account's tribe list, a tribe's info and members, a join or a quit; null for an unknown tribe or another
     * operation.
     */
    private static synchronized String tribe(String account, String operation, String reqData) throws Exception {
        if (tribes == null) {
            tribes = new JSONArray(read("tribes.json", "[]"));
        }
        String text = reqData.isEmpty() ? "" : new String(android.util.Base64.decode(reqData, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
        JSONObject req = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        JSONObject tribe = null;
        for (int i = 0; i < tribes.length(); i++) {
            if (tribes.getJSONObject(i).optLong("tid") == req.optLong("tid", -1)) {
                tribe = tribes.getJSONObject(i);
            }
        }
        if ("tribeList".equals(operation)) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < tribes.length(); i++) {
                JSONObject t = tribes.getJSONObject(i);
                JSONObject member = find(t.optJSONArray("members"), "uid", account);
                if (member != null) {
                    list.put(new JSONObject().put("tid", t.getLong("tid")).put("name", t.optString("name"))
                            .put("icon", t.optString("icon")).put("sign", t.optString("sign")).put("recvFlag", 0)
                            .put("role", member.optString("role", "normal")));
                }
            }
            return new JSONObject().put("tribes", list).put("lastModified", 0).toString();
        } else if (tribe == null) {
            return null;
        }
        JSONArray members = tribe.has("members") ? tribe.getJSONArray("members") : new JSONArray();
        tribe.put("members", members);
        if ("tribeInfo".equals(operation)) {
            return new JSONObject().put("tid", tribe.getLong("tid")).put("name", tribe.optString("name"))
                    .put("icon", tribe.optString("icon")).put("bulletin", tribe.optString("bulletin"))
                    .put("memberCount", members.length()).put("lastModified", 0)
                    .put("checkMode", tribe.optInt("checkMode")).toString();
        } else if ("tribeMembers".equals(operation)) {
            return new JSONObject().put("members", members).put("lastModified", 0).toString();
        } else if ("joinTribe".equals(operation) || "quitTribe".equals(operation)) {
            for (int i = members.length() - 1; i >= 0; i--) {
                if (account.equals(members.getJSONObject(i).optString("uid"))) {
                    members.remove(i);
                }
            }
            if ("joinTribe".equals(operation)) {
                members.put(new JSONObject().put("uid", account).put("nick", AccountUtils.getShortUserID(account))
                        .put("role", "normal"));
            }
            return "{}";
        }
        return null;
    }

    private static synchronized JSONArray blackList(String account) {
        if (!blackLists.containsKey(account)) {
            blackLists.put(account, new JSONArray());
        }
        return blackLists.get(account);
    }

    /** Keeps what a request changes: a contact added, accepted, deleted, renamed or moved; a blacklist entry. */
    private static synchronized void keep(String account, int cmdid, byte[] buf) throws Exception {
        if (cmdid != ImReqAddcontactNew.CMD_ID && cmdid != ImReqAddcntackNew.CMD_ID && cmdid != ImReqDelcontact.CMD_ID
                && cmdid != CntReqChgContact.CMD_ID && cmdid != CntReqAddblack.CMD_ID && cmdid != CntReqDelblack.CMD_ID) {
            return;
        }
        JSONObject req = new JSONObject(text(buf));
        JSONArray contacts = contacts(account);
        if (cmdid == ImReqAddcontactNew.CMD_ID) {
            JSONObject contact = req.getJSONObject("contact");
            remove(contacts, contact.getString("contactId"));
            contacts.put(new JSONObject().put("contactId", contact.getString("contactId"))
                    .put("nickName", contact.optString("nickName")).put("groupId", contact.optLong("groupId")));
        } else if (cmdid == ImReqAddcntackNew.CMD_ID && req.optInt("opcode") == 0) {
            remove(contacts, req.getString("contactId"));
            contacts.put(new JSONObject().put("contactId", req.getString("contactId"))
                    .put("nickName", req.optString("nickName")).put("groupId", req.optLong("groupId")));
        } else if (cmdid == ImReqDelcontact.CMD_ID) {
            JSONArray ids = req.optJSONArray("contactList");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                remove(contacts, ids.getString(i));
            }
        } else if (cmdid == CntReqChgContact.CMD_ID) {
            JSONArray changes = req.optJSONArray("contactList");
            for (int i = 0; changes != null && i < changes.length(); i++) {
                JSONObject change = changes.getJSONObject(i);
                JSONObject contact = find(contacts, change.getString("contactId"));
                if (contact == null) {
                    continue;
                }
                // the mask is the operation (WXType.WxContactOperate): 2 moves to a group, 3 renames (the remark)
                if (change.optInt("mask") == 2) {
                    contact.put("groupId", change.optLong("groupId"));
                } else if (change.optInt("mask") == 3) {
                    contact.put("nickName", change.optString("nickName"));
                }
            }
        } else if (cmdid == CntReqAddblack.CMD_ID) {
            remove(blackList(account), req.getString("blackId"));
            blackList(account).put(req.getString("blackId"));
        } else if (cmdid == CntReqDelblack.CMD_ID) {
            remove(blackList(account), req.getString("blackId"));
        }
    }

    private static JSONObject find(JSONArray contacts, String id) throws Exception {
        return find(contacts, "contactId", id);
    }

    private static JSONObject find(JSONArray list, String key, String id) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Removes an id (or the contact of that id) from a list. */
    private static void remove(JSONArray list, String id) throws Exception {
        for (int i = list.length() - 1; i >= 0; i--) {
            Object item = list.get(i);
            if (id.equals(item instanceof JSONObject ? ((JSONObject) item).optString("contactId") : item)) {
                list.remove(i);
            }
        }
    }

    private static synchronized void startDeliverer() {
        if (deliverer != null) {
            return;
        }
        deliverer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    deliverInbox();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "im-standin-inbox");
        deliverer.setDaemon(true);
        deliverer.start();
    }

    /** Pushes each message of the inbox to its logged-in receiver (by default the logged-in account). */
    private static void deliverInbox() {
        String dir = System.getProperty(DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir, "inbox").listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            try {
                JSONObject msg = new JSONObject(read(f));
                String to = msg.optString("to", null);
                if (to == null) {
                    for (Map.Entry<String, Integer> e : states.entrySet()) {
                        if (e.getValue() == LOGINED) {
                            to = e.getKey();
                        }
                    }
                }
                if (to == null || !Integer.valueOf(LOGINED).equals(states.get(to))) {
                    continue;
                }
                long msgId;
                synchronized (ShadowInetIO.class) {
                    msgId = msg.optLong("msgId", nextMsgId++);
                }
                MsgItem item = new MsgItem();
                item.setSubType((byte) msg.optInt("subType", 0));
                item.setData(msg.getString("text").getBytes(StandardCharsets.UTF_8));
                ArrayList<MsgItem> items = new ArrayList<MsgItem>();
                items.add(item);
                MessageBody body = new MessageBody();
                body.setMessageList(items);
                ImNtfImmessage ntf = new ImNtfImmessage();
                ntf.setSendId(Base64Util.fetchEcodeLongUserId(msg.getString("from")));
                ntf.setNickName(msg.optString("nick", AccountUtils.getShortUserID(msg.getString("from"))));
                ntf.setMsgId(msgId);
                ntf.setMsgType((byte) 0);
                ntf.setSendTime(msg.optInt("time", (int) (System.currentTimeMillis() / 1000)));
                ntf.setMessage(ShadowImPackers.pack(body));
                if (!f.renameTo(new File(f.getPath().replaceAll("\\.json$", ".delivered")))) {
                    continue;
                }
                String lAccount = Base64Util.fetchEcodeLongUserId(to);
                callIn("doAction", ClassParameter.from(String.class, lAccount), ClassParameter.from(String.class, lAccount),
                        ClassParameter.from(int.class, ImNtfImmessage.CMD_ID),
                        ClassParameter.from(byte[].class, ShadowImPackers.pack(ntf)), ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, 0), ClassParameter.from(long.class, msgId));
            } catch (Exception e) {
                f.renameTo(new File(f.getPath() + ".bad"));
            }
        }
    }

    /** One line a request: account, command id, the request (JSON packets as they are; a sent message's body as its texts). */
    private static void log(String account, int cmdid, byte[] buf) throws IOException {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null) {
            return;
        }
        String req;
        try {
            JSONObject json = new JSONObject(text(buf));
            if (json.has("message") && (cmdid == ImReqSendimmessage.CMD_ID || cmdid == ImReqSendmulimmessage.CMD_ID)) {
                MessageBody body = new MessageBody();
                ShadowImPackers.unpack(body, android.util.Base64.decode(json.getString("message"), android.util.Base64.NO_WRAP));
                JSONArray texts = new JSONArray();
                for (MsgItem item : body.getMessageList()) {
                    texts.put(new String(item.getData(), StandardCharsets.UTF_8));
                }
                json.put("message", texts);
            }
            req = json.toString();
        } catch (Exception e) {
            req = (buf == null ? 0 : buf.length) + " bytes";
        }
        log(account, "0x" + Integer.toHexString(cmdid), req);
    }

    private static synchronized void log(String who, String what, String req) throws IOException {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null) {
            return;
        }
        OutputStream out = new FileOutputStream(new File(dir, "requests.log"), true);
        try {
            out.write((who + " " + what + " " + req + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    private static String text(byte[] buf) {
        return buf == null ? "" : new String(buf, StandardCharsets.UTF_8);
    }

    private static String read(String name, String otherwise) throws IOException {
        String dir = System.getProperty(DIR_PROPERTY);
        File f = dir == null ? null : new File(dir, name);
        return f == null || !f.isFile() ? otherwise : read(f);
    }

    private static String read(File f) throws IOException {
        return read(new FileInputStream(f));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
