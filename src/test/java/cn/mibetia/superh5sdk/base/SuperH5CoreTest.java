package cn.mibetia.superh5sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Toast;

import cn.mibetia.superh5sdk.jsbridge.JS2AndroidClient;
import cn.mibetia.superh5sdk.open.InitListener;
import cn.mibetia.superh5sdk.utils.CryptoUtils;
import cn.mibetia.superh5sdk.utils.HashUtils;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuperH5CoreTest {

    private static final Pattern JS = Pattern.compile("javascript:(\\w+)\\('(\\w+)','(.*)'\\)");

    private final List<String> urls = new ArrayList<>();
    private final List<String> initAnswers = new ArrayList<>();
    private Activity activity;

    @Before
    public void hostStartsThePage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperH5Core.getInstance().onCreate(activity);
        initSDK("key");
    }

    private void initSDK(String signKey) {
        InitInfo initInfo = new InitInfo();
        initInfo.setAppId("1000");
        initInfo.setSignKey(signKey);
        SuperH5Core.getInstance().initSDK(activity, initInfo, new InitListener() {
            public void onSuccess(cn.mibetia.superh5sdk.open.InitInfo info) {
                initAnswers.add("url " + info.getUrl());
            }

            public void onFail(String msg) {
                initAnswers.add("fail " + msg);
            }
        }, urls::add);
    }

    private static String pageKey(String key) {
        return HashUtils.toMD5(key).substring(8, 24);
    }

    /** The page's call, encrypted as the page does it, through the host's JavaScript interface. */
    private void call(String key, String param) throws Exception {
        urls.clear();
        ((JS2AndroidClient) SuperH5Core.getInstance().getJS2AndroidClient())
                .js2Android(key, CryptoUtils.encrypt(param, pageKey(key)));
    }

    /** The last answer: "api key" and its decrypted text. */
    private String[] answer() throws Exception {
        Matcher m = JS.matcher(urls.get(urls.size() - 1));
        assertTrue(m.matches());
        return new String[] {m.group(1) + " " + m.group(2), CryptoUtils.decrypt(m.group(3), pageKey(m.group(2)))};
    }

    private JSONObject answerJson(String key, String param) throws Exception {
        call(key, param);
        String[] answer = answer();
        assertEquals(key + " " + key, answer[0]);
        return new JSONObject(answer[1]);
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static void bind(String roleId, String serverId) {
        SuperPlatform.getInstance().bindRole(null, new SuperRoleBindInfo("r", roleId, serverId, ""),
                new SuperRoleBindListener() {
                    public void roleHasBinded() {
                    }

                    public void bindSuccess() {
                    }

                    public void bindCancel() {
                    }
                });
    }

    @Test
    public void initSdkInitsTheAdsThenGivesThePageAddress() {
        assertEquals("url https://h5.example.com/game/index.html", initAnswers.get(0));
        assertEquals("init: landscape=true", logs("SuperAdSdk").get(0));
        initSDK(null);
        assertEquals("fail signKey is missing", initAnswers.get(1));
        assertEquals(1, logs("SuperAdSdk").size());
    }

    @Test
    public void bridgeDecryptsDispatchesAndAnswersEncrypted() throws Exception {
        call("ShowUcIcon", "");
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).startsWith("javascript:ShowUcIcon('ShowUcIcon','"));
        assertEquals("{\"Type\":1}", answer()[1]);
        String first = urls.get(0);
        call("ShowUcIcon", "");
        assertNotEquals(first, urls.get(0));
        assertEquals("{\"Type\":1}", answer()[1]);
        call("NoSuchCall", "{}");
        assertTrue(urls.isEmpty());
    }

    @Test
    public void loginAndSwitchAccount() throws Exception {
        JSONObject jo = answerJson("Login", "");
        assertEquals(1, jo.getInt("status"));
        JSONObject login = new JSONObject(jo.getString("msg"));
        for (String field : new String[] {"OpenId", "AreaId", "Sign", "Token", "Username", "Timestamp", "Start",
                "ExtendParam", "PayExtr", "Nick", "Auth", "Birthday"}) {
            assertTrue(field, login.has(field));
        }
        assertEquals(login.getString("OpenId"), SuperH5Core.getInstance().getOpenId());

        call("SwitchAccount", "");
        String[] answer = answer();
        assertEquals("AND2Web SwitchAccountSuccess", answer[0]);
        JSONObject switched = new JSONObject(new JSONObject(answer[1]).getString("msg"));
        assertNotEquals(login.getString("OpenId"), switched.getString("OpenId"));
        assertEquals(switched.getString("OpenId"), SuperH5Core.getInstance().getOpenId());
    }

    @Test
    public void payReachesTheSdk() throws Exception {
        String param = "{\"Bill\":6.5,\"ProductName\":\"元宝\",\"ProductNum\":3,\"ServerId\":\"s1\","
                + "\"CustomInfo\":\"order-1\",\"ProductID\":\"p1\"}";
        JSONObject jo = answerJson("Pay", param);
        assertEquals(0, jo.getInt("status"));
        assertEquals("pay: PayInfo{price=6.5, serverId=s1, productName=元宝, productNumber=3, order=order-1,"
                + " productId=p1}", logs("SuperPlatform").get(0));
        SuperPlatform.getInstance().setPaid(true);
        try {
            assertEquals(1, answerJson("Pay", param).getInt("status"));
        } finally {
            SuperPlatform.getInstance().setPaid(false);
        }
        jo = answerJson("Pay", "not json");
        assertEquals("{\"status\":0,\"msg\":\"Error occurred\"}", jo.toString());
    }

    @Test
    public void saveUGameDataMapsTheDataTypes() throws Exception {
        for (int type = 0; type < 4; type++) {
            call("SaveUGameData", "{\"Datatype\":" + type + ",\"RoleID\":\"r1\",\"RoleName\":\"n1\",\"RoleLevel\":9,"
                    + "\"ServerID\":\"s1\",\"ServerName\":\"sn\",\"Extend\":\"e\",\"ExtraMap\":{\"k\":\"v\"}}");
        }
        List<String> log = logs("SuperPlatform");
        int[] expected = {2, 1, 3, 4};
        for (int i = 0; i < 4; i++) {
            assertEquals("collectData: CollectInfo{dataType=" + expected[i] + ", serverId=s1, serverName=sn,"
                    + " roleId=r1, roleName=n1, roleLevel=9, extend=e, extraParams={k=v}}", log.get(i));
        }
        assertTrue(urls.isEmpty());
    }

    @Test
    public void platformQuestions() throws Exception {
        assertEquals(1, answerJson("HasSwitchAccount", "").getInt("Type"));
        assertEquals(1, answerJson("EnableReward", "").getInt("Type"));
        call("Login", "");
        call("GetTpUid", "");
        assertEquals(SuperH5Core.getInstance().getOpenId(), answer()[1]);
        call("EnterUserCenter", "");
        assertTrue(logs("SuperPlatform").contains("enterPlatform: " + Activity.class.getName()));
    }

    @Test
    public void exitWithTipsShowsTheGamesDialog() throws Exception {
        call("Exit", "{\"ShowTips\":1,\"Text\":\"再玩一会?\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("再玩一会?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        call("Exit", "{\"ShowTips\":1}");
        assertEquals("您确定要退出游戏么?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void toastSysInfoAndLocation() throws Exception {
        call("Toast", "{\"Text\":\"hello\",\"Delay\":1}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        call("Toast", "{\"Text\":\"short\"}");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        JSONObject info = answerJson("GetSysInfo", "");
        for (String field : new String[] {"DeviceModel", "DeviceId", "NetworkType", "MacAddress", "AppVersionCode",
                "AppVersionName", "OSVersionCode", "OSVersionName", "Resolution", "Language", "IMEI", "OAID",
                "SuperSDKVersion"}) {
            assertTrue(field, info.has(field));
        }
        assertEquals(330, info.getInt("H5SDKVersion"));
        assertEquals("1000", info.getString("AppID"));
        assertEquals("4.0.1", info.getString("AppVersionName"));
        assertEquals(35, info.getInt("OSVersionCode"));

        JSONObject where = answerJson("GetLocation", "");
        assertEquals(0, where.getDouble("Longitude"), 0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        where = answerJson("GetLocation", "");
        assertEquals(116.4, where.getDouble("Longitude"), 1e-9);
        assertEquals(39.9, where.getDouble("Latitude"), 1e-9);
    }

    @Test
    public void checkBindAndAuthReward() throws Exception {
        String role = "{\"RoleID\":\"h5role\",\"ServerID\":\"9\"}";
        JSONObject jo = answerJson("CheckBindReward", role);
        assertEquals("{\"status\":0,\"msg\":\"no role is bound on server 9\"}", jo.toString());
        bind("h5role", "9");
        jo = answerJson("CheckBindReward", role);
        assertEquals(1, jo.getInt("status"));
        assertEquals(role, jo.getString("msg"));
        jo = answerJson("CheckAuthReward", role);
        assertEquals("{\"status\":0,\"msg\":\"a guest is not authenticated\"}", jo.toString());
    }

    @Test
    public void getRedPacketShowsTheBonusPoints() throws Exception {
        call("GetRedPacket", "{\"OpenID\":\"o1\",\"ServerID\":\"s1\",\"ServerName\":\"sn\",\"RoleID\":\"r1\","
                + "\"RoleName\":\"n1\"}");
        assertEquals("showBonusPoints: BonusConfig{openId=o1, serverId=s1, serverName=sn, roleId=r1, roleName=n1}",
                logs("SuperPlatform").get(0));
    }

    @Test
    public void multimediaPlaysTheRewardVideo() throws Exception {
        JSONObject jo = answerJson("Multimedia", "{\"buid\":\"ad1\"}");
        assertEquals(1, jo.getInt("status"));
        assertEquals("{\"adid\":\"ad1\",\"rewardname\":\"\",\"amount\":0}", jo.getString("msg"));
        jo = answerJson("Multimedia", "{\"buid\":\"\"}");
        assertEquals("{\"status\":0,\"msg\":\"empty ad key\"}", jo.toString());
    }
}
