/*
 * Lets the user paste text containing a short-video link, turns it into a direct video address,
 * and downloads that video into external storage with a progress bar. The start button routes the
 * link by substring to one of three presenter requests, and the answer comes back through
 * onResponseWater or onResponseWaterPost. The WebView path (douYinStart, parseHtml, getRealUrl)
 * and the Rx paths (dyKsUrl, dyDwUrl) fill the same field, mDyLoadUrl. The download button acts
 * only once that field is set and storage permission is granted. The views mWMUrlScLl,
 * mWmUrlAnling, mWmUrlLoadVideo and mWmUrlDownLoading form a status area that switches between
 * analysing, ready and downloading.
 */
package com.jaltevia.tool.ui.activity.tool

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseMvpJkxClientActivity
import com.jaltevia.tool.constant.UserPreference
import com.jaltevia.tool.ui.mvp.contract.IWaterContract
import com.jaltevia.tool.ui.mvp.model.WaterEntity
import com.jaltevia.tool.ui.mvp.presenter.IWaterPresenter
import com.jaltevia.tool.utilstool.HmTooUtils
import com.jaltevia.tool.utilstool.water.douyin.DouYinUtil
import com.jaltevia.tool.utilstool.water.kuaishou.KuaiShouUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_water_mark.*

import org.jsoup.Jsoup

class WaterMarkActivity : BaseMvpJkxClientActivity<IWaterContract.View, IWaterPresenter>(),IWaterContract.View{

    /**
     * Holds the direct video address from whichever analysis path last succeeded. It stays null
     * until then, and the download button does nothing while it is null or empty.
     */
    var mDyLoadUrl:String?=null
    /**
     * Assigned in douYin from onCreate. douYinStart dereferences it with !!, so it must not run
     * before douYin.
     */
    private var webView: KWebView? = null

