/*
 * Integer status codes for the download and unzip stages (200 to 206) and for finished loading
 * (300); WebViewNative sends the 300 code to the page.
 */
package org.cocos2dx.javascript;

public class WebViewConstant {

    //动态资源下载
    public static final int Downloading     = 200; //下载中
    public static final int DownloadSuccess = 201; //下载完成
    public static final int DownloadFail    = 202; //下载失败
    public static final int UnZipStart      = 203; //解压启动
    public static final int UnZipIng        = 204; //解压中
    public static final int UnZipSuccess    = 205; //解压成功
    public static final int UnZipFail       = 206; //解压失败
    public static final int LoadingSuccess  = 300; //加载完成
}
