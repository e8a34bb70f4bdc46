/*
 * Screen for setting up and paying for a red packet: the user picks a time limit, an amount and a
 * count from three radio groups, or types a custom amount or count, and chooses a title from a
 * spinner before submitting. When a login string is saved, it fetches the server config on load
 * and on each new intent, and handler uses that reply to fill the preset labels, the spinner
 * titles, the fee note and the default getWhich. The selection is carried as the comma-joined
 * getWhich string "time,amount,count,groupTag"; selectRadioBtn rebuilds it on each group change,
 * and submit patches in the typed values. Submitting posts a create request whose reply goes to
 * handler1, which asks for the recharge state or starts a WeChat payment, and result 2 opens the
 * share screen. The ismoney and isnum flags and the jingao warning are shared by the text
 * watchers, the check handler and submit; the warning shows when the count exceeds the amount in
 * cents.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.FastJsonTools;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.HbconfigBean;
import com.evsaza.wa.model.bean.HbcreateBean;
import com.evsaza.wa.model.bean.LoginBean;
import com.evsaza.wa.model.bean.PayBean;
import com.evsaza.wa.model.bean.RechargestateBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Dialogwan;
import com.evsaza.wa.utils.MainUtil;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HongbaoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Server config; it stays null until the config reply reaches handler, and submit stops
     * silently while it is null.
     */
    HbconfigBean hbconfigBean = null;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.time1)
    RadioButton time1;
    @BindView(R.id.time2)
    RadioButton time2;
    @BindView(R.id.time3)
    RadioButton time3;
    @BindView(R.id.time4)
    RadioButton time4;

    @BindView(R.id.zhufu)
    EditText zhufu;

    @BindView(R.id.money1)
    RadioButton money1;
    @BindView(R.id.money2)
    RadioButton money2;
    @BindView(R.id.money3)
    RadioButton money3;
    @BindView(R.id.money4)
    RadioButton money4;
    @BindView(R.id.money5)
    RadioButton money5;
    @BindView(R.id.num1)
    RadioButton num1;
    @BindView(R.id.num2)
    RadioButton num2;
    @BindView(R.id.num3)
    RadioButton num3;
    @BindView(R.id.num4)
    RadioButton num4;
    @BindView(R.id.num5)
    RadioButton num5;

    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.edit_numb)
    EditText editNumb;
    @BindView(R.id.jingao)
    TextView jingao;
    @BindView(R.id.radio1)
    RadioGroup radio1;
    @BindView(R.id.radio2)
    RadioGroup radio2;
    @BindView(R.id.radio3)
    RadioGroup radio3;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.send_hb_fee_rate)
    TextView sendHbFeeRate;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Titles behind the spinner. The list starts empty, and the config reply points it at the
     * server's title list, so onItemSelected indexes the same titles the adapter shows.
     */
    List<String> list;
    /**
     * Chosen title. It is sent as descr on submit and placed in the share text, and it defaults to
     * the first server title.
     */
    private String descr;
    /**
     * Cursor bounds in editNumb, used to delete the character just typed when it makes the count
     * larger than the amount in cents.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Scratch value for selectRadioBtn: first the changed group's tag, then the full selection
     * string.
     */
    String which;
    /**
     * True while the custom amount button money5 is the active amount choice. Checking any preset
     * amount clears it; isnum does the same for num5 and the count group.
     */
    boolean ismoney = false;
    boolean isnum = false;
    /**
     * Current selection as "time,amount,count,groupTag", e.g. "30,5,10,radio2". It is null until
     * the config arrives or a group changes, and the money watcher and submit skip their use of it
     * while null.
     */
    String getWhich = null;

    /**
     * WeChat API handle created with the app id below; both handlers send their payment requests
     * through it.
     */
    IWXAPI api;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hongbao);
        // Binding comes before init, so the default setChecked calls in init already go through
        // the bound OnCheckedChangeListener, which also fills in the default greeting.
        ButterKnife.bind(this);
        api =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // init builds the adapter that the asynchronous config reply later clears and fills.
        init();
        updateUi();
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches the config again each time the activity is brought back with a new intent, so
        // the labels and limits follow the server.
        updateUi();
    }

    /**
     * Requests the red-packet config only when a non-empty login string is saved. The body is an
     * empty JSON object, and the reply arrives in handler, as HANDLER_2 with the config or
     * HANDLER_99 carrying the request URL.
     */
    public void updateUi() {
        if (!TextUtils.isEmpty(SharedPreferences.getInstance().getString("login", ""))) {
            //  获取红包配置
            HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/hb/config/get", "{}");
        }

    }

    /**
     * Checks the default buttons (second amount, third count, third time), creates the empty
     * spinner adapter and attaches all listeners. The default indexes match the ones the config
     * reply uses to build the default getWhich, so the checked buttons and the string agree.
     */
    private void init() {
        //设置默认值
        money2.setChecked(true);

        num3.setChecked(true);

        time3.setChecked(true);
        // Starts empty, so the spinner shows no titles until the config arrives.
        list = new ArrayList<>();
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_checked_text, list);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(arrayAdapter);

        // The group listeners are attached only after the defaults are checked, so the defaults do
        // not run selectRadioBtn, and getWhich stays null until the config reply sets it.
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);
        radio3.setOnCheckedChangeListener(this);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectListener());
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // A lone dot becomes "0.". setText runs this watcher again with the new text.
                if (edt.toString().equals(".")) {
                    editMoney.setText("0.");
                }

                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // Keeps at most two decimals. For "1.234" the dot is at index 1 and three digits
                // follow, so the character at index 4 is deleted, leaving "1.23". A leading dot
                // (posDot 0) is not trimmed here.
                if (posDot > 0 && temp.length() - posDot - 1 > 2) {
//删除多余输入的字（不会显示出来）
                    edt.delete(posDot + 3, posDot + 4);
                }
                // arr[2] is the count held in getWhich, which is the checked count button's label.
                // Amounts are compared in cents because each packet needs at least 0.01 yuan, so
                // 20 packets need at least 0.20.
                if (getWhich != null) {
                    String[] arr = getWhich.split(",");

                    if (!TextUtils.isEmpty(editMoney.getText())) {

                        if (MainUtil.isNumeric(arr[2])) {
                            // Example: count 20 with amount 0.1 gives 20 > 10 cents, so the
                            // warning shows and the typed-count check below is skipped. A
                            // non-numeric arr[2] skips this test and hides the warning.
                            if (Long.valueOf(arr[2]) > Float.valueOf(editMoney.getText().toString()) * 100) {
                                //   单个红包金额不能小于0.01元
                                jingao.setVisibility(View.VISIBLE);

                                Log.i("xinxi", "红包" + arr[2]);

                                return;
                            }


                            jingao.setVisibility(View.GONE);

                        } else {
                            jingao.setVisibility(View.GONE);

                        }
                    } else {
                        jingao.setVisibility(View.GONE);

                    }
                }

