/*
 * Bridges an H5 game page running in a WebView to a native platform SDK and an ad manager.
 * Encrypted calls arrive through js2Android and are decrypted with a key derived from the call
 * name. dispatchCall then routes them on the UI thread to handlers that call SuperPlatform or
 * AdManager. Results go back through respond or androidToJs, which encrypt the payload and pass a
 * javascript: URL to the registered WebView callback. The single instance holds the current
 * Activity, the WebView callback and the last login openId; onCreate must run before any bridged
 * call, and initSDK must supply the callback before responses can reach the page.
 */
package cn.mibetia.superh5sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.mibetia.superh5sdk.ad.AdManager;
import cn.mibetia.superh5sdk.ad.RewardCallback;
import cn.mibetia.superh5sdk.ad.RewardResult;
import cn.mibetia.superh5sdk.jsbridge.JS2AndroidClient;
import cn.mibetia.superh5sdk.open.InitListener;
import cn.mibetia.superh5sdk.open.SuperH5WebViewCallback;
import cn.mibetia.superh5sdk.utils.NetworkUtils;
import cn.mibetia.superh5sdk.utils.CryptoUtils;
import cn.mibetia.superh5sdk.utils.DeviceUtils;
import cn.mibetia.superh5sdk.utils.JsonUtils;
import cn.mibetia.superh5sdk.utils.LocationUtils;
import cn.mibetia.superh5sdk.utils.HashUtils;
import cn.mibetia.superh5sdk.utils.StringUtils;
import cn.mibetia.superh5sdk.utils.ToastUtils;
import cn.mibetia.supersdk.channel.open.LogUtil;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRewardListener;

import org.json.JSONObject;

/**
 * Shared by the page bridge and the host Activity's lifecycle forwarding, so both sides see the
 * same stored Activity and callback.
 */
public class SuperH5Core {

    private static final String TAG = "SuperH5SDKCore";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SuperH5Core instance;
    /**
     * Used by every platform call and UI post; each lifecycle method that receives a Context
     * replaces it, so it tracks the most recently reported Activity.
     */
    private Activity activity;
    /**
     * Filled by buildLoginJson on login or switch success and set to "" when the platform tells
     * the game to switch account.
     */
    private String openId;
    /**
     * Stays null until initSDK runs; while it is null, androidToJs drops responses.
     */
    private SuperH5WebViewCallback webViewCallback;

