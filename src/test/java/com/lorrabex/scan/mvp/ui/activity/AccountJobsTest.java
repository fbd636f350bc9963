/*
 * Drives the account screens against the test backend that BackendTest supplies. It covers
 * launcher routing, login, registration and password reset by SMS code, the settings pages with
 * feedback and deregistration, a stale login and the crash screen. Each test starts activities
 * through Robolectric, types and clicks with BackendTest helpers, then checks the screen (toasts,
 * started intents, finishing) and the backend's account store or the login manager. Steps that
 * reach the backend are followed by waitFor, while checks made on the screen itself are asserted
 * at once.
 */
package com.lorrabex.scan.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.exception.ShowExceptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends BackendTest {

    /**
     * Returns and removes the next intent the activity started, so two calls see two different
     * starts, and a call after no start returns null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLoginOrHome() {
        // With no login yet, the launcher sends the user to the login screen and closes itself.
        Activity flash = Robolectric.setupActivity(FlashLoginActivity.class);
        assertEquals(LoginActivity.class.getName(), next(flash).getComponent().getClassName());
        assertTrue(flash.isFinishing());
        // Once login() has run, a freshly started launcher goes to the home screen instead.
        login();
        flash = Robolectric.setupActivity(FlashLoginActivity.class);
        assertEquals(HomeActivity.class.getName(), next(flash).getComponent().getClassName());
    }

    @Test
    public void loginOpensHomeAndRefusesWrongOrEmptyInput() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // An empty phone field is refused on the screen before any request, so the toast is
        // checked without waiting.
        click(activity.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", latestToast());

        type(activity, R.id.et_phone, PHONE);
        type(activity, R.id.et_password, "wrong");
        click(activity.findViewById(R.id.btn_login));
        // Only the backend can reject a wrong password, so the test waits for the toast, and the
        // user must still be logged out.
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertFalse(AlpcerLoginManager.getInstance().isLogin());

        type(activity, R.id.et_password, "123456");
        click(activity.findViewById(R.id.btn_login));
        // On success the login screen closes and opens home, and the login manager holds the
        // account's phone.
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(PHONE, AlpcerLoginManager.getInstance().getPersonalInfo().getPhone());
    }

    @Test
    public void registerWithSmsCodeThenResetPassword() {
        String phone = "13900000001";
        RegisterAccountActivity register = Robolectric.setupActivity(RegisterAccountActivity.class);
        type(register, R.id.et_phone, phone);
        click(register.findViewById(R.id.btn_register));
        // Registering before asking for a code is refused locally.
        assertEquals("请先获取验证码", latestToast());
        click(register.findViewById(R.id.tv_get_verification_code));
        // Waits until the backend has recorded a code for this phone and the send button is
        // disabled, which shows the screen accepted the request.
        waitFor(() -> server.accounts.lastSms(phone) != null && !register.findViewById(R.id.tv_get_verification_code).isEnabled());
        type(register, R.id.et_verification_code, server.accounts.lastSms(phone));
        type(register, R.id.et_password, "pw1");
        type(register, R.id.et_verify_password, "pw2");
        click(register.findViewById(R.id.btn_register));
        // Differing passwords are caught on the screen, with no request.
        assertEquals("两次输入的密码不一致", latestToast());
        type(register, R.id.et_verify_password, "pw1");
        click(register.findViewById(R.id.btn_register));
        waitFor(register::isFinishing);
        assertTrue(server.accounts.checkPassword(phone, "pw1"));

        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        type(reset, R.id.et_phone, phone);
        click(reset.findViewById(R.id.tv_get_verification_code));
        waitFor(() -> !reset.findViewById(R.id.tv_get_verification_code).isEnabled());
        // Picks a code that cannot equal the last one sent. If that code is "000000" the test
        // types "111111", otherwise "000000", so the backend must answer with the wrong-code
        // toast.
        type(reset, R.id.et_verification_code, "000000".equals(server.accounts.lastSms(phone)) ? "111111" : "000000");
        type(reset, R.id.et_password, "pw3");
        type(reset, R.id.et_verify_password, "pw3");
        click(reset.findViewById(R.id.btn_commit));
        waitFor(() -> "验证码错误".equals(latestToast()));
        // The code the backend actually sent now resets the password to pw3.
        type(reset, R.id.et_verification_code, server.accounts.lastSms(phone));
        click(reset.findViewById(R.id.btn_commit));
        waitFor(reset::isFinishing);
        assertTrue(server.accounts.checkPassword(phone, "pw3"));
    }

    @Test
    public void accountSettingsOpenPagesAndDeregister() {
        login();
        AccountSettingsActivity activity = Robolectric.setupActivity(AccountSettingsActivity.class);
        click(activity.findViewById(R.id.ll_privacy_policy));
        Intent agreement = next(activity);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The privacy page is shown through the agreement screen, which receives the page address
        // in the "url" extra.
        assertEquals("https://cdn.vendor.example/privacy/privacy.html", agreement.getStringExtra("url"));
        click(activity.findViewById(R.id.ll_contact));
        assertEquals(ContactUsActivity.class.getName(), next(activity).getComponent().getClassName());

        click(activity.findViewById(R.id.ll_feedback));
        // The feedback screen is built from the intent the settings screen started, so it gets
        // whatever extras that intent carries.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(activity)).setup().get();
        type(feedback, R.id.et_content, "很好用");
        click(feedback.findViewById(R.id.btn_submit));
        waitFor(feedback::isFinishing);
        assertEquals("很好用", server.accounts.feedback.get(0));

        click(activity.findViewById(R.id.ll_unsubscribe));
        // Deregistering asks for confirmation, and the positive button sends the request.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // After confirmation the account is gone from the backend, the user is logged out and the
        // login screen is next.
        assertNull(server.accounts.byPhone(PHONE));
        assertFalse(AlpcerLoginManager.getInstance().isLogin());
    }

    @Test
    public void expiredLoginRoutesToLogin() {
        login();
        // Issuing another token for the same phone is how this test makes the app's login stale.
        // The next authenticated request, the feedback submit, is expected to end on the login
        // screen.
        server.accounts.issueToken(PHONE);
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        type(feedback, R.id.et_content, "x");
        click(feedback.findViewById(R.id.btn_submit));
        // peek leaves the intent in the queue, so next() below still returns it.
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), next(feedback).getComponent().getClassName());
    }

    @Test
    public void crashShowsExceptionScreenWhichRestarts() {
        // Calls the process-wide handler directly with a made-up exception, the same path an
        // uncaught crash would take.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The crash screen is started from the application object, with the exception text in the
        // "exception" extra.
        Intent crash = shadowOf(MyAppclication.getInstance()).getNextStartedActivity();
        assertEquals(ShowExceptionActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(crash.getStringExtra("exception").contains("boom"));
        ShowExceptionActivity screen = Robolectric.buildActivity(ShowExceptionActivity.class, crash).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_cause)).getText().toString().contains("boom"));
        // The restart link starts the launcher again.
        click(screen.findViewById(R.id.tv_restart));
        Intent restart = next(screen);
        assertNotNull(restart);
        assertEquals(FlashLoginActivity.class.getName(), restart.getComponent().getClassName());
    }
}
