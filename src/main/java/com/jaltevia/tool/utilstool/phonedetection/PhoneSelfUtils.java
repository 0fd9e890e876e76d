/*
 * Static helpers behind a phone self-check screen. Parallel arrays of labels, icon resources and
 * numeric ids feed phoneList and its variants, which build one PhoneSelfBean per check and drop
 * checks for hardware the device lacks (fingerprint, Bluetooth, gyroscope, cameras, a usable SIM).
 * abNormalAsse turns error, warning and repair lists into the header entries of a results view.
 * Other methods probe hardware directly, read RAM and storage sizes, build the channel list from a
 * second set of parallel arrays, run small view animations and format numbers. The only mutable
 * shared state is currVolume, which OpenSpeaker saves and CloseSpeaker restores, so the two must
 * be called in that order.
 */
package com.jaltevia.tool.utilstool.phonedetection;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.AbNormalBean;
import com.jaltevia.tool.ui.mvp.model.ChannelEntity;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.ui.mvp.model.PhoneSystemBean;
import com.jaltevia.tool.utilstool.phonedetection.finger.FingerprintCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhoneSelfUtils {
     /**
      * Captured once when the class loads; getSDTotalSize compares this saved value with
      * mountedState, so it does not see a mount change that happens after loading.
      */
     private static String sdcardState = Environment.getExternalStorageState();
     private static String mountedState = Environment.MEDIA_MOUNTED ;
     /**
      * Voice-call volume saved by OpenSpeaker before it raises the volume, and written back by
      * CloseSpeaker; being static, it is shared by every caller.
      */
     private  static int currVolume = 0;
     /**
      * Parallel to imagePhoneList: entry i's label and icon go into the same PhoneSystemBean, and
      * phoneSystemList picks the size source by index alone.
      */
     public static String[] namePhoneList = {"内存","容量","系统"};
     public static int[] imagePhoneList =  {R.mipmap.icon_phone_storage, R.mipmap.icon_phone_capacity, R.mipmap.icon_phone_system};
     /**
      * Index-aligned with imageListGray, nameList and imageListId, all currently 14 long;
      * phoneList and phoneListCenter read all four at the same index, so an entry added or moved
      * in one must be added or moved in all four.
      */
     public static int[] imageList = {R.mipmap.icon_phone_compass, R.mipmap.icon_phone_audio,R.mipmap.icon_phone_battery,
             R.mipmap.icon_phone_finger, R.mipmap.icon_phone_bluetooth,R.mipmap.icon_phone_keyboard,
             R.mipmap.icon_phone_wifi,R.mipmap.icon_phone_call,R.mipmap.icon_phone_distance,
             R.mipmap.icon_phone_touch,R.mipmap.icon_phone_sceen,R.mipmap.icon_phone_front,
             R.mipmap.icon_phone_break,R.mipmap.icon_phone_gyroscope};
     public static int[] imageListGray = {R.mipmap.icon_phone_compass_gray, R.mipmap.icon_phone_audio_gray,R.mipmap.icon_phone_battery_gray,
             R.mipmap.icon_phone_finger_gray, R.mipmap.icon_phone_bluetooth_gray,R.mipmap.icon_phone_keyboard_gray,
             R.mipmap.icon_phone_wifi_gray, R.mipmap.icon_phone_call_gray,R.mipmap.icon_phone_distance_gray,
             R.mipmap.icon_phone_touch_gray, R.mipmap.icon_phone_sceen_gray,R.mipmap.icon_phone_front_gray,
             R.mipmap.icon_phone_break_gray,R.mipmap.icon_phone_gyroscope_gray};
     /**
      * phoneList and phoneListCenter choose their hardware checks by comparing these exact
      * strings, so changing a label here also changes which check, if any, applies to that entry.
      */
     public static String[] nameList = {"指南针","麦克风和喇叭","电池","指纹功能","蓝牙","按键功能","无线Wi-fi","通话功能","距离传感器","触摸屏功能","屏幕显示","前置摄像头","后置摄像头","陀螺仪"};
     public static int[] imageListId = {68, 31, 53, 413, 45, 25, 410, 76, 51, 135, 135, 39, 40, 0};
     /**
      * getChannelAll reads channelNameSpell, channelName and channelId at the same index while
      * looping over channelNameSpell's length, so the other two must be at least as long; all
      * three now hold 20 entries.
      */
     public static String[] channelNameSpell = {"360","91","oppo","Vivo","anzhi","androidMarket","baidu","smartisan","huawei","jikeyoupin","kuan","meizu",
             "otherMarket","sougou","tengxun","wandoujia","wangyi","xiaomi","PCguanwang","xiadanfenxiang"};
     public static String[] channelName = {"360手机助手","91助手","OPPO软件商店","vivo应用商店","安智市场","安卓市场","百度手机助手","锤子应用市场","华为应用市场","极客优品","酷安网",
             "魅族应用市场","其他市场","搜狗手机助手","腾讯应用宝","豌豆荚","网易应用市场","小米应用市场","极客修APP_官网","自有平台"};
     public static int[] channelId = {607,615,617,624,618,611,606,623,614,620,621,613,619,622,609,610,616,612,647,6666666};

     private File file=Environment.getExternalStorageDirectory();
     private StatFs statFs=new StatFs(file.getPath());
     /**
      * 系统数据
      * @return
     */
     public static ArrayList<PhoneSystemBean> phoneSystemList(Context context){
          ArrayList<PhoneSystemBean> list = new ArrayList<>();
          for(int i = 0; i < namePhoneList.length; i++)
          {
               PhoneSystemBean PhoneBean = new PhoneSystemBean();
               String name = namePhoneList[i];
               PhoneBean.name = name;
               PhoneBean.image = imagePhoneList[i];
               // The index selects the value: 0 gives the RAM string from getTotalRam, such as
               // "6GB", 1 gives the formatted external storage total or "-1", and 2 gives the
               // Android release string.
               if(i==0){
                    PhoneBean.sizes = getTotalRam(context);
               }else if(i==1){
                    PhoneBean.sizes = getSDTotalSize(context);
               }else if(i==2){
                    PhoneBean.sizes = Build.VERSION.RELEASE;
               }
               list.add(PhoneBean);
          }
          return list;
     }

     /**
      * 手机属性
      * @param spanSizeList
      * @return
      */
     public static List<PhoneSelfBean> phoneListTwo(List<PhoneSelfBean> spanSizeList){
          List<PhoneSelfBean> list = new ArrayList<>();
          for(int i = 0; i < spanSizeList.size(); i++)
          {
               // Index 0 of the input is skipped, so the result has one entry fewer. Each copy
               // keeps id, name and both icons but resets status to 4 and itemType to 2, and the
               // input beans are not modified.
               if(i != 0){
                    PhoneSelfBean spanSize = spanSizeList.get(i);
                    PhoneSelfBean PhoneBean = new PhoneSelfBean();
                    String name = spanSize.name;
                    PhoneBean.id = spanSize.id;
                    PhoneBean.name = name;
                    PhoneBean.status = 4; //默认只能
                    PhoneBean.image = spanSize.image;
                    PhoneBean.imageGray = spanSize.imageGray;
                    PhoneBean.itemType = 2;
                    list.add(PhoneBean);
               }
          }
          return list;
     }


     /**
      * 手机属性:陀螺仪，。。。
      * @param context
      * @return
      */

     public static ArrayList<PhoneSelfBean> phoneListTop(Context context){
          ArrayList<PhoneSelfBean> spanSizeList = phoneList(context);
          for(PhoneSelfBean spanSize: spanSizeList){
               // phoneList builds fresh beans on every call, so overwriting itemType here does not
               // touch lists returned by other calls.
               spanSize.itemType = 0;
          }
          return spanSizeList;
     }

     /**
      * 手机属性:指南针，麦克风。。。
      * @param context
      * @return
      */
     public static ArrayList<PhoneSelfBean> phoneListBtm(Context context){
          ArrayList<PhoneSelfBean> spanSizeList =phoneList(context);
          // The compass is index 0 in nameList and has no hardware filter, so it is always the
          // first bean from phoneList; this removal drops exactly that entry. With every optional
          // part present, 14 entries become 13.
          spanSizeList.remove(0);
          return spanSizeList;
     }

     /**
      * 手机属性
      * @param context
      * @return
      */
     public static ArrayList<PhoneSelfBean> phoneListCenter(Context context){
          // Same filtering as phoneList, but every bean is tagged itemType 1 instead of 2.
          ArrayList<PhoneSelfBean> list =  new ArrayList<>();
          for(int i = 0; i < nameList.length; i++)
          {
               PhoneSelfBean PhoneBean = new PhoneSelfBean();
               String name = nameList[i];
               PhoneBean.id = imageListId[i];
               PhoneBean.name = name;
               PhoneBean.status = 4; //默认只能
               PhoneBean.image = imageList[i];
               PhoneBean.imageGray = imageListGray[i];
               PhoneBean.itemType = 1;
               if(i==0){
                    PhoneBean.itemType = 1;
               }
               if("指纹功能".equals(name)){
                    // FingerprintManager exists only from API 23, so the version test runs first
                    // and short-circuits. getFingerprintManager is then called twice, once for the
                    // null test and once for the hardware test.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (FingerprintCore.getFingerprintManager(context) != null ) && FingerprintCore.getFingerprintManager(context).isHardwareDetected()) {
                         list.add(PhoneBean);
                    }
               }else if("蓝牙".equals(name)){
                    // getDefaultAdapter returns null on a device without Bluetooth, which is the
                    // only case that drops this entry.
                    BluetoothAdapter mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                         list.add(PhoneBean);
                    }
               }else if("陀螺仪".equals(name)){
                    // The gyroscope entry needs both the declared system feature and an actual
                    // default sensor; either one alone is not enough.
                    PackageManager packageManager = context.getPackageManager();
                    boolean isHaveGyroscope = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    Sensor gyroSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (isHaveGyroscope && gyroSensor  != null) {
                         list.add(PhoneBean);
                    }
               }else if("前置摄像头".equals(name)){
                    if (hasFrontFacingCamera()) {
                         list.add(PhoneBean);
                    }
               }else if("后置摄像头".equals(name)){
                    if (hasBackFacingCamera()) {
                         list.add(PhoneBean);
                    }
               }else if("通话功能".equals(name)){
                    if(hasSimCard(context)){
                         list.add(PhoneBean);
                    }
               }else{
                    list.add(PhoneBean);
               }
          }
          return list;
     }

     /**
      * 手机属性
      * @param context
      * @return
      */
     public static ArrayList<PhoneSelfBean> phoneList(Context context){
          ArrayList<PhoneSelfBean> list =  new ArrayList<>();
          // Each nameList entry yields one bean. Filtered entries are added only when their check
          // passes, and the others are always added. With every optional part present the list has
          // 14 entries; no SIM and no fingerprint sensor gives 12.
          for(int i = 0; i < nameList.length; i++)
          {
               PhoneSelfBean PhoneBean = new PhoneSelfBean();
               String name = nameList[i];
               PhoneBean.id = imageListId[i];
               PhoneBean.name = name;
               PhoneBean.status = 4; //默认只能
               PhoneBean.image = imageList[i];
               PhoneBean.imageGray = imageListGray[i];
               PhoneBean.itemType = 2;
               // Only the first bean, the compass, gets itemType 1; every other bean keeps 2.
               if(i==0){
                    PhoneBean.itemType = 1;
               }
               if("指纹功能".equals(name)){
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )&& (FingerprintCore.getFingerprintManager(context) != null ) && FingerprintCore.getFingerprintManager(context).isHardwareDetected()) {
                         list.add(PhoneBean);
                    }
               }else if("蓝牙".equals(name)){
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                         list.add(PhoneBean);
                    }
               }else if("陀螺仪".equals(name)){
                    PackageManager packageManager = context.getPackageManager();
                    boolean isHaveGyroscope = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    Sensor gyroSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (isHaveGyroscope && gyroSensor  != null) {
                         list.add(PhoneBean);
                    }
               }else if("前置摄像头".equals(name)){
                    if (hasFrontFacingCamera()) {
                         list.add(PhoneBean);
                    }
               }else if("后置摄像头".equals(name)){
                    if (hasBackFacingCamera()) {
                         list.add(PhoneBean);
                    }
               }else if("通话功能".equals(name)){
                    // hasSimCard is false when the SIM state is absent or unknown, or when reading
                    // it throws.
                    if(hasSimCard(context)){
                         list.add(PhoneBean);
                    }
               }else{
                    list.add(PhoneBean);
               }
          }
          return list;
     }

     public static List<PhoneSelfBean> updatePhoneSelfBean(List<PhoneSelfBean> list){
          // Appends one empty bean with itemType 2 to the list passed in, which is then returned.
          // Null and empty lists are returned unchanged.
          if(list!=null && list.size()>0){
               PhoneSelfBean bean= new PhoneSelfBean();
               bean.itemType = 2;
               list.add(bean);
          }
          return list;
     }

     public static List<PhoneSelfBean> deweightPhoneSelfBean(Context context, List<PhoneSelfBean> list, List<PhoneSelfBean> list1){
          // list1's beans are retagged with itemType 3 and appended to list only when both lists
          // are non-empty. The retag changes the caller's objects. Otherwise list is returned as
          // passed, possibly null.
          if(list1!=null && list1.size()>0){
               if(list!=null && list.size()>0) {
                    for (PhoneSelfBean beanStart : list1) {
                         beanStart.itemType = 3;
                    }
                    list.addAll(list1);
               }
          }
          return list;
     }

     public static void addList(List<PhoneSelfBean> list, PhoneSelfBean bean){
          if(list==null){
               list = new ArrayList<>() ;
          }
          list.add(bean);
     }
     /*
    * 是否正常,区分是否bug
    */
     public static List<AbNormalBean> abNormalAsse(List<AbNormalBean> headlist,List<PhoneSelfBean> errorlist, List<PhoneSelfBean> warnlist, List<PhoneSelfBean> repairlist){
          // Entries are appended to the caller's list when one is given. A null list is replaced
          // by a new one, and that new list is what the method returns.
          if(headlist==null){
               headlist = new ArrayList<>() ;
          }

          // A summary entry with typeId 1 always comes first. After it come typeId 2 for repairs,
          // typeId 3 for the numbered problem list, and typeId 5 only when both of those exist.
          // Example: 2 errors, 1 warning and a non-empty repair list give typeIds 1, 2, 3, 5, the
          // summary "2项异常问题", and numberIds 0, 1, 2.
          AbNormalBean bean1 = new AbNormalBean();
          bean1.typeId=1;
          if(errorlist!=null && errorlist.size()>0){
               bean1.isAbNormal=true;
               bean1.abNormalName=errorlist.size()+"项异常问题" ;
          }else{
               bean1.abNormalName="您的手机非常健康";
               bean1.isAbNormal=false;
          }
          headlist.add(bean1);
          if(repairlist!=null && repairlist.size()>0){
               AbNormalBean bean = new AbNormalBean();
               bean.typeId=2;
               bean.title="推荐维修" ;
               bean.content="根据您的手机的异常问题推荐维修方案";
               bean.list=repairlist;
               headlist.add(bean);
          }

          // index ends as the last error position, so warnings continue the numbering after the
          // errors. With 3 errors they get 0, 1 and 2, and the warnings get 3, 4 and so on. With
          // no errors, index stays -1 and warnings start at 0.
          int index =-1;
          List<PhoneSelfBean> newLists = new ArrayList<>();
          if(errorlist!=null && errorlist.size()>0){
               for(int i=0;i<errorlist.size();i++){
                    PhoneSelfBean beans = errorlist.get(i);
                    // Each error becomes a new bean carrying only the gray icon, name and
                    // position, tagged itemType 4. Warnings below get itemType 3, so the two kinds
                    // can be told apart within one list.
                    PhoneSelfBean newbean= new PhoneSelfBean();
                    newbean.imageGray=beans.imageGray;
                    newbean.itemType=4;
                    newbean.name=beans.name;
                    newbean.numberId=i;
                    index= i;
                    newLists.add(newbean);
               }
          }

          if(warnlist!=null && warnlist.size()>0){
               for(int i=0;i<warnlist.size();i++){
                    PhoneSelfBean beans = warnlist.get(i);
                    PhoneSelfBean newbean= new PhoneSelfBean();
                    newbean.imageGray=beans.imageGray;
                    newbean.itemType=3;
                    newbean.name=beans.name;
                    newbean.numberId=(index+i+1);
                    newLists.add(newbean);
               }
          }
          // The problem-list entry is skipped when there are no errors and no warnings. The typeId
          // 5 entry needs it as well as a non-empty repair list.
          if(newLists.size()>0){
               AbNormalBean bean = new AbNormalBean();
               bean.typeId=3;
               bean.list=newLists;
               headlist.add(bean);
               if(repairlist!=null && repairlist.size()>0) {
                    AbNormalBean bean4 = new AbNormalBean();
                    bean4.typeId = 5;
                    headlist.add(bean4);
               }
          }
          return headlist;
     }
     /**
      * 获得内存 返回 GB 为单位
      * @param context
      * @return  8GB
      */
     public static String getTotalRam(Context context){
          String path = "/proc/meminfo";
          String memTotalKb = null;
          int totalRam = 0 ;
          try{
               FileReader fileReader = new FileReader(path);
               BufferedReader br = new BufferedReader(fileReader,8192);
               // A first line such as "MemTotal:   5799140 kB" splits on whitespace runs into
               // "MemTotal:", "5799140" and "kB", so index 1 is the number. On an empty file
               // readLine returns null, and the resulting exception is caught below.
               memTotalKb = br.readLine().split("\\s+")[1];
               br.close();
          }catch (Exception e){
               e.printStackTrace();
          }
          if(memTotalKb != null){
               // /proc/meminfo reports its first line, MemTotal, in kB, so dividing by 1024*1024
               // gives GB and the result is rounded up. For example, 5799140 kB is about 5.53 GB
               // and returns "6GB". If reading fails, memTotalKb stays null and the method returns
               // "0GB".
               totalRam = (int)Math.ceil(Float.valueOf(memTotalKb) / (1024 * 1024));
          }
          return totalRam+"GB";
     }
     //得到SD卡的大小
     public static String getSDTotalSize(Context context) {
          // When the saved state is not mounted the method returns the string "-1" instead of a
          // size. Otherwise the total is block size times block count as a long, turned into a
          // human-readable size with units by Formatter.
          if(sdcardState.equals(mountedState)){
               File path = Environment.getExternalStorageDirectory();
               StatFs stat = new StatFs(path.getPath());
               long blockSize = stat.getBlockSize();
               long totalBlocks = stat.getBlockCount();
               return Formatter.formatFileSize(context,blockSize*totalBlocks);
          }else {
               return "-1";
          }
     }
     //得到SD卡的大小
     private String getSDTotalSizeTwo(Context context) {
          // Same computation as getSDTotalSize, but with no mount-state check.
          File path = Environment.getExternalStorageDirectory();
          StatFs stat = new StatFs(path.getPath());
          long blockSize = stat.getBlockSize();
          long totalBlocks = stat.getBlockCount();
          return Formatter.formatFileSize(context,blockSize*totalBlocks);
     }
     //得到SD卡的可用大小
     private String getSDAvailableSize(Context context) {
          File path = Environment.getExternalStorageDirectory();
          StatFs stat = new StatFs(path.getPath());
          long blockSize = stat.getBlockSize();
          // Available blocks are those usable by applications, which can be fewer than the free
          // blocks on the volume.
          long availableBlocks = stat.getAvailableBlocks();
          return Formatter.formatFileSize(context,blockSize*availableBlocks);
     }
     //得到Rom的总大小
     private String getRomTotalSize(Context context) {
          // Same computations as the external-storage versions, but measured on the internal data
          // partition from Environment.getDataDirectory().
          File path = Environment.getDataDirectory();
          StatFs stat = new StatFs(path.getPath());
          long blockSize = stat.getBlockSize();
          long totalBlocks = stat.getBlockCount();
          return Formatter.formatFileSize(context,blockSize*totalBlocks);
     }
     //得到ROM的可用大小
     private String getRomAvailableSize(Context context) {
          File path = Environment.getDataDirectory();
          StatFs stat = new StatFs(path.getPath());
          long blockSize = stat.getBlockSize();
          long availableBlocks = stat.getAvailableBlocks();
          return Formatter.formatFileSize(context,blockSize*availableBlocks);
     }

     /**
      * 指南针
      * @param context
      */
     public static void isCompass(Context context,final Handler handler) {
          SensorManager mSensorManager= (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
          Sensor aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
          Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
          // Both the accelerometer and the magnetometer must exist. If either is missing, message
          // 0 is posted at once and no listener is registered.
          if(aSensor!=null && mSensor!=null){
               // Sensor readings are ignored; only an accuracy change posts message 1, once, and
               // ends the listening. If neither sensor callback runs, nothing is sent.
               SensorEventListener mSensorEventListener= new SensorEventListener(){
                    @Override
                    public void onAccuracyChanged(Sensor sensor,int accuracy)
                    {
                         mSensorManager.unregisterListener(this);
                         handler.sendEmptyMessage(1);
                    }
                    @Override
                    public void onSensorChanged(SensorEvent event)
                    {
                    }
               };
               // Only the accelerometer is registered, at UI rate, so message 1 arrives later
               // through the handler, after the listener's first accuracy callback.
               mSensorManager.registerListener(mSensorEventListener,aSensor,SensorManager.SENSOR_DELAY_UI);
          }else{
               handler.sendEmptyMessage(0);
          }
     }

     /**
      * wifi
      * @param context
      * @return
      */
     public static boolean isWifiIsGood(Context context){
          ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // True only while a Wi-Fi network is connected, not when Wi-Fi is merely switched on.
          NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
          return mNetworkInfo.isConnected();
     }
     /**
      * 麦克风
      * @param context
      * @return
      */
     public static boolean isMicrophoneGood(Context context){
          // The recorder is created and released straight away; an exception from its constructor
          // reaches the caller. The returned value comes only from the system microphone feature
          // flag.
          MediaRecorder recorder =  new MediaRecorder();
          recorder.release();
         return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
     }

     /**
      * 喇叭
      * @param context
      * @return
      */
     public static boolean isSpeakerGood(Context context){
          // Turning the speakerphone on is a side effect of this check, so CloseSpeaker is what
          // restores the saved volume afterwards.
          return OpenSpeaker(context);
     }

     public static boolean OpenSpeaker(Context context) {
          try{
               AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
               // Volume is saved before any change and on every call, even when the speakerphone
               // is already on, so a second call overwrites the value saved by the first.
               currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
               // Only when the speakerphone is off is it turned on and the voice-call stream set
               // to its maximum. The method returns true whenever no exception occurs, whether or
               // not anything changed.
               if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                            AudioManager.STREAM_VOICE_CALL);

               }
               return true;
          }catch (Exception e){
               e.printStackTrace();
          }
          return false;
     }

     public static void CloseSpeaker(Context context) {
          try{
               AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
               if (audioManager != null) {
                    // Restores currVolume only if the speakerphone is still on. If OpenSpeaker
                    // never ran, currVolume is still 0 and the voice-call volume is set to 0.
                    if (audioManager.isSpeakerphoneOn()) {
                         audioManager.setSpeakerphoneOn(false);
                         audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                                 currVolume,
                                 AudioManager.STREAM_VOICE_CALL);
                    }
               }
          }catch (Exception e){
               e.printStackTrace();
          }

     }

     /**
      * 接近传感器
      * @param context
      * @return
      */
     public static boolean HasProxSense(Context context){
          PackageManager packageManager = context.getPackageManager();
          // True only when the device declares a proximity feature and also exposes a default
          // proximity sensor.
          boolean isHaveDistance = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
          SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
          Sensor proximitySensor  = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
          return (isHaveDistance && proximitySensor  != null);
     }

     /**
      *  判断Camera方向
      * @param facing CameraInfo.CAMERA_FACING_BACK or CameraInfo.CAMERA_FACING_FRONT
      * @return
      */
     @SuppressLint("NewApi")
     private static boolean checkCameraFacing(final int facing) {
          if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
               return false;
          }
          // Returns at the first camera with the requested facing. A device reporting no cameras
          // has a count of 0 and returns false.
          final int cameraCount = Camera.getNumberOfCameras();
          Camera.CameraInfo info = new Camera.CameraInfo();
          for (int i = 0; i < cameraCount; i++) {
               Camera.getCameraInfo(i, info);
               if (facing == info.facing) {
                    return true;
               }
          }
          return false;
     }
     /**
      *  检查是否有后置摄像头
      * @return
      */
     public static boolean hasBackFacingCamera() {
          return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
     }
     /**
      *  检查是否有前置摄像头
      * @return
      */
     public static boolean hasFrontFacingCamera() {
          return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
     }
     /**
      * 获取当前手机系统版本号
      *
      * @return  系统版本号
      */
     public static int getSdkVersion() {
          return Build.VERSION.SDK_INT;
     }

     public static List<ChannelEntity> getChannelAll(){
          // Builds a fresh list on each call, one ChannelEntity per index, in array order.
          List<ChannelEntity> alllist = new ArrayList<ChannelEntity>();
          for(int i=0;i<channelNameSpell.length;i++){
               ChannelEntity bean = new ChannelEntity();
               bean.id = channelId[i];
               bean.name = channelName[i];
               bean.nameSpell = channelNameSpell[i];
               alllist.add(bean);
          }
          return alllist;
     }

     //上移显示
     public static void startUpAnimation(final View view){
          AnimationSet animationSet = new AnimationSet(true);
          // Offsets are in pixels: the view starts 60 px below its place and moves up into it over
          // 200 ms, becoming visible when the animation starts.
          TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 60, 0);
          translateAnimation.setDuration(200);
          animationSet.addAnimation(translateAnimation);
          animationSet.setAnimationListener(new Animation.AnimationListener() {
               public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
               }

               public void onAnimationRepeat(Animation animation) {
               }

               public void onAnimationEnd(Animation animation) {
               }
          });
          view.startAnimation(animationSet);
     }
     //透明动画
     public static void startAlphaAnimation(Context context,final RelativeLayout view){
          AnimationSet animationSet = new AnimationSet(true);
          // Alpha goes from fully opaque to 0.9 over 5000 ms. When the animation ends, the
          // layout's background is replaced with the start image resource.
          AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.9f);
          alphaAnimation.setDuration(5000);
          animationSet.addAnimation(alphaAnimation);
          animationSet.setAnimationListener(new Animation.AnimationListener() {
               public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
               }

               public void onAnimationRepeat(Animation animation) {
               }

               public void onAnimationEnd(Animation animation) {
                    view.setBackgroundResource(R.mipmap.icon_phone_start_bg);
               }
          });
          view.startAnimation(animationSet);
     }


     /**
      * 判断飞航是否开启
      * @param context
      * @return false 未开启，true 开启
      */

     public static boolean IsAirModeOn(Context context ) {
          // Below API 17 the flag is read through Settings.System, from 17 through
          // Settings.Global. A missing value defaults to 0 and counts as off; any nonzero value
          // counts as on.
          if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
               if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                    return false;
               } else {
                    return true;
               }
          }else{
               if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                    return false;
               } else {
                    return true;
               }
          }
     }


     /**
      * 切换飞行模式
      *
      * @param context
      */

     public  static boolean setAirplaneMode(Context context) {
          boolean isSuccess = false;
          try{
               boolean isAirOn = false;
               // Reads the current flag, writes its inverse, then broadcasts
               // ACTION_AIRPLANE_MODE_CHANGED with "state" set to the new value. For example, a
               // stored 1 writes 0 and sends state false. Any exception from reading, writing or
               // broadcasting leaves isSuccess false.
               if(Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0)==1) {
                    isAirOn = true;
               }
               Settings.System.putInt(context.getContentResolver(),
                       Settings.Global.AIRPLANE_MODE_ON, isAirOn?0:1);
               Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
               intent.putExtra("state", !isAirOn);
               context.sendBroadcast(intent);
               isSuccess = true;
          }catch (Exception  e){
               e.printStackTrace();
          }
          return isSuccess;
     }

     public static boolean supportFingerprint(Context context) {
          // True only when four conditions hold: API 23 or later, fingerprint hardware present, a
          // secure lock screen, and at least one enrolled fingerprint. They are checked in that
          // order and the first failure returns false.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
               return false;
          } else {
               KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
               FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
               if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                    return false;
               }else if (!keyguardManager.isKeyguardSecure()) {
                    return false;
               }else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return false;
               }
          }
          return true;
     }

     public static int DoubleFormatInt(int score){
          // Computes 100 divided by score to one decimal with half-up rounding, then rounds that
          // to a whole number with DecimalFormat's default half-even rounding. Score 30 gives 3.3,
          // then 3; score 8 gives 12.5, then 12. A score of 0 makes BigDecimal.divide throw
          // ArithmeticException.
          double quotient = div(100,  score, 1);
          DecimalFormat    df   = new DecimalFormat("######0");
          String result = df.format(quotient);
          return Integer.parseInt(result);
     }
     /**
      * 提供精确的除法运算。当发生除不尽的情况时，由scale参数指
      * 定精度，以后的数字四舍五入。
      * @param v1 被除数
      * @param v2 除数
      * @param scale 表示表示需要精确到小数点以后几位。
      * @return 两个参数的商
      */
     public static double div(double v1,double v2,int scale){
          if(scale<0){
               throw new IllegalArgumentException(
                       "The scale must be a positive integer or zero");
          }
          // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
          // rather than its long binary expansion. Example: div(2, 3, 2) gives 0.67 with half-up
          // rounding.
          BigDecimal b1 = new BigDecimal(Double.toString(v1));
          BigDecimal b2 = new BigDecimal(Double.toString(v2));
          return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
     }


     public static boolean hasSimCard(Context context) {
          try{
               TelephonyManager telephony = (TelephonyManager) context
                       .getSystemService(Context.TELEPHONY_SERVICE);
               // Only the absent and unknown states count as having no SIM. Every other state,
               // including locked or not-ready ones, returns true, and an exception returns false.
               int simState = telephony.getSimState() ;
               switch (simState) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                         return false;
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                         return false;
               }
               return true;
          }catch (Exception e){
               e.printStackTrace();
          }
          return false;
     }

     public static String formatPrice(double basePrice){
          DecimalFormat decimalFormat=new DecimalFormat("######0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
          String p=decimalFormat.format(basePrice);//format 返回的是字符串
          // Positive prices get exactly two decimals, so 12.5 gives "12.50". Zero and negative
          // values skip that formatting and go through JkxStringUtils.valueOf instead.
          if(basePrice>0){
               return p;
          }else{
               return JkxStringUtils.valueOf(basePrice);
          }
     }
}
