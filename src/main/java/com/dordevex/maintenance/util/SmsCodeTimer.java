/*
 * Builds a 60-second, one-second-tick countdown that writes the seconds left into a TextView and
 * restores the send text and clickability at the end.
 */
package com.dordevex.maintenance.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeTimer {

    /**
     * 60秒倒计时
     * */
    public static CountDownTimer createCountdownTimer(final TextView smsCodeTip){
        return new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 59400 ms shows 59.
                smsCodeTip.setText(millisUntilFinished/1000+"S后重发");
            }

            @Override
            public void onFinish() {
                smsCodeTip.setText("发送验证码");
                // Only the end makes the view clickable; the caller must start() the timer.
                smsCodeTip.setClickable(true);
            }
        };
    }
}
