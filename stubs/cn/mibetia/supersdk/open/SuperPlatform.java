/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 * It signs a guest in on the device, answers billing as unpaid and logs what it is given.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SuperPlatform {

    private static final String TAG = "SuperPlatform";

    private static SuperPlatform instance;

    private String appId;
    private SuperLogin guest;
    private SuperLoginListener loginListener;
    private final Set<String> boundRoles = new HashSet<>();
    private final Set<String> boundServers = new HashSet<>();
    private boolean paid;

    public static synchronized SuperPlatform getInstance() {
        if (instance == null) {
            instance = new SuperPlatform();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void init(Activity activity, InitInfo initInfo, SuperInitListener listener) {
        appId = initInfo.getAppId();
        if (TextUtils.isEmpty(appId)) {
            listener.onFail("appId is missing");
        } else if (TextUtils.isEmpty(initInfo.getSignKey())) {
            listener.onFail("signKey is missing");
        } else {
            listener.onSuccess();
        }
    }

    public void login(Activity activity, SuperLoginListener listener) {
        loginListener = listener;
        guest = newGuest();
        listener.onLoginSuccess(guest);
    }

    public void switchAccount(Activity activity) {
        if (loginListener == null) {
            Log.i(TAG, "switchAccount: nobody has signed in");
            return;
        }
        guest = newGuest();
        loginListener.onSwitchAccountSuccess(guest);
    }

    private SuperLogin newGuest() {
        return new SuperLogin(UUID.randomUUID().toString().replace("-", ""));
    }

    public String getTpUid() {
        return guest == null ? "" : guest.getOpenId();
    }

    public boolean isHasPlatform() {
        return true;
    }

    public boolean isHasSwitchAccount() {
        return true;
    }

    public boolean enableReward(Context context) {
        return true;
    }

    public void enterPlatform(Activity activity) {
        Log.i(TAG, "enterPlatform: " + activity.getClass().getName());
    }

    public void collectData(Activity activity, CollectInfo collectInfo) {
        Log.i(TAG, "collectData: " + collectInfo);
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit: " + activity.getClass().getName());
    }

    /**
     * Billing answers unpaid; only a test's own call makes it answer paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, PayInfo payInfo, SuperPayListener listener) {
        Log.i(TAG, "pay: " + payInfo);
        if (paid) {
            listener.onComplete();
        } else {
            listener.onFail("unpaid: no billing service on this device");
        }
    }

    private static String roleKey(String roleId, String serverId) {
        return roleId + "@" + serverId;
    }

    public void bindRole(Activity activity, SuperRoleBindInfo info, SuperRoleBindListener listener) {
        if (boundRoles.add(roleKey(info.getRoleId(), info.getServerId()))) {
            boundServers.add(info.getServerId());
            listener.bindSuccess();
        } else {
            listener.roleHasBinded();
        }
    }

    public void checkBindValid(Activity activity, SuperRoleBindInfo info, SuperCheckBindValidListener listener) {
        if (boundRoles.contains(roleKey(info.getRoleId(), info.getServerId()))) {
            listener.valid();
        } else {
            listener.invalid();
        }
    }

    /**
     * The binding reward belongs to the signed-in account: it goes to the given role once a role
     * has been bound on that server.
     */
    public void checkBindReward(Activity activity, String roleId, String serverId, SuperRewardListener listener) {
        if (boundServers.contains(serverId)) {
            listener.onCompleted(roleId, serverId);
        } else {
            listener.onFail("no role is bound on server " + serverId);
        }
    }

    public void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener) {
        listener.onFail("a guest is not authenticated");
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        listener.onGamePopExitDialog();
    }

    public String getOAID(Context context) {
        return "";
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public String getAppId(Context context) {
        return appId;
    }

    public void showBonusPoints(Activity activity, BonusConfig config) {
        Log.i(TAG, "showBonusPoints: " + config);
    }
}
