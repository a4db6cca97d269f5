package com.example.wgerohayoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds process-wide state: the single client callback, the current activity, the cached reward ad
 * and the loading flag. getInstance returns null until onCreate has run.
 */
public class MyApplication extends MultiDexApplication {
    static MyApplication instance; //单例
    private WgerOhyCallBack _ohyCallBack;
    private Activity _mContext;
    private boolean _isLoadingAd = false;
    private LGMediationAdRewardVideoAd rewardVideoAd;
    private boolean _initStatus = false;
    /**
     * Sent as dto.codeID on every reward video load request.
     */
    private final String _rewardVideoId = "946220645";
    @Override
    public void onCreate() {
        super.onCreate();
        //设置当前单例
        instance = this;
        // Everything below runs only after LGSDKCore reports init success. The global
        // anti-addiction and real-name callbacks are registered there, then a reward ad is
        // preloaded without being shown.
        LGSDKCore.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                // Set before callBackInitStatus, which reports only when this flag is true and a
                // callback is already registered. With no callback yet, OhyInit reports it later.
                _initStatus = true;
                callBackInitStatus();
                LoggerUtil.e("LGSDKCore.addSdkInitCallback.onInitSuccess");

                LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
                    @Override
                    public void onTriggerAntiAddiction(LGAntiAddictionGlobalResult authGlobalResult) {
                        if (null != _ohyCallBack) {
                            _ohyCallBack.onTriggerAntiAddiction();
                        }
                        LoggerUtil.e("onTriggerAntiAddiction");
                        // Ends the whole process after notifying the client. This needs _mContext
                        // to have been set by setContext.
                        _mContext.finish();
                        System.exit(0);
                    }
                });
                LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                        // Adults get status "1" and a silent preload. Minors get "0" and the
                        // blocking alert, whose only button exits.
                        if (isAdult) {
                            if (null != _ohyCallBack) {
                                _ohyCallBack.onRealNameManagerStatus("1");
                            }
                            // A preload already pending is left to finish.
                            if (!_isLoadingAd) {
                                loadRewardVideoAd(false);
                            }
                        } else {
                            if (null != _ohyCallBack) {
                                _ohyCallBack.onRealNameManagerStatus("0");
                            }
                            showAlert();
                        }
                        LoggerUtil.e("LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback:" + isAdult);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (null != _ohyCallBack) {
                            _ohyCallBack.onRealNameManagerStatus("0");
                        }
                        LoggerUtil.e("setGlobalRealNameAuthCallback.fail" + errorCode + errorMsg);
                    }
                });
                // This result is only logged. Status and exit decisions come from the global
                // callbacks registered above.
                LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
                    @Override
                    public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                        LoggerUtil.e("checkDeviceRealName.success: isRealNameValid:" + isRealNameValid + "isAdult:" + isAdult);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        LoggerUtil.e("checkDeviceRealName.onFail" + errorCode + errorMsg);

                    }
                });
                // Preload only: show=false keeps the ad cached without displaying it.
                loadRewardVideoAd(false);
            }

        });

    }

    /**
     * 【4】获得单例应用程序
     *
     * @return
     */
    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * 【5】回调（必须，否则错误）
     *
     * @param callBack
     */
    public void setOhyCallBack(WgerOhyCallBack callBack) {
        LoggerUtil.e("setOhyCallBack");
        this._ohyCallBack = callBack;
    }

    /**
     * 【6】返回回调（必须，否则错误）
     *
     * @return
     */
    public WgerOhyCallBack getCallBack() {
        return this._ohyCallBack;
    }

    /**
     * 【7】设置当前Activity上下文
     */
    public void setContext(Activity context) {
        LoggerUtil.e("setContext");
        //重新绑定context
        this._mContext = context;
    }

    /**
     * With show=true, an already ready ad plays at once; otherwise one is loaded and plays when
     * onRewardVideoCached fires. With show=false it only loads. Calls made while a load is pending
     * are dropped with a toast.
     */
    public void loadRewardVideoAd(boolean show) {
        LoggerUtil.e("loadRewardVideoAd");

        try {
            // The toast needs _mContext to be set.
            if (_isLoadingAd) {
                //如果正在加载中不再重复加载
                Toast.makeText(this._mContext, "广告加载中,请稍后", Toast.LENGTH_SHORT).show();
                LoggerUtil.e("广告正在加载中...");
                return;
            }
            // With show=false, even a ready ad is reloaded, and the new one replaces it when its
            // load completes.
            if (rewardVideoAd != null && rewardVideoAd.isReady() && show) {
                //已经缓存好广告，直接显示激励视频
                showRewardVideoAd();
                return;
            }
            //发送请求埋点
            sendRewardVideoAdEvent("gt_ad_request");
            LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
            dto.context = this._mContext;
            dto.codeID = _rewardVideoId;
            dto.userID = "user123";
            dto.rewardName = "金币";
            dto.rewardAmount = 3;
            dto.videoPlayOrientation = 1;
            dto.supDeepLink = true;
            dto.mediaExtra = "media_extra";
            // Marked as loading before the request is issued, since a listener may answer inside
            // the call. Each listener path clears the flag again.
            _isLoadingAd = true;
            LGAdManager.getMediationAdService().loadRewardVideoAd(this._mContext, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd) {
                    //广告数据加载成功
                    _isLoadingAd = false;
                    if (MyApplication.this.getCallBack() != null) {
                        MyApplication.this.getCallBack().onRewardVideoAdLoad();
                    }
                    LoggerUtil.e("onRewardVideoAdLoad");
                    MyApplication.this.rewardVideoAd = rewardVideoAd;
                }

                @Override
                public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd) {
                    //激励视频广告已经缓存完成，可以直接播放
                    _isLoadingAd = false;
                    if (MyApplication.this.getCallBack() != null) {
                        MyApplication.this.getCallBack().onRewardVideoCached();
                    }
                    sendRewardVideoAdEvent("gt_ad_send");
                    LoggerUtil.e("RewardVideoAd onRewardVideoCached");
                    MyApplication.this.rewardVideoAd = rewardVideoAd;
                    // show is this call's argument, so only a load started by a show request plays
                    // on arrival.
                    if (show) {
                        showRewardVideoAd();
                    }
                }

                // Clearing the flag on error lets the next call try again.
                @Override
                public void onError(int code, String message) {
                    //广告加载失败
                    _isLoadingAd = false;
                    if (MyApplication.this.getCallBack() != null) {
                        MyApplication.this.getCallBack().onRewardError();
                    }
                    LoggerUtil.e("RewardVideoAd code:" + code + ",message:" + message);
                }
            });

        } catch (Exception e) {
            // Any exception drops the cached ad and clears the loading flag through destroy.
            LoggerUtil.e(e.toString());
            e.printStackTrace();
            destroy();
        }

    }

    /**
     * 广告事件发送与事件拓展
     *
     * @param sendCode
     */
    private void sendRewardVideoAdEvent(String sendCode) {
        // Stores sendCode with an empty value in the shared params object, then sends an event
        // named sendCode carrying the whole object. For example, after "gt_ad_request" and then
        // "gt_ad_send", the second event carries both keys.
        LoggerUtil.e("sendRewardVideoAdEvent:" + sendCode);
        putCustomeEvent(sendCode, "");
        sendCustomeEvent(sendCode);
    }


    /**
     * Notice for minors: tapping outside does not close it, the search key is swallowed, and its
     * only button exits the process.
     */
    public void showAlert() {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(_mContext);
        builder.setTitle("提示");
        builder.setMessage("防沉迷提示:您当前的账号已绑定实名信息,根据监管要求,您将执行以下防沉迷策略:周五、周六、周日和法定节假日,每日20时-21时向未成年人提供1小时网络游戏服务,其他时间均不得以任何形式向未成年人提供网络游戏服务");
        builder.setPositiveButton("立即退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.this._finish();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        //禁止点击屏幕四周才消失弹窗
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截搜索键
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Returning true consumes the search key. Every other key passes through
                    // unchanged.
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }



    /**
     * 退出app
     */
    private void _finish() {
        // Finishes the current activity, then kills the process. This needs _mContext to be set.
        _mContext.finish();
        System.exit(0);
    }


    /**
     * 自定义上报参数与事件名称
     */
    private final JSONObject _paramsObj = new JSONObject();

    /**
     * Values accumulate in one object for the life of the app. Putting a repeated key overwrites
     * its earlier value.
     */
    public void putCustomeEvent(String key, String v) {
        try {
            _paramsObj.put(key, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCustomeEvent(String eventName) {
        // Sends every pair put so far, not only the ones added for this event.
        AppLog.onEventV3(eventName, _paramsObj);
    }

    public void destroy() {
        if (rewardVideoAd != null) {
            //销毁广告若正在播放则会中断播放
            rewardVideoAd.destroy();
            rewardVideoAd = null;
            LoggerUtil.e("onDestroy");
        }
        // Cleared even when no ad is cached.
        _isLoadingAd = false;
    }

    public void showRewardVideoAd() {
        LoggerUtil.e("showRewardVideoAd");
        // While a load is pending, show requests are ignored without a toast, unlike in
        // loadRewardVideoAd.
        if (_isLoadingAd) {
            LoggerUtil.e("广告正在加载中...");
            return;
        }
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            // Callbacks are attached right before each show, so they apply to this playback.
            rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                @Override
                public void onRewardedAdShow() {
                    if (getCallBack() != null) {
                        getCallBack().onRewardedAdShow();
                    }
                    LoggerUtil.e("onRewardedAdShow");
                }

                @Override
                public void onRewardClick() {
                    if (getCallBack() != null) {
                        getCallBack().onRewardClick();
                    }
                    LoggerUtil.e("onRewardClick");
                }

                @Override
                public void onRewardedAdClosed() {
                    // The ad is destroyed before the client is told, then a new one is preloaded
                    // without showing, so the next show can play at once.
                    destroy();
                    if (getCallBack() != null) {
                        getCallBack().onRewardedAdClosed();
                    }
                    LoggerUtil.e("onRewardedAdClosed");
                    loadRewardVideoAd(false);
                }

                @Override
                public void onVideoComplete() {
                    if (getCallBack() != null) {
                        getCallBack().onVideoComplete();
                    }
                    LoggerUtil.e("onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    LoggerUtil.e("onVideoError");
                    if (getCallBack() != null) {
                        getCallBack().onVideoError();
                    }
                    // After a video error the ad is dropped with no reload. The next show request
                    // triggers a load.
                    destroy();
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    if (getCallBack() != null) {
                        getCallBack().onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }
                    LoggerUtil.e("onRewardVerify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                }

                /**
                 * 激励视频广告跳过的时候回调
                 */
                @Override
                public void onSkippedVideo() {
                    if (getCallBack() != null) {
                        getCallBack().onSkippedVideo();
                    }
                    LoggerUtil.e("RewardVideoAd onSkippedVideo");
                }
            });
            rewardVideoAd.showRewardVideoAd(_mContext);

        } else {
            // No ready ad: load one and play it as soon as it is cached.
            loadRewardVideoAd(true);
        }
    }

    private final Map<String, Object> _headerMap = new HashMap<>();

    /**
     * Entries accumulate until snedUserHeard sends them. A repeated key overwrites the earlier
     * value.
     */
    public void putUserHeard(String key, String v) {
        this._headerMap.put(key, v);
    }

    public void snedUserHeard() {
        // device_id and channel are put last, overwriting any caller values under those keys.
        _headerMap.put("device_id", AppLog.getDid());
        _headerMap.put("channel", "jrtt");
        AppLog.setHeaderInfo((HashMap) _headerMap);
    }

    //回调客户端
    public void callBackInitStatus() {
        // Does nothing unless a client callback is set and SDK init has succeeded.
        if (this.getCallBack() != null && this._initStatus) {
            this.getCallBack().onSDKInitSuccess();
        }
    }
}
