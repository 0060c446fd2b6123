/*
 * Robolectric tests of the system settings page reached from the home menu bar. They cover
 * registering with a code sent by the local server, changing the password, recommending friends,
 * clearing the registration, the about tab and the update check. register is the shared path for
 * every test that needs a registered phone: it reads the code out of the server's alert and
 * submits it. Each test uses its own phone number, and @After resets the static registration state
 * so the next test starts unregistered.
 */
package com.alnozo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.AppConfig;
import cn.galvizo.pad.AppRun;
import cn.galvizo.pad.main.R;
import cn.galvizo.ui.CBlockMenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 系统设置 (menu bar 系统) and its account pages: register,
 * change the registration password, recommend a friend, clear registration, about,
 * and the update check of its 软件信息 tab (a forced release is offered with 升级 only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class SystemPageTest {
	/** Statics outlive the test: leave the next test an unregistered device. */
	@After
	public void forgetRegistration() {
		AppConfig.phoneNumber = "";
		AppConfig.password = "";
		AppConfig.loginMode = 0;
		HYSystemUserRegister.registering = false;
	}

	/** Taps 系统 on the home page's menu bar. */
	static SwSystemPage openSystem(AppRun app) throws Exception {
		// The home block must be ready before its menu bar can be tapped.
		app.until(CBlockMenu.class, 20000);
		// The icon view carries the drawable's id, and the clickable item sits two parents above
		// it, so changing the bar's nesting breaks this lookup.
		View icon = app.activity.findViewById(R.drawable.sywg_menubar_system_bg); // the bar item's icon
		app.tap((View) icon.getParent().getParent());
		return app.until(SwSystemPage.class, 5000);
	}

	/** Waits for an alert holding the text, closes the dialogs and returns the alert's message. */
	public static String awaitAlert(AppRun app, String part) throws Exception {
		// untilDialog polls the shown dialogs with the predicate, and the message is taken before
		// any dialog is dismissed.
		String text = AppRun.message(app.untilDialog("alert with " + part, 8000, d -> AppRun.message(d).contains(part)));
		// Every shown dialog is dismissed, not only the matched one, so a leftover dialog cannot
		// satisfy the next awaitAlert.
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		return text;
	}

	/** Registers the phone on the register tab with the code the server sends; returns the code. */
	static String register(AppRun app, SwSystemPage page, String number) throws Exception {
		HYSystemUserRegister reg = (HYSystemUserRegister) page.findViewById(R.id.hy_register_blockid);
		((EditText) reg.findViewById(R.id.hy_register_phonenumber_edt)).setText(number);
		app.tap(reg.findViewById(R.id.hy_getregisterword_btn));
		String sent = awaitAlert(app, "验证码已发送至" + number);
		// The code is whatever follows the last full-width colon of the alert. If the colon is
		// missing, lastIndexOf gives -1 and the whole text is used as the code.
		String code = sent.substring(sent.lastIndexOf('：') + 1);
		((EditText) reg.findViewById(R.id.hy_registerpassword_edt)).setText(code);
		app.tap(reg.findViewById(R.id.hy_submitregister_btn));
		// the page shows the server's answer and stays
		assertEquals("手机号" + number + "注册成功", awaitAlert(app, "注册成功"));
		assertEquals(page, AppRun.current());
		return code;
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		HYSystemUserRegister reg = (HYSystemUserRegister) page.findViewById(R.id.hy_register_blockid);
		// Page index 7 is the register tab, which the page opens on.
		assertEquals(7, page.currentPageIndex); // the default tab: user registration
		// the form's own check: no code entered
		((EditText) reg.findViewById(R.id.hy_register_phonenumber_edt)).setText("13800138001");
		// Only the phone is filled in, so the form's own check answers before any request is sent.
		app.tap(reg.findViewById(R.id.hy_submitregister_btn));
		assertEquals("请输入密码!", awaitAlert(app, "请输入密码"));
		// a wrong code: the server's refusal
		((EditText) reg.findViewById(R.id.hy_registerpassword_edt)).setText("1");
		app.tap(reg.findViewById(R.id.hy_submitregister_btn));
		assertEquals("验证码或密码不正确", awaitAlert(app, "验证码"));
		// register fills the fields again, overwriting the wrong code left from above.
		String code = register(app, page, "13800138001");
		// After registration, the SMS code is the stored password.
		assertEquals(code, AppConfig.password);
	}

	@Test
	public void changeRegistrationPassword() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		// Changing the password needs a registration first, and the returned code is the old
		// password.
		String code = register(app, page, "13800138002");
		app.tap(page.findViewById(R.id.tv_change_password));
		HYSystemChangeThePsd form = (HYSystemChangeThePsd) page.findViewById(R.id.hy_changepsd_blockid);
		assertEquals("13800138002", ((TextView) form.findViewById(R.id.hy_changepsd_phonenum)).getText().toString());
		((EditText) form.findViewById(R.id.hy_changepsd_oldpsd)).setText(code);
		((EditText) form.findViewById(R.id.hy_changepsd_newpsd)).setText("654321");
		// The repeat field is still empty, so the form refuses before sending anything.
		app.tap(form.findViewById(R.id.hy_change_submit_thepsd_btn));
		assertEquals("新密码与再次输入不符,请重新输入!", awaitAlert(app, "新密码"));
		((EditText) form.findViewById(R.id.hy_changepsd_again_newpsd)).setText("654321");
		app.tap(form.findViewById(R.id.hy_change_submit_thepsd_btn));
		assertEquals("密码修改成功", awaitAlert(app, "密码修改成功"));
		assertEquals("654321", AppConfig.password);
	}

	@Test
	public void recommendFriend() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		register(app, page, "13800138003");
		app.tap(page.findViewById(R.id.recommend_friends));
		HYSystemRecommendFriends form = (HYSystemRecommendFriends) page.findViewById(R.id.hy_recommendfd_blockid);
		EditText friend = (EditText) form.findViewById(R.id.hy_system_recommedfd_edt);
		// A seven-digit number is refused by the form itself.
		friend.setText("1390000");
		app.tap(form.findViewById(R.id.hy_system_recommendfd_btn));
		awaitAlert(app, "输入的手机号码格式不正确");
		friend.setText("13900000001");
		app.tap(form.findViewById(R.id.hy_system_recommendfd_btn));
		// the server's reply for the number
		assertEquals("已推荐1位好友", awaitAlert(app, "已推荐"));
		assertEquals("", friend.getText().toString());
		friend.setText("13900000002");
		app.tap(form.findViewById(R.id.hy_system_recommendfd_btn));
		// The count in the reply grows with each friend recommended in this test, from 1 to 2, and
		// the field is cleared after each success.
		assertEquals("已推荐2位好友", awaitAlert(app, "已推荐"));
	}

	@Test
	public void clearRegistration() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		register(app, page, "13800138004");
		app.tap(page.findViewById(R.id.zy_deleteregisterinfo));
		ZYSystemDeleteRegisterInfo info = (ZYSystemDeleteRegisterInfo) page.findViewById(R.id.zy_deleteregister_blockid);
		assertEquals("注册手机号:13800138004", ((TextView) info.findViewById(R.id.zy_reg_phone)).getText().toString());
		app.tap(info.findViewById(R.id.zy_clear_info));
		// untilMessage waits for this exact confirmation text; its positive button is what clears
		// the stored phone.
		AlertDialog confirm = app.untilMessage("清除注册信息，云帆将重置为初始状态，是否清除注册信息？", 5000);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.run(300);
		assertEquals("", AppConfig.phoneNumber);
		// pages that need a registration send the user to the register tab again
		app.tap(page.findViewById(R.id.tv_change_password));
		// Once the registration is cleared, the change-password tab shows the not-registered alert
		// instead of its form.
		awaitAlert(app, "您还不是注册用户");
	}

	@Test
	public void updateCheck() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		app.tap(page.findViewById(R.id.tv_softdevelo));
		// the server's R.aspx answers version 310, the app's own
		assertEquals("您已经是最新版本。", awaitAlert(app, "版本"));
		assertFalse(AppConfig.updateAvailable);

		// a newer forced release: offered with 升级 only, and not to be put off
		cn.galvizo.pad.LocalServers.quote.setRelease(311, true, "请升级到3.11");
		try {
			app.tap(page.findViewById(R.id.tv_softdevelo));
			AlertDialog offer = app.untilMessage("请升级到3.11", 8000);
			assertEquals("更新提示", String.valueOf(shadowOf(offer).getTitle()));
			assertEquals("升级", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// The positive button is hidden and the dialog is not cancelable, so 升级 is the only
			// way out of the offer.
			assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
			assertFalse(shadowOf(offer).isCancelable());
		} finally {
			// setRelease changes the server's answer for the whole process, so version 310 is
			// restored even when an assertion fails.
			cn.galvizo.pad.LocalServers.quote.setRelease(310, false, "当前已是最新版本");
		}
	}

	@Test
	public void about() throws Exception {
		AppRun app = AppRun.start();
		SwSystemPage page = openSystem(app);
		app.tap(page.findViewById(R.id.about));
		SWSystemAbout about = (SWSystemAbout) page.findViewById(R.id.cstock_about);
		assertEquals("关于", ((TextView) about.findViewById(R.id.tvtitle)).getText().toString());
		// The version text comes from the about_version string resource, and the date comes from
		// AppConfig.releaseDate.
		assertEquals(page.getResources().getString(R.string.about_version),
				((TextView) about.findViewById(R.id.about_soft_version)).getText().toString());
		assertEquals("发布日期：" + AppConfig.releaseDate, ((TextView) about.findViewById(R.id.about_hy_opentime)).getText().toString());
		app.screenshot("system-about");
	}
}