    public static SuperH5Core getInstance() {
        if (null == instance) {
            instance = new SuperH5Core();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The key names the operation and also seeds the decryption key. If decryption fails, param
     * becomes "" and the handlers that parse JSON fall into their catch blocks. The stored
     * Activity must already be set by onCreate.
     */
    public void js2Android(final String key, String param) {
        LogUtil.d(TAG, "js2Android called with: key = [" + key + "], param = [" + param + "]");

        final String decryptParam = decryptParam(key, param);
        LogUtil.d(TAG, "[JS2Android]: key = [" + key + "], param = [" + decryptParam + "]");

        // Decryption runs on the calling thread, but dispatch is posted to the UI thread because
        // handlers show dialogs and toasts and drive platform UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchCall(key, decryptParam);
            }
        });
    }

    private void dispatchCall(String key, String param) {
        // Unknown keys are ignored and get no reply. Several handlers, such as SaveUGameData,
        // EnterUserCenter, SwitchAccount, Exit, Toast and GetRedPacket, never call respond at all.
        switch (key) {
            case "Login":
                login();
                break;
            case "Pay":
                pay(param);
                break;
            case "SaveUGameData":
                collectData(param);
                break;
            case "ShowUcIcon":
                showUcIcon();
                break;
            case "HasSwitchAccount":
                hasSwitchAccount();
                break;
            case "EnterUserCenter":
                enterUserCenter();
                break;
            case "SwitchAccount":
                switchAccount();
                break;
            case "Exit":
                exit(param);
                break;
            case "GetTpUid":
                getTpUid();
                break;
            case "Toast":
                showToast(param);
                break;
            case "GetSysInfo":
                getSysInfo();
                break;
            case "GetLocation":
                getLocation();
                break;
            case "EnableReward":
                enableReward();
                break;
            case "CheckBindReward":
                checkBindReward(param);
                break;
            case "CheckAuthReward":
                checkAuthReward(param);
                break;
            case "GetRedPacket":
                showBonusPoints(param);
                break;
            case "Multimedia":
                playMedia(param);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the key as both the JS function name and its first argument; for example,
     * respond("Pay", s) loads javascript:Pay('Pay','<encrypted s>').
     */
    private void respond(String key, String result) {
        androidToJs(key, key, result);
    }


    /**
     * synchronized so that callbacks arriving on different threads build and post their URLs one
     * at a time. The key doubles as the encryption seed, matching the derivation js2Android uses
     * for incoming calls.
     */
    private synchronized void androidToJs(String apiName, final String key, String responseText) {
        LogUtil.d(TAG, "Thread: " + Thread.currentThread());
        LogUtil.d(TAG, "android2JS() called with: key = [" + key + "], result = [" + responseText + "]");

        // The response is discarded rather than queued, so anything sent before initSDK never
        // reaches the page.
        if (webViewCallback == null) {
            Log.e(TAG, "SuperH5WebViewCallback is NULL");
            return;
        }

        // On encryption failure, encryptParam yields "" and the page receives an empty third
        // argument.
        final String responseParam = encryptParam(key, responseText);
        final String js = String.format("javascript:%s('%s','%s')", apiName, key, responseParam);
        LogUtil.d(TAG, "[Android2JS]: " + js);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewCallback.onLoadUrl(js);
            }
        });
    }

    /**
     * Stores the callback before the platform init starts, so later responses can reach the page.
     * On success, AdManager init and the start URL lookup happen only when initListener is
     * non-null, and both use the activity argument rather than the stored field.
     */
    public void initSDK(final Activity activity, InitInfo initInfo, final InitListener initListener, SuperH5WebViewCallback webViewCallback) {

        // The same number is sent to the page as H5SDKVersion in getSysInfo.
        Log.e(TAG, "SuperH5 version = " + 330);

        this.webViewCallback = webViewCallback;

        SuperPlatform.getInstance().init(activity, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                if (null != initListener) {
                    AdManager.getInstance().init(activity);
                    // Fully qualified because this H5 InitInfo shares its simple name with the
                    // platform InitInfo imported above.
                    cn.mibetia.superh5sdk.open.InitInfo initInfo = new cn.mibetia.superh5sdk.open.InitInfo();
                    initInfo.setUrl(SuperSdkUtil.getAppParam(activity));
                    initListener.onSuccess(initInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                if (null != initListener) {
                    initListener.onFail(msg);
                }
            }
        });
    }

    // 登录
    public void login() {
        // Status codes follow one scheme that Pay shares: 1 is success, 0 is failure with the
        // platform message, and 2 is cancel with an empty msg.
        SuperPlatform.getInstance().login(activity, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin superLogin) {
                respond("Login", buildStatusJson(1, buildLoginJson(superLogin)));
            }

            @Override
            public void onLoginFail(String msg) {
                respond("Login", buildStatusJson(0, msg));
            }

            @Override
            public void onLoginCancel() {
                respond("Login", buildStatusJson(2, ""));
            }

            // Switch-account events are unsolicited, so they go to the page's AND2Web function
            // with the event name as key instead of to the Login handler.
            @Override
            public void onSwitchAccountSuccess(SuperLogin superLogin) {
                androidToJs("AND2Web",
                        "SwitchAccountSuccess",
                        buildStatusJson(1, buildLoginJson(superLogin)));
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                // Cleared so that getOpenId reports no user until the next login or switch success
                // fills it again.
                openId = "";
                androidToJs("AND2Web",
                        "SwitchAccount",
                        buildStatusJson(1, ""));
            }
        });
    }

    /**
     * msg is stored as a string, so nested JSON arrives as an escaped string the page must parse a
     * second time, e.g. {"status":1,"msg":"{\"OpenId\":...}"}. A null msg makes Android's
     * JSONObject.put remove the key, so "msg" is then absent.
     */
    private String buildStatusJson(int status, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", status);
            jo.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    private String buildLoginJson(SuperLogin superLogin) {
        // Has a side effect: it records openId before serializing, and both login success and
        // switch success pass through here.
        openId = superLogin.getOpenId();
        JSONObject jo = new JSONObject();
        try {
            jo.put("OpenId", superLogin.getOpenId());
            jo.put("AreaId", superLogin.getAreaId());
            jo.put("Sign", superLogin.getSign());
            jo.put("Token", superLogin.getToken());
            jo.put("Username", superLogin.getUsername());
            jo.put("Timestamp", superLogin.getTimestamp());
            jo.put("Start", superLogin.isStart());
            jo.put("ExtendParam", superLogin.getExtendparam());
            jo.put("PayExtr", superLogin.getPayExtr());
            jo.put("Nick", superLogin.getNick());
            jo.put("Auth", superLogin.isAuthenticated());
            jo.put("Birthday", superLogin.getBirthday());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public String getOpenId() {
        return openId;
    }

    // 支付
    public void pay(String param) {
        // A malformed payload or an exception thrown while building or submitting the order still
        // answers Pay, with status 0 and "Error occurred".
        try {
            JSONObject jo = new JSONObject(param);
            PayInfo payInfo = new PayInfo();
            payInfo.setPrice(JsonUtils.getFloat(jo, "Bill"));
            payInfo.setProductName(JsonUtils.getString(jo, "ProductName"));
            payInfo.setProductNumber(JsonUtils.getInt(jo, "ProductNum"));
            payInfo.setServerId(JsonUtils.getString(jo, "ServerId"));
            payInfo.setOrder(JsonUtils.getString(jo, "CustomInfo"));
            payInfo.setProductId(JsonUtils.getString(jo, "ProductID"));
            SuperPlatform.getInstance().pay(activity, payInfo, new SuperPayListener() {
                @Override
                public void onComplete() {
                    respond("Pay", buildStatusJson(1, ""));
                }

                @Override
                public void onCancel() {
                    respond("Pay", buildStatusJson(2, ""));
                }

                @Override
                public void onFail(String msg) {
                    respond("Pay", buildStatusJson(0, msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            respond("Pay", buildStatusJson(0, "Error occurred"));
        }
    }

    // 打开平台功能页面
    private void enterUserCenter() {
        SuperPlatform.getInstance().enterPlatform(activity);
    }

    // 是否显示uc按钮
    private void showUcIcon() {
        JSONObject jo = new JSONObject();
        try {
            // 1 when the platform reports a user-center entry, otherwise 0; the reply is sent even
            // if put fails, and is then "{}".
            jo.put("Type", SuperPlatform.getInstance().isHasPlatform() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("ShowUcIcon", jo.toString());
    }

    // 数据收集
    private void collectData(String param) {
        try {
            JSONObject jo = new JSONObject(param);
            CollectInfo collectInfo = new CollectInfo();

            // Remaps the page's data types to the platform's: 0 becomes 2, 1 stays 1, 2 becomes 3
            // and 3 becomes 4. Any other value passes through unchanged, so 5 stays 5.
            int dataType = JsonUtils.getInt(jo, "Datatype");
            if (dataType == 0) {
                dataType = 2;
            } else if (dataType == 1) {
                dataType = 1;
            } else if (dataType == 2) {
                dataType = 3;
            } else if (dataType == 3) {
                dataType = 4;
            }
            collectInfo.setDataType(dataType);
            collectInfo.setRoleId(JsonUtils.getString(jo, "RoleID"));
            collectInfo.setRoleName(JsonUtils.getString(jo, "RoleName"));
            collectInfo.setRoleLevel(JsonUtils.getInt(jo, "RoleLevel"));
            collectInfo.setServerId(JsonUtils.getString(jo, "ServerID"));
            collectInfo.setServerName(JsonUtils.getString(jo, "ServerName"));
            collectInfo.setExtend(JsonUtils.getString(jo, "Extend"));
            // ExtraMap is read as a JSON string and converted to a map.
            collectInfo.setExtraParams(JsonUtils.toHashMap(JsonUtils.getString(jo, "ExtraMap")));

            SuperPlatform.getInstance().collectData(activity, collectInfo);
        } catch (Exception e) {
            // Failures are only logged; SaveUGameData never gets a reply.
            e.printStackTrace();
        }
    }

    // 是否支持切换账号
    private void hasSwitchAccount() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("Type", SuperPlatform.getInstance().isHasSwitchAccount() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("HasSwitchAccount", jo.toString());
    }

    // 切换账号
    private void switchAccount() {
        SuperPlatform.getInstance().switchAccount(activity);
    }

    // 退出游戏
    private void exit(String param) {
        try {
            JSONObject jo = new JSONObject(param);
            // ShowTips equal to 1 routes through the platform logout flow. Any other value, for
            // example 0, exits at once. An unparsable payload does nothing.
            boolean logout = JsonUtils.getInt(jo, "ShowTips") == 1;
            if (logout) {
                logout(JsonUtils.getString(jo, "Text"));
            } else {
                exitGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * text is the custom dialog message; when it is empty, the default prompt is shown instead.
     */
    private void logout(final String text) {
        SuperPlatform.getInstance().logout(activity, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                // Posted so the dialog is built on the UI thread whichever thread the listener is
                // called on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setTitle("退出游戏")
                                .setMessage(StringUtils.isEmpty(text) ? "您确定要退出游戏么?" : text)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        exitGame();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling only closes the dialog; the game keeps
                                        // running and the platform is not notified.
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }

            @Override
            public void onGameExit() {
                exitGame();
            }
        });
    }

    /**
     * Lets the host run the platform's exit flow with its own listener instead of the built-in
     * dialog.
     */
    public void showExitDialog(SuperLogoutListener listener) {
        SuperPlatform.getInstance().logout(activity, listener);
    }

    /**
     * Tells the platform to exit before killProcess ends the process, so no code after this call
     * should be relied on.
     */
    public void exitGame() {
        SuperPlatform.getInstance().exit(activity);
        killProcess();
    }

    // 获取平台uid
    private void getTpUid() {
        // Appending "" turns whatever getTpUid returns into a string. Unlike Login, the reply is
        // not wrapped in buildStatusJson.
        respond("GetTpUid", SuperPlatform.getInstance().getTpUid()+"");
    }

    // 弹出toast
    private void showToast(String param) {
        try {
            JSONObject jo = new JSONObject(param);
            String text = JsonUtils.getString(jo, "Text");
            boolean delay = JsonUtils.getInt(jo, "Delay") == 1;
            ToastUtils.show(activity, text, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取手机信息
    private void getSysInfo() {
        // All puts share one try, so an exception from any getter skips the remaining fields. The
        // reply is still sent with the fields gathered up to that point.
        JSONObject jo = new JSONObject();
        try {
            jo.put("DeviceModel", DeviceUtils.getModel());
            jo.put("DeviceId", DeviceUtils.getDeviceID(activity));
            jo.put("NetworkType", NetworkUtils.getNetworkType(activity));
            jo.put("MacAddress", DeviceUtils.getMacAddress(activity));
            jo.put("AppVersionCode", DeviceUtils.getAppVersionCode(activity));
            jo.put("AppVersionName", DeviceUtils.getAppVersionName(activity));
            jo.put("OSVersionCode", DeviceUtils.getSysVersionCode());
            jo.put("OSVersionName", DeviceUtils.getSysVersionName());
            jo.put("Resolution", DeviceUtils.getResolution(activity));
            jo.put("Language", DeviceUtils.getLocalLanguage());
            jo.put("IMEI", DeviceUtils.getIMEI(activity));
            jo.put("OAID", SuperPlatform.getInstance().getOAID(activity));
            jo.put("H5SDKVersion", 330);
            jo.put("SuperSDKVersion", SuperPlatform.getInstance().getSDKVersion());
            jo.put("AppID", SuperPlatform.getInstance().getAppId(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("GetSysInfo", jo.toString());
    }

    // 获取位置
    private void getLocation() {
        JSONObject jo = new JSONObject();
        try {
            // If LocationUtils returns null or throws, the exception is caught and the page
            // receives "{}".
            final LocationUtils.LocationInfo info = LocationUtils.getLocation(activity);
            jo.put("Longitude", info.longitude);
            jo.put("Latitude", info.latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("GetLocation", jo.toString());
    }

    // 校验绑定领奖
    private void checkBindReward(String param) {
        // Bind and auth checks share one shape: success echoes the role and server ids inside a
        // status-1 msg, and failure or a bad payload sends status 0.
        try {
            JSONObject jo = new JSONObject(param);
            String roleId = JsonUtils.getString(jo, "RoleID");
            String serverId = JsonUtils.getString(jo, "ServerID");
            SuperPlatform.getInstance().checkBindReward(activity, roleId, serverId, new SuperRewardListener() {
                @Override
                public void onCompleted(String roleId, String serverId) {
                    respond(
                            "CheckBindReward",
                            buildStatusJson(1,
                                    buildRoleJson(roleId, serverId))
                    );
                }

                @Override
                public void onFail(String msg) {
                    respond("CheckBindReward",
                            buildStatusJson(0, msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            respond("CheckBindReward",
                    buildStatusJson(0, "Error occurred"));
        }
    }

    // 校验实名认证领奖
    private void checkAuthReward(String param) {
        try {
            JSONObject jo = new JSONObject(param);
            String roleId = JsonUtils.getString(jo, "RoleID");
            String serverId = JsonUtils.getString(jo, "ServerID");
            SuperPlatform.getInstance().checkAuthReward(activity, roleId, serverId, new SuperRewardListener() {
                @Override
                public void onCompleted(String roleId, String serverId) {
                    respond(
                            "CheckAuthReward",
                            buildStatusJson(1,
                                    buildRoleJson(roleId, serverId))
                    );
                }

                @Override
                public void onFail(String msg) {
                    respond("CheckAuthReward",
                            buildStatusJson(0, msg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            respond("CheckAuthReward",
                    buildStatusJson(0, "Error occurred"));
        }
    }

    private String buildRoleJson(String roleId, String serverId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("RoleID", roleId);
            jo.put("ServerID", serverId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    // 是否开启领奖
    private void enableReward() {
        JSONObject jo = new JSONObject();
        try {
            // 1 when the platform reports rewards enabled, otherwise 0.
            jo.put("Type", SuperPlatform.getInstance().enableReward(activity) ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("EnableReward", jo.toString());
    }

    // 展示积分
    private void showBonusPoints(String param) {
        try {
            // No reply is sent; the fields go straight to the platform, and a parse failure is
            // only logged.
            JSONObject jo = new JSONObject(param);
            BonusConfig config = new BonusConfig();
            config.setOpenId(JsonUtils.getString(jo, "OpenID"));
            config.setServerId(JsonUtils.getString(jo, "ServerID"));
            config.setServerName(JsonUtils.getString(jo, "ServerName"));
            config.setRoleId(JsonUtils.getString(jo, "RoleID"));
            config.setRoleName(JsonUtils.getString(jo, "RoleName"));
            SuperPlatform.getInstance().showBonusPoints(activity, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放激励视频
    private void playMedia(String param) {
        // Starts as "" so a bad payload still requests an ad with an empty id instead of dropping
        // the call.
        String buID = "";
        try {
            JSONObject jo = new JSONObject(param);
            buID = JsonUtils.getString(jo, "buid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdManager.getInstance().showRewardVideo(activity, buID, new RewardCallback() {
            @Override
            public void onRewarded(RewardResult rewardResult) {
                // The reward JSON is nested as a string inside msg.
                respond("Multimedia", buildStatusJson(1, rewardToJson(rewardResult)));
            }

            @Override
            public void onPlayFailed(String reason) {
                respond("Multimedia", buildStatusJson(0, reason));
            }
        });
    }

    /**
     * Returns null if building the JSON throws; buildStatusJson then leaves msg out of the reply.
     */
    private String rewardToJson(RewardResult rewardResult) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("adid", rewardResult.getKey());
            jo.put("rewardname", rewardResult.getRewardName());
            jo.put("amount", rewardResult.getRewardAmount());
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Must run before any bridged call. It initializes SdkContext, stores the Activity and
     * forwards to both the platform and AdManager. A non-Activity Context makes the cast throw
     * ClassCastException.
     */
    public void onCreate(Context context) {
        SdkContext.init(context);
        activity = (Activity) context;
        SuperPlatform.getInstance().onCreate(activity);
        AdManager.getInstance().onCreate(context);
    }

    /**
     * Like the other lifecycle forwarders that take a Context, this re-stores the Activity it
     * receives before forwarding.
     */
    public void onResume(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onResume(activity);
    }

    public void onStart(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onStart(activity);
    }

    public void onRestart(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onRestart(activity);
    }

    public void onPause(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onPause(activity);
    }

    public void onStop(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onStop(activity);
    }

    public void onDestroy(Context context) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Context context, Intent intent) {
        activity = (Activity) context;
        SuperPlatform.getInstance().onNewIntent(activity, intent);
    }

    /**
     * Takes no Context, so the stored Activity is left unchanged; the same holds for the next two
     * forwarders.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        SuperPlatform.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Returns a new JS2AndroidClient on every call rather than a shared one.
     */
    public Object getJS2AndroidClient() {
        return new JS2AndroidClient();
    }

    /**
     * Sends the user to the home screen first, then kills the process. System.exit runs only if
     * killProcess has not already ended it.
     */
    private void killProcess() {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_HOME);
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(launcher);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns "" when encryption or key derivation throws.
     */
    private String encryptParam(String signKey, String responseText) {
        try {
            return CryptoUtils.encrypt(responseText, deriveKey(signKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" on failure. new JSONObject("") then throws, so Pay, CheckBindReward and
     * CheckAuthReward send their error replies and the other parsing handlers stay silent.
     */
    private String decryptParam(String signKey, String param) {
        try {
            return CryptoUtils.decrypt(param, deriveKey(signKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key depends only on the call name, so the page can derive the same key for each key
     * string. substring(8, 24) needs a digest string of at least 24 characters; otherwise it
     * throws, and the encrypt or decrypt caller turns that into "".
     */
    private String deriveKey(String signKey) {
        // 取MD5摘要中间的16个字符作为密钥
        String md5 = HashUtils.toMD5(signKey);
        return md5.substring(8, 24);
    }
}
