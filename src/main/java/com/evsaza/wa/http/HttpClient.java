/*
 * Sends JSON POST requests for the app's user and red-packet endpoints on background threads, and
 * reports each outcome to a caller's Handler as a Message whose what code and obj depend on the
 * exact request URL. getSendLog and getInfo attach the stored token as a bearer Authorization
 * header. They parse the body into ResultBean first and, only on a success code, parse it again
 * into the bean that matches the URL. Wxlogin and login also require a 2xx HTTP status, and they
 * store the returned login JSON and token in SharedPreferences, which the other two methods later
 * read. Every request builds its own OkHttpClient on a new Thread, and results reach the caller
 * through direct handleMessage calls made on that worker thread.
 */
package com.evsaza.wa.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evsaza.wa.R;
import com.evsaza.wa.base.BaseApplication;
import com.evsaza.wa.model.ResultBean;
import com.evsaza.wa.model.bean.AssetslistBean;
import com.evsaza.wa.model.bean.ChestInfo;
import com.evsaza.wa.model.bean.ChestOpen;
import com.evsaza.wa.model.bean.FortuneBean;
import com.evsaza.wa.model.bean.HbInfos;
import com.evsaza.wa.model.bean.HbconfigBean;
import com.evsaza.wa.model.bean.HbcreateBean;
import com.evsaza.wa.model.bean.HbdetailsBean;
import com.evsaza.wa.model.bean.IncomeBean;
import com.evsaza.wa.model.bean.InviteGet;
import com.evsaza.wa.model.bean.KeydetailsBean;
import com.evsaza.wa.model.bean.KeygetBean;
import com.evsaza.wa.model.bean.KugongBean;
import com.evsaza.wa.model.bean.LoginBean;
import com.evsaza.wa.model.bean.NewsDetails;
import com.evsaza.wa.model.bean.NewsType;
import com.evsaza.wa.model.bean.Newslist;
import com.evsaza.wa.model.bean.PayBean;
import com.evsaza.wa.model.bean.ReceiveListBean;
import com.evsaza.wa.model.bean.RechargestateBean;
import com.evsaza.wa.model.bean.SendLogBean;
import com.evsaza.wa.model.bean.TelCodeBean;
import com.evsaza.wa.model.bean.TokenBean;
import com.evsaza.wa.model.bean.UserInfoBean;
import com.evsaza.wa.model.bean.UserTaskBean;
import com.evsaza.wa.model.bean.VersionBean;
import com.evsaza.wa.model.bean.WithDrawListBean;
import com.evsaza.wa.utils.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Holds no per-instance state. The request methods use only their arguments, static fields and
 * SharedPreferences, so any instance behaves the same as the one returned by getInstance.
 */
public class HttpClient {
    private static final String UTF_8 = "UTF-8";
    private static final int WRITE_TIME_OUT = 60;
    private static final int READ_TIME_OUT = 60;
    private static final int CONNECT_TIME_OUT = 10;
    private static final int MAX_REQUESTS_PER_HOST = 10;
    /**
     * This is the value of the code field inside the JSON body on success. getSendLog and getInfo
     * compare that field against this value and never look at the HTTP status.
     */
    public final static int SUCCESS = 200;
    public final static int InternalServerError = 500001;
    public final static int SmsFail = 500002;

    public final static int Forbidden  = 403001;
    public final static int LoginFail = 403002;
    public final static int UserNameUsed = 403003;
    public final static int EmailUsed = 403004;
    public final static int TelUsed = 403005;
    public final static int LogoutFail = 403006;
    public final static int RegisterFail = 403007;
    public final static int UpdateTokenFail = 403008;
    public final static int UserUpdateFail = 403009;


    public final static int LockUserAuthed = 403012;
    public final static int LockUnAuthorized = 403013;
    public final static int LockNotBound = 403014;
    public final static int LockBound = 403015;
    public final static int Expired = 403016;
    public final static int DeviceBusyFail = 403022;
    public final static int NoStamp = 403024;
    public final static int NoEnoughCoin = 403025;
    public final static int NoEnoughDiamond = 403026;

    public final static int RoundStampError = 403027;
    public final static int NoEnoughTicket = 403028;
    /**
     * The value 152 is sent when a withdraw apply returns a non-200 body code.
     */
    public final static int TIXIAN = 152;


    public final static int CloseLockFail = 500010;
    public final static int DeviceBornFail = 500011;
    public final static int DeviceInitFail = 500012;
    public final static int GetDeviceStateFail = 500013;
    public final static int GrabAnchorAuthFail = 500014;

    public final static int InviteUserFail = 500015;
    public final static int RewardUsedByTaskFail = 500016;
    public final static int StartGameFail = 500017;
    public final static int DBOperateError = 500007;
    public final static int RpcError = 500008;
    public final static int RequestTimeout = 500009;
    /**
     * These are the what values delivered to callers. Each method reuses them with a meaning that
     * depends on the URL. For example, HANDLER_1 carries a UserInfoBean for the user-info URL in
     * getInfo but a LoginBean from Wxlogin and login.
     */
    public final static int HANDLER_1 = 1;
    public final static int HANDLER_2 = 2;

    public final static int HANDLER_3= 3;
    public final static int HANDLER_4= 4;
    public final static int HANDLER_5= 5;
    public final static int HANDLER_6= 6;
    public final static int HANDLER_7= 7;
    public final static int HANDLER_8= 8;
    public final static int HANDLER_9= 9;
    public final static int HANDLER_10= 16;
    public final static int HANDLER_11= 17;
    public final static int HANDLER_12= 18;
    /**
     * getInfo sends this code when a token refresh fails.
     */
    public final static int HANDLER_77= 119;
    /**
     * Only getInfo sends this, and only for a successful key claim, with a KeydetailsBean as obj.
     */
    public final static int HANDLER_88= 136;
    /**
     * Generic failure code. Every request method sends it on exceptions and on failures that have
     * no specific code. getInfo attaches the url as obj, while getSendLog, Wxlogin and login send
     * it with no obj.
     */
    public final static int HANDLER_99= 153;


