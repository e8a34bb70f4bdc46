/*
 * Runs a chain of three requests that share one handler. processLogic asks for the packet. Its
 * answer (message 1, HbdetailsBean) sets limitTime and asks for the key. The key answer (also
 * message 1, KeygetBean) starts the countdown. At zero, a nonzero tap count goes out with the key,
 * and message 88 shows the amount won.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.HbdetailsBean;
import com.evsaza.wa.model.bean.KeydetailsBean;
import com.evsaza.wa.model.bean.KeygetBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * Scratch game for the packet stored under "hb_origin_id": the card can be scratched while the
 * packet's limit_time counts down; when the time is up the scratches made claim it with the
 * packet's key.
 */
public class HbGuaActivity extends BaseActivity {

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.card)
    TextView card;
    @BindView(R.id.result)
    TextView result;
    /**
     * Seconds taken from the packet; a 0 gives a timer that finishes at once.
     */
    int limitTime;
    int count;
    String key;
    CountDownTimer timer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // hb/origin/get and hb/origin/key/get both answer as 1: first the packet, then its key.
                case HttpClient.HANDLER_1:
                    // Both answers share what code 1, so the runtime type of obj tells them apart.
                    // Any other type reaching this branch is cast to KeygetBean and throws
                    // ClassCastException.
                    if (msg.obj instanceof HbdetailsBean) {
                        limitTime = ((HbdetailsBean) msg.obj).getData().getHb_origin().getLimit_time();
                        // The key is asked for only after limitTime is set, so the countdown
                        // starts with the packet's time.
                        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/key/get", originJson());
                    } else {
                        key = ((KeygetBean) msg.obj).getData().getKey();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCountDown();
                            }
                        });
                    }
                    break;
                // claimed
                case HttpClient.HANDLER_88:
                    final KeydetailsBean keydetailsBean = (KeydetailsBean) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fen amount is divided by 100.0F before floatTwo, so 1234 becomes
                            // 12.34 before formatting.
                            result.setText(MainUtil.floatTwo(keydetailsBean.getData().getAmount() / 100.0F) + "元");
                            // Set only on message 88, so the caller sees RESULT_OK only after a
                            // claim went through.
                            setResult(RESULT_OK);
                        }
                    });
                    break;
                // claim refused, obj is the server's desc
                case HttpClient.HANDLER_9:
                    UIHelper.ToastMessage(HbGuaActivity.this, (String) msg.obj);
                    break;
                case HttpClient.HANDLER_99:
                    UIHelper.ToastMessage(HbGuaActivity.this, "服务器繁忙");
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hbgua);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The card only takes a scratch once the key is there and the clock runs.
        card.setClickable(false);
        // The chain starts here. The packet id comes from preferences, and 0 is sent when none is
        // stored.
        HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/get", originJson());
    }

    @Override
    protected void setListener() {

    }

    private String originJson() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("hb_origin_id", SharedPreferences.getInstance().getInt("hb_origin_id", 0));
        return new Gson().toJson(map);
    }

    private void startCountDown() {
        card.setClickable(true);
        // limitTime * 1000L is computed as a long, so large second counts do not overflow int;
        // e.g. 30 gives 30000 ms with a tick every 1000 ms.
        timer = new CountDownTimer(limitTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining ms, so 29500 shows as 29s.
                time.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                time.setText("0s");
                // Locking the card before count is read keeps later taps out of the claim.
                card.setClickable(false);
                // With no taps, no claim is sent; only the time-up text is shown.
                if (count == 0) {
                    result.setText("时间到了");
                } else {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("key", key);
                    map.put("count", count);
                    HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/origin/key", new Gson().toJson(map));
                }
            }
        };
        timer.start();
    }

    @OnClick({R.id.card, R.id.backline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card:
                count++;
                card.setText("刮了" + count + "个");
                break;
            case R.id.backline:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops onFinish from sending a claim after the screen is gone. timer is
            // null if the key never arrived.
            timer.cancel();
        }
    }
}
