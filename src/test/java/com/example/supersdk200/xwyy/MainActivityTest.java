package com.example.supersdk200.xwyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mibetia.supersdk.open.SuperPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The platform saying no to its user center, account switching and rewards. */
	@Implements(SuperPlatform.class)
	public static class ShadowPlatformWithout {
		@Implementation
		protected boolean isHasPlatform() {
			return false;
		}

		@Implementation
		protected boolean isHasSwitchAccount() {
			return false;
		}

		@Implementation
		protected boolean enableReward(android.content.Context context) {
			return false;
		}
	}

	private static ActivityController<MainActivity> open(String signKey, int debugMode) {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity.start(app, "1000", signKey, "7", debugMode);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static List<String> platformLog() {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperPlatform")) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void startInitsWithTheGivenValues() {
		MainActivity activity = open("key", 1).get();
		assertTrue(ShadowToast.showedToast("Demo:正式环境,appId=1000,packetId=7"));
		assertTrue(ShadowToast.showedToast("Demo:初始化成功！OAID: "));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());

		activity = open(null, 0).get();
		assertTrue(ShadowToast.showedToast("Demo:测试环境,appId=1000,packetId=7"));
		assertEquals("Demo:初始化失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
	}

	@Test
	public void loginLoadsTheRoleThenShowsTheContent() {
		MainActivity activity = open("key", 1).get();
		click(activity, R.id.login_btn);
		assertEquals("Demo:登入成功\n加载数据角色！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.login_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
		assertEquals("模拟加载数据角色中，请稍候...",
				((TextView) activity.findViewById(R.id.dialog_tv)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content_layout).getVisibility());
	}

	@Test
	public void userCenterAndSwitchAccount() {
		MainActivity activity = open("key", 1).get();
		click(activity, R.id.login_btn);
		click(activity, R.id.user_center_btn);
		assertTrue(platformLog().contains("enterPlatform: " + MainActivity.class.getName()));
		click(activity, R.id.switch_account_btn);
		assertEquals("切换帐号成功\n先释放旧角色，再重新加载游戏角色！", ShadowToast.getTextOfLatestToast());
		assertEquals("模拟重新加载数据角色中，请稍候...",
				((TextView) activity.findViewById(R.id.dialog_tv)).getText().toString());
	}

	@Test
	@Config(shadows = ShadowPlatformWithout.class, instrumentedPackages = "cn.mibetia.supersdk")
	public void platformWithoutUserCenterSwitchOrRewards() {
		MainActivity activity = open("key", 1).get();
		for (int id : new int[] {R.id.user_center_btn, R.id.switch_account_btn}) {
			Button button = activity.findViewById(id);
			assertTrue(button.getText().toString().endsWith("(不可用状态)"));
			assertEquals(Color.GRAY, button.getCurrentTextColor());
			assertFalse(button.isClickable());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.bind_reward_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.auth_reward_btn).getVisibility());
	}

	@Test
	public void payChecksThePriceThenAsksTheSdk() {
		MainActivity activity = open("key", 1).get();
		EditText price = activity.findViewById(R.id.price_et);
		for (String wrong : new String[] {"", "0"}) {
			price.setText(wrong);
			click(activity, R.id.pay_btn);
			assertEquals("支付金额有误！", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(platformLog().isEmpty());

		price.setText("6");
		click(activity, R.id.pay_btn);
		assertEquals("Demo:支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("pay: PayInfo{price=6.0, serverId=1, productName=元宝, productNumber=60,"
				+ " order=20130412191122-001-001, productId=null}", platformLog().get(0));
		SuperPlatform.getInstance().setPaid(true);
		try {
			click(activity, R.id.pay_btn);
			assertEquals("Demo:支付成功！", ShadowToast.getTextOfLatestToast());
		} finally {
			SuperPlatform.getInstance().setPaid(false);
		}
	}

	@Test
	public void collectButtonsHandTheirDataTypes() {
		MainActivity activity = open("key", 1).get();
		click(activity, R.id.collect_role_create_btn);
		click(activity, R.id.collect_role_login_btn);
		click(activity, R.id.collect_role_lv_up_btn);
		click(activity, R.id.collect_role_exit_btn);
		List<String> log = platformLog();
		assertTrue(log.get(0).startsWith("collectData: CollectInfo{dataType=2, serverId=1,"));
		assertTrue(log.get(1).contains("dataType=1, ") && log.get(1).endsWith("extraParams={}}"));
		assertTrue(log.get(2).contains("dataType=3, ") && log.get(2).contains("extraParams={lvuptime="));
		assertTrue(log.get(3).contains("dataType=4, ") && log.get(3).contains("extend=role exit"));
	}

	/** One test: the platform keeps its bindings for the whole run, so a second one would depend on the order. */
	@Test
	public void bindRoleThenCheckBindAndClaimRewards() {
		MainActivity activity = open("key", 1).get();
		click(activity, R.id.check_bind_btn);
		assertEquals("角色绑定状态无效！", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.bind_reward_btn);
		assertEquals("绑定失败: no role is bound on server 1", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.bind_btn);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.bind_btn);
		assertEquals("角色已绑定", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.check_bind_btn);
		assertEquals("角色绑定状态有效！", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.bind_reward_btn);
		assertEquals("绑定完成: 具体结果请以服务端通知为准", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.auth_reward_btn);
		assertEquals("认证失败: a guest is not authenticated", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitButtonAndBackShowTheGamesExitDialog() {
		MainActivity activity = open("key", 1).get();
		click(activity, R.id.exit_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏自带退出框", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}

	@Test
	public void initAndLoginSurviveARecreate() {
		ActivityController<MainActivity> controller = open("key", 1);
		click(controller.get(), R.id.login_btn);
		controller.recreate();
		assertTrue(ShadowToast.showedToast("hasInit:true, hasLogin:true"));
	}
}
