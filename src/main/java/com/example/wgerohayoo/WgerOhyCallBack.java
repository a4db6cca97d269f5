package com.example.wgerohayoo;

/**
 * Client hooks. Every call from MyApplication is null-checked, so no callback is required.
 * onRealNameManagerStatus gets "1" for adults and "0" for minors or on failure.
 */
public interface WgerOhyCallBack {
    /**
     * ---------激励广告回调-----------
     */
    //激励视频广告加载成功的回调-2
    public void onRewardVideoAdLoad();

    //【重要】激励视频广告加载完成的回调，接入方可以在接受到该回调后展示广告3
    public void onRewardVideoCached();

    //广告出错回调
    public void onRewardError();

    //【重要】激励视频广告到达后开始播放的回调
    public void onRewardedAdShow();

    //【重要】激励视频广告给予奖励的回调。奖励信息以函数入参见的形式回调，具体可查看回调函数
    public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

    //激励视频广告触发点击的回调
    public void onRewardClick();

    //【重要】激励视频广告视频播放完成的回调（播放完成才回调）
    public void onVideoComplete();

    //【重要】激励视频广告关闭回调 --->销毁，重新加载
    public void onRewardedAdClosed();

    //激励视频广告视频播放失败的回调
    public void onVideoError();

    //激励视频广告跳过的回调
    public void onSkippedVideo();
    //-----------激励广告回调结束------------

    /**
     * sdk回调初始化结束
     */
    public void onSDKInitSuccess();
    /**
     * 用户同意协议的回调
     */
    public  void onUserAgree();

    /**
     * 未验证通过 0 ， 1 验证通过,
     * @param status
     */
     public void onRealNameManagerStatus(String status);

    /**
     * 触发的防沉迷
     */
     public void onTriggerAntiAddiction();


    //----------穿山甲全屏回调-------
    public void onFullScreenError();

    public void onFullVideoAdShow();

    public void  onFullVideoAdClosed();

    public void onFullVideoCached();
    //----------穿山甲全屏回调结束-------

    public void onFullVideoAdLoad();

    public void onFullVideoAdClick();

    //穿山甲广告相关回调 NativeBannerAd is error
    public void onNativeBanError();
}
