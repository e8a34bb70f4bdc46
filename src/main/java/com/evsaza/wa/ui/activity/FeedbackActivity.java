/*
 * Collects a feedback form with a contact phone, a problem title, a description and one picked
 * image, and sends it in two steps. First the picked image is uploaded with the Qiniu
 * UploadManager, using a key and token fetched when the page starts. On success, the returned url
 * goes into a FeedbackBean together with the text fields and the category chosen by the "pos"
 * extra, and that bean is posted to the submit endpoint. The handler takes the token reply
 * (HANDLER_2) and the submit reply (HANDLER_3), which opens a dialog that closes the page. Any
 * other reply hides the spinner. The spinner's visibility also serves as the flag that blocks
 * repeated submits.
 */
package com.evsaza.wa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.http.HttpClient;
import com.evsaza.wa.listener.OnPriorityListener;
import com.evsaza.wa.model.bean.FeedbackBean;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.ui.dialog.Dialog;
import com.evsaza.wa.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.textHeadTitle)
    TextView textHeadTitle;
    @BindView(R.id.backline)
    LinearLayout backline;
    @BindView(R.id.contact)
    EditText contact;
    @BindView(R.id.question_info)
    EditText questionInfo;

    /**
     * Request code for the image picker. onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 3;

    /**
     * Holds the eleven category labels added in init. pos indexes it, so pos 0 picks the first
     * label, and list.get(pos) throws for any pos outside 0..10.
     */
    List<String> list = new ArrayList<>();
    @BindView(R.id.choose_photo)
    TextView choosePhoto;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.questiontitle)
    EditText questiontitle;
    @BindView(R.id.makesure)
    TextView makesure;

    /**
     * Read from the "pos" intent extra, with 0 as the default.
     */
    int pos = 0;
    /**
     * key and token are set by the HANDLER_2 reply and are passed to uploadManager.put in upload.
     */
    String key = null;
    String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        pos = getIntent().getIntExtra("pos", 0);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // The token request goes out before the form can be filled. Its reply, handled as
        // HANDLER_2, supplies the key and token that upload needs.
        HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/feedback/update/token", "{}");
        list.add("金币");
        list.add("邀请挖友");
        list.add("提现");
        list.add("账号/登陆/个人资料");
        list.add("闪退/卡顿/无响应");
        list.add("刷不了/显示异常");
        list.add("内容/推荐");
        list.add("反感广告/假广告投诉");
        list.add("其他功能异常");
        list.add("投稿/合作/举报/侵权");
        list.add("建议及其他问题");
        textHeadTitle.setText("反馈与建议");
        backline.setVisibility(View.VISIBLE);
        StatusBarUtil.StatusBarLightMode(FeedbackActivity.this);
        textHeadTitle.setTextColor(getResources().getColor(R.color.text_color_black_5));
        headIcon.setImageResource(R.mipmap.back_1);

    }


    @Override
    protected void setListener() {

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 2 only sets fields and runs on the handler's thread. what 3, the submit reply,
            // and the failures touch views and so are posted to the UI thread.
            switch (msg.what) {
                case HttpClient.HANDLER_2:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when a field is missing. A reply that has a token but
                        // no key therefore sets token and leaves key at its previous value.
                        token = jsonObject.getJSONObject("data").getString("token");
                        key = jsonObject.getJSONObject("data").getString("key");
                        Log.i("xinxi", key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HttpClient.HANDLER_3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            MobclickAgent.onEvent(FeedbackActivity.this,"反馈");
                            Dialog dialog = new Dialog(FeedbackActivity.this);
                            dialog.showDialog("tousu", 0, 0, 0);
                            // finish runs whenever the dialog calls refreshPriorityUI, whatever
                            // isReload is.
                            dialog.setPriorityListener(new OnPriorityListener() {
                                @Override
                                public void refreshPriorityUI(boolean isReload) {
                                    finish();
                                }
                            });
                        }
                    });

                    break;
                default:
                    // A refused or unsent request ends the spinner, so the form can be sent again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }
    };

    @OnClick({R.id.backline, R.id.makesure, R.id.choose_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backline:
                finish();
                break;
            case R.id.choose_photo:
                choosePhoto();
                break;
            case R.id.makesure:
                // While the spinner shows, a submit is under way and a second tap sends nothing.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The checks run in this order: contact, then title and description, then the
                // image, then the phone format. The first one that fails shows a toast and returns
                // before the spinner is shown.
                if (TextUtils.isEmpty(contact.getText())) {
                    UIHelper.ToastMessage(this, "请填写联系方式");
                    return;
                }
                if (TextUtils.isEmpty(questiontitle.getText()) || TextUtils.isEmpty(questionInfo.getText())) {
                    UIHelper.ToastMessage(this, "请填写问题和问题描述");
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    UIHelper.ToastMessage(this, "请选择上传图片");
                    return;
                }
                questiontitle.clearComposingText();
                boolean isphone = isPhoneNumber(contact.getText().toString());
                if (!isphone) {
                    UIHelper.ToastMessage(this, "请输入正确的手机号");
                    return;
                }
                // Hidden again when the submit reply (what 3) arrives, the submit fails or the
                // upload fails, which a missing token does before upload returns.
                progressBar.setVisibility(View.VISIBLE);
                upload();
                break;
        }
    }

    /**
     * 手机号验证
     *
     * @param phoneNo
     * @return 验证通过返回true
     */
    public boolean isPhoneNumber(String phoneNo) {
        // The length check runs before the regex. For example, "13812345678" has 11 characters and
        // goes on to the regex, while a 12-digit number fails here.
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        } else if (!(phoneNo.length() == 11)) {
            return false;
        } else {
            return validatePhoneNumber(phoneNo);
        }
    }

    public boolean validatePhoneNumber(String mobiles) {
        // Allowed prefixes are 13x, 15x except 154, 16x, 18x, 170 to 178, 19x, 147 and 145, each
        // followed by 8 digits, so every match is 11 digits long. For example, "17912345678" fails
        // because 17 allows only 0 to 8 next.
        String telRegex = "^((13[0-9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(17[0-8])|(19[0-9])|(147)|(145))\\d{8}$";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    /**
     * Set from the "url" field of the upload response. It is sent as the only image of the
     * feedback.
     */
    String url = null;

    void upload() {
        // With these values, a 1000 KiB image is above the 512 KiB threshold and is sent in 4
        // chunks: three of 256 KiB and one of 232 KiB. A 300 KiB image is sent in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时（秒）
                .responseTimeout(60) // 服务器响应超时（秒）
                .recorder(null)  // recorder分片上传时，已上传片记录器
                .recorder(null, null) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .zone(FixedZone.zone2) // 设置区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The file at path is stored under the key and token received in the HANDLER_2 reply.
        uploadManager.put(path, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                // getString throws when the response has no url. The catch then
                                // prints the error, and no submit is sent.
                                url = res.getString("url");
                                Gson gson = new Gson();
                                List<String> images = new ArrayList<>();
                                FeedbackBean feedbackBean = new FeedbackBean();
                                // The category label is the one chosen by pos when the page was
                                // opened.
                                feedbackBean.setCategory(list.get(pos));
                                feedbackBean.setDescription(questionInfo.getText().toString());
                                feedbackBean.setProblem(questiontitle.getText().toString());
                                feedbackBean.setTel(contact.getText().toString());
                                images.add(url);
                                feedbackBean.setImages(images);
                                String json = gson.toJson(feedbackBean);
                                // The submit reply returns to handler as HANDLER_3, and any other
                                // what hides the spinner.
                                HttpClient.getInstance().getInfo(handler, "https://user.redpacket.example/app/v1/user/feedback/submit", json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("xinxi", "Upload Success" + info.path);
                        } else {
                            Log.i("xinxi", "Upload Fail");
                            // Hiding the spinner lets the form be sent again after the toast
                            // reports the failed image upload.
                            progressBar.setVisibility(View.GONE);
                            UIHelper.ToastMessage(FeedbackActivity.this, "图片上传失败");
                        }
                        Log.i("xinxi", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                Log.i("qiniu", key + ": " + percent);
                            }
                        }, null)
        );
    }

    void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * path stays null until an image is picked and goes back to null when a pick is cancelled.
     * Submit refuses to run while it is empty.
     */
    String path = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked image is shown as the button background. The path for the
                        // upload is read from the MediaStore DATA column; when that names no
                        // readable file, the image is copied into the cache and sent from there.
                        // Any exception leaves path at its previous value.
                        Uri uri = data.getData();
                        InputStream in = getContentResolver().openInputStream(uri);
                        Bitmap bit=BitmapFactory.decodeStream(in);
                        in.close();
                        Drawable drawable=new BitmapDrawable(bit);
                        choosePhoto.setBackground(drawable);
                        choosePhoto.setText("");
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        // A column index below 0 means the provider has no DATA column. path is
                        // then null, and the copy branch below runs.
                        path = column_index < 0 ? null : cursor.getString(column_index);
                        cursor.close();
                        if (path == null || !new File(path).canRead()) {
                            // The copy always uses the same cache file name, so each new pick
                            // overwrites the previous copy.
                            File file = new File(getCacheDir(), "feedback_image");
                            in = getContentResolver().openInputStream(uri);
                            OutputStream out = new FileOutputStream(file);
                            byte[] buffer = new byte[8192];
                            // The loop copies the image in blocks of up to 8192 bytes and stops
                            // when read returns -1 at the end of the stream.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                            out.close();
                            in.close();
                            path = file.getPath();
                        }
                        Log.i("xinxi", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("tag", "" + e.getMessage());
                    }

                } else {
                    // A cancelled pick clears the background and restores the label. It also nulls
                    // path, so submit asks for an image again.
                    choosePhoto.setBackgroundResource(0);
                    choosePhoto.setText("上传图片");
                    path = null;
                }
                break;
            default:
                break;
        }
        // super.onActivityResult runs for every request code, after this code's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
