/*
 * Hosts a bridged web page inside a fragment. When the view is created, it reads a URL and a
 * front-mode flag from the arguments and builds a LoadWebView. It wires in the chrome and web
 * clients, a JsApi bridge object and a download listener, then rewrites the URL and loads it.
 * Script calls from the page reach the fragment through the static JsApi title listener; each one
 * hops to the main thread to toggle toolbar buttons or to store share payloads. Progress, title
 * and error callbacks share is100, mTitleMsg and isError/isSuccess to drive the progress bar, the
 * title, the error overlay and one "ready" call into the page per load.
 */
package com.jaltevia.tool.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.base.BaseFragment;
import com.jaltevia.tool.constant.UserPreference;
import com.jaltevia.tool.ui.dialog.IosPTvDialog;
import com.jaltevia.tool.ui.dialog.LoadingDialog;
import com.jaltevia.tool.ui.web.FragmentKeyDown;
import com.jaltevia.tool.ui.web.JsApi;
import com.jaltevia.tool.ui.web.LoadWebView;
import com.jaltevia.tool.ui.weight.phone.ImageUtil;
import com.jaltevia.tool.utils.FileUtil;
import com.jaltevia.tool.utils.update.AppUpdateUtils;
import com.jaltevia.tool.utilstool.WebViewUtils;
import com.jaltevia.tool.utilstool.phonedetection.JkxStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Implementing FragmentKeyDown lets the host activity route key presses into onFragmentKeyDown,
 * which decides between leaving fullscreen, going back in history and finishing the activity.
 */
public class JsDWebFragment extends BaseFragment implements FragmentKeyDown {
    /**
     * Argument key for the page address; onViewCreated reads it without a default, so every bundle
     * must carry it.
     */
    public static final String URLS = "url";
    /**
     * Argument key for the compact front bar; a missing value reads as false, which selects the
     * full toolbar.
     */
    public static final String ISWEBFRONT = "isWebFront";
    /**
     * Static, so it is shared by every instance. While it is true, the page's back/close reports
     * leave the stored flags untouched, and the "ready" call sends those flags to the page.
     * onDestroyView resets it to false.
     */
    public static Boolean isRefresh=false;
    /**
     * Match-parent params shared by the fullscreen holder and by the video view it wraps, so both
     * cover the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private DWebView mDWebView;
    private ProgressBar mProgress;
    private FrameLayout frameLayout;
    /**
     * Replaced by the argument value in onViewCreated and then rewritten (query parameter, scheme
     * prefix) before it is loaded; getUrl returns the rewritten form.
     */
    private String mUrl = "";
    /**
     * Latest page title. onReceivedTitle and the bridge's onGetTitle both write it, and it is
     * pushed to the toolbar only when progress reaches 100.
     */
    private String mTitleMsg = "";
    /**
     * Set true when the page answers the "menuItems" handler after onOptionMenu, and set false
     * when the more button is tapped.
     */
    private Boolean isGet;
    private Boolean isShowBackButton = false;
    private Boolean isShowCloseButton = false;
    /**
     * Latch so the completion work in onProgressChanged runs once per load, even if 100 is
     * reported repeatedly; a 3 s timer clears it again.
     */
    private Boolean is100 = false;
    /**
     * Set true once the page asks for location with a true flag; it is never set back to false
     * here.
     */
    private Boolean isGetLocation = false;
    /**
     * Query fragment appended to URLs that match the host pattern; onViewCreated fills in a
     * default when it is blank.
     */
    private String mUrlOrderSourse = "";

    public String getUrl() {
        return mUrl;
    }