    public final static int JsonParseError = 500005;
    public final static int JsonCreateError = 500006;
    // JSON格式
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set by every constructor call, not only by getInstance, so the most recently constructed
     * HttpClient is the one getInstance returns from then on.
     */
    private static  HttpClient httpClient;
    private static final String TAG = HttpClient.class.getSimpleName();
    private static OkHttpClient client;
    private static final MediaType MEDIA_TYPE =  MediaType.parse("text/plain;");

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; a null active network gives false. Any exception while looking up the
     * connectivity service or its state is logged at verbose level and also yields false, so
     * callers treat an error the same as being offline.
     */
    public static boolean isNetworkAvailable() {
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager)BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if ((info != null) && (info.isAvailable())) {
                return info.isConnected();
            }
        }
        catch (Exception e)
        {
            // Concatenating with an empty string turns a null exception message into the text
            // null, so Log.v always receives a non-null string.
            Log.v("ConnectivityManager", "" + e.getMessage());
        }
        return false;
    }
    /**
     * Public, so code can create instances directly; each such call replaces the shared instance
     * that getInstance hands out.
     */
    public HttpClient() {
        httpClient = this;
    }
    /**
     * Synchronized, so two threads calling at once cannot both see null and each create an
     * instance. The lazy creation happens only on the first call.
     */
    public static synchronized HttpClient getInstance() {

        if(httpClient == null)
            httpClient = new HttpClient();
        return httpClient;
    }
    /**
     * Posts json to url. When the body code is SUCCESS, it delivers HANDLER_2 with a list bean for
     * the send-log, withdraw-record and income-list URLs. A failure code or any exception delivers
     * HANDLER_99 with no obj. A success for any other URL sends nothing at all.
     */
    public    void getSendLog(final Handler handler,final String url,final String json) {
        // The toast is posted to the handler's thread because a Toast must be created on a thread
        // that has a Looper, and this method may be called from anywhere.
        if(!isNetworkAvailable()){
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs on a new thread because execute() blocks until a response arrives or a timeout
        // fires, and Android does not allow blocking network calls on the main thread.
        new Thread(){
            public void run(){
                // The body is json exactly as passed in, labelled application/json with UTF-8, so
                // the caller must supply an already serialized JSON string.
                RequestBody requestBody = RequestBody.create(JSON,json);
                Request.Builder builder = new Request.Builder().post(requestBody).url(url);
                // Reads whatever token Wxlogin, login or a getInfo token refresh stored last, so
                // those calls must run before this one for the header to carry a current token.
                builder.addHeader("Authorization", "BEARER "+ SharedPreferences.getInstance().getString("token", ""));
                Request request = builder.build();

                //创建一个OkHttpClient

                OkHttpClient client = new OkHttpClient.Builder()
                        //设置连接超时时间
                        .readTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .build();
                //创建一个Call
                final Call call = client.newCall(request);
                try {
                    // execute runs synchronously on this thread. Connection failures and timeouts
                    // after 100 seconds throw an IOException, which goes to the catch block and
                    // becomes HANDLER_99.
                    final Response response = call.execute();
                    if (response != null) {

                        // string() reads and consumes the whole body, so the body cannot be read a
                        // second time. From here on, jsonstring is the only copy of the response
                        // text.
                        String jsonstring = response.body().string();
                        Log.i("xinxi",url+"   "+jsonstring);
                        Message msg = new Message();
                        // Parsed first into the generic ResultBean only to read code; the same
                        // text is parsed again below into the bean for the URL. If this parse or
                        // getCode throws, the catch block sends HANDLER_99.
                        ResultBean resultBean = FastJsonTools.createJsonBean(jsonstring, ResultBean.class);

                        // Dispatch below is by exact string equality on url. A trailing slash or
                        // an added query string would match none of the branches, and nothing
                        // would be sent even on success.
                        if (resultBean.getCode() == SUCCESS) {


                                if (url.equals(  "https://hb.redpacket.example/app/v1/hb/send/list")){
                                    SendLogBean logBean = FastJsonTools.createJsonBean(jsonstring, SendLogBean.class);
                                    msg.what = HANDLER_2;
                                    msg.obj = logBean;
                                    // handleMessage is called directly instead of sending the
                                    // message through the Handler. It therefore runs synchronously
                                    // on this worker thread, not on the Handler's Looper, and
                                    // returns before the thread continues.
                                    handler.handleMessage(msg);
                                }else
                                //  提现记录
                                    if ( url.equals("https://hb.redpacket.example/app/v1/withdraw/list")) {

                                        WithDrawListBean  withDrawListBean = FastJsonTools.createJsonBean(jsonstring,WithDrawListBean.class);
                                        // Uses the same what code as the send-log branch. The
                                        // caller tells the beans apart by which URL it requested
                                        // or by the runtime type of obj.
                                        msg.what = HANDLER_2;
                                        msg.obj = withDrawListBean;
                                        handler.handleMessage(msg);
                                    }else
                                        if ( url.equals("https://hb.redpacket.example/app/v1/hb/mymoney/list")){
                                            ReceiveListBean  listBean = FastJsonTools.createJsonBean(jsonstring, ReceiveListBean.class);
                                            msg.what = HANDLER_2;
                                            msg.obj = listBean;
                                            handler.handleMessage(msg);
                                        }
                        } else {
                            // No obj is set here, unlike getInfo's fallback failure branch, which
                            // passes the url.
                            msg.what = HANDLER_99;
                            handler.handleMessage(msg);
                        }

                        MediaType mediaType = response.body().contentType();
                        response.newBuilder().body(ResponseBody.create(mediaType, jsonstring)).build();
                    }
                } catch (Exception e) {
                    // A fresh Message is needed because the msg from the try block is out of scope
                    // here. An exception thrown by handleMessage inside the try also lands here,
                    // so a caller can receive HANDLER_99 after an earlier success message.
                    Message msg = new Message();
                    msg.what = HANDLER_99;
                    handler.handleMessage(msg);

                    Log.i("xinxi", "cuo");
                    e.printStackTrace();
                }

            }
        }.start();
    }
    /**
     * General dispatcher for most endpoints. It posts json to url and, on a SUCCESS body code,
     * parses the text into the bean for that URL and sends a per-URL what code, reusing HANDLER_1
     * to HANDLER_6 and HANDLER_88 with different meanings for different endpoints. On a failure
     * code it sends HANDLER_9 with the server desc for check-in, invite code and key claim, TIXIAN
     * for withdraw, and HANDLER_77 for token refresh. Every other failure sends HANDLER_99 with
     * the url.
     */
    public    void getInfo(final Handler handler,final String url,final String json) {
        // Because of the else below, no request is made while offline. Instead, a Runnable posted
        // to the handler's thread delivers what 404 and then shows the toast.
        if(!isNetworkAvailable()){
            handler.post(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    // 404 is a literal here, not one of the named constants, so a handler that
                    // serves getInfo must check for it separately.
                    msg.what = 404;
                    handler.handleMessage(msg);
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            });
        }else
        new Thread(){
            public void run(){
                RequestBody requestBody = RequestBody.create(JSON,json);
                Request.Builder builder = new Request.Builder().post(requestBody).url(url);
                builder.addHeader("Authorization", "BEARER "+ SharedPreferences.getInstance().getString("token", ""));
                Request request = builder.build();
                //创建一个OkHttpClient

                OkHttpClient client = new OkHttpClient.Builder()
                        //设置连接超时时间
                        .readTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .build();
                //创建一个Call
                final Call call = client.newCall(request);
                try {
                    final Response response = call.execute();
                    if (response != null) {

                        String jsonstring = response.body().string();
                        // 响应中可能含有token，只记录地址
                        Log.i("xinxi",url);
                        Message msg = new Message();
                        // If this parse or getCode throws, the catch block reports HANDLER_99 with
                        // the url, or HANDLER_77 for the refresh-token URL.
                        ResultBean resultBean = FastJsonTools.createJsonBean(jsonstring, ResultBean.class);

                        // Each branch below is reached only when the body code equals SUCCESS. A
                        // URL that matches none of them falls off the end of the chain and sends
                        // no message.
                        if (resultBean.getCode() == SUCCESS) {

                            //  获取用户信息
                            if (  url.equals(   "https://user.redpacket.example/app/v1/user/get")) {
                                // The raw text, not the bean, is stored under userinfo. It is
                                // written before the bean is parsed, so it is saved even if the
                                // parse on the next line throws.
                                SharedPreferences.getInstance().putString("userinfo", jsonstring);

                                UserInfoBean userInfoBean = FastJsonTools.createJsonBean(jsonstring, UserInfoBean.class);
                                msg.what = HANDLER_1;
                                msg.obj = userInfoBean;
                                handler.handleMessage(msg);
                            } else
                                // 获取红包配置
                                if ( url.equals( "https://hb.redpacket.example/app/v1/hb/config/get")) {
                                    HbconfigBean hbconfigBean = FastJsonTools.createJsonBean(jsonstring, HbconfigBean.class);
                                    // Here the bean is parsed before the raw text is stored under
                                    // hbconfig. A parse failure therefore leaves the previously
                                    // stored config unchanged and ends in the catch block.
                                    SharedPreferences.getInstance().putString("hbconfig", jsonstring);
                                    msg.what = HANDLER_2;
                                    msg.obj = hbconfigBean;
                                    handler.handleMessage(msg);
                                } else
                                    //  发送红包
                                    if ( url.equals( "https://hb.redpacket.example/app/v1/hb/create")) {
                                        HbcreateBean hbcreateBean = FastJsonTools.createJsonBean(jsonstring, HbcreateBean.class);
                                        // A second code check on the parsed HbcreateBean. If it is
                                        // not SUCCESS, the branch ends without sending any
                                        // message, success or failure.
                                        if(hbcreateBean.getCode()==SUCCESS){
                                            msg.what = HANDLER_1;
                                            msg.obj = hbcreateBean;
                                            handler.handleMessage(msg);
                                        }


                                    }else
                                        //  发送日志
                                        if ( url.equals( "https://hb.redpacket.example/app/v1/hb/send/list")) {
                                            // The same send-log bean as in getSendLog, but
                                            // delivered here under HANDLER_1 instead of HANDLER_2.
                                            SendLogBean logBean = FastJsonTools.createJsonBean(jsonstring, SendLogBean.class);
                                            msg.what = HANDLER_1;
                                            msg.obj = logBean;
                                            handler.handleMessage(msg);
                                        }else


                                            //  提现
                                            if ( url.equals("https://hb.redpacket.example/app/v1/withdraw/apply")) {
                                                // A successful withdraw carries no obj. A rejected
                                                // withdraw instead sends TIXIAN with the desc text
                                                // from ResultBean.
                                                msg.what =HANDLER_2;
                                                handler.handleMessage(msg);
                                            }else
                                                //  提现记录
                                                if (  url.equals("https://hb.redpacket.example/app/v1/withdraw/list") ){

                                                    // Withdraw records arrive under HANDLER_1 here but
                                                    // under HANDLER_2 through getSendLog, so a handler
                                                    // must match the method it called.
                                                    WithDrawListBean  withDrawListBean = FastJsonTools.createJsonBean(jsonstring,WithDrawListBean.class);
                                                    msg.what = HANDLER_1;
                                                    msg.obj = withDrawListBean;
                                                    handler.handleMessage(msg);

                                            }else
                                                //  收入明细
                                                if (  url.equals( "https://hb.redpacket.example/app/v1/hb/mymoney/list")){
                                                    ReceiveListBean  listBean = FastJsonTools.createJsonBean(jsonstring, ReceiveListBean.class);
                                                    msg.what = HANDLER_1;
                                                    msg.obj = listBean;
                                                    handler.handleMessage(msg);
                                                }else
                                                    //  获取躲包红包
                                                    if (  url.equals("https://hb.redpacket.example/app/v1/hb/origin/get")) {

                                                        // The packet details for the origin-get URL,
                                                        // delivered under HANDLER_1 like the other
                                                        // single-object lookups in this chain.
                                                        HbdetailsBean  hbdetailsBean = FastJsonTools.createJsonBean(jsonstring,HbdetailsBean.class);
                                                        msg.what = HANDLER_1;
                                                        msg.obj = hbdetailsBean;
                                                        handler.handleMessage(msg);

                                                    }else

                                                        //  充值
                                                        if (  url.equals("https://hb.redpacket.example/app/v1/hb/recharge_create")) {
                                                            // Recharge creation answers with HANDLER_3 and a
                                                            // PayBean, while the recharge-state query further
                                                            // down answers with HANDLER_2 and a
                                                            // RechargestateBean.
                                                            PayBean payBean = FastJsonTools.createJsonBean(jsonstring, PayBean.class);
                                                            msg.what = HANDLER_3;
                                                            msg.obj = payBean;
                                                            handler.handleMessage(msg);

                                                        }else
                                                            // 获取手机验证码
                                                            if (  url.equals("https://user.redpacket.example/app/v1/user/bind/tel/send/code")){
                                                                // Both the bind-phone code request and the new-user
                                                                // key claim further down deliver a TelCodeBean under
                                                                // HANDLER_3.
                                                                TelCodeBean telCodeBean = FastJsonTools.createJsonBean(jsonstring,TelCodeBean.class);
                                                                msg.what = HANDLER_3;
                                                                msg.obj = telCodeBean;
                                                                handler.handleMessage(msg);
                                                            }else
                                                                //  绑定手机号
                                                                if ( url.equals("https://user.redpacket.example/app/v1/user/bind/tel")) {
                                                                    // A successful phone binding has no obj. A failed
                                                                    // binding sends HANDLER_9, also with no obj, so the
                                                                    // caller tells the two outcomes apart by what alone.
                                                                    msg.what =HANDLER_2;
                                                                    handler.handleMessage(msg);
                                                                }else
                                                                    //  获取领取key
                                                                    if (  url.equals("https://hb.redpacket.example/app/v1/hb/origin/key/get")) {
                                                                        // The key fetch uses HANDLER_1, while claiming with
                                                                        // that key uses HANDLER_88 in the next branch.
                                                                        KeygetBean  keygetBean = FastJsonTools.createJsonBean(jsonstring,KeygetBean.class);
                                                                        msg.obj = keygetBean;
                                                                        msg.what =HANDLER_1;
                                                                        handler.handleMessage(msg);
                                                                    }else
                                                                        //  领取key
                                                                        if ( url.equals("https://hb.redpacket.example/app/v1/hb/origin/key")) {

                                                                            KeydetailsBean  keydetailsBean = FastJsonTools.createJsonBean(jsonstring,KeydetailsBean.class);
                                                                            msg.obj = keydetailsBean;
                                                                            // Key claim is the only success that uses
                                                                            // HANDLER_88. Its failure sends HANDLER_9 with the
                                                                            // desc text as obj.
                                                                            msg.what =HANDLER_88;
                                                                            handler.handleMessage(msg);
                                                                        } else
                                                                        //  获取红包充值状态
                                                                        if (url.equals("https://hb.redpacket.example/app/v1/recharge/state/get")) {
                                                                            RechargestateBean rechargestateBean = FastJsonTools.createJsonBean(jsonstring, RechargestateBean.class);
                                                                            msg.what = HANDLER_2;
                                                                            msg.obj = rechargestateBean;
                                                                            handler.handleMessage(msg);
                                                                        }else
                                                                        //  获取版本信息
                                                                        if (url.equals("https://user.redpacket.example/app/v1/version/get")){
                                                                            // Version info shares HANDLER_2 with several other
                                                                            // endpoints; obj is a VersionBean.
                                                                            VersionBean versionBean =  FastJsonTools.createJsonBean(jsonstring,VersionBean.class);
                                                                            msg.obj = versionBean;
                                                                            msg.what = HANDLER_2;
                                                                            handler.handleMessage(msg);
                                                                        }else
                                                                        //  刷新token
                                                                        if (url.equals("https://user.redpacket.example/app/v1/user/refresh/token")) {
                                                                            TokenBean tokenBean = FastJsonTools.createJsonBean(jsonstring, TokenBean.class);
                                                                            // A successful token refresh sends no message at
                                                                            // all. The new token is written to
                                                                            // SharedPreferences, and later requests read it when
                                                                            // they build their Authorization header. If getData
                                                                            // or getToken throws, the catch block sends
                                                                            // HANDLER_77 with the refresh URL.
                                                                            SharedPreferences.getInstance().putString("token", tokenBean.getData().getToken());

                                                                        }
                                                                        else
                                                                            // 领取新手红包
                                                                            if (url.equals("https://hb.redpacket.example/app/v1/new/user/hb/create")) {
                                                                                // The new-user packet and the new-user key creation
                                                                                // both deliver a RechargestateBean under HANDLER_4.
                                                                                RechargestateBean rechargestateBean= FastJsonTools.createJsonBean(jsonstring, RechargestateBean.class);
                                                                                msg.what = HANDLER_4;
                                                                                msg.obj = rechargestateBean;
                                                                                handler.handleMessage(msg);

                                                                            }else
                                                                                // 领取新手key
                                                                                if (url.equals("https://hb.redpacket.example/app/v1/new/user/hb/key")) {
                                                                                    // The new-user key claim reuses TelCodeBean as its
                                                                                    // result type and HANDLER_3 as its code.
                                                                                    TelCodeBean  teldata= FastJsonTools.createJsonBean(jsonstring, TelCodeBean.class);
                                                                                    msg.what = HANDLER_3;
                                                                                    msg.obj = teldata;
                                                                                    handler.handleMessage(msg);
                                                                                } else
                                                                                    // 创建新手key
                                                                                    if (url.equals( "https://hb.redpacket.example/app/v1/new/user/hb/key/create")) {
                                                                                        // A failed new-user key creation sends HANDLER_9
                                                                                        // with no obj, the same as a failed phone binding.
                                                                                        RechargestateBean rechargestateBean= FastJsonTools.createJsonBean(jsonstring, RechargestateBean.class);
                                                                                        msg.what = HANDLER_4;
                                                                                        msg.obj = rechargestateBean;
                                                                                        handler.handleMessage(msg);
                                                                                    } else
                                                                                        // 获取邀请人数据
                                                                                        if (url.equals("https://user.redpacket.example/app/v1/user/invite/info")) {
                                                                                        // Invite summary data arrives as an InviteGet under
                                                                                        // HANDLER_2.
                                                                                        InviteGet  inviteGet = FastJsonTools.createJsonBean(jsonstring, InviteGet.class);
                                                                                        msg.what = HANDLER_2;
                                                                                        msg.obj = inviteGet;
                                                                                        handler.handleMessage(msg);
                                                                                        } else
                                                                                            // 填写邀请码
                                                                                            if (url.equals("https://user.redpacket.example/app/v1/user/invite/code/input")) {

                                                                                                // A successful invite code entry has no obj. A
                                                                                                // rejected code sends HANDLER_9 with the desc text.
                                                                                                msg.what = HANDLER_3;
                                                                                                handler.handleMessage(msg);
                                                                                            }else
                                                                                                // 获取宝箱信息
                                                                                                if (url.equals("https://user.redpacket.example/app/v1/user/chest/state")) {
                                                                                                // The chest state query uses HANDLER_2, and opening
                                                                                                // the chest in the next branch uses HANDLER_3.
                                                                                                ChestInfo chestInfo= FastJsonTools.createJsonBean(jsonstring, ChestInfo.class);
                                                                                                    msg.what = HANDLER_2;
                                                                                                    msg.obj = chestInfo;
                                                                                                    handler.handleMessage(msg);
                                                                                            }else
                                                                                                // 开启宝箱
                                                                                                if (url.equals("https://user.redpacket.example/app/v1/user/chest/open")) {
                                                                                                ChestOpen chestOpen= FastJsonTools.createJsonBean(jsonstring, ChestOpen.class);
                                                                                                    msg.what = HANDLER_3;
                                                                                                    msg.obj = chestOpen;
                                                                                                    handler.handleMessage(msg);
                                                                                            }else
                                                                                                // 获取打卡信息
                                                                                                if (url.equals("https://user.redpacket.example/app/v1/user/check-in-chest/info")) {
                                                                                                    // Check-in info uses HANDLER_4, and the check-in
                                                                                                    // itself uses HANDLER_5 with no obj. A failed
                                                                                                    // check-in sends HANDLER_9 with desc.
                                                                                                    HbInfos hbInfos= FastJsonTools.createJsonBean(jsonstring, HbInfos.class);
                                                                                                    msg.what = HANDLER_4;
                                                                                                    msg.obj = hbInfos;

                                                                                                    handler.handleMessage(msg);
                                                                                                }else
                                                                                                    // 打卡
                                                                                                    if (url.equals("https://user.redpacket.example/app/v1/user/check_in")) {

                                                                                                        msg.what = HANDLER_5;

                                                                                                        handler.handleMessage(msg);
                                                                                                    }else
                                                                                                        // 获取用户任务
                                                                                                        if (url.equals("https://user.redpacket.example/app/v1/user/task")) {
                                                                                                            // User tasks are the only success delivered under
                                                                                                            // HANDLER_6.
                                                                                                            UserTaskBean userTaskBean= FastJsonTools.createJsonBean(jsonstring, UserTaskBean.class);
                                                                                                            msg.what = HANDLER_6;
                                                                                                            msg.obj = userTaskBean;

                                                                                                            handler.handleMessage(msg);
                                                                                                        }else
                                                                                          //  获取金币金额
                                                                                                        if (url.equals("https://user.redpacket.example/app/v1/user/assets/log")) {

                                                                                                            // Gold asset logs use HANDLER_2, fortune logs
                                                                                                            // HANDLER_3 and income data HANDLER_4, each with its
                                                                                                            // own bean.
                                                                                                            AssetslistBean assetslistBean= FastJsonTools.createJsonBean(jsonstring, AssetslistBean.class);
                                                                                                            msg.what = HANDLER_2;
                                                                                                            msg.obj = assetslistBean;

                                                                                                            handler.handleMessage(msg);
                                                                                                        }else
                                                                                                            //  获取鸿运值金额
                                                                                                            if (url.equals("https://user.redpacket.example/app/v1/user/fortune/log")) {
                                                                                                                FortuneBean fortuneBean= FastJsonTools.createJsonBean(jsonstring, FortuneBean.class);
                                                                                                                msg.what = HANDLER_3;
                                                                                                                msg.obj = fortuneBean;
                                                                                                                handler.handleMessage(msg);
                                                                                                            }else
                                                                                                                //  获取收入数据
                                                                                                                if (url.equals("https://user.redpacket.example/app/v1/user/qm/income")) {
                                                                                                                    IncomeBean incomeBean= FastJsonTools.createJsonBean(jsonstring, IncomeBean.class);
                                                                                                                    msg.what = HANDLER_4;
                                                                                                                    msg.obj = incomeBean;
                                                                                                                    handler.handleMessage(msg);
                                                                                                                }else
                                                                                                                    //   邀请列表
                                                                                                                    if (url.equals("https://user.redpacket.example/app/v1/user/invite/list")){
                                                                                                                        // The invite list is parsed as a KugongBean and
                                                                                                                        // shares HANDLER_3 with the fortune log above.
                                                                                                                        KugongBean kugongBean= FastJsonTools.createJsonBean(jsonstring, KugongBean.class);
                                                                                                                        msg.what = HANDLER_3;
                                                                                                                        msg.obj = kugongBean;
                                                                                                                        handler.handleMessage(msg);
                                                                                                                    }else
                                                                                                                        //反馈
                                                                                                                        if (url.equals("https://user.redpacket.example/app/v1/user/feedback/update/token")) {
                                                                                                                            // These three feedback and new-user endpoints pass
                                                                                                                            // the raw response string as obj instead of a parsed
                                                                                                                            // bean, which leaves parsing to the handler.
                                                                                                                            msg.what = HANDLER_2;
                                                                                                                            msg.obj = jsonstring;
                                                                                                                            handler.handleMessage(msg);
                                                                                                                        }else
                                                                                                                            //反馈发送
                                                                                                                            if (url.equals("https://user.redpacket.example/app/v1/user/feedback/submit")) {
                                                                                                                                msg.what = HANDLER_3;
                                                                                                                                msg.obj = jsonstring;
                                                                                                                                handler.handleMessage(msg);
                                                                                                                            }else
                                                                                                                                // 新手红包
                                                                                                                                if (url.equals("https://user.redpacket.example/app/v1/user/new/hb")) {
                                                                                                                                    msg.what = HANDLER_2;
                                                                                                                                    msg.obj = jsonstring;
                                                                                                                                    handler.handleMessage(msg);
                                                                                                                                }else
                                                                                                                                    //   获取新闻列表
                                                                                                                                    if (url.equals("https://hb.redpacket.example/app/v1/news/list")) {
                                                                                                                                        Newslist newslist = FastJsonTools.createJsonBean(jsonstring, Newslist.class);

                                                                                                                                        msg.what = HANDLER_2;
                                                                                                                                        // obj is the news collection taken from data, not
                                                                                                                                        // the Newslist wrapper. If getData or getNews
                                                                                                                                        // throws, the catch block reports HANDLER_99 with
                                                                                                                                        // the url.
                                                                                                                                        msg.obj = newslist.getData().getNews();
                                                                                                                                        handler.handleMessage(msg);
                                                                                                                                    }else
                                                                                                                                        //   获取新闻详情
                                                                                                                                        if (url.equals("https://hb.redpacket.example/app/v1/news/one")) {
                                                                                                                                            NewsDetails  newsDetails = FastJsonTools.createJsonBean(jsonstring, NewsDetails.class);
                                                                                                                                            msg.what = HANDLER_2;
                                                                                                                                            msg.obj = newsDetails;
                                                                                                                                            handler.handleMessage(msg);
                                                                                                                                        }else
                                                                                                                                            //   获取新闻金币
                                                                                                                                            if (url.equals("https://user.redpacket.example/app/v1/user/read/update")) {
                                                                                                                                                JSONObject jsonObject =  new JSONObject(jsonstring);

                                                                                                                                                msg.what = HANDLER_3;
                                                                                                                                                // obj is an Integer taken from the Gold field inside
                                                                                                                                                // data. For example, a body whose data holds Gold 20
                                                                                                                                                // delivers HANDLER_3 with obj 20. If data or Gold is
                                                                                                                                                // missing, or Gold cannot be read as an int,
                                                                                                                                                // getJSONObject or getInt throws JSONException, and
                                                                                                                                                // the catch block sends HANDLER_99 with the url.
                                                                                                                                                msg.obj = jsonObject.getJSONObject("data").getInt("Gold");
                                                                                                                                                handler.handleMessage(msg);
                                                                                                                                            }else
                                                                                                                                            //   新闻类型
                                                                                                                                            if (url.equals("https://hb.redpacket.example/app/v1/news/type/list")){
                                                                                                                                                NewsType newsType = FastJsonTools.createJsonBean(jsonstring, NewsType.class);
                                                                                                                                                msg.what = HANDLER_2;
                                                                                                                                                msg.obj = newsType;
                                                                                                                                                handler.handleMessage(msg);
                                                                                                                                            }else
                                                                                                                                            if (url.equals( "https://user.redpacket.example/app/v1/user/invite/task/reward")) {
                                                                                                                                                // Invite task reward and share confirm success with
                                                                                                                                                // no obj, under HANDLER_4 and HANDLER_2
                                                                                                                                                // respectively.
                                                                                                                                                msg.what = HANDLER_4;
                                                                                                                                                handler.handleMessage(msg);
                                                                                                                                            }else
                                                                                                                                            if (url.equals( "https://user.redpacket.example/app/v1/user/share")) {
                                                                                                                                                msg.what = HANDLER_2;
                                                                                                                                                handler.handleMessage(msg);
                                                                                                                                            }
                            //  请求失败处理
                        } else {
                            // Parsed as a plain JSONObject only so that desc can be read. If the
                            // failure body is not a JSON object, this throws before any branch
                            // runs; a withdraw failure then arrives as HANDLER_99 rather than
                            // TIXIAN, while a refresh failure still gets HANDLER_77 from the catch
                            // block.
                            JSONObject jsonObject =  new JSONObject(jsonstring);
                            if (url.equals("https://user.redpacket.example/app/v1/user/check_in")){
                                // obj is the server's desc text.
                                msg.what = HANDLER_9;
                                msg.obj =jsonObject.getString("desc");
                                handler.handleMessage(msg);
                            }else if (url.equals("https://hb.redpacket.example/app/v1/withdraw/apply")){
                                // The desc here comes from the already parsed ResultBean, not
                                // from the JSONObject.
                                msg.what = TIXIAN;
                                msg.obj =resultBean.getDesc();
                                handler.handleMessage(msg);

                            }else
                            if (url.equals( "https://user.redpacket.example/app/v1/user/bind/tel") || url.equals( "https://hb.redpacket.example/app/v1/new/user/hb/key/create")){
                                // A failed phone binding or new-user key sends HANDLER_9 with no
                                // obj, while a failed invite code below sends the same code with
                                // desc as obj.
                                msg.what = HANDLER_9;
                                handler.handleMessage(msg);
                            }else
                            if (url.equals( "https://user.redpacket.example/app/v1/user/refresh/token")) {

                                    // obj is the refresh URL, the same shape the exception path
                                    // below uses.
                                    msg.what = HANDLER_77;
                                    msg.obj="https://user.redpacket.example/app/v1/user/refresh/token";
                                    handler.handleMessage(msg);

                            }else
                                if (url.equals( "https://user.redpacket.example/app/v1/user/invite/code/input")) {
                                // Invite-code and key-claim failures, like check-in, carry desc.
                                // getString throws if desc is absent, which turns the failure into
                                // HANDLER_99 with the url through the catch block.
                                msg.what = HANDLER_9;
                                msg.obj = jsonObject.getString("desc");
                                handler.handleMessage(msg);
                            }else
                                if (url.equals( "https://hb.redpacket.example/app/v1/hb/origin/key")) {
                                msg.what = HANDLER_9;
                                msg.obj = jsonObject.getString("desc");
                                handler.handleMessage(msg);
                            }else
                            {
                                // Every other endpoint reports a rejected code as HANDLER_99 with
                                // the url, including endpoints whose success branch sends nothing.
                                // A handler that serves several endpoints can therefore see which
                                // one failed.
                                msg.what = HANDLER_99;
                                msg.obj = url;
                                handler.handleMessage(msg);
                            }

                        }

                        MediaType mediaType = response.body().contentType();
                        response.newBuilder().body(ResponseBody.create(mediaType, jsonstring)).build();
                    }
                } catch (Exception e) {

                    // The inner try absorbs anything thrown while reporting, so the worker thread
                    // ends quietly. The stack trace of the original exception is still printed
                    // afterwards.
                    try {
                        Message msg = new Message();
                        // Exceptions for the refresh URL, including a failed token read after a
                        // SUCCESS code, report HANDLER_77 just like a rejected refresh.
                        if (url.equals("https://user.redpacket.example/app/v1/user/refresh/token")) {

                            msg.what = HANDLER_77;
                            msg.obj = "https://user.redpacket.example/app/v1/user/refresh/token";
                            handler.handleMessage(msg);
                        } else {
                            msg.what = HANDLER_99;
                            msg.obj = url;
                            handler.handleMessage(msg);
                        }
                        // Logged only after the message is delivered, so a problem while logging
                        // cannot stop the message; any exception it raises is absorbed by the
                        // inner catch.
                        Log.i("xinxi",e.getMessage());
                    } catch (Exception e1) {}
                    e.printStackTrace();

                }

            }
        }.start();
    }
    //  微信登入
    public   void Wxlogin(final Handler handler , final String json) {
        // Exchanges json for a login at a fixed URL. The offline toast does not stop
        // the request below.
        if(!isNetworkAvailable()){
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The client is built before the request here, with the same 100-second timeouts as the
        // other methods. No Authorization header is sent on this request.
        new Thread(){
            public void run(){
                //创建一个OkHttpClient
                OkHttpClient client =  new OkHttpClient.Builder()
                        //设置连接超时时间
                        .readTimeout(100, TimeUnit.SECONDS)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .build();
                // json is sent as-is as the request body, so it must already be a JSON string.
                RequestBody requestBody = RequestBody.create(JSON,json);
                Request request = new Request.Builder()
                        .url("https://user.redpacket.example/app/v1/app/wx/login/code")
                        .post(requestBody)
                        .build();
                // Declared outside the try so that both HTTP branches share it. It is definitely
                // assigned only after execute returns, which is why the catch block creates its
                // own Message.
                Message msg ;
                try {
                    Response response = client.newCall(request).execute();
                    msg = new Message();
                // Unlike getInfo, the HTTP status is checked before the body is read. A non-2xx
                // status goes to the else branch and reports HANDLER_99 without touching the body.
                if (response.isSuccessful()) {
                    String  jsonstring = response.body().string(); // json
                    // 登录响应含有token，只记录地址
                    Log.i("xinxi","https://user.redpacket.example/app/v1/app/wx/login/code");
                    // The content type comes from the response headers, so it can still be read
                    // after string() has consumed the body bytes.
                    MediaType mediaType = response.body().contentType();
                    ResultBean resultBean = FastJsonTools.createJsonBean(jsonstring, ResultBean.class);
                    if (resultBean.getCode() == SUCCESS) {
                        LoginBean loginBean = FastJsonTools.createJsonBean(jsonstring, LoginBean.class);
                        SharedPreferences.getInstance().putString("login", jsonstring);
                        // The raw login text is stored under login and the token under token; the
                        // token is what getSendLog and getInfo put into the Authorization header.
                        // If getData or getToken throws, the login text is already stored but the
                        // token is not, and the catch block sends HANDLER_99.
                        SharedPreferences.getInstance().putString("token", loginBean.getData().getToken());
                        msg.what =HANDLER_1;
                        msg.obj = loginBean;
                        handler.handleMessage(msg);
                    }else{
                        // A rejected login reports HANDLER_99 with no obj, exactly like a
                        // transport failure, so the message alone does not tell the two apart.
                        msg.what = HANDLER_99;
                        handler.handleMessage(msg);
                        Log.i("xinxi", "HANDLER_99");
                    }
                    response.newBuilder().body(ResponseBody.create(mediaType,jsonstring)).build();
                }else{
                    // Closed because its body is never read in this branch. Closing releases the
                    // underlying connection back to the client.
                    response.close();
                    msg.what = HANDLER_99;
                    handler.handleMessage(msg);
                    Log.i("xinxi", "login cuo");
                }
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.i("xinxi", "Wxlogin " + e.getMessage());
                    // A new Message is created because msg may not be assigned when execute itself
                    // throws.
                    msg = new Message();
                    msg.what = HANDLER_99;
                    handler.handleMessage(msg);
                }

            }
        }.start();
    }

    //  登入
    public   void login(final   Handler handler , final String url, final String  json) {
        // Handles the phone-code login flow. On success, the getcode URL saves the tel field from
        // the request json and sends HANDLER_3, and the mobile-login URL saves the login text and
        // token and sends HANDLER_1. There is no offline check and no Authorization header, and
        // the client uses OkHttp's default timeouts instead of 100 seconds.
        new Thread(){
            public void run(){
                //创建一个OkHttpClient
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = RequestBody.create(JSON,json);
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // Assigned only after execute and the HTTP check succeed, so each branch and the
                // catch block create their own Message.
                Message msg ;
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    // isSuccessful is true only for 2xx statuses. Anything else closes the
                    // response and reports HANDLER_99 with no obj.
                    if (response.isSuccessful()) {
                        String  jsonstring = response.body().string(); // json
                        // 登录响应含有token，只记录地址
                        Log.i("xinxi",url);
                        ResultBean resultBean = FastJsonTools.createJsonBean(jsonstring, ResultBean.class);


                        msg = new Message();
                        if (resultBean.getCode() == SUCCESS) {
                                    // A switch on a String compares url with equals, so, as in
                                    // getInfo, only exact URLs match. Any other URL with a SUCCESS
                                    // code falls to default and sends nothing.
                                    switch (url) {
                                        case "https://user.redpacket.example/app/v1/mobile/getcode":
                                            // The phone number comes from the request json, not
                                            // from the response. If json has no tel field this
                                            // throws, and HANDLER_99 is sent.
                                            JSONObject jsonObject =  new JSONObject(json);
                                            SharedPreferences.getInstance().putString("tel", jsonObject.getString("tel"));
                                            msg.what =HANDLER_3;
                                            handler.handleMessage(msg);
                                            break;
                                        case "https://user.redpacket.example/app/v1/mobile/login":
                                            LoginBean loginBean = FastJsonTools.createJsonBean(jsonstring, LoginBean.class);
                                            SharedPreferences.getInstance().putString("login", jsonstring);
                                            // Stores the same login and token keys as Wxlogin, so
                                            // whichever login ran last supplies the bearer token
                                            // for later requests.
                                            SharedPreferences.getInstance().putString("token", loginBean.getData().getToken());
                                            msg.what =HANDLER_1;
                                            msg.obj = loginBean;
                                            handler.handleMessage(msg);
                                            break;
                                        default:break;
                                    }

                        }else{
                            // Only these two URLs report a rejected code, as HANDLER_9 with no
                            // obj. For any other URL, a rejected code sends nothing.
                            if (url.equals("https://user.redpacket.example/app/v1/mobile/getcode")||url.equals("https://user.redpacket.example/app/v1/mobile/login")){
                                msg.what = HANDLER_9;
                                handler.handleMessage(msg);
                            }
                        }
                        MediaType mediaType = response.body().contentType();
                        response.newBuilder().body(ResponseBody.create(mediaType,jsonstring)).build();
                    }else{
                        // Releases the connection because the body is not read on a non-2xx
                        // status.
                        response.close();
                        msg = new Message();
                        msg.what = HANDLER_99;
                        handler.handleMessage(msg);
                        Log.i("xinxi", url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Transport errors, timeouts and parse failures all end here as HANDLER_99
                    // with no obj. The url is logged together with the exception message.
                    msg = new Message();
                    msg.what = HANDLER_99;
                    handler.handleMessage(msg);
                    Log.i("xinxi",url+ e.getMessage());



                }

            }
        }.start();
    }


}
