/*
 * Handles login by phone number and SMS code. Typing in either field re-checks whether login is
 * allowed. Send-code validates the phone and asks LoginHelper for a code, and showMessage then
 * starts the countdown; login passes the trimmed phone and code to LoginHelper. onLoginSuccess
 * stores the session and opens MainActivity. A matching incoming SMS can fill in the code, and
 * three quick taps on the server label open EnvActivity. onDestroy dismisses the shared update
 * dialogs and stops the timer and the helper.
 */
package com.dordevex.maintenance.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.dordevex.maintenance.ApkDownloader;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.NavigationHelper;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.bean.LoadSuccessBean;
import com.dordevex.maintenance.callback.MaintenanceView;
import com.dordevex.maintenance.util.PhoneValidator;
import com.dordevex.maintenance.util.SmsCodeTimer;
import com.dordevex.maintenance.util.SpUtils;
import com.dordevex.maintenance.util.account.LoginHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, MaintenanceView {

    @BindView(R.id.phoneNumEditText)
    EditText phoneNumEditText;
    @BindView(R.id.sendCaptcha)
    TextView sendCaptcha;
    @BindView(R.id.captchaEditText)
    EditText etCode;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.text_agreement)
    TextView text_agreement;
    private LoginHelper presenter;
    /**
     * Built in initData around sendCaptcha and started only after a code has been sent.
     */
    private CountDownTimer countDownTimer;
    /**
     * Times of the last three taps on the server label, oldest first.
     */
    long[] mHits = new long[3];

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        showSavedPhone();
        countDownTimer = SmsCodeTimer.createCountdownTimer(sendCaptcha);
    }


    private void showSavedPhone() {
        phoneNumEditText.setText(UserSession.getPhone());
        // Moves the cursor to the end of the restored number so that typing appends to it.
        phoneNumEditText.setSelection(phoneNumEditText.length());
    }


    @Override
    protected void loadData() {
        // The helper receives this activity for both constructor arguments; onDestroy stops it.
        presenter = new LoginHelper(this, this);
        presenter.start();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // ApkDownloader.init runs on every resume until forceUpdateAccepted is set; onDestroy
        // resets the flag.
        if (!AppConstants.forceUpdateAccepted) {
            ApkDownloader.init(this, false);
        }
    }


    @Override
    public void showMessage(String message) {
        // Any non-null message counts as a successful send; the toast shows a fixed resource
        // string, not the message.
        if (null != message) {
            AppConstants.toastHelper.showShort(getResources().getString(R.string.send_code_success));
            // The phone field can no longer take focus and sendCaptcha stops taking clicks while
            // the countdown runs.
            phoneNumEditText.setFocusable(false);
            etCode.setFocusable(true);
            hideSoftInputFromWindow(etCode);
            sendCaptcha.setClickable(false);
            countDownTimer.start();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onLoginSuccess(String json, String phoneNumber) {
        hideSoftInputFromWindow(etCode);
        // The response must carry name, id and sign; the phone that is saved is the one passed in,
        // not one taken from the response.
        LoadSuccessBean bean = new Gson().fromJson(json, LoadSuccessBean.class);
        SpUtils.putString("save_user_name", bean.getResponse().getName());
        UserSession.saveLoginInfo(bean.getResponse().getId(), phoneNumber, bean.getResponse().getSign());
        AppConstants.notificationEnabled = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("login_from", "login_from");
        startActivity(intent);
        back();
    }


    @OnTextChanged(value = {R.id.phoneNumEditText, R.id.captchaEditText}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onEditTextChanged() {
        // Login is enabled only for exactly 11 phone characters and a non-empty code. For example,
        // 11 digits with code 12 enables it, but 10 digits does not.
        loginButton.setEnabled(phoneNumEditText.getText().length() == 11 && etCode.getText().length() > 0);
        // The keyboard is hidden when the code reaches exactly 4 characters with an 11-character
        // phone; a fifth character does not hide it again.
        if (phoneNumEditText.getText().length() == 11 && etCode.getText().length() == 4) {
            hideSoftInputFromWindow(etCode);
        }
    }

    /**
     * Empty input and invalid input get different toasts; only an 11-character string that
     * PhoneValidator accepts returns true.
     */
    private boolean isPhoneValid(String phoneString) {
        boolean isValid = false;
        synchronized (this) {
            if (TextUtils.isEmpty(phoneString)) {
                AppConstants.toastHelper.showShort(getResources().getString(R.string.phone_not_tobe_null));
            } else if (phoneString.length() == 11 && PhoneValidator.isValid(phoneString)) {
                isValid = true;
            } else {
                AppConstants.toastHelper.showShort(getResources().getString(R.string.please_input_enture_phone));
            }
        }
        return isValid;
    }

    @Override
    public void showVersionResult(String response) {
    }

    @Override
    @OnClick({R.id.sendCaptcha, R.id.loginButton, R.id.text_agreement, R.id.tv_change_server})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCaptcha:
                sendCode();
                break;
            case R.id.text_agreement:
                startActivity(new Intent(this, UserAgreement.class));
                break;
            case R.id.loginButton:
                // The trimmed values go to LoginHelper, and this method does not check the result.
                presenter.verifyCode(phoneNumEditText.getText().toString().trim(), etCode.getText().toString().trim(), etCode, true);
                break;
            case R.id.tv_change_server:
                // The tap times shift left and the current time is appended, so the oldest of the
                // three is within 500 ms only after three quick taps. For example, taps at 1000,
                // 1200 and 1400 ms give [1000,1200,1400], and since 1000 >= 1400-500, EnvActivity
                // opens.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    NavigationHelper.logDebug("我被三击了。。。");
                    Intent intent = new Intent(this, EnvActivity.class);
                    startActivity(intent);
                    // Resetting to zeros means the next opening needs three new taps.
                    mHits = new long[3];
                }
            default:
                break;
        }
    }

    private void sendCode() {
        String phoneStr = phoneNumEditText.getText().toString().trim();
        // A code is requested only after isPhoneValid passes; otherwise isPhoneValid has already
        // shown a toast.
        if (isPhoneValid(phoneStr))
            presenter.loginByMobile(phoneStr, true);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // Any failure, such as missing extras or a pdus value that is not an array, is swallowed
        // and leaves the code field unchanged.
        try {
            parseSmsPdus((Object[]) intent.getExtras().get("pdus"));
        } catch (Exception e) {
        }
    }

    private void parseSmsPdus(Object[] pdus) {
        for (Object part : pdus) {
            // Each part is one PDU; its body is used only if it contains both the app name and the
            // fixed confirmation phrase.
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) part);
            String body = sms.getMessageBody();
            sms.getOriginatingAddress();
            if (!body.contains(getResources().getString(R.string.app_name)) || !body.contains("提交验证码完成验证"))
                continue;
            // The first run of four digits is taken as the code. Setting it fires the text
            // watcher, so the login button state updates.
            Matcher matcher = Pattern.compile("(\\d{4})").matcher(body);
            if (matcher.find())
                etCode.setText(matcher.group(0));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the flag lets the next LoginActivity call ApkDownloader.init again on resume.
        AppConstants.forceUpdateAccepted = false;
        // The update dialogs live in static AppConstants fields, so they are dismissed and cleared
        // here rather than outliving this screen.
        if (null != AppConstants.forceUpdateDialog) {
            AppConstants.forceUpdateDialog.dismiss();
            AppConstants.forceUpdateDialog = null;
        }
        if (null != AppConstants.normalUpdateDialog) {
            AppConstants.normalUpdateDialog.dismiss();
            AppConstants.normalUpdateDialog = null;
        }
        if (null != countDownTimer) {
            // Cancelling stops further ticks from changing sendCaptcha after the activity is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != presenter) {
            // The helper is stopped and its reference dropped, so onDestroy never stops it twice.
            presenter.stop();
            presenter = null;
        }
    }
}