    /**
     * 创建带参数的实例
     */
    public static JsDWebFragment getInstance(Bundle bundle) {
        JsDWebFragment jSWebFragment = new JsDWebFragment();
        if (bundle != null) {
            jSWebFragment.setArguments(bundle);
        }
        return jSWebFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the web view and progress bar are added to
        // the flDweb frame later in onViewCreated.
        return inflater.inflate(R.layout.fragment_order_dweb, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From Android M on, the status-bar placeholder view in the layout is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             view.findViewById(R.id.mOrderStatusBar).setVisibility(View.GONE);
        }
        mUrl = getArguments().getString(URLS);
        isWebFront = getArguments().getBoolean(ISWEBFRONT);
        // The progress bar must exist before it is added to the frame a few lines below.
        initProgressBar(getActivity());
        frameLayout = (FrameLayout) view.findViewById(R.id.flDweb);
        // Starts as the layout's frame; showCustomView later replaces this reference with a new
        // FullscreenHolder attached to the decor view.
        fullscreenContainer = (FrameLayout) view.findViewById(R.id.mWebFragmelayout);

        LoadWebView loadWebView = new LoadWebView(getActivity());
        // The web view is added before the progress bar so that the 3 dp bar, added second, draws
        // on top of the page.
        frameLayout.addView(loadWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mProgress, FrameLayout.LayoutParams.MATCH_PARENT, dip2px(3));
        mDWebView = loadWebView.getWebView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load plain-http subresources, on API levels where the mode
            // setting exists.
            mDWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mDWebView.setWebChromeClient(mWebChromeClient);
        // A null namespace registers JsApi under dsbridge's default namespace.
        mDWebView.addJavascriptObject(new JsApi(), null);
        mDWebView.setWebViewClient(new MyWebViewClient());
        // Downloads need storage permission first. On grant, the file name is guessed from the
        // URL, Content-Disposition and MIME type, and the update helper shows its download dialog;
        // on denial nothing happens.
        mDWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                        AppUpdateUtils.newInstance().showDownLoadDialogT(getBaseActivity(), url, filename);
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                    }
                }).request();
            }

        });
        // Must run before initJs and before the load, because the bridge and client callbacks
        // touch the views and listeners set up there.
        this.initView(view);
        initJs();
        // Matches an optional http/https scheme, one word label with a dot, then the host text.
        // The dots in the host part are unescaped, so they match any character.
        Pattern p = Pattern.compile("((http://)|(https://))?(\\w+\\.)(repairshop.example)");// 匹配的模式
        Matcher m = p.matcher(mUrl);
        // If mUrlOrderSourse is blank, the default "orderSource=860" is used.
        try {
            if (JkxStringUtils.isBlank(mUrlOrderSourse))
                mUrlOrderSourse = "orderSource=860";
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (m.find()) {
            LogUtils.d("匹配：" + mUrl);
            if (!mUrl.contains("orderSource")) {
                if (!mUrl.contains("?")) {
                    mUrl += "?" + mUrlOrderSourse;
                } else {
                    mUrl += "&" + mUrlOrderSourse;
                }
            }
        }
        if (!mUrl.contains("http://") && !mUrl.contains("https://")) {
            mUrl = "https://m.repairshop.example" + mUrl;
        }
        loadWebView.loadUrl(mUrl);

        // Front mode shows the compact bar with back and save-image buttons and hides the full
        // toolbar; otherwise the reverse.
        if (isWebFront) {
            mWevFrRel.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.GONE);
        } else {
            mWevFrRel.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener is registered through a static JsApi setter, so the most recent fragment to
     * call initJs receives all page callbacks, and each closure here writes to that fragment's
     * fields and views.
     */
    private void initJs() {
        JsApi.setOnTitleListener(new JsApi.ISetWebTitle() {
            /**
             *  设置标题
             * */
            @Override
            public void onGetTitle(String title) {
                // The title is moved onto the Android main thread before the TextView is changed,
                // since views may only be touched there.
                Observable.just(title)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                mTvTitle.setVisibility(View.VISIBLE);
                                // Uses the captured title rather than the emitted s; the two hold
                                // the same value.
                                mTvTitle.setText(title);
                                mTitleMsg = title;
                                LogUtils.d("mTitle:" + title);
                            }
                        });
            }

            /**
             * 关闭按钮
             * */
            @Override
            public void onCloseButton(Boolean isShow) {
                Observable.just(isShow)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // During a refresh, the stored close flag keeps its earlier value
                                // for the "ready" call, but the button's visibility still follows
                                // the page.
                                if (!isRefresh) {
                                    isShowCloseButton = isShow;
                                }
                                if (isShow) {
                                    mIvFinish.setVisibility(View.VISIBLE);
                                } else {
                                    mIvFinish.setVisibility(View.GONE);
                                }
                                LogUtils.d("onCloseButton:" + isShow);
                            }
                        });

            }

            /**
             * 返回按钮
             * */
            @Override
            public void onBackButton(Boolean isShow) {
                Observable.just(isShow)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // Same rule as the close button: during a refresh,
                                // isShowBackButton is not overwritten, but the view is still shown
                                // or hidden.
                                if (!isRefresh) {
                                    isShowBackButton = isShow;
                                }
                                if (isShow) {
                                    mIvBack.setVisibility(View.VISIBLE);
                                } else {
                                    mIvBack.setVisibility(View.GONE);
                                }
                                LogUtils.d("onBackButton:" + isShow);
                            }
                        });

            }

            /**
             * 分享、刷新按钮
             * */
            @Override
            public void onOptionMenu(Boolean isShow) {
                Observable.just(isShow)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (isShow) {
                                    mLlRefush.setVisibility(View.VISIBLE);
                                    // When the menu is shown, the page's "menuItems" handler is
                                    // queried. Any reply sets isGet, and mLlShare ends up GONE
                                    // whether the returned array is empty or not.
                                    mDWebView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
                                        @Override
                                        public void onValue(JSONArray arry) {
                                            try {
                                                isGet = true;
                                                if (arry != null && arry.length() > 0) {
                                                    mLlShare.setVisibility(View.GONE);
                                                } else {
                                                    mLlShare.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {
                                    // Hiding the option menu hides both the refresh and share
                                    // entries.
                                    mLlRefush.setVisibility(View.GONE);
                                    mLlShare.setVisibility(View.GONE);
                                }
                                LogUtils.d("onOptionMenu:" + isShow);
                            }
                        });

            }

            /**
             * 是否获取定位
             */
            @Override
            public void onGetLocation(Boolean isShow, String page) {
                Observable.just(isShow)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                // The "order" page waits 1 s on an io thread and then requests
                                // location permission without reloading on grant. Any other page
                                // requests at once and reloads the web view when permission is
                                // granted. A false flag only logs.
                                if (page.equals("order")) {
                                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    if (isShow) {
                                                        isGetLocation = true;
                                                        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                                                "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.FullCallback() {
                                                            @Override
                                                            public void onGranted(List<String> granted) {
                                                            }

                                                            @Override
                                                            public void onDenied(List<String> deniedForever, List<String> denied) {

                                                            }
                                                        }).request();
                                                    }
                                                    LogUtils.d("isGetLocation:" + isShow);
                                                }
                                            });
                                } else {
                                    if (isShow) {
                                        isGetLocation = true;
                                        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.FullCallback() {
                                            @Override
                                            public void onGranted(List<String> granted) {
                                                mDWebView.reload();
                                            }

                                            @Override
                                            public void onDenied(List<String> deniedForever, List<String> denied) {

                                            }
                                        }).request();
                                    }
                                    LogUtils.d("isGetLocation:" + isShow);
                                }
                            }
                        });
            }

            /**
             * 分享--朋友圈
             */
            @Override
            public void onUpdateShareTimelineData(JSONObject object) {
                LogUtils.d("微信朋友圈:");
                // Each share callback simply stores the latest object, replacing whatever the page
                // sent before.
                mWXCircleObject = object;
            }

            /**
             * 分享--QQ
             */
            @Override
            public void onUpdateMenuShareQQData(JSONObject object) {
                LogUtils.d("QQ:");
                mQQObject = object;
            }

            /**
             * 分享--微信
             */
            @Override
            public void onUpdateMenuShareAppMessageData(JSONObject object) {
                LogUtils.d("微信消息:");
                mWXObject = object;
            }

            /**
             * 分享--微博
             */
            @Override
            public void onUpdateMenuShareWeiboData(JSONObject object) {
                LogUtils.d("微博:");
                mWeiBoObject = object;
            }

            /**
             * 数据分享
             */
            @Override
            public void onUpdateShareData(JSONObject object) {
                LogUtils.d("数据分享:");
                mShareObject = object;
            }

            /**
             * 跳转登录
             */
            @Override
            public void onLaunchNativeLogin() {

            }

            /**
             * 优惠券
             */
            @Override
            public void onCouponUser() {

            }

            @Override
            public void onLaunchNativeLogin(boolean isLimd) {


            }

            @Override
            public void onWebShareInfo(JSONObject object, CompletionHandler handler) {


            }
        });
    }

    /**
     * Share payloads sent by the page through the bridge; each stays null until its callback
     * fires.
     */
    private JSONObject mShareObject;
    private JSONObject mWeiBoObject;
    private JSONObject mQQObject;
    private JSONObject mWXCircleObject;
    private JSONObject mWXObject;


    /*******************返回按钮布局***********************/
    private boolean isWebFront;
    /**
     * The four fields below belong to the compact front bar used when isWebFront is true.
     */
    private Toolbar mToolbar;
    private RelativeLayout mWevFrRel;
    private RelativeLayout imgBack;
    private TextView mTvWebStart;

    /********************正常布局*******************/
    private TextView mTvTitle;
    /**
     * The fields below belong to the full toolbar, the content area and the error overlay.
     */
    private RelativeLayout mRlWebContent;
    private View mLinearLayout;
    private View mErrorLayout;
    private TextView mLayoutRefresh;
    private View mViewLine;
    private RelativeLayout mIvBack;
    private ImageView mIvFinish;
    private LinearLayout mLlRefush, mLlShare;
    private ImageView mIvMore;

    /**
     * Looks up every view and wires the click and long-press listeners. It uses mDWebView, so
     * onViewCreated must assign the web view before calling this. It ends by hiding the navigator
     * buttons.
     */
    protected void initView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mWevFrRel = (RelativeLayout) view.findViewById(R.id.mWevFrRel);
        imgBack = (RelativeLayout) view.findViewById(R.id.iv_back2);
        mTvWebStart = (TextView) view.findViewById(R.id.mCollageWebStart);
        // The front bar's back button finishes the activity straight away, unlike mIvBack, which
        // walks web history first.
        imgBack.setOnClickListener((v) -> getActivity().finish());
        // Saves a picture of the current page through WebViewUtils, using the mContext inherited
        // from BaseFragment.
        mTvWebStart.setOnClickListener(v -> WebViewUtils.savePageImage(mContext,mDWebView));
        /*****************正常布局*****************/
        mRlWebContent = (RelativeLayout) view.findViewById(R.id.rl_web_content);
        mLinearLayout = view.findViewById(R.id.linearLayout);
        mErrorLayout = view.findViewById(R.id.ll_status_layout_root);
        mLayoutRefresh = (TextView) view.findViewById(R.id.tvItemStatusLayoutRefresh);
        // The error overlay starts hidden; only onPageFinished shows it, after an error callback
        // has set isError.
        mErrorLayout.setVisibility(View.GONE);
        mIvBack = (RelativeLayout) view.findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mViewLine = view.findViewById(R.id.view_line);
        mIvFinish = (ImageView) view.findViewById(R.id.iv_finish);
        mTvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one history entry while there is one; at the first page, it finishes
                // the hosting activity.
                if (!mDWebView.canGoBack()) {
                    getActivity().finish();
                } else {
                    mDWebView.goBack();
                }

            }
        });

        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mLlRefush = (LinearLayout) view.findViewById(R.id.iv_refrsh);
        mLlShare = (LinearLayout) view.findViewById(R.id.iv_share);
        mIvMore = (ImageView) view.findViewById(R.id.iv_more);
        mLlRefush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("刷新", "ShareUtils.openOrderShareImg(getBaseActivity());");
                // Refresh just reloads the current page; the log line only records the tap.
                mDWebView.reload();
            }
        });
        mLlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isGet and queries the page's "menuItems" handler. The reply callback and
                // the 100 ms main-thread timer callback are both empty, so clearing isGet is the
                // tap's only state change here.
                isGet = false;
                mDWebView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
                    @Override
                    public void onValue(JSONArray arry) {

                    }
                });
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                            }
                        });
            }
        });


        // Must come after every findViewById above, because it sets the visibility of the finish,
        // more, share and refresh views.
        pageNavigator(View.GONE);
        mDWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits are handled, and returning true consumes the long press. Any
                // other hit type returns false, so the web view's default long-press handling
                // still runs.
                WebView.HitTestResult hitTestResult = mDWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The dialog appears only after the storage permission group is granted; a
                    // denial silently drops the long press.
                    PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            IosPTvDialog iosPopupPhoneDialog = new IosPTvDialog(getActivity());
                            iosPopupPhoneDialog.setDialogCancelable(false)
                                    .setTitle("保存图片")
                                    .setMessage("保存图片到本地")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setPositiveButton("保存", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The image address is read from the hit result
                                            // captured at the long press and kept in picUrl,
                                            // because save2Album later derives the file name from
                                            // it.
                                            picUrl = hitTestResult.getExtra();
                                            // The download runs on a plain thread because Android
                                            // forbids network access on the main thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    url2bitmap(picUrl);
                                                }
                                            }).start();
                                        }
                                    }).show();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {

                        }
                    }).request();
                    return true;
                }
                return false;
            }


        });

    }

    /**
     * Shared between the long-press dialog, which sets it, and save2Album, which turns its last
     * path segment into the saved file name.
     */
    private String picUrl = "";

    /**
     * Runs on a worker thread. It downloads the image, decodes it and hands a non-null bitmap to
     * save2Album. A bitmap that cannot be decoded is simply dropped, with no toast. Any exception,
     * including the HttpURLConnection cast failing for a non-http URL, posts a failure toast to
     * the UI thread.
     */
    public void url2bitmap(String url) {
        try {
            URL conectUrl = new URL(url);
            URLConnection conection = conectUrl.openConnection();
            // 获取文件大小
            int length = ((HttpURLConnection) conection).getContentLength();
            conection.connect();
            // 缓冲区大小
            int bufferSize = length;

            // 使用BufferedInputStream读取Url里面的数据，长度未知时使用默认缓冲区
            InputStream in = conection.getInputStream();
            // A known length becomes the buffer size: 52000 bytes gives a 52000-byte buffer. An
            // unknown length comes back as -1 and falls back to the default-size buffer.
            BufferedInputStream buffin = bufferSize > 0
                    ? new BufferedInputStream(in, bufferSize)
                    : new BufferedInputStream(in);
            Bitmap mBitmap = BitmapFactory.decodeStream(buffin);
            buffin.close();
            in.close();
            if (mBitmap != null) {
                save2Album(mBitmap);
            }
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * A blank picUrl returns without saving or showing a toast. Otherwise, the image is written
     * under FileUtil.SAVE_PIC_PATH and the success toast is posted.
     */
    private void save2Album(Bitmap mBitmap) {
        try {
            if (JkxStringUtils.isBlank(picUrl)) {
                return;
            }
            // The file name is the last "/"-separated piece: ".../img/a.png" gives "a.png", and
            // any query stays attached. String.split drops trailing empty pieces, so ".../img/"
            // gives "img".
            String[] picUrls = picUrl.split("/");
            String imageName = picUrls[picUrls.length - 1];
            // 保存图片到本地
            ImageUtil.saveImage(getActivity(), mBitmap, FileUtil.SAVE_PIC_PATH, imageName);
            onSaveSuccess();
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast is skipped if the fragment has been detached by the time the
                    // runnable runs.
                    if (getContext() != null)
                        ToastUtils.showShort("保存失败");
                }
            });
            e.printStackTrace();
        }
    }


    private void onSaveSuccess() {
        // Called from the worker thread, so the toast is posted to the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null)
                    ToastUtils.showShort("保存成功");
            }
        });
    }

    /**
     * Despite the name, this launches any intent:-scheme URL. It adds the BROWSABLE category and
     * clears the explicit component and selector, so the system resolves the target by action,
     * data and category. Parse errors and missing handlers are caught and only printed.
     */
    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressBar(Context context) {
        // Inflated with a null parent; its real size comes from the addView call in onViewCreated
        // (full width, 3 dp high).
        mProgress = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
        // A maximum of 100 matches the 0–100 range that WebChromeClient.onProgressChanged reports.
        mProgress.setMax(100);
        mProgress.setProgress(0);
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero: 3 dp at density
     * 2.625 is 7.875, which becomes 7 px.
     */
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    /**
     * Created during construction, before any view exists; its callbacks touch mTvTitle and
     * mProgress, so they only run once onViewCreated has attached it.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Video fullscreen requests go to showCustomView, and exiting fullscreen goes to
            // hideCustomView, which is also reached from the back key.
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Cuts the title at the first "_", then at the first ",", then caps it at 10
            // characters plus "...". For example, "Order Details_Shop,City" becomes "Order
            // Details", which becomes "Order Deta...". If mTvTitle is still null, the raw title is
            // stored unchanged.
            if (mTvTitle != null) {
                if (!TextUtils.isEmpty(title)) {
                    if (title.contains("_")) {
                        String[] split = title.split("_");
                        title = split[0];
                    }
                    if (title.contains(",")) {
                        String[] split = title.split(",");
                        title = split[0];
                    }
                    // 判断标题长度
                    if (title.length() > 10) {
                        title = title.substring(0, 10).concat("...");
                    }
                }
            }
            mTitleMsg = title;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("num::" + newProgress);
            LogUtils.d("is100::" + String.valueOf(is100));
            // The first report of 100 after the latch is clear does the completion work. Reports
            // of 100 in the next 3 s fall through to the else branch, like partial progress.
            if (newProgress == 100 && !is100) {
                is100 = true;
                mProgress.setVisibility(View.GONE); //加载完网页进度条消失
                mTvTitle.setVisibility(View.VISIBLE);
                // This one configured URL always gets a fixed title, whatever the page reports.
                if (mUrl.equals(UserPreference.HOME_FOUR_LIST_URL_THREE)) {
                    mTitleMsg = "在线客服";
                }
                mTvTitle.setText(mTitleMsg);
                JSONObject object = new JSONObject();
                try {
                    object.put("hasShowBackButton", isShowBackButton);
                    object.put("hasShowCloseButton", isShowCloseButton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("isRefresh:" + isRefresh);
                LogUtils.d("hasShowBackButton:" + isShowBackButton);
                LogUtils.d("hasShowCloseButton:" + isShowCloseButton);
                // During a refresh, the page's "ready" handler receives one object holding the
                // stored back and close flags. Otherwise it is called with no arguments. The
                // return value is ignored in both cases.
                if (isRefresh) {
                    mDWebView.callHandler("ready", new JSONObject[]{object}, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                        }
                    });
                } else {
                    mDWebView.callHandler("ready", null, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                        }
                    });
                }

                // Clears the latch 3 s later on an io thread, so a later load can run the
                // completion work again.
                Observable.timer(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                LogUtils.d("  is100 = false;");
                                is100 = false;
                            }
                        });
            } else {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(newProgress);
            }
        }

        //js中需要打开手机gps
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to the requesting origin for this request only, because retain is
            // false.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Kept until onActivityResult answers. Returning true tells the web view that this
            // fragment will deliver the result through the callback.
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // Offers a generic chooser for any MIME type; request code 20000 is the code
            // onActivityResult looks for.
            startActivityForResult(Intent.createChooser(i, "File Browser"), 20000);
            return true;
        }
    };

    /**
     * Returning true keeps the web view from loading the URL because an intent was started
     * instead; returning false lets the web view load it normally.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links open the dialer with the number filled in, rather than loading in the
            // page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (url.contains("platformapi/startApp")) {
                startAlipayActivity(url);
                return true;
            } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                startAlipayActivity(url);
                return true;
            } else if ((url.startsWith("weixin://wap/pay?")) || url.startsWith("http://weixin/wap/pay")) {
                startAlipayActivity(url);
                return true;
            } else if (url.contains("jkx://app?")) {
                Uri parse = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload converts the URL to a string and reuses the string
            // version, so both API paths follow the same rules.
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("onPageStarted:" + url);
            LogUtils.d("isRefresh:" + isRefresh);
            // Every page start hides the error overlay, including a reload started from the
            // overlay itself.
            mErrorLayout.setVisibility(View.GONE);
        }

        /**
         * Reads isError, which error callbacks set between start and finish. It shows the overlay
         * with reload listeners on failure and marks isSuccess otherwise, then clears isError so
         * the next load starts clean.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("onPageFinished:" + url);
            if (!isError) {
                isSuccess = true;
            } else {
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDWebView.reload();
                    }
                });
                mLayoutRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDWebView.reload();
                    }
                });
            }
            isError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // In this overload, only main-frame failures count. Unknown-scheme errors and failures
            // on the excluded map host are ignored, so app-launch links and that map do not bring
            // up the error overlay.
            super.onReceivedError(view, request, error);   // 6.0以后每个资源的错误都会回调这里
            LogUtils.d("onReceivedErrorM:" + error.getDescription().toString());
            if (request.isForMainFrame() && !error.getDescription().toString().contains("net::ERR_UNKNOWN_URL_SCHEME") && !request.getUrl().toString().contains("map.baidu.com")) {
                isError = true;
                isSuccess = false;
            }
        }

        /**
         * Cancelling the handler stops the load of any resource whose certificate fails
         * validation.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书出错时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy overload has no main-frame flag, so any failing URL except the excluded
            // ones sets the error state.
            super.onReceivedError(view, errorCode, description, failingUrl); //这个方法会被调用多次，打印log日志可以查看
            LogUtils.d("onReceivedError:" + description);
            if (!description.contains("net::ERR_UNKNOWN_URL_SCHEME") && !failingUrl.contains("map.baidu.com")) {
                isError = true;
                isSuccess = false;
            }
        }
    }

    /**
     * Written by the error callbacks and by onPageFinished. isError only covers one load, because
     * onPageFinished resets it each time.
     */
    private boolean isError = false;
    private boolean isSuccess = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Only results for the chooser's request code 20000 are handled. Without a pending
            // callback, the method returns early, before the super call.
            if (requestCode == 20000) {
                if (null == mFilePathCallback) {
                    return;
                }
                Uri[] results = null;
                // A multi-select fills one URI per clip item: three picked files give three URIs.
                // A non-null data string then replaces that array with a single URI. Cancelling,
                // or an API level below Lollipop, leaves results null, which the web view treats
                // as no file chosen.
                if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }

                mFilePathCallback.onReceiveValue(results);
                // Cleared after answering, so a later result cannot answer the same request a
                // second time.
                mFilePathCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Pending file-chooser callback, set by onShowFileChooser and consumed exactly once in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;//文件选择的回调

    /**
     * Applies one visibility to the finish, more and refresh views, but always hides share
     * whatever value is passed.
     */
    public void pageNavigator(int visibility) {
        mIvFinish.setVisibility(visibility);
        mIvMore.setVisibility(visibility);
        mLlShare.setVisibility(View.GONE);
        mLlRefush.setVisibility(visibility);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    // 全屏
    private View customView;
    //	全屏显示的容器
    private FrameLayout fullscreenContainer;
    //	全屏显示需要的回调
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The checks run in priority order: leave video fullscreen, else go back in history, else
     * finish the activity. It returns true in every case and ignores keyCode, so every key routed
     * here is consumed.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        if (customView != null) {
            hideCustomView();
            return true;
        } else if (mDWebView != null && mDWebView.canGoBack()) {
            mDWebView.goBack();
            return true;
        }
        getActivity().finish();
        return true;
    }


    /**
     * Destroys the web view before the view hierarchy goes away, and resets the static isRefresh
     * so the next instance starts outside refresh mode.
     */
    @Override
    public void onDestroyView() {
        mDWebView.destroy();
        isRefresh = false;
        super.onDestroyView();
    }

    /************************
     * 打开分享对应app
     **************************************/
    private void openWebShare() {
        // Shows a loading dialog with a message and posts a 1 s delayed runnable whose body is
        // empty. new Handler() binds to the calling thread's looper, so this must be called from a
        // looper thread such as the main thread.
        LoadingDialog.Option option = new LoadingDialog.Option();
        option.setMessage("分享打开中...");
        LoadingDialog.getInstance().show(getBaseActivity(), option);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);

    }


    // 视频播放全屏
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // While a custom view is already shown, the new one is refused at once through its
        // callback, and the current fullscreen state stays as it is.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The video is wrapped in a black holder attached to the activity's decor view, so it
        // covers the whole window rather than just the fragment.
        FrameLayout decor = (FrameLayout) getBaseActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getBaseActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Stored so that hideCustomView can tell the web view when fullscreen has ended.
        customViewCallback = callback;
    }

    /**
     * Black fullscreen backdrop that consumes every touch, so no touch reaches the views beneath
     * it in the decor view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Returns early when nothing is shown, so repeated back presses or hide requests are harmless.
     * Otherwise, it restores the status bar, detaches the holder, clears the state, notifies the
     * web view and makes the web view visible again.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getBaseActivity().getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mDWebView.setVisibility(View.VISIBLE);
    }


    /**
     * setFlags only changes the bits in the FLAG_FULLSCREEN mask: false sets fullscreen and hides
     * the status bar, while true clears that bit and leaves every other window flag unchanged.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getBaseActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


}