// //如果输入了个数  和金额

                if (TextUtils.isEmpty(editNumb.getText()) || TextUtils.isEmpty(editMoney.getText())) {
                    jingao.setVisibility(View.GONE);
                    return;
                }
                if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(editMoney.getText().toString()) * 100) {
                    //   单个红包金额不能小于0.01元
                    jingao.setVisibility(View.VISIBLE);

                    return;
                } else {
                    jingao.setVisibility(View.GONE);
                }
            }
        });
        editNumb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable edt) {
                // The warning is reset on every count edit, because this watcher enforces the rule
                // by removing input rather than by showing the warning.
                jingao.setVisibility(View.GONE);


// 删除多余输入的字（不会显示出来）
//如果输入了个数  和金额
                if (!TextUtils.isEmpty(editMoney.getText().toString())) {
                    if (!TextUtils.isEmpty(edt.toString())) {
                        // The character before the cursor is removed when the count exceeds the
                        // typed amount in cents. With amount 1 (100 cents), typing "101" leaves
                        // "10". The deletion runs this watcher again with the shorter text.
                        if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(editMoney.getText().toString()) * 100) {
                            selectionStart = editNumb.getSelectionStart();
                            selectionEnd = editNumb.getSelectionEnd();
                            edt.delete(selectionStart - 1, selectionEnd);
                        }
                    }

                }
