/*
 * Static UI helpers for the main screen. isClick debounces clicks against one static timestamp
 * that every caller shares. The string updateUi fills '...' placeholders in a comma-separated
 * value from two text fields. The tab updateUi first resets four bottom buttons. It then
 * highlights one and sets the pager page, header and title colors, title text, status bar style
 * and the question label's visibility.
 */
package com.evsaza.wa.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsaza.wa.R;
import com.evsaza.wa.utils.StatusBarUtil;

public class MainViewHelper {

    public static void progress(Context cont){
      ProgressBar  progressBar = new ProgressBar(cont);
        LinearLayout layout=new LinearLayout(cont);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Returns true and records the time only when more than 800 ms have passed since the last
     * accepted click. With firstTime 1000, a call at 1700 returns false and leaves firstTime
     * unchanged, while a call at 1801 returns true and stores 1801. Rejected calls do not extend
     * the window, and because the timestamp is static, a click on one view can suppress a click on
     * another.
     */
    public static boolean isClick() {//防止视图重复点击
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 800) {
                firstTime = secondTime;
                return true;
            } else {
                return false;
            }
    }

    // 上次有效点击的时间
    private static long firstTime = 0;

    /**
     * Needs at least four comma-separated fields. Field 1 or 2 equal to '...' is replaced by the
     * money or number input when that input is non-empty, and fields 0 and 3 are copied unchanged.
     * For example, 'a,...,...,b' with money '5' and an empty number gives 'a,5,...,b'. Fields
     * after index 3 are dropped, and fewer than four throws ArrayIndexOutOfBoundsException.
     */
    public static String updateUi(String which, EditText editMoney, EditText editNumb) {
        // String.split removes trailing empty fields, so input such as 'a,b,c,' gives only three
        // parts and arr[3] throws.
        String[] arr = which.split(",");
        String whichstring;
        if (arr[1].equals("...")) {
            if (TextUtils.isEmpty(editMoney.getText())) {
                whichstring = arr[0] + "," + "...";
            } else whichstring = arr[0] + "," + editMoney.getText().toString();
        } else whichstring = arr[0] + "," + arr[1];

        if (arr[2].equals("...")) {
            if (TextUtils.isEmpty(editNumb.getText())) {
                whichstring += "," + "..." + "," + arr[3];
            } else whichstring += "," + editNumb.getText().toString() + "," + arr[3];
        } else whichstring += "," + arr[2] + "," + arr[3];
        return whichstring;
    }

    /**
     * For tab 1 to 4, highlights that button and smoothly moves the pager to page tab-1. Any other
     * tab value leaves all four buttons reset and changes neither the header nor the pager.
     */
    public static void updateUi(Activity activity, RadioButton btnHome1, RadioButton btnHome2, RadioButton btnHome3,
                                RadioButton btnMine, ViewPager pager, LinearLayout header, TextView question, TextView textHeadTitle, int tab) {


        // Resetting comes first so that only the chosen button stays bold and colored after a
        // switch. getPaint returns the paint the button draws its text with, so setFakeBoldText
        // changes how it renders.
        TextPaint tp1 = btnHome1.getPaint();
        tp1.setFakeBoldText(false);
        TextPaint tp2 = btnHome2.getPaint();
        tp2.setFakeBoldText(false);
        TextPaint tp3 = btnHome3.getPaint();
        tp3.setFakeBoldText(false);
        TextPaint tp4 = btnMine.getPaint();
        tp4.setFakeBoldText(false);
        btnHome1.setTextColor(activity.getResources().getColor(R.color.text_color_black_3));
        btnHome2.setTextColor(activity.getResources().getColor(R.color.text_color_black_3));
        btnHome3.setTextColor(activity.getResources().getColor(R.color.text_color_black_3));
        btnMine.setTextColor(activity.getResources().getColor(R.color.text_color_black_3));

        if (tab == 1) {

            btnHome1.setTextColor(activity.getResources().getColor(R.color.main_header_bg));
            tp1.setFakeBoldText(true);
            pager.setCurrentItem(0, true);
            question.setVisibility(View.GONE);
            header.setBackgroundColor(activity.getResources().getColor(R.color.text_color_black_3));
            textHeadTitle.setText("红包王者");
            StatusBarUtil.transparencyBar(activity);
            textHeadTitle.setTextColor(activity.getResources().getColor(R.color.white));

        } else if (tab == 2) {
            btnHome2.setTextColor(activity.getResources().getColor(R.color.main_header_bg));
            tp2.setFakeBoldText(true);
            header.setBackgroundColor(activity.getResources().getColor(R.color.gray));
            textHeadTitle.setTextColor(activity.getResources().getColor(R.color.text_color_black_7));
            StatusBarUtil.StatusBarLightMode(activity);
            question.setVisibility(View.VISIBLE);
            textHeadTitle.setText("提现");
            pager.setCurrentItem(1, true);
        } else if (tab == 3) {

            // Tabs 1 and 3 set the same header look and the same title text; they differ only in
            // the highlighted button and the pager page.
            btnHome3.setTextColor(activity.getResources().getColor(R.color.main_header_bg));
            tp3.setFakeBoldText(true);
            header.setBackgroundColor(activity.getResources().getColor(R.color.text_color_black_3));
            textHeadTitle.setTextColor(activity.getResources().getColor(R.color.white));
            StatusBarUtil.transparencyBar(activity);
            question.setVisibility(View.GONE);
            textHeadTitle.setText("红包王者");
            pager.setCurrentItem(2, true);
        } else if (tab == 4) {

            btnMine.setTextColor(activity.getResources().getColor(R.color.main_header_bg));
            tp4.setFakeBoldText(true);
            header.setBackgroundColor(activity.getResources().getColor(R.color.text_color_black_3));
            textHeadTitle.setTextColor(activity.getResources().getColor(R.color.white));
            pager.setCurrentItem(3, true);
            textHeadTitle.setText("我的");
            StatusBarUtil.transparencyBar(activity);
            question.setVisibility(View.GONE);
        }


    }

}
