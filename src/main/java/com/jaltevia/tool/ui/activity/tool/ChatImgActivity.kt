/*
 * Shows one chat group's QR code. The type extra picks WeChat (0) or QQ (anything else), which
 * sets both the title and the text to encode. RxJava builds the code image off the main thread
 * with the app logo in its centre, then sets it on the image view. The save button asks for
 * storage permissions and, once granted, saves a fixed bundled image for the chosen group rather
 * than the generated code.
 */
package com.jaltevia.tool.ui.activity.tool

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.jaltevia.tool.R
import com.jaltevia.tool.base.BaseJkxClientActivity
import com.jaltevia.tool.utilstool.WxImgUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatImgActivity : BaseJkxClientActivity() {
    //0 微信 1 qq
    private var type: Int? = null
    //二维码
    private var qq = "https://qm.qq.com/cgi-bin/qm/qr?k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0"
    /**
     * qq above and wx here are the two texts the QR code can encode; wx is used only when type is
     * 0.
     */
    private var wx="https://u.wechat.com/YOUR_WECHAT_ID"

    private val topbar: QMUITopBarLayout
        get() = findViewById(R.id.topbar)
    private val mTopClose: RelativeLayout
        get() = findViewById(R.id.mTopClose)
    private val mChatImgRound: QMUIRadiusImageView
        get() = findViewById(R.id.mChatImgRound)
    private val mQqNumber: TextView
        get() = findViewById(R.id.mQqNumber)
    private val mChatImg: ImageView
        get() = findViewById(R.id.mChatImg)
    private val mSaveImg: TextView
        get() = findViewById(R.id.mSaveImg)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_img)
        initView()
    }

    private fun initView() {
        // A missing extra reads as 0, so the screen defaults to WeChat; type is never null after
        // this line.
        type=intent.getIntExtra("type",0)
        mChatImgRound.setBackgroundResource(R.mipmap.ic_logo)
        mChatImgRound.setCircle(true)
        mChatImgRound.setCornerRadius(SizeUtils.dp2px(100f))
        if (type!=null&&type==0){
            topbar.setTitle("微信交流群")
            // The QQ number view is hidden only for WeChat.
            mQqNumber.visibility=View.GONE
        }else{
            topbar.setTitle("QQ交流群")
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null)
        val layoutParams =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), RelativeLayout.LayoutParams.MATCH_PARENT)
        topbar.addLeftView(view, R.id.shop_bar_left, layoutParams)
        mTopClose.setOnClickListener {
            finish()
        }
        var str = qq
        if (type!=null&&type==0){
             str = wx
        }
        // The source emits once and never completes. create runs on the io scheduler, the encoding
        // in map runs on a new thread, and the bitmap is set on the main thread.
        Observable.create<String> {
            it.onNext(str)
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .map {
                val resBitmap: Bitmap = WxImgUtils.getResBitmap(baseContext, R.mipmap.ic_logo)
                // Encodes str as a square code 160 dp wide, black on white, with the logo bitmap
                // drawn in the middle.
                QRCodeEncoder.syncEncodeQRCode(it,
                    SizeUtils.dp2px(160f), Color.BLACK, Color.WHITE, resBitmap)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mChatImg.setImageBitmap(it)
            }
        //保存路径
        mSaveImg.setOnClickListener {
            PermissionUtils.permission( "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")
                .callback(object :PermissionUtils.FullCallback{
                    override fun onGranted(permissionsGranted: MutableList<String>) {
                        // Only types 0 and 1 save anything, so another value such as 2 shows the
                        // QQ title but saves nothing.
                        if (type!=null&&type==0){
                            WxImgUtils.saveImg(getBaseActivity(), R.mipmap.ic_wechat_save)
                        }else if (type!=null&&type==1){
                            WxImgUtils.saveImg(getBaseActivity(), R.mipmap.ic_qq_save)
                        }
                    }

                    override fun onDenied(
                        permissionsDeniedForever: MutableList<String>,
                        permissionsDenied: MutableList<String>
                    ) {
                        // A denial only writes an empty log line; the user gets no message.
                        LogUtils.i("")
                    }

                })
                .request()
        }
    }
}
