/*
 * Composes avatar images with an overlay and saves them to shared storage. imgCompose(url) loads
 * the base with Glide and can crop it to a circle. It then picks an overlay: a WxMarkView or
 * WxMarkView2 rendered off the main thread, or a drawable resource. imgComposeSave draws the base
 * and then the overlay onto a fresh bitmap and hands it to saveImg. Each saveImg writes the file
 * through saveBitmapNative on background schedulers and reports the outcome by toast on the main
 * thread.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltevia.tool.ui.mvp.model.WxMakeEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WxImgUtils {

    /**
     * Maps a menu position to the overlay type and title that callers read back: 0 gives type 0, 1
     * gives type 2, and 20 gives type 1. Any other index keeps the defaults, type 0 with the first
     * title. The map holds an Integer under "type" and a String under "title".
     */
    public static Map<String, Object> wxYm(int index) {
        int type = 0;
        String title = "头像加图标";
        switch (index) {
            case 0:
                title = "头像加图标";
                type = 0;
                break;
            case 1:
                title = "头像气泡提醒";
                type = 2;
                break;
            case 20:
                title = "口号头像";
                type = 1;
                break;

        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("title", title);
        return map;
    }

    /**
     * Glide delivers the decoded bitmap to onResourceReady, and newb takes the base's full width
     * and height to become the output. With a null entity nothing is drawn or saved, and the save
     * button is left as it was.
     */
    public static void imgCompose(final Context mContext, String url, final WxMakeEntity wxMakeEntity, final TextView mTvSave) {
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // RGB_565 has no alpha channel, so any transparent part of the layers
                        // shows the new bitmap's initial pixels. This includes the corners cut
                        // away by createCircleBitmap.
                        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        if (wxMakeEntity != null) {
                            Bitmap bitmap;
                            // The circle crop is width×width, so a base taller than it is wide
                            // loses its lower rows while newb keeps the full height.
                            if (wxMakeEntity.isComposeCircle) {
                                bitmap = createCircleBitmap(resource);
                            } else {
                                bitmap = resource;
                            }
                            // Types 2 and 1 and a custom type 20 render a view overlay
                            // asynchronously through the imgCompose overloads. The other cases use
                            // a drawable resource and save straight away on this thread.
                            if (wxMakeEntity.type == 2) {
                                WxMarkView wxMarkView = new WxMarkView(mContext);
                                // wxBData must run before createImage, because it sets the size
                                // the view is measured and drawn at.
                                wxMarkView.wxBData(wxMakeEntity, width, height);
                                imgCompose(mContext, bitmap, newb, wxMarkView, wxMakeEntity, mTvSave);
                            } else if (wxMakeEntity.type == 1) {
                                WxMarkView2 wxMarkView2 = new WxMarkView2(mContext);
                                wxMarkView2.wxBData(wxMakeEntity, width, height);
                                imgCompose(mContext, bitmap, newb, wxMarkView2, wxMakeEntity, mTvSave);
                            } else if (wxMakeEntity.type == 20) {
                                if (wxMakeEntity.isCustomXx) {
                                    WxMarkView wxMarkView = new WxMarkView(mContext);
                                    wxMarkView.wxBData(wxMakeEntity, width, height);
                                    imgCompose(mContext, bitmap, newb, wxMarkView, wxMakeEntity, mTvSave);
                                } else {
                                    Bitmap bitmap1 = getResBitmap(mContext, wxMakeEntity.imgMake);
                                    // Scaled to a width×width square that imgComposeSave draws at
                                    // the origin, so on a square base it covers the whole image.
                                    bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, width, true);
                                    imgComposeSave(mContext, bitmap, newb, bitmap1, wxMakeEntity, mTvSave);
                                }
                            } else {
                                // Kept at its intrinsic size and placed by the slot offsets for
                                // its type. For example, type 0 lands at (420, 420) on a 600-wide
                                // base.
                                Bitmap bitmap1 = getResBitmap(mContext, wxMakeEntity.imgMake);
                                imgComposeSave(mContext, bitmap, newb, bitmap1, wxMakeEntity, mTvSave);
                            }
                        }
                    }
                });
    }

    /**
     * The view is emitted on an io thread, then measured, laid out and drawn by createImage on a
     * new thread. The bitmap comes back on the main thread, where imgComposeSave touches the save
     * button.
     */
    public static void imgCompose(final Context context, final Bitmap bitmap, final Bitmap newb, WxMarkView wxMarkView, final WxMakeEntity wxMakeEntity,
                                 final TextView tvSave) {
        Observable.create((ObservableOnSubscribe<WxMarkView>) emitter -> emitter.onNext(wxMarkView)).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .map(WxMarkView::createImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap2 -> imgComposeSave(context, bitmap, newb, bitmap2, wxMakeEntity, tvSave));
    }

    public static void imgCompose(final Context context, final Bitmap bitmap, final Bitmap newb, WxMarkView2 wxMarkView, final WxMakeEntity wxMakeEntity,
                                 final TextView tvSave) {
        Observable.create((ObservableOnSubscribe<WxMarkView2>) emitter -> emitter.onNext(wxMarkView)).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .map(WxMarkView2::createImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap2 -> imgComposeSave(context, bitmap, newb, bitmap2, wxMakeEntity, tvSave));
    }

    /**
     * Draws bitmap at the origin of newb, then bitmap2 at an offset taken from the base width
     * only, so placements along the bottom line up only when the base is square. At width 600: slot
     * is 180, band is 162 and margin is 30.
     */
    public static void imgComposeSave(Context context, Bitmap bitmap, Bitmap newb, Bitmap bitmap2, WxMakeEntity wxMakeEntity, TextView tvSave) {
        // newb is the output. The base is drawn first so the overlay lands on top of it.
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(bitmap, 0, 0, null);
        int width = bitmap.getWidth();
        int slot = (int) (width * 0.3);  //气泡和图标
        int band = (int) (width * 0.27);   //口号
        int margin = (int) (width * 0.05);
        int left = 0;
        int top = 0;
        if (wxMakeEntity != null) {
            // Offsets at width 600: type 1 goes to (420, 30), the top-right corner, and type 0 to
            // (420, 420). Type 2 and a custom type 20 go to (0, 438). A non-custom type 20, and
            // any other type, stays at (0, 0).
            switch (wxMakeEntity.type) {
                case 1:
                    left = width - slot;
                    top = margin;
                    break;
                case 0:
                    left = width - slot;
                    top = left;
                    break;
                case 2:
                    top = width - band;
                    break;
                case 20:
                    if (wxMakeEntity.isCustomXx) {
                        top = width - band;
                    }
                    break;
            }
            // A failure while drawing or saving is only logged, so the button below is still
            // re-enabled.
            try {
                cv.drawBitmap(bitmap2, left, top, null);
                // saveImg recycles newb after writing it, so newb must not be drawn or shown once
                // it has been handed over here.
                saveImg(context, newb, wxMakeEntity.isComposeCircle, tvSave);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvSave.setEnabled(true);
    }

    /**
     * Writes the composed bitmap on background threads and then recycles it. On the main thread it
     * toasts failure when the returned path is empty and success otherwise.
     */
    private static void saveImg(final Context mContext, final Bitmap saveBitmap, final boolean isCircle, final TextView mTvSave) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                emitter.onNext(saveBitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        String path = saveBitmapNative(mContext, bitmap, mTvSave);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (!StringUtils.isEmpty(path)) {
                            return path;
                        } else {
                            return "";
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> ToastUtils.showShort(StringUtils.isEmpty(s) ? "保存失败" : "保存成功"));
    }

    /**
     * The resource is rendered through getResBitmap on a background thread, then written and
     * recycled. The returned path is toasted on the main thread.
     */
    public static void saveImg(final Context mContext, final int resId) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(resId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) throws Exception {
                        Bitmap bitmap = getResBitmap(mContext, integer);
                        String path = saveBitmapNative(mContext, bitmap);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (!StringUtils.isEmpty(path)) {
                            return path;
                        } else {
                            return "";
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> ToastUtils.showShort("保存于" + path));
    }

    /**
     * The passed bitmap is recycled after writing, so the caller must not use it again. The toast
     * shows the returned path, which is empty when the IOException branch was taken.
     */
    public static void saveImg(final Context mContext, final Bitmap image) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                emitter.onNext(image);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        String path = saveBitmapNative(mContext, bitmap);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (!StringUtils.isEmpty(path)) {
                            return path;
                        } else {
                            return "";
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> ToastUtils.showShort("保存于" + path));
    }

    /**
     * Creates a fixed folder under external storage, then writes the bitmap there as JPEG under
     * "Jkx" plus the time-stamp name from HmTooUtils. It then broadcasts a media-scan intent so
     * the new file gets indexed. An IOException is logged and yields the empty path that the
     * private saveImg reports as a failure.
     */
    private static String saveBitmapNative(Context context, Bitmap bitmap, TextView tvSave) {
        try {
            String md = Environment.getExternalStorageDirectory() + "/JkxTool/cammera";
            HmTooUtils.buildFile(md, true);
            String path = md + "/Jkx" + HmTooUtils.getTimeStampFileName(0);
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            Uri localUri = Uri.fromFile(new File(path));
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same steps as the private overload, plus an error-level log of the target path.
     */
    public static String saveBitmapNative(Context context, Bitmap bitmap) {
        try {
            String md = Environment.getExternalStorageDirectory() + "/JkxTool/cammera";
            HmTooUtils.buildFile(md, true);
            String path = md + "/Jkx" + HmTooUtils.getTimeStampFileName(0);
            LogUtils.e("saveBitmapNative", path);
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            Uri localUri = Uri.fromFile(new File(path));
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as above, with "--" and lx appended to the file name, and a .jpg extension.
     */
    public static String saveBitmapNative(Context context, Bitmap bitmap, String lx) {
        try {
            String md = Environment.getExternalStorageDirectory() + "/JkxTool/cammera";
            HmTooUtils.buildFile(md, true);
            // This variant calls the no-argument time-stamp helper, not the one taking 0.
            String path = md + "/Jkx" + HmTooUtils.getTimeStampFileName() + "--" + lx + ".jpg";
            LogUtils.e("saveBitmapNative", path);
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            Uri localUri = Uri.fromFile(new File(path));
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            context.sendBroadcast(localIntent);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Draws an opaque anti-aliased circle first, then uses SRC_IN to keep the source's pixels only
     * inside it. Only the width sets the size, so a 600×800 input gives a 600×600 disc cut from
     * its top square. With width 601, integer division puts the centre and radius at 300.
     */
    private static Bitmap createCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap circleBitmap = Bitmap.createBitmap(width, width,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // The mode must be set after the circle is drawn. Set earlier, SRC_IN would apply to the
        // circle itself on an empty bitmap, leaving nothing to mask with.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return circleBitmap;
    }

    /**
     * Above API 21 the drawable is painted at its intrinsic size into an ARGB_8888 bitmap, which
     * also handles drawables that are not plain images. A drawable without a positive intrinsic
     * size makes createBitmap throw. Otherwise the resource is decoded directly.
     */
    public static Bitmap getResBitmap(Context context, int id) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(id);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        return bitmap;
    }
}
