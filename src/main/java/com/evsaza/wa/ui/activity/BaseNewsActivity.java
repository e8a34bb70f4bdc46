/*
 * Shows one article and then reports that it was read. processLogic posts the article id to the
 * url from the launching intent. Message 2 fills the title, source, time and HTML body, then posts
 * the same id to the read-update endpoint. That endpoint's answer arrives as message 3 and shows a
 * reward dialog for two seconds. The share button stores the id and opens a share dialog with the
 * title and first image.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.model.bean.NewsDetails;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Dialog3;
import com.evsaza.wa.utils.DateUtils;
import com.evsaza.wa.utils.SharedPreferences;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Article screen. Once the article has loaded, reading it is reported for the reading reward.
 */
public class BaseNewsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    /**
     * Null until message 2 arrives; the share button checks it so it can tell the user the data is
     * still loading.
     */
    NewsDetails newsDetails = null;
    String newsId;

    /**
     * newsId must hold a decimal integer. newsJson and the share button both run Integer.valueOf
     * on it, and a non-number throws NumberFormatException.
     */
    public static void startNews(Context context, String url, String titleCode, String newsId) {
        Intent intent = new Intent(context, BaseNewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleCode", titleCode);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // msg.obj is cast per case, so the sender must pair each what code with the matching
            // type.
            switch (msg.what) {
                // article loaded
                case HttpClient.HANDLER_2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newsDetails = (NewsDetails) msg.obj;
                            title.setText(newsDetails.getData().getTitle());
                            source.setText(newsDetails.getData().getSource());
                            time.setText(DateUtils.getFormatTime(newsDetails.getData().getDate()));
                            content.setText(Html.fromHtml(newsDetails.getData().getContent()));
                            // This runs once per message 2, after the views are filled, so the
                            // read report goes out only once the article has actually arrived.
                            HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/read/update", newsJson());
                        }
                    });
                    break;
                // reading reward
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog3 dialog3 = new Dialog3(BaseNewsActivity.this);
                            dialog3.showDialog(0, "阅读奖励", "+" + msg.obj);
                            // A new Handler made on the UI thread dismisses the dialog 2000 ms
                            // later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog3.dismiss();
                                }
                            }, 2000);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_basenews);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        newsId = getIntent().getStringExtra("newsId");
        // newsId is read first because newsJson needs it for the request body, e.g. "42" gives
        // {"news_id":42}.
        HttpClient.getInstance().getInfo(handler, getIntent().getStringExtra("url"), newsJson());
    }

    @Override
    protected void setListener() {

    }

    private String newsJson() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Integer.valueOf makes the JSON carry the number 42, not the string "42".
        map.put("news_id", Integer.valueOf(newsId));
        return new Gson().toJson(map);
    }

    @OnClick({R.id.backline, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                if (newsDetails == null) {
                    UIHelper.ToastMessage(this, "正在获取数据");
                } else {
                    // WXEntryActivity reads this id to report an article share.
                    SharedPreferences.getInstance().putInt("news_id", Integer.valueOf(newsId));
                    List<String> images = newsDetails.getData().getImg_url();
                    // An article with no images shares an empty string as the picture. getImg_url
                    // must not be null, or isEmpty throws.
                    new Dialog3(this).showDialog(2, newsDetails.getData().getTitle(), images.isEmpty() ? "" : images.get(0));
                }
                break;
            case R.id.backline:
                finish();
                break;
        }
    }
}