    /**
     * setContentView has to come first, because initView, initListener and douYin all reach views
     * of activity_water_mark.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_water_mark)

        initView()
        initListener()
        douYin()

    }

    /**
     * Both side views are inflated with a null parent and given a fixed 50 dp width at full bar
     * height. mTopClose and mTopShare are then looked up through the activity, and both simply
     * finish the screen.
     */
    private fun initView(){
        topbar.setTitle("抖音无水印下载")
        val rightView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_right,null)
        val rightParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f),RelativeLayout.LayoutParams.MATCH_PARENT)
        val leftView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left,null)
        val leftParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(50f),RelativeLayout.LayoutParams.MATCH_PARENT)

        topbar.addLeftView(leftView,R.id.shop_bar_left,leftParams)
        findViewById<RelativeLayout>(R.id.mTopClose).setOnClickListener { finish() }
        topbar.addRightView(rightView,R.id.shop_bar_right,rightParams)
        findViewById<RelativeLayout>(R.id.mTopShare).setOnClickListener { finish() }

    }

    private fun initListener(){
        mWaterMarkStart.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@WaterMarkActivity,"analysis_shortvideo")
                // The pasted text goes through HmTooUtils.findUrlByStr. An empty result shows a
                // toast and stops here, before any view changes.
                val url = HmTooUtils.findUrlByStr(mWaterMarkEt.text.toString())
                if(StringUtils.isEmpty(url)){
                    ToastUtils.showLong("请输入正确视频链接")
                    return
                }
                if(!StringUtils.isEmpty(url)){
                    // Enters the analysing state: start disabled, progress hidden, status area
                    // shown with only the analysing view visible.
                    mWaterMarkStart.isEnabled=false
                    mWaterVideoProgress.visibility=View.GONE
                    mWMUrlScLl.visibility=View.VISIBLE
                    mWmUrlAnling.visibility=View.VISIBLE
                    mWmUrlLoadVideo.visibility=View.GONE
                    mWmUrlDownLoading.visibility=View.GONE
                    // Plain substring checks, tried in order, decide the endpoint. For example, a
                    // link containing both "douyin" and "qq" takes the first branch. The raw URL
                    // is appended to the chosen prefix.
                    if(url.contains("kuaishou")||url.contains("douyin")){
                        //抖音 快手
                        mPresenter.requestWater(UserPreference.URL_VIDEO+url)
                    }else if(url.contains("xigua")||url.contains("quanming")||url.contains("qm")||url.contains("huoshan")){
                        //西瓜 火山 全民
                        mPresenter.requestWaterPost(UserPreference.URL_VIDEO2+url)
                    }else if(url.contains("bilibili")||url.contains("tencent")||url.contains("qq")||url.contains("weishi")||url.contains("miaopai")){
                        //b站       微视 秒拍 qq 腾讯
                        mPresenter.requestWaterPost(UserPreference.URL_VIDEO3+url)
                    }else{
                        // No request is sent for an unsupported link, so no callback will restore
                        // the UI. That is why the button is re-enabled and the status area hidden
                        // here.
                        mWaterMarkStart.isEnabled=true
                        mWMUrlScLl.visibility=View.GONE
                        ToastUtils.showShort("暂不支持解析链接")
                    }
                }else{
                    ToastUtils.showShort("请输入视频链接")
                    return
                }
            }
        })
        mWmUrlLoadVideo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@WaterMarkActivity,"use_shortvideo")
                if(!StringUtils.isEmpty(mDyLoadUrl)){
                    // Both storage permissions must be granted before the download starts. A
                    // denial only logs and leaves the ready state as it is.
                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE")
                            .callback(object : PermissionUtils.FullCallback {
                                override fun onGranted(permissionsGranted: List<String>) {

                                    // Switches to the downloading look and resets the bar to 0 of
                                    // 100 before loadDyUrl begins reporting progress.
                                    mWmUrlAnling.visibility=View.GONE
                                    mWmUrlLoadVideo.visibility=View.GONE
                                    mWmUrlDownLoading.visibility=View.VISIBLE


                                    mWaterVideoProgress.visibility=View.VISIBLE
                                    mWaterVideoProgress.setProgress(0)
                                    mWaterVideoProgress.setMax(100)

                                    // baseActivity is the Context that later sends the media-scan
                                    // broadcast when the download completes.
                                    loadDyUrl(baseActivity,mDyLoadUrl!!)
                                }

                                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                    LogUtils.i("")
                                }
                            })
                            .request()
                }
            }
        })
    }

    /**
     * 快手
     */
    private fun dyKsUrl(url:String){

        // Same analysing state as the start button. KuaiShouUtil.douKsMk is subscribed with only a
        // value consumer, which sets the ready state directly on the views.
        mWaterMarkStart.isEnabled=false
        mWaterVideoProgress.visibility=View.GONE
        mWMUrlScLl.visibility=View.VISIBLE
        mWmUrlAnling.visibility=View.VISIBLE
        mWmUrlLoadVideo.visibility=View.GONE
        mWmUrlDownLoading.visibility=View.GONE
        KuaiShouUtil.douKsMk(url)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        // Whatever value is emitted is stored through toString() as the download
                        // address.
                        mDyLoadUrl=t.toString()
                        mWaterMarkStart.isEnabled=true
                        mWmUrlAnling.visibility=View.GONE
                        mWmUrlLoadVideo.visibility=View.VISIBLE
                        mWmUrlDownLoading.visibility=View.GONE
                    }


                })
    }

    /**
     * 抖音
     */
    private fun dyDwUrl(url:String){
        mWaterMarkStart.isEnabled=false
        mWaterVideoProgress.visibility=View.GONE
        mWMUrlScLl.visibility=View.VISIBLE
        mWmUrlAnling.visibility=View.VISIBLE
        mWmUrlLoadVideo.visibility=View.GONE
        mWmUrlDownLoading.visibility=View.GONE
        // Mirrors dyKsUrl, with DouYinUtil.douYinMk as the source.
        DouYinUtil.douYinMk(url)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        mDyLoadUrl=t.toString()
                        mWaterMarkStart.isEnabled=true
                        mWmUrlAnling.visibility=View.GONE
                        mWmUrlLoadVideo.visibility=View.VISIBLE
                        mWmUrlDownLoading.visibility=View.GONE
                    }


                })

    }

    /**
     * 开始解析
     */
    private fun douYinStart(url:String){
        // getCompleteUrl picks the first full URL out of the text. When none is found, nothing is
        // loaded and the UI stays unchanged.
        val finalMkUrl= getCompleteUrl(url)
        if(!StringUtils.isEmpty(finalMkUrl)){
            webView!!.loadUrl(finalMkUrl)
            mWaterMarkStart.isEnabled=false
            mWaterVideoProgress.visibility=View.GONE
            mWMUrlScLl.visibility=View.VISIBLE
            mWmUrlAnling.visibility=View.VISIBLE
            mWmUrlLoadVideo.visibility=View.GONE
            mWmUrlDownLoading.visibility=View.GONE
        }
    }

    private fun douYin(){
        webView = findViewById(R.id.douyinWeb)
        // The page HTML reaches parseHtml through KWebView.HtmlCallback. Each failure branch there
        // re-enables start, hides the status area and shows a toast on the UI thread.
        webView!!.setHtmlCallback(object :KWebView.HtmlCallback{
            override fun onHtmlGet(html: String) {
                parseHtml(html)
            }

        })
    }

    /**
     * 获取网页内容
     *
     * @param html
     */
    private fun parseHtml(html: String) {
        val doc = Jsoup.parse(html)
        if (doc == null) {
            mWaterMarkStart.isEnabled=true
            mWMUrlScLl.visibility=View.GONE
            runOnUiThread { ToastUtils.showShort("网页内容获取失败") }
            return
        }
        val videoElements = doc.getElementsByTag("video")
        if (videoElements == null) {
            mWaterMarkStart.isEnabled=true
            mWMUrlScLl.visibility=View.GONE
            runOnUiThread { ToastUtils.showShort("视频标签获取失败") }
            return
        }
        // Elements.attr returns the src of the first video element that has one. No video tags at
        // all yields an empty string, which the check below catches.
        var videoUrl = videoElements.attr("src")
        if (TextUtils.isEmpty(videoUrl)) {
            mWaterMarkStart.isEnabled=true
            mWMUrlScLl.visibility=View.GONE
            runOnUiThread { ToastUtils.showShort("视频地址获取失败") }
            return
        }
        // Every "playwm" in the address becomes "play". For example, ".../playwm/?id=1" becomes
        // ".../play/?id=1".
        videoUrl = videoUrl!!.replace("playwm", "play")
        // getRealUrl makes a blocking network request on whichever thread delivered the HTML.
        val finalVideoUrl = getRealUrl(videoUrl)
        if (TextUtils.isEmpty(finalVideoUrl)) {
            mWaterMarkStart.isEnabled=false
            mWMUrlScLl.visibility=View.GONE
            runOnUiThread { ToastUtils.showShort("重新想地址获取失败") }
            return
        }
        // The ready state is applied on the UI thread, matching how the failure toasts are posted.
        runOnUiThread(object :Runnable{
            override fun run() {
                mDyLoadUrl =finalVideoUrl
                mWaterMarkStart.isEnabled=true
                mWmUrlAnling.visibility=View.GONE
                mWmUrlLoadVideo.visibility=View.VISIBLE
                mWmUrlDownLoading.visibility=View.GONE
            }

        })
    }


    private fun getRealUrl(urlStr: String): String? {
        var urlStr = urlStr
        try {
            val url = URL(urlStr)
            val conn = url.openConnection() as HttpURLConnection
            // A mobile browser user agent is sent with the request.
            conn.setRequestProperty("user-agent", "Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5 ")
            conn.instanceFollowRedirects = false
            val locationUrl = if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()) conn.getHeaderField("Location") else ""
            if (locationUrl != null && locationUrl != "") {
                urlStr = locationUrl
            }
            conn.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return urlStr
    }


    fun getCompleteUrl(url: String): String {
        //使用正则表达式筛选出完整URL
        val p = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9&%_./-~-]*)?", Pattern.CASE_INSENSITIVE)
        val m = p.matcher(url)
        if (m.find()) {
            return m.group()
        } else {
            return ""
        }
    }

    /**
     * 下载抖音视频
     */
    internal fun loadDyUrl(act: Context, url: String) {//下载抖音视频
        // Files go under external storage in JkxTool/download, named "Jkx-" plus a 14-digit
        // timestamp accurate to the second, with ".mp4". setForceReDownload(true) makes the task
        // run even if a file already exists at that path.
        val fileDirPath = Environment.getExternalStorageDirectory().toString() + "/JkxTool/download"
        HmTooUtils.buildFile(fileDirPath, true)
        val filePath = fileDirPath + "/Jkx-" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()).toString() + ".mp4"
        FileDownloader.getImpl().create(url).setPath(filePath)
                .setForceReDownload(true)
                .setListener(object : FileDownloadListener() {
                    // pending only makes sure the bar is visible. The percent updates happen in
                    // progress.
                    protected override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        LogUtils.d("BaseDownloadTask:pending")
                        mWaterVideoProgress.visibility=View.VISIBLE
                    }

                    protected override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        // Percent of bytes received, truncated. For example, 512 of 2048 bytes
                        // gives 25. An unknown length (totalBytes -1 or 0) gives 0.
                        val currentProgress = if (totalBytes > 0) (soFarBytes.toDouble() / totalBytes * 100).toInt() else 0
                        LogUtils.d("BaseDownloadTask:" + currentProgress)
                        mWaterVideoProgress.setProgress(currentProgress)
                    }

                    // Clears the status area and the input, then broadcasts a media scan of
                    // task.path so the video appears to media apps. A failure of that broadcast is
                    // only printed.
                    override fun completed(task: BaseDownloadTask) {
                        LogUtils.d("BaseDownloadTask:completed")
                        mWMUrlScLl.visibility=View.GONE
                        mWmUrlAnling.visibility=View.GONE
                        mWmUrlLoadVideo.visibility=View.GONE
                        mWmUrlDownLoading.visibility=View.GONE
                        mWaterMarkEt.setText("")
                        ToastUtils.showLong("视频下载完成")
                        try {
                            act.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(task.path))))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    protected override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    // The bar resets to 0 and the downloading view stays shown. The download
                    // button remains hidden and the start button keeps its current state.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        mWmUrlAnling.visibility=View.GONE
                        mWmUrlLoadVideo.visibility=View.GONE
                        mWmUrlDownLoading.visibility=View.VISIBLE

                        mWaterVideoProgress.visibility=View.VISIBLE
                        mWaterVideoProgress.setProgress(0)
                        mWaterVideoProgress.setMax(100)
                    }

                    // Handled exactly like error.
                    override fun warn(task: BaseDownloadTask) {
                        mWmUrlAnling.visibility=View.GONE
                        mWmUrlLoadVideo.visibility=View.GONE
                        mWmUrlDownLoading.visibility=View.VISIBLE

                        mWaterVideoProgress.visibility=View.VISIBLE
                        mWaterVideoProgress.setProgress(0)
                        mWaterVideoProgress.setMax(100)
                    }
                })
                .start()
    }

    override fun createPresenter(): IWaterPresenter {
        return IWaterPresenter()
    }

    /**
     * Success needs both the flag and non-null data. Only then is data.url stored and the download
     * button shown; otherwise a toast appears, start is re-enabled and the status area hidden.
     */
    override fun onResponseWater(isSuccess: Boolean, data: WaterEntity?) {
        if(isSuccess && data!=null){
            mDyLoadUrl = data.url
            mWaterMarkStart.isEnabled=true
            mWmUrlAnling.visibility=View.GONE
            mWmUrlLoadVideo.visibility=View.VISIBLE
            mWmUrlDownLoading.visibility=View.GONE
        }else{
            ToastUtils.showLong("解析失败")
            mWaterMarkStart.isEnabled=true
            mWMUrlScLl.visibility=View.GONE
        }
    }

    /**
     * Receives the POST-based analyses (the URL_VIDEO2 and URL_VIDEO3 routes) and applies the same
     * rules as onResponseWater.
     */
    override fun onResponseWaterPost(isSuccess: Boolean, data: WaterEntity?) {
        if(isSuccess && data!=null){
            mDyLoadUrl = data.url
            mWaterMarkStart.isEnabled=true
            mWmUrlAnling.visibility=View.GONE
            mWmUrlLoadVideo.visibility=View.VISIBLE
            mWmUrlDownLoading.visibility=View.GONE
        }else{
            ToastUtils.showLong("解析失败")
            mWaterMarkStart.isEnabled=true
            mWMUrlScLl.visibility=View.GONE
        }
    }

    private fun loadUrl() {}

}
