/*
 * Counts down on a TextView: every tick disables clicks, shows the whole seconds left followed by
 * S and swaps the background, and finishing restores the "重新获取" text, clickability and background.
 */
package com.evsaza.wa.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

import com.evsaza.wa.R;

/**
 * description: 定时器 <br>
 */
public class CountDownTimerUtils_1 extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils_1(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);
        // Integer division truncates, so 59900 ms left shows "59S".
        mTextView.setText(millisUntilFinished / 1000 + "S");
        mTextView.setBackgroundResource(R.mipmap.unget);

        //设置样式
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {

        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.btn_xinren);
    }
}
