package com.example.wgerohayoo;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Most methods forward to MyApplication.getInstance(), which exists only after the application's
 * onCreate has run.
 */
public class WgerOhyUtils {
    private boolean _isLoadingAd = false;
    private boolean _sdkInit =false;
    private LGMediationAdRewardVideoAd rewardVideoAd;
    private final String _rewardVideoId = "946220645";
    //初始化SDK
    public void OhyInit(Activity context,String appId, String channel, final String appName, final String appCompanyName, final String appCompanyRegisterAddress, WgerOhyCallBack callBack) {
        if(callBack == null || context == null){
            LoggerUtil.e("WgerOhyUtils.OhyInit参数缺失");
            return;
        }
        if(_sdkInit){
            LoggerUtil.e("SDK已经初始化");
            return;
        }
        LoggerUtil.e("OhyInit");
        // An init success that has already happened is reported to the new callback at once.
        MyApplication.getInstance().setOhyCallBack(callBack);
        MyApplication.getInstance().callBackInitStatus();


    }
    //【3】初始化激励视频广告
    //已失效
    public void loadRewardAd(String appId, int orientation) {
        LoggerUtil.e("loadRewardAd 已失效");
    }

    public void loadBannerAd(String appId){}

    public void showReardAd(){
        LoggerUtil.e("showReardAd");
        // Plays a ready ad at once, or loads one and plays it when cached.
        MyApplication.getInstance().loadRewardVideoAd(true);
    }
    public void putCustomeEvent(String key,String v){
        MyApplication.getInstance().putCustomeEvent(key,v);
    }
    public void  sendCustomeEvent(String sendCode){
        MyApplication.getInstance().sendCustomeEvent(sendCode);
    }
    public void  loadFullScreenAd(String appId, int orientation){}
    public void  showFullScreenAd(){}
    public void  putUserHeard(String key,String value){
        MyApplication.getInstance().putUserHeard(key,value);
    }
    public void  snedUserHeard(){
        MyApplication.getInstance().snedUserHeard();
    }
    public void showAd(){}
    //展示激励广告
    private void showRewardVideoAd() {
        MyApplication.getInstance().showRewardVideoAd();
    }
    //销毁当前统统移除
    public void onDestroy(){
        // Drops the cached ad and clears the loading flag held by the application.
        MyApplication.getInstance().destroy();
    }


}
