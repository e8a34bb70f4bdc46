/*
 * Runs a reward home screen: a daily check-in row, a chest that reopens after a countdown, lists
 * of novice and weekly tasks, and a rolling line of generated invite messages. onCreateView binds
 * the views, sends three requests and builds the lists. Requests and adapters are given one
 * handler whose handleMessage switches on the message code and updates views inside runOnUiThread.
 * Several cases share fields: gold is set from the check-in text and shown after a check-in,
 * userTaskBean is set from the task reply and read when the chest opens, and timer drives the
 * chest countdown.
 */
package com.evsaza.wa.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.ChestOpen;
import com.evsaza.wa.model.bean.HbInfos;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.model.bean.UserTaskBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.adapter.CheckrecAdapter;
import com.evsaza.wa.ui.adapter.TaskAdapter_1;
import com.evsaza.wa.ui.dialog.Dialog2;
import com.evsaza.wa.ui.dialog.Dialog3;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.RandomValue;
import com.evsaza.wa.utils.StringFormatUtil;
import com.evsaza.wa.view.VerticalScrollTextView;
import com.evsaza.wa.views.ui.view.MyScrollView;
import com.lzy.okgo.utils.HttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainFragment extends Fragment{
    private TaskAdapter_1 adapter;
    @BindView(R.id.pullrefeshrecyclerview)
    RecyclerView recyView;
    /**
     * Starts with the empty check_in bean and is refilled from the check-in and chest info in
     * message 4.
     */
    CheckrecAdapter checkrecAdapter ;
    @BindView(R.id.xinline2)
    LinearLayout xinline2;
    @BindView(R.id.check_rec)
    RecyclerView checkRec;
    @BindView(R.id.check_text)
    TextView checkText;
    @BindView(R.id.countdown)
    TextView countdown;
    @BindView(R.id.open_chest)
    ImageView openChest;
    @BindView(R.id.xinline)
    LinearLayout xinline;
    @BindView(R.id.week_rec)
    RecyclerView weekRec;
    private TaskAdapter_1 weekadapter;
    @BindView(R.id.v_text_view)
    VerticalScrollTextView vTextView;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.checkin)
    TextView checkin;
    @BindView(R.id.countline)
    LinearLayout countline;
    /**
     * Created in init; message 1 uses it for the novice dialog and message 3 for the chest reward
     * dialog.
     */
    Dialog2 dialog2;
    /**
     * Stays null until a message 6 arrives, so a chest opened before then shows no reward dialog.
     */
    UserTaskBean userTaskBean = null;



    /**
     * Created with the no-arg constructor, so it uses the looper of the thread that builds the
     * fragment. Messages sent to it are handled only after onCreateView returns, and by then init
     * has created dialog2 and the adapters.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_9: //异常
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(getActivity(), (String) msg.obj);
                        }
                    });
                }
                break;

                case HttpClient.HANDLER_99: {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(getActivity(), "服务器繁忙");
                        }
                    });

                }
                break;
                case HttpClient.HANDLER_1: {//用户信息

                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The novice dialog opens only when the user record has is_novice set;
                            // other users see nothing here.
                            final UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                            if (userInfoBean.getData().getUser().isIs_novice()) {
                                dialog2.showDialog(1,1,0);
                            }
                        }
                    });
                }
                break;

                case HttpClient.HANDLER_5://签到
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // gold is null until a message 8 text without "明日" has been parsed, so
                            // the reward popup is skipped in that case.
                            if (gold!=null){
                                        final Dialog3 dialog3 = new Dialog3(getActivity());
                                dialog3.showDialog(0, "签到奖励", "+"+gold);
                                // The popup closes itself after 2000 ms.
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        dialog3.dismiss();
                                    }
                                }, 2000);
                            }
                            // Requests the check-in and chest info again after checking in, so the
                            // check-in row and chest state can be refreshed.
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/check-in-chest/info", "{}");


                        }
                    });
                }
                break;
                case HttpClient.HANDLER_4:
                {
                    final HbInfos hbInfos = (HbInfos) msg.obj;
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hbInfos.getData().getCheck_info().getCheck_in().getCheck_in_days();
                            // Hands the whole check-in info to the horizontal check-in row
                            // adapter.
                            checkrecAdapter.notifyData(hbInfos.getData().getCheck_info());
                            // Any chest state other than 1 counts as locked: the countdown row
                            // shows, the open button hides, and the remaining time is computed.
                            if (hbInfos.getData().getChest_info().getState()!=1){
                                countline.setVisibility(View.VISIBLE);
                                openChest.setVisibility(View.GONE);
                                // The current time is formatted with this pattern and passed to
                                // MainUtil.getTimeExpend together with the latest open time.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                String date = sdf.format(new Date());
                                String count = MainUtil.getTimeExpend(hbInfos.getData().getChest_info().getRecord().getLatest_open_time(),date);
                                // The result must have three colon-separated parts, read as hours,
                                // minutes and seconds. Example: "01:30:05" gives 3,600,000 +
                                // 1,800,000 + 5,000 = 5,405,000 ms.
                                String[] arr = count.split(":"); // String转成int
                                long countdownMillis = Integer.valueOf(arr[0])*60*60*1000;
                                countdownMillis+=Integer.valueOf(arr[1])*60*1000;
                                countdownMillis+=Integer.valueOf(arr[2])*1000;
                                // The extra 100 ms lets the integer division in onTick still show
                                // the starting second if a few milliseconds pass before the first
                                // tick. In the example, 5,405,100 shows 01: 30: 05 first.
                                startCountDown(countdownMillis+100);
                            }
                        }
                    });
                }
                break;

                case HttpClient.HANDLER_6:
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            userTaskBean = (UserTaskBean) msg.obj;

                            if (userTaskBean.getData()==null) {
                            }else {
                              // Tasks with task_type 1 go to the novice list; every other type
                              // goes to the weekly list.
                              List<UserTaskBean.DataBean> noviceTasks = new ArrayList<>();
                             List<UserTaskBean.DataBean> weekTasks = new ArrayList<>();
                              for (int i = 0;i<userTaskBean.getData().size();i++){
                                  if (userTaskBean.getData().get(i).getTask_type()==1){
                                      noviceTasks.add(userTaskBean.getData().get(i));
                                  }else {
                                      weekTasks.add(userTaskBean.getData().get(i));
                                  }

                              }
                                // An empty group hides both its header and its list. The adapters
                                // are still given the lists, including empty ones.
                                if (noviceTasks.size()<=0){
                                    xinline.setVisibility(View.GONE);
                                    recyView.setVisibility(View.GONE);
                                }
                                if (weekTasks.size()<=0){
                                    xinline2.setVisibility(View.GONE);
                                    weekRec.setVisibility(View.GONE);
                                }
                                   adapter.notifyData(noviceTasks);
                                  weekadapter.notifyData(weekTasks);

                            }
                        }
                    });

                }
                break;
                case HttpClient.HANDLER_3:
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                         ChestOpen chestOpen= (ChestOpen) msg.obj;
                            // Opening the chest hides the open button right away, before its state
                            // is checked.
                            openChest.setVisibility(View.GONE);

                            // The dialog uses the gold of every task whose id is 5, so it shows
                            // only once message 6 has brought the tasks.
                            if (userTaskBean != null && userTaskBean.getData() != null) {
                                for (int i =0;i< userTaskBean.getData().size();i++){
                                    if (userTaskBean.getData().get(i).getId()==5){
                                        dialog2.showDialog(0, chestOpen.getData().getGold(),userTaskBean.getData().get(i).getGold());
                                    }
                                }
                            }
                            // The countdown is computed the same way as in message 4, but from the
                            // record in the open reply.
                            if (chestOpen.getData().getState()!=1){
                                countline.setVisibility(View.VISIBLE);
                                openChest.setVisibility(View.GONE);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                String date = sdf.format(new Date());
                                String count = MainUtil.getTimeExpend(chestOpen.getData().getRecord().getLatest_open_time(),date);
                                String[] arr = count.split(":"); // String转成int
                                long countdownMillis = Integer.valueOf(arr[0])*60*60*1000;
                                countdownMillis+=Integer.valueOf(arr[1])*60*1000;
                                countdownMillis+=Integer.valueOf(arr[2])*1000;
                                startCountDown(countdownMillis+100);
                                Log.i("xinxi",count);
                            }
                        }
                    });

                }
                break;

                // Scrolls the page back to the top.
                case 7:
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
                break;

                case 8:
                {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkText.setText(String.valueOf(msg.obj));
                            // 已签到时文案含"明日"，否则从文案中取出今日可得金币数
                            if (String.valueOf(msg.obj).contains("明日")) {
                                checkin.setClickable(false);
                                checkin.setBackgroundResource(R.mipmap.unchecked);
                            } else {
                                // Example: "今日签到可获得20金币" leaves "20", which message 5 shows as
                                // "+20".
                                gold = String.valueOf(msg.obj).replace("今日签到可获得", "").replace("金币", "");
                            }
                        }
                    });
                }
                break;

                default:
                    break;
            }
        }
    };


    /**
     * Written by message 8 and read by message 5.
     */
    String gold = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        // The three requests go out before init and initVTextView have run, so handleMessage
        // depends on the delivery timing described at the handler.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/get", "{}");
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/check-in-chest/info", "{}");
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/task", "{}");

        init();
        initVTextView();
        return view;
    }

    /**
     * Builds six ticker lines from random names and random numbers, then hands them to the
     * vertical scroll view. Playback starts in onResume.
     */
    private void initVTextView() {
        List<SpannableStringBuilder> list = new ArrayList<>();
        int max = 50;//生成随机数最大范围
        int min = 1;//生成随机数最小范围
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            // nextInt(50) gives 0..49; the modulo by 50 changes nothing, so invites is 1..50.
            int invites = random.nextInt(max) % (max - min + 1) + min;
            // reward is three times invites, plus 1..6 when invites is above 2. Example: invites =
            // 10, bonus = 4 gives 34.
            int reward = invites * 3;
            if (invites > 2) {
                int bonus = random.nextInt(max) % (6 - 1 + 1) + 1;
                reward += bonus;
            }
            // Joins a random name, the invite count and the reward into one sentence.
            String wholeStr = String.format(RandomValue.getRandomName().get("name") + "邀请挖友") + invites+"名，获得"+reward+"元";
            // invites and reward are coloured yellow inside the text; six lines are built.
            StringFormatUtil spanStr = new StringFormatUtil(getActivity(), wholeStr, invites + "", R.color.text_color_yellow_4).fillColor();
            spanStr.fillColor(reward + "");
            list.add(spanStr.getResult());
        }
        vTextView.setDataSource(list);
    }


    /**
     * Holds the single active chest countdown so it can be replaced or cancelled.
     */
    CountDownTimer timer = null;

    /**
     * Cancels any running timer first, so only one countdown writes to the text. The timer ticks
     * once per second.
     */
    public void startCountDown(long millisInFuture) {
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {

                // Splits the remaining milliseconds into whole hours, minutes and seconds by
                // truncating division. Example: 5,405,100 gives 1 h, (5,405,100 − 3,600,000) /
                // 60,000 = 30 min, and (1,805,100 − 1,800,000) / 1000 = 5 s.
                long longHours=millisUntilFinished/(1000*60*60); //根据毫秒换算小时
                long longMinutes=(millisUntilFinished-longHours*(1000*60*60))/(1000*60);//根据毫秒换算分钟
                long longsecond=(millisUntilFinished-(longHours*(1000*60*60)+longMinutes*(1000*60)))/1000;//根据毫秒换算秒
                DecimalFormat df = new DecimalFormat("00");
                String secondsText = df.format(longsecond);
                String minutesText = df.format(longMinutes);
                String hoursText = df.format(longHours);
                // DecimalFormat "00" pads each part to two digits, for example "  01: 30: 05".
                countdown.setText("  "+hoursText+": "+minutesText+": "+secondsText);
            }

            // When the time runs out, the open button returns and the countdown row hides; no
            // request is sent.
            public void onFinish() {
                openChest.setVisibility(View.VISIBLE);
                countline.setVisibility(View.GONE);
            }
        };
        timer.start();
    }





    @Override
    public void onResume() {
        super.onResume();
        // vTextView is bound only in onCreateView, so these calls check for null before starting
        // or stopping the ticker.
        if (vTextView !=null)
        vTextView.startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vTextView !=null)
        vTextView.stopPlay();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds dialog2, the check-in row, and the novice and weekly task lists. Both task adapters
     * and the check-in adapter get the handler, so they can post messages to handleMessage.
     */
    private void init() {
        dialog2 = new Dialog2(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity() );
        // The check-in row scrolls horizontally. The two task lists use vertical managers.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekadapter = new TaskAdapter_1(getActivity(),new ArrayList<UserTaskBean.DataBean>(),handler);
        checkRec.setLayoutManager(linearLayoutManager);
        // The check-in row starts from the empty check_in bean until message 4 supplies real data.
        checkrecAdapter = new CheckrecAdapter(getActivity(), check_in,handler);

        checkRec.setAdapter(checkrecAdapter);
        // Each RecyclerView needs its own layout manager, so the two task lists get separate
        // instances, each with vertical scrolling turned off.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity() ) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity() ) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyView.setLayoutManager(manager);
        adapter = new TaskAdapter_1(getActivity(),new ArrayList<UserTaskBean.DataBean>(),handler);
        recyView.setAdapter(adapter);
        weekRec.setLayoutManager(manager1);
        weekRec.setAdapter(weekadapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so onTick and onFinish no longer write to this view's widgets once
        // it is destroyed.
        if (timer != null){
            timer.cancel();
        }

    }

    /**
     * Placeholder data for the check-in adapter before any server reply.
     */
    HbInfos.DataBean.CheckInfoBean check_in = new HbInfos.DataBean.CheckInfoBean();

    @OnClick({R.id.checkin, R.id.open_chest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkin:
                    HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/check_in", "{}");
                break;
            case R.id.open_chest:
                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/chest/open", "{}");
                break;
            default:
                break;
        }
    }
}
