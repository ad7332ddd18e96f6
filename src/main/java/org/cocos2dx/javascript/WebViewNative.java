/*
 * Methods the page's JavaScript can call through the JavascriptInterface annotation. Each one
 * forwards to a static AppActivity method, passing an empty string in place of its own argument.
 */
package org.cocos2dx.javascript;

public class WebViewNative {
    // 用户信息
    @android.webkit.JavascriptInterface
    public String GetUserInfo(){
        return "";
    }

    // 隐藏广告
    @android.webkit.JavascriptInterface
    public void destroyBanner(){
        AppActivity.hideBannerAd();
    }
    // 展示广告
    @android.webkit.JavascriptInterface
    public void showBanner(){

        AppActivity.showBannerAd();
    }
    // 展示插屏
    @android.webkit.JavascriptInterface
    public void ShowInterstitialis(String params){
        AppActivity.showInterstitial("");
    }
    // 展示激励广告
    @android.webkit.JavascriptInterface
    public void ShowRewardAd(String params){
        AppActivity.showRewardVideo("");
    }
    // 加载完成
    @android.webkit.JavascriptInterface
    public void OnLoaingFinish(){
        // Sends "300," to the page's onDownloadSuccess, built from the LoadingSuccess code
        // followed by a comma.
        AppActivity.CallJs("onDownloadSuccess", WebViewConstant.LoadingSuccess + ",");
    }

}