// 如果选择了预设金额
                if (!TextUtils.isEmpty(edt.toString())) {
                    // While the custom amount field is hidden, the count is tested against
                    // whichever of money1 to money4 is checked; money5 has no branch here.
                    if (editMoney.getVisibility() == View.GONE) {

                        if (money1.isChecked()) {
                            // Example: with money1 labelled 2 (200 cents), a count of 201 loses
                            // its last typed digit.
                            if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money1.getText().toString()) * 100) {
                                selectionStart = editNumb.getSelectionStart();
                                selectionEnd = editNumb.getSelectionEnd();
                                edt.delete(selectionStart - 1, selectionEnd);
                            }
                        }

                        if (money2.isChecked()) {
                            if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money2.getText().toString()) * 100) {
                                selectionStart = editNumb.getSelectionStart();
                                selectionEnd = editNumb.getSelectionEnd();
                                edt.delete(selectionStart - 1, selectionEnd);
                            }
                        }

                        if (money3.isChecked()) {
                            if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money3.getText().toString()) * 100) {
                                //   单个红包金额不能小于0.01元
                                selectionStart = editNumb.getSelectionStart();
                                selectionEnd = editNumb.getSelectionEnd();
                                edt.delete(selectionStart - 1, selectionEnd);
                            }
                        }

                        if (money4.isChecked()) {
                            if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money4.getText().toString()) * 100) {
                                //   单个红包金额不能小于0.01元
                                selectionStart = editNumb.getSelectionStart();
                                selectionEnd = editNumb.getSelectionEnd();
                                edt.delete(selectionStart - 1, selectionEnd);
                            }
                        }
                    }
                }
            }
        });
        // Only logs each stage of a greeting edit to standard output.
        zhufu.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框内容改变的时候会执行该方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged:" + "start" + ":" + start + "" + "before" + ":" + before+"count"+":"+count);
            }
            /**
             * 编辑框内容变化之前会执行该方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("beforeTextChanged:" + "start" + ":" + start + "" + "count" + ":" + count+ "after" + ":" + after);
            }

            /**
             * 编辑框内容改变之后会执行这个方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged:" + ""+s);
            }
        });
    }

    /**
     * Runs for every time, amount and count button whenever its checked state flips. That includes
     * the previous button in the group being unchecked, and the setChecked calls made by init and
     * updateUi. It fills an empty greeting, applies updateUi's custom-field logic, then colours
     * the button white when checked and gray otherwise, and keeps ismoney and isnum in step with
     * the custom buttons.
     */
    @OnCheckedChanged({R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.money1, R.id.money2, R.id.money3, R.id.money4, R.id.money5, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5})
    public void OnCheckedChangeListener(CompoundButton view, boolean isChecked) {
        // The default greeting comes back on the next button change whenever the field has been
        // cleared.
        if (TextUtils.isEmpty(zhufu.getText().toString())) {
            zhufu.setText("新年快乐！快来领红包！");
        }
        // This runs before the flags below are updated, so updateUi sees whether a custom amount
        // or count was active before this change.
        updateUi(view.getId(), isChecked);
        switch (view.getId()) {
            case R.id.time1:
                if (isChecked) {
                    time1.setTextColor(Color.WHITE);
                } else {
                    time1.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;

            case R.id.time2:
                if (isChecked) {
                    time2.setTextColor(Color.WHITE);
                } else {
                    time2.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;

            case R.id.time3:
                if (isChecked) {
                    time3.setTextColor(Color.WHITE);
                } else {
                    time3.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.time4:
                if (isChecked) {
                    time4.setTextColor(Color.WHITE);
                } else {
                    time4.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;

            // Checking any preset amount leaves custom-amount mode. Unchecking leaves the flag
            // alone, because the newly checked button's own call sets it.
            case R.id.money1:
                if (isChecked) {
                    money1.setTextColor(Color.WHITE);
                    ismoney = false;
                } else {
                    money1.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.money2:
                if (isChecked) {

                    money2.setTextColor(Color.WHITE);
                    ismoney = false;
                } else {
                    money2.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.money3:
                if (isChecked) {
                    money3.setTextColor(Color.WHITE);
                    ismoney = false;
                } else {
                    money3.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.money4:
                if (isChecked) {
                    money4.setTextColor(Color.WHITE);
                    ismoney = false;
                } else {
                    money4.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            // Checking the custom amount enters custom mode and opens the keyboard on editMoney;
            // onViewClicked is what makes the field visible.
            case R.id.money5:
                if (isChecked) {

                    money5.setTextColor(Color.WHITE);
                    ismoney = true;
                    showSoftInputFromWindow(this, editMoney);

                } else {
                    money5.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;

            case R.id.num1:
                if (isChecked) {
                    num1.setTextColor(Color.WHITE);
                    isnum = false;
                } else {
                    num1.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.num2:
                if (isChecked) {

                    num2.setTextColor(Color.WHITE);
                    isnum = false;
                } else {
                    num2.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.num3:
                if (isChecked) {
                    num3.setTextColor(Color.WHITE);
                    isnum = false;
                } else {
                    num3.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            case R.id.num4:
                if (isChecked) {

                    num4.setTextColor(Color.WHITE);
                    isnum = false;
                } else {
                    num4.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
            // Same as money5 for the count group: custom mode on and the keyboard opened on
            // editNumb.
            case R.id.num5:
                if (isChecked) {
                    isnum = true;
                    num5.setTextColor(Color.WHITE);
                    showSoftInputFromWindow(this, editNumb);

                } else {
                    num5.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
                break;
        }


    }

    /**
     * Focuses editText and opens the keyboard 100 ms later, from a Runnable posted on the decor
     * view. The delay lets the click handler that follows the check change make the field visible
     * first. It also lets the keyboard open after the hide that updateUi performs in the same
     * pass.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0);

                }

            }
        }, 100);
    }

    /**
     * Hides the keyboard, then applies the custom-field rules for button id, where ischanged is
     * its new checked state. When custom amount or count mode was active and another button
     * becomes checked, an empty editNumb is hidden with num3 checked, and an empty editMoney is
     * hidden with money2 checked. Those setChecked calls re-enter OnCheckedChangeListener. Moving
     * from one custom button to the other returns early, so the open custom field stays.
     * Afterwards, a typed count is tested against the newly checked preset amount.
     */
    private void updateUi(int id, boolean ischanged) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (id != R.id.money5) {
            if (ismoney) {
                if (id == R.id.num5) {
                    return;
                }
                if (ischanged) {
                    if (TextUtils.isEmpty(editNumb.getText())) {
                        editNumb.setVisibility(View.GONE);
                        num3.setChecked(true);
                    }
                }
                if (ischanged) {
                    if (TextUtils.isEmpty(editMoney.getText())) {
                        editMoney.setVisibility(View.GONE);
                        money2.setChecked(true);

                    }
                }


            }
        }
        // Mirrors the block above for custom count mode, with money5 as the early-return case.
        if (id != R.id.num5) {
            if (isnum) {

                if (id == R.id.money5) {
                    return;
                }
                if (ischanged) {
                    if (TextUtils.isEmpty(editNumb.getText())) {
                        editNumb.setVisibility(View.GONE);
                        num3.setChecked(true);
                    }
                }
                if (ischanged) {
                    if (TextUtils.isEmpty(editMoney.getText())) {
                        editMoney.setVisibility(View.GONE);
                        money2.setChecked(true);

                    }
                }


            }
        }

        //如果输入了个数
        if (!TextUtils.isEmpty(editNumb.getText().toString())) {

            // Only a newly checked button is tested. The call for the button being unchecked skips
            // everything below.
            if (ischanged) {

                //       选择时间时只按第一档金额检查
                if (id == R.id.time1 || id == R.id.time2 || id == R.id.time3 || id == R.id.time4) {
                    if (ischanged) {
                        if (money1.isChecked()) {
                            if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money1.getText().toString()) * 100) {
                                jingao.setVisibility(View.VISIBLE);
                            }
                        }
                        return;
                    }
                }

                // INVISIBLE here, where the watchers use GONE. Submit blocks only on VISIBLE, so
                // either value lifts the block.
                jingao.setVisibility(View.INVISIBLE);
// 如果点击了金额
                if (id == R.id.money1) {
                    if (ischanged) {
                        // Example: money1 labelled 1 with a typed count of 150 gives 150 > 100
                        // cents, so the warning shows.
                        if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money1.getText().toString()) * 100) {
                            //   单个红包金额不能小于0.01元
                            jingao.setVisibility(View.VISIBLE);

                        }
                    }
                }
                if (id == R.id.money2) {
                    if (ischanged) {
                        if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money2.getText().toString()) * 100) {
                            //   单个红包金额不能小于0.01元
                            jingao.setVisibility(View.VISIBLE);

                        }
                    }
                }

                if (id == R.id.money3) {
                    if (ischanged) {
                        if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money3.getText().toString()) * 100) {
                            //   单个红包金额不能小于0.01元
                            jingao.setVisibility(View.VISIBLE);

                        }
                    }
                }
                if (id == R.id.money4) {
                    if (ischanged) {
                        if (Long.valueOf(editNumb.getText().toString()) > Float.valueOf(money4.getText().toString()) * 100) {
                            //   单个红包金额不能小于0.01元
                            jingao.setVisibility(View.VISIBLE);

                        }
                    }
                }

            }
        }
    }

    /**
     * Handles taps. relate collapses empty custom fields and hides the keyboard, money5 and num5
     * open their custom fields, fabao validates and submits, wanfa shows the Dialogwan dialog, and
     * backline closes the screen. zhufu, edit_money and edit_numb have no case, so tapping them
     * does nothing here.
     */
    @OnClick({

            R.id.relate,  R.id.money5, R.id.num5, R.id.fabao, R.id.wanfa, R.id.backline, R.id.zhufu, R.id.edit_money, R.id.edit_numb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relate:

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Passing relate with ischanged true runs updateUi's collapse branches, since
                    // relate is neither custom button.
                    updateUi(R.id.relate, true);

                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                break;
            case R.id.money5:
                // The flag is set before updateUi, so its custom-amount branch is skipped for
                // money5 and an open custom count is kept. The field is shown only after that.
                ismoney = true;
                updateUi(R.id.money5, true);
                editMoney.setVisibility(View.VISIBLE);

                break;
            case R.id.num5:
                isnum = true;
                updateUi(R.id.num5, true);
                editNumb.setVisibility(View.VISIBLE);

                break;
            case R.id.fabao:

                // Checks run in order, and each stops at the first failure with a toast: empty
                // custom amount, empty custom count, active warning. A missing selection or config
                // then stops without a message.
                if (editMoney.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editMoney.getText())) {
                    UIHelper.ToastMessage(HongbaoActivity.this, "请输入红包金额");

                    break;
                }
                if (TextUtils.isEmpty(editNumb.getText()) && editNumb.getVisibility() == View.VISIBLE) {
                    UIHelper.ToastMessage(HongbaoActivity.this, "请输入红包数量");

                    break;
                }
                if (jingao.getVisibility() == View.VISIBLE) {
                    UIHelper.ToastMessage(HongbaoActivity.this, "单个红包金额不能小于0.01元");
                    break;
                }
                if (getWhich == null || hbconfigBean == null) {
                    break;
                }


                String[] arr = getWhich.split(",");
// 如果手动输入了参数
                if (editMoney.getVisibility() == View.VISIBLE) {
                    // A visible custom field overrides the preset value in the selection; the
                    // amount is in yuan and the count is a plain number.
                    arr[1] = editMoney.getText().toString();
                }

                if (editNumb.getVisibility() == View.VISIBLE) {
                    arr[2] = editNumb.getText().toString();
                }

                // Written back, so the share text built after a paid recharge reads the submitted
                // time limit from getWhich.
                getWhich = arr[0] + "," + arr[1] + "," + arr[2] + "," + arr[3];

                // Appends descr and the fee-inclusive amount, making six fields with descr at
                // index 4. For example, 10 yuan at a 2 percent rate gives 10.2.
                arr = (getWhich + "," + descr + "," + (Float.valueOf(arr[1]) * (1 + Float.valueOf(hbconfigBean.getData().getCfg().getSend_hb_fee_rate()) / 100))).split(",");

// 提交前判断输入的金额 和次数是不是都大于配置里面的 如果大于最大的就提示
                if (Float.valueOf(arr[1]) > hbconfigBean.getData().getCfg().getHb_max_amount() / 100) {
                    UIHelper.ToastMessage(HongbaoActivity.this, "红包最大金额是" + hbconfigBean.getData().getCfg().getHb_max_amount() / 100 + "元");

                    break;
                }

                // The count is parsed as a float only for the comparison; it is sent as an Integer
                // below.
                if (Float.valueOf(arr[2]) > hbconfigBean.getData().getCfg().getHb_max_count()) {
                    UIHelper.ToastMessage(HongbaoActivity.this, "红包最大个数" + hbconfigBean.getData().getCfg().getHb_max_count() + "个");

                    break;
                }
                // LinkedHashMap keeps insertion order, so the JSON fields appear in the order
                // written. The amount goes out in cents, rounded, so 0.1 becomes 10.
                LinkedHashMap map = new LinkedHashMap();
                Gson gson = new Gson();
                map.put("limit_time", Integer.valueOf(arr[0]));
                map.put("amount", Math.round(Float.valueOf(arr[1]) * 100));
                map.put("count", Integer.valueOf(arr[2]));
                map.put("pay_type", 1);
                map.put("descr", arr[4]);
                String json = gson.toJson(map);
                Log.i("xinxi", json);

                // The create reply is delivered to handler1.
                HttpClient.getInstance().getInfo(handler1, "https://hb.redpacket.example/app/v1/hb/recharge_create", json);
                break;

            case R.id.wanfa:
                new Dialogwan(this).showDialog();
                break;
            case R.id.backline:
                finish();
                break;
        }
    }


    /**
     * Fires when any of the three groups changes its checked button, and rebuilds getWhich from
     * all three.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        selectRadioBtn(radioGroup);
    }

    /**
     * Receives the reply to the create request. It is created with the default constructor on the
     * main thread, so it runs on the main looper. runOnUiThread inside it therefore runs its
     * Runnable at once, while the captured msg is still valid.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                // Reads the bill id from the create reply and asks for that bill's recharge state;
                // that reply goes to handler, not here.
                case HttpClient.HANDLER_1:
                    //      查询充值状态
                    HbcreateBean resultBean = (HbcreateBean) msg.obj;
                    Gson gson = new Gson();
                    LinkedHashMap map = new LinkedHashMap();
                    map.put("bill_id", resultBean.getData().getBill_id());
                    String json = gson.toJson(map);
                    HttpClient.getInstance().getInfo(handler, "https://hb.redpacket.example/app/v1/recharge/state/get", json);

                    break;

                case HttpClient.HANDLER_2:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RechargestateBean rechargestateBean = (RechargestateBean) msg.obj;
                            // Result 1 shows a processing toast, 2 opens sharing and 3 shows a
                            // failure toast; other values do nothing.
                            if (rechargestateBean.getData().getResult() == 1) {
                                UIHelper.ToastMessage(HongbaoActivity.this, "处理中");
                            }
                            if (rechargestateBean.getData().getResult() == 2) {
                                LoginBean loginBean = FastJsonTools.createJsonBean(SharedPreferences.getInstance().getString("login", ""), LoginBean.class);
                                // getWhich here is the string written back on submit, so arr[0] is
                                // the submitted time limit. The avatar comes from the saved login
                                // JSON.
                                String[] arr = getWhich.split(",");
                                // 分享参数以“我”分隔
                                String shareText = arr[0] + "我" + descr + "我"
                                        + rechargestateBean.getData().getHb_origin_id() + "我"
                                        + rechargestateBean.getData().getHb_origin_token() + "我"
                                        + loginBean.getData().getUser().getAvatar();
                                UIHelper.showShareActivity(HongbaoActivity.this, shareText);
                            }
                            if (rechargestateBean.getData().getResult() == 3) {
                                UIHelper.ToastMessage(HongbaoActivity.this, "失败");
                            }
                        }
                    });

                    break;

                case HttpClient.HANDLER_3:
                    //    调起微信支付
                    PayBean payBean = (PayBean) msg.obj;
                    // Stores the bill id in preferences before launching payment, so it persists
                    // beyond this screen. handler's HANDLER_3 branch does not store it.
                    SharedPreferences.getInstance().putString("bill_id", payBean.getData().getBill_id());
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID_B";
                    request.prepayId= payBean.getData().getPay_date().getPrepayid();
                    // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app
                    // payments. The id, nonce, timestamp and signature come from the server's pay
                    // data.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= payBean.getData().getPay_date().getNoncestr();
                    request.timeStamp= payBean.getData().getPay_date().getTimestamp();
                    request.sign= payBean.getData().getPay_date().getSign();
                    api.sendReq(request);

                    break;

                // A failure message on this handler runs an empty Runnable, so nothing changes on
                // screen.
                case HttpClient.HANDLER_99:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    break;


            }

        }
    };

    /**
     * Receives the config reply and request failures. HANDLER_2 fills the screen from the config,
     * HANDLER_99 and 404 hide the progress bar, and HANDLER_3 builds a pay request with its own
     * partner id.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null progressBar is taken to mean the views are not bound, so the
                            // reply is dropped before any view is touched.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                return;
                            }

                            hbconfigBean = (HbconfigBean) msg.obj;

                            list = hbconfigBean.getData().getHb().getTitle();
                            // The adapter keeps the list it was built with, and clear and addAll
                            // replace its titles with the server's. The field now points to the
                            // server list, which the spinner listener indexes.
                            arrayAdapter.clear();
                            arrayAdapter.addAll(list);

// 通知适配器刷新数据
                            arrayAdapter.notifyDataSetChanged();
                            //设置默认值
                            getWhich = hbconfigBean.getData().getHb().getLimit_time().get(2) + "," +
                                    hbconfigBean.getData().getHb().getAmount().get(1)/100 + "," +
                                    hbconfigBean.getData().getHb().getCount().get(2) + "," + "radio1";
                            // Together with the getWhich default just built from limit_time[2],
                            // amount[1]/100 and count[2], this matches init's checked buttons and
                            // the spinner's first item.
                            descr = list.get(0);



                            // Each config list needs at least four entries here. The time labels
                            // get an "s" suffix that selectRadioBtn strips again.
                            time1.setText(hbconfigBean.getData().getHb().getLimit_time().get(0) + "s");
                            time2.setText(hbconfigBean.getData().getHb().getLimit_time().get(1) + "s");
                            time3.setText(hbconfigBean.getData().getHb().getLimit_time().get(2) + "s");
                            time4.setText(hbconfigBean.getData().getHb().getLimit_time().get(3) + "s");

                            // Amounts arrive in cents and are shown in yuan. The watchers and
                            // updateUi multiply these labels by 100 again to compare them with
                            // counts.
                            money1.setText(hbconfigBean.getData().getHb().getAmount().get(0)/100 + "");
                            money2.setText(hbconfigBean.getData().getHb().getAmount().get(1)/100 + "");
                            money3.setText(hbconfigBean.getData().getHb().getAmount().get(2)/100 + "");
                            money4.setText(hbconfigBean.getData().getHb().getAmount().get(3)/100 + "");

                            num1.setText(hbconfigBean.getData().getHb().getCount().get(0) + "");
                            num2.setText(hbconfigBean.getData().getHb().getCount().get(1) + "");
                            num3.setText(hbconfigBean.getData().getHb().getCount().get(2) + "");
                            num4.setText(hbconfigBean.getData().getHb().getCount().get(3) + "");
                            // A rate of zero or below hides the fee note. Otherwise the note shows
                            // the percentage, which submit also adds to the amount.
                            if (hbconfigBean.getData().getCfg().getSend_hb_fee_rate() <= 0) {
                                sendHbFeeRate.setVisibility(View.GONE);
                            } else {
                                sendHbFeeRate.setText("需支付" + hbconfigBean.getData().getCfg().getSend_hb_fee_rate() + "%服务费");

                            }

                        }
                    });

                    break;

                case HttpClient.HANDLER_99:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String failedUrl = (String) msg.obj;
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            if (failedUrl != null) {

                                // Only a failed config request shows the server-error toast; other
                                // failed URLs just hide the progress bar.
                                if (failedUrl.equals("https://hb.redpacket.example/app/v1/hb/config/get")) {
                                    UIHelper.ToastMessage(HongbaoActivity.this, "服务器错误");
                                }
                            }


                        }
                    });

                    break;
                case 404:

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);

                        }
                    });

                    break;

                // Same pay request as in handler1, but with a different partner id and without
                // saving the bill id.
                case HttpClient.HANDLER_3:
                    //    调起微信支付
                    PayBean payBean = (PayBean) msg.obj;

                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID_A";
                    request.prepayId= payBean.getData().getPay_date().getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= payBean.getData().getPay_date().getNoncestr();
                    request.timeStamp= payBean.getData().getPay_date().getTimestamp();
                    request.sign= payBean.getData().getPay_date().getSign();
                    api.sendReq(request);

                    break;

            }

        }
    };

    /**
     * Builds "time,amount,count,tag" from the three groups' checked buttons, where tag names the
     * group that changed. Example: 30s, 5 and 10 checked after a change in radio2 give
     * "30,5,10,radio2". radio1 is read as the time group, and replace drops every "s" in its
     * label. A checked custom button leaves its own label in the string until submit overwrites
     * that field.
     */
    private void selectRadioBtn(RadioGroup radioGroup) {
        if (radioGroup.equals(radio1)) {
            which = ",radio1";
        }
        if (radioGroup.equals(radio2)) {
            which = ",radio2";

        }
        if (radioGroup.equals(radio3)) {
            which = ",radio3";

        }
        //通过RadioGroup的getCheckedRadioButtonId()方法获取到当前选中的 RadioButton的id，然后再通过findViewById方法获取到该实例
        RadioButton radioButton1 = findViewById(radio1.getCheckedRadioButtonId());
        RadioButton radioButton2 = findViewById(radio2.getCheckedRadioButtonId());
        RadioButton radioButton3 = findViewById(radio3.getCheckedRadioButtonId());

        which = radioButton1.getText().toString().replace("s", "") + "," + radioButton2.getText().toString() + "," + radioButton3.getText().toString() + which;

        getWhich = which;
        Log.i("xinxi", getWhich);


    }

    /**
     * Keeps descr in step with the spinner. It indexes the list field, which the config reply
     * points at the same titles the adapter holds.
     */
    class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            descr = list.get(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            UIHelper.ToastMessage(HongbaoActivity.this, "onNothingSelected");
        }
    }


    /**
     * 页面暂停，记得不管在那个页面进行统计必须带上这句代码
     */
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one onResume passes to onPageStart, so each visible period
        // is recorded as a start and end of the same page.
        MobclickAgent.onPageEnd("hbFragment");
    }

    /**
     * 页面开始的时候进行统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("hbFragment");
    }
}
