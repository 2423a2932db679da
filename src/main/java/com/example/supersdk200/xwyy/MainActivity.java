/*
 * Demo screen that drives a third-party game SDK through its `SuperPlatform` singleton. The
 * `start` method packs the launch settings into the Intent. `onCreate` reads them back and calls
 * `doSDKInit`, whose callback shows the login button. A successful login shows a simulated loading
 * screen and then the main panel of buttons. Each button calls one SDK feature (user center,
 * account switch, pay, role data collection, role binding, rewards, exit) and reports the outcome
 * with a toast. Every activity lifecycle callback is forwarded to `SuperPlatform` after the
 * matching `super` call.
 */
package com.example.supersdk200.xwyy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Intent extra keys shared by `start`, which writes them, and `initData`, which reads them
	 * back; both sides must use the same key strings.
	 */
	public static final String KEY_APP_ID = "APPID";
	public static final String KEY_SIGN_KEY = "SIGNKEY";
	public static final String KEY_PACKET_ID = "PACKETID";
	public static final String KEY_DEBUG_MODE = "DEBUGMODE";

	private LinearLayout progressBarLayout;
	private LinearLayout mainContentLayout;
	private TextView dialogTv;
	private Button loginBtn;

	private Button userCenterBtn;
	private Button switchAccountBtn;
	private EditText priceEt;
	private Button payBtn;
	private Button collectRoleCreateBtn;
	private Button collectRoleLoginBtn;
	private Button collectRoleLvUpBtn;
	private Button collectRoleExitBtn;
	private Button bindBtn;
	private Button checkBindBtn;
	private Button exitBtn;
	private Button bindRewardBtn;
	private Button authRewardBtn;

	private String mAppId;
	private String mSignKey;
	private String mPacketId;
	/**
	 * Read with a default of 0 when the extra is absent. `doSDKInit` labels the value 1 as the
	 * production environment and any other value as the test environment.
	 */
	private int mDebugMode;
	/**
	 * Set only by the success callbacks (init success, login success) and by restoring from a
	 * saved state; kept across recreation via `onSaveInstanceState`.
	 */
	private boolean hasInit;
	private boolean hasLogin;

	private static final String TAG = "Ewan_Demo_MainActivity";

	/**
	 * Type codes passed as the first `CollectInfo` argument by `getCollectInfo`, one per role
	 * event button.
	 */
	private static final int COLLECT_DATA_TYPE_LOGIN_ROLE = 1;

	private static final int COLLECT_DATA_TYPE_CREATE_ROLE = 2;

	private static final int COLLECT_DATA_TYPE_LEVEL_UP = 3;

	private static final int COLLECT_DATA_TYPE_EXIT_ROLE = 4;

	/**
	 * Launches this activity with the SDK settings as extras. A context that is not an Activity
	 * has no task to start into, so `FLAG_ACTIVITY_NEW_TASK` is added in that case.
	 */
	public static void start(Context ctx, String appId, String signKey, String packetId,
			int debugMode) {
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.putExtra(KEY_APP_ID, appId);
		intent.putExtra(KEY_SIGN_KEY, signKey);
		intent.putExtra(KEY_PACKET_ID, packetId);
		intent.putExtra(KEY_DEBUG_MODE, debugMode);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `SuperPlatform.onCreate` runs before `initViews` because `initViews` queries
		// `SuperPlatform` for which features to enable. SDK init then happens last, inside
		// `initData`.
		setContentView(R.layout.activity_main);
		SuperPlatform.getInstance().onCreate(this);
		initViews();
		initData(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in `initData`.
		outState.putBoolean("HasInit", hasInit);
		outState.putBoolean("HasLogin", hasLogin);
	}

	private void initData(Bundle savedInstanceState) {
		// On recreation the flags are restored and shown in a toast, but `doSDKInit` below still
		// runs again regardless.
		if (savedInstanceState != null) {
			hasInit = savedInstanceState.getBoolean("HasInit");
			hasLogin = savedInstanceState.getBoolean("HasLogin");
			showToast("hasInit:" + hasInit + ", hasLogin:" + hasLogin);
		}
		mAppId = getIntent().getStringExtra(KEY_APP_ID);
		mSignKey = getIntent().getStringExtra(KEY_SIGN_KEY);
		mPacketId = getIntent().getStringExtra(KEY_PACKET_ID);
		mDebugMode = getIntent().getIntExtra(KEY_DEBUG_MODE, 0);
		doSDKInit();
	}

	private void doSDKInit() {
		InitInfo initinfo = new InitInfo();
		initinfo.setAppId(mAppId);
		initinfo.setSignKey(mSignKey);
		initinfo.setPacketId(mPacketId);
		initinfo.setDebugMode(mDebugMode);
		// The toast shows the environment label chosen from the debug mode, plus the app id and
		// packet id being used for init.
		this.showToast(String.format("Demo:%s环境,appId=%s,packetId=%s",
				initinfo.getDebugMode() == 1 ? "正式" : "测试", initinfo.getAppId(), initinfo
						.getPacketId()));
		SuperPlatform.getInstance().init(this, initinfo, new SuperInitListener() {

			// Init success and failure both end in `showLoginViews`, so the login button appears
			// either way; only success sets `hasInit`.
			@Override
			public void onSuccess() {
				hasInit = true;
				showToast("Demo:初始化成功！OAID: " + SuperPlatform.getInstance().getOAID(MainActivity.this));
				showLoginViews();
			}

			@Override
			public void onFail(String msg) {
				showToast("Demo:初始化失败！");
				showLoginViews();
			}
		});

	}

	/**
	 * Registers one listener that handles both the first login and later account switches. A first
	 * login loads the role and shows content, with `false` selecting the plain loading text. A
	 * switch shows the reload text instead and leaves `hasLogin` untouched.
	 */
	protected void doSDKLogin() {
		SuperPlatform.getInstance().login(this, new SuperLoginListener() {

			@Override
			public void onLoginSuccess(SuperLogin superLogin) {
				hasLogin = true;
				showToast("Demo:登入成功\n加载数据角色！");
				Log.i(TAG, "登入成功,openid = " + superLogin.getOpenId());
				Log.i(TAG, "AreaId = " + superLogin.getAreaId());
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());

				showContentViews(false);
			}

			@Override
			public void onLoginFail(String msg) {
				showToast("Demo:登入失败 msg = " + msg);
			}

			@Override
			public void onLoginCancel() {
				showToast("Demo:取消登入");
			}

			// The SDK asks the game to return to its login screen, so the main content is hidden
			// and only the login button is shown.
			@Override
			public void onNoticeGameToSwitchAccount() {
				showToast("Demo:游戏弹出登入页面");
				showLoginViews();
			}

			@Override
			public void onSwitchAccountSuccess(SuperLogin superLogin) {
				showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
				Log.i(TAG, "切换成功,openid = " + superLogin.getOpenId());
				Log.i(TAG, "AreaId = " + superLogin.getAreaId());
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());

				showContentViews(true);
			}

		});

	}

	private void doSDKEnterPlatform() {
		SuperPlatform.getInstance().enterPlatform(this);

	}

	private void doSDKSwitchAccount() {
		SuperPlatform.getInstance().switchAccount(this);

	}

	/**
	 * `price` has already been checked to be positive by the pay button handler; the three
	 * listener outcomes only produce toasts.
	 */
	private void doSDKPay(final int price) {
		PayInfo payinfo = getPayInfo(price);
		SuperPlatform.getInstance().pay(this, payinfo, new SuperPayListener() {

			@Override
			public void onComplete() {
				showToast("Demo:支付成功！");
			}

			@Override
			public void onCancel() {
				showToast("Demo:取消支付！");
			}

			@Override
			public void onFail(String error) {
				showToast("Demo:支付失败！");
			}
		});
	}

	/**
	 * Builds a fixed test order in which the product count is ten times the price, e.g. price 6
	 * gives `setProductNumber(60)`. Server id and order string are constants, so every call sends
	 * the same order string.
	 */
	private PayInfo getPayInfo(final int price) {
		PayInfo payinfo = new PayInfo();
		payinfo.setPrice(price);
		payinfo.setServerId("1");
		payinfo.setProductName("元宝");
		payinfo.setProductNumber(price * 10);
		payinfo.setOrder("20130412191122-001-001");
		return payinfo;
	}

	private void doSDKCollectData(int type) {
		CollectInfo collectInfo = getCollectInfo(type);
		SuperPlatform.getInstance().collectData(this, collectInfo);
	}

	/**
	 * Picks the `CollectInfo` for the event type. `default` shares the login-role branch, so any
	 * unknown type reports a role login. The integer argument is 119 for login, 0 for create, and
	 * 120 for level-up and exit. Only level-up puts an entry in `extraMap`, the current time in
	 * milliseconds under `"lvuptime"`; the other types send an empty map.
	 */
	private CollectInfo getCollectInfo(final int type) {
		CollectInfo collectInfo = null;
		Map<String, String> extraMap = new HashMap<String, String>();
		switch (type) {
		case COLLECT_DATA_TYPE_LOGIN_ROLE:
		default:
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_LOGIN_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 119, "role login", extraMap);
			break;
		case COLLECT_DATA_TYPE_CREATE_ROLE:
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_CREATE_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 0, "role create", extraMap);
			break;
		case COLLECT_DATA_TYPE_LEVEL_UP:
			extraMap.put("lvuptime", String.valueOf(System.currentTimeMillis()));
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_LEVEL_UP, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 120, "role level up", extraMap);
			break;
		case COLLECT_DATA_TYPE_EXIT_ROLE:
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_EXIT_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 120, "role exit", extraMap);
			break;
		}
		return collectInfo;
	}

	/**
	 * Each lifecycle override calls `super` first, then the `SuperPlatform` method of the same
	 * name.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SuperPlatform.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperPlatform.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuperPlatform.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SuperPlatform.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SuperPlatform.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
	}

	/**
	 * Binds every view and attaches click handlers. The user center and account switch buttons are
	 * only wired when the SDK reports support for them. The two reward buttons are always wired
	 * but are hidden when rewards are disabled.
	 */
	private void initViews() {
		progressBarLayout = findViewById(R.id.progress_bar_layout);
		mainContentLayout = findViewById(R.id.main_content_layout);
		dialogTv = findViewById(R.id.dialog_tv);
		loginBtn = findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKLogin();
			}
		});

		userCenterBtn = findViewById(R.id.user_center_btn);
		boolean isHasPlatform = SuperPlatform.getInstance().isHasPlatform();

		if (isHasPlatform) {
			userCenterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doSDKEnterPlatform();
				}
			});
		} else {
			// Without platform support the button gets an "unavailable" suffix and gray text, is
			// made non-clickable, and has no listener attached.
			userCenterBtn.setText(userCenterBtn.getText().toString() + "(不可用状态)");
			userCenterBtn.setTextColor(Color.GRAY);
			userCenterBtn.setClickable(false);
		}

		switchAccountBtn = findViewById(R.id.switch_account_btn);
		if (SuperPlatform.getInstance().isHasSwitchAccount()) {
			switchAccountBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doSDKSwitchAccount();
				}
			});
		} else {
			switchAccountBtn.setText(switchAccountBtn.getText().toString() + "(不可用状态)");
			switchAccountBtn.setTextColor(Color.GRAY);
			switchAccountBtn.setClickable(false);
		}

		priceEt = findViewById(R.id.price_et);
		payBtn = findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rejects empty input and non-positive values with the same toast before paying.
				String etContent = priceEt.getText().toString();
				if (TextUtils.isEmpty(etContent)) {
					showToast("支付金额有误！");
					return;
				}
				int price = Integer.parseInt(etContent);
				if (price <= 0) {
					showToast("支付金额有误！");
					return;
				}
				doSDKPay(price);
			}
		});
		collectRoleCreateBtn = findViewById(R.id.collect_role_create_btn);
		collectRoleCreateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_CREATE_ROLE);
			}
		});

		collectRoleLoginBtn = findViewById(R.id.collect_role_login_btn);
		collectRoleLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LOGIN_ROLE);
			}
		});

		collectRoleLvUpBtn = findViewById(R.id.collect_role_lv_up_btn);
		collectRoleLvUpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LEVEL_UP);
			}
		});

		collectRoleExitBtn = findViewById(R.id.collect_role_exit_btn);
		collectRoleExitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_EXIT_ROLE);
			}
		});
		/*
		 * * 角色绑定
		 */
		bindBtn = findViewById(R.id.bind_btn);
		bindBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same fixed role values as the check-bind button below, so checking
				// tests the binding made here.
				SuperRoleBindInfo roleBindInfo = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
				SuperPlatform.getInstance().bindRole(MainActivity.this, roleBindInfo, new SuperRoleBindListener() {

					@Override
					public void roleHasBinded() {
						showToast("角色已绑定");
					}

					@Override
					public void bindSuccess() {
						showToast("绑定成功");
					}

					@Override
					public void bindCancel() {
						showToast("绑定取消");
					}
				});
			}
		});
		
		/*
		 * 校验角色绑定状态是否有效
		 * 
		 */
		checkBindBtn = findViewById(R.id.check_bind_btn);
		checkBindBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SuperRoleBindInfo rolebindinfo = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
				SuperPlatform.getInstance().checkBindValid(MainActivity.this, rolebindinfo, new SuperCheckBindValidListener() {
					
					@Override
					public void valid() {
						showToast("角色绑定状态有效！");
						
					}
					
					@Override
					public void invalid() {
						showToast("角色绑定状态无效！");
						
					}
					
					@Override
					public void cancle() {
						showToast("取消校验角色绑定状态！");
						
					}
				});
			}
		});
		exitBtn = findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});

		bindRewardBtn = findViewById(R.id.bind_reward_btn);
		bindRewardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// `"12000"` and `"1"` are the same values the collect and pay code uses. The
				// completion toast only says the request finished; the actual result comes from
				// the server notification.
				SuperPlatform.getInstance().checkBindReward(MainActivity.this, "12000", "1", new SuperRewardListener() {
					@Override
					public void onCompleted(String roleId, String serverId) {
						showToast("绑定完成: 具体结果请以服务端通知为准");
					}

					@Override
					public void onFail(String msg) {
						showToast("绑定失败: " + msg);
					}
				});
			}
		});

		authRewardBtn = findViewById(R.id.auth_reward_btn);
		authRewardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuperPlatform.getInstance().checkAuthReward(MainActivity.this, "12000", "1", new SuperRewardListener() {
					@Override
					public void onCompleted(String roleId, String serverId) {
						showToast("认证完成: 具体结果请以服务端通知为准");
					}

					@Override
					public void onFail(String msg) {
						showToast("认证失败: " + msg);
					}
				});
			}
		});

		// Hides both reward buttons when rewards are not enabled. `GONE` also removes their space
		// from the layout.
		if (!SuperPlatform.getInstance().enableReward(this)) {
			bindRewardBtn.setVisibility(View.GONE);
			authRewardBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the SDK to log out and lets it choose the exit path. The SDK either has the game show
	 * its own exit dialog or reports that the game may exit directly. Both paths call
	 * `SuperPlatform.exit` before `exitGame`.
	 */
	public void showExitDialog() {

		SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {

			@Override
			public void onGamePopExitDialog() {
				// Non-cancelable, so back or outside touches cannot dismiss it. Only Cancel closes
				// it without exiting.
				Dialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("游戏自带退出框")
						.setCancelable(false).setMessage("您确定要退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SuperPlatform.getInstance().exit(MainActivity.this);
								// 退出游戏
								exitGame();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}

			@Override
			public void onGameExit() {
				SuperPlatform.getInstance().exit(MainActivity.this);
				exitGame();
			}
		});
	}

	/**
	 * Back is routed through the same SDK exit flow instead of simply finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Finishes the activity, brings the home screen to the front (`NEW_TASK` is set on that
	 * Intent), then ends the process with `System.exit(0)`.
	 */
	private void exitGame() {
		finish();
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		System.exit(0);
	}

	private void hideAllViews() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Wrapped in `runOnUiThread` so it can be called from any thread, including SDK callbacks. It
	 * shows only the login button.
	 */
	private void showLoginViews() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginBtn.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the progress layout with text chosen by `isSwitchAccount`, then swaps to the main
	 * content after 3000 ms. The `Handler` is created inside the UI-thread runnable, so it uses
	 * the main looper and its callback also touches views on the UI thread.
	 */
	private void showContentViews(final boolean isSwitchAccount) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.VISIBLE);
				mainContentLayout.setVisibility(View.GONE);
				if (isSwitchAccount) {
					dialogTv.setText("模拟重新加载数据角色中，请稍候...");
				} else {
					dialogTv.setText("模拟加载数据角色中，请稍候...");
				}
				new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						loginBtn.setVisibility(View.GONE);
						progressBarLayout.setVisibility(View.GONE);
						mainContentLayout.setVisibility(View.VISIBLE);
						return false;
					}
				}).sendEmptyMessageDelayed(0, 3000);
			}
		});
	}

	/**
	 * Posts the toast to the UI thread so callers on any thread can use it; `LENGTH_LONG` is used
	 * for every message.
	 */
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
