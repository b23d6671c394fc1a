/*
 * Holds only static final values: handler and status codes with the same numbers as in Constants,
 * plus share text, a storage folder, page and update addresses, and a preference key. It has no
 * methods and no link to Constants, so changing a code here leaves its twin there unchanged.
 */
package com.ralviria.carmanage.taizhou.datas;

import android.os.Environment;

public class ConstantsMain {

    /**
     * Each code here has the same value as the field of the same name in Constants. A handler that
     * mixes the two classes keeps working only while both stay in step.
     */
    public static final int DIALOG_LAYER = 4000; // 弹出框置顶后的Layer
    public static final int ERROR = 1001; // 请求异常，用于handler更新
    public static final int FIRST_LOCATION = 1002;
    public static final int POISEARCH = 1000; // 调用点搜索，用于handler更新
    public static final int POISEARCH_NEXT = 5000; // 加载更多位置信息
    public static final int ROUTE_END_SEARCH = 2001;
    public static final int ROUTE_SEARCH_ERROR = 2004;
    public static final int ROUTE_SEARCH_RESULT = 2002;
    public static final int ROUTE_START_SEARCH = 2000;
    public static final int GEOCODER_RESULT = 3000;// 地址编码，获取坐标
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_NOT_DATA = 3;
    public static final int STATUS_SUCCESS = 2;

    /**
     * The share body and title below are plain fixed text with no placeholders to fill in.
     */
    public static final String SHARE_CONTENT = "“畅行海安”是海安“智慧交通”系列服务产品之一。软件利用移动互联网技术为公众提供官方权威实时交通出行信息。";
    public static final String SHARE_TITLE = "畅行海安";
    /**
     * Evaluated at class load like Constants.SDPATH, but it ends in a different subfolder, so the
     * two classes point at separate directories.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/jsict/trafficHA";
    public static final String HAIAN_URL = "http://203.0.113.20:8001/haianservice/remote/getLineByName";
    public static final String PIC_URL = "http://203.0.113.20:8001/fileroot";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";//微信开放平台申请的APPID
    public static final String COACH_PAGE_URL = "http://touch.qunar.com/h5/bus"; //汽车
    public static final String SHARE_URL = "http://203.0.113.20:8002/h5";
    /**
     * The check address, download address and save name here are separate from the ones in
     * Constants, so each class points at its own update files.
     */
    public static final String UPDATE_CHECKURL = "http://203.0.113.20:8002/h5/trafficha.json"; // APK更新地址
    public static final String UPDATE_DOWNURL = "http://203.0.113.20:8002/h5/trafficha.apk";
    public static final String UPDATE_SAVENAME = "traffic_ha.apk"; // 下载文件保存名称
    public static final String FLIGHT_PAGE_URL = "http://touch.qunar.com/h5/flight/"; //机票
    public static final String QR_CODE_PAGE_URL = "http://203.0.113.20:8002/h5/qrcode.html"; //二维码
    /**
     * Differs from Constants.SharedPreferences_KEY, so a value stored under one key is not found
     * under the other.
     */
    public static final String SharedPreferences_KEY = "TrafficHA";
    public static final String TRAIN_PAGE_URL = "http://touch.train.qunar.com/?from=touchindex"; //火车
    public static final String APP_RECOMMEND_URL = "http://touch.qunar.com/h5"; //去哪儿

}
