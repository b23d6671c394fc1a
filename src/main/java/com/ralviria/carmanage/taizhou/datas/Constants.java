/*
 * Holds app-wide constants: integer codes, role names, storage paths, update file names,
 * preference and database names, and web-service endpoints. Four static helpers turn short code
 * strings into display text, and each falls back to UNKNOWN_ADDRESS when no code matches. The
 * constructor only stores a Context into the static mContext field.
 */
package com.ralviria.carmanage.taizhou.datas;

import android.content.Context;
import android.os.Environment;

/**
 * 用于存放全局变量，常量
 */
public class Constants {

    public static final int ERROR = 1001; // 请求异常，用于handler更新
    public static final int POISEARCH = 1000; // 调用点搜索，用于handler更新
    public static final int FIRST_LOCATION = 1002;
    public static final int ROUTE_START_SEARCH = 2000;
    public static final int ROUTE_END_SEARCH = 2001;
    public static final int ROUTE_SEARCH_RESULT = 2002;
    public static final int DIALOG_LAYER = 4000; // 弹出框置顶后的Layer
    public static final int POISEARCH_NEXT = 5000; // 加载更多位置信息
    public static final int ROUTE_SEARCH_ERROR = 2004;
    public static final int GEOCODER_RESULT = 3000;// 地址编码，获取坐标
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";//微信开放平台申请的APPID

    /**
     * Codes 2, 3 and 4 are also declared with the same values in ConstantsMain.
     */
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_NOT_DATA = 3;
    public static final int STATUS_ERROR = 4;

    public static final int FROM_PROVINCE = 901;
    public static final int FROM_CITY = 902;
    public static final int FROM_AREA = 903;
    public static final int FROM_MAIN_TO_SETTING = 904;
    public static final int FROM_SETTING_TO_ACCOUNT_MANAGE = 780;
    public static final int FROM_CAR_BRAND = 17;
    public static final int FROM_CAR_SERIES = 18;
    public static final int FROM_YEAR_SELECT = 19;
    public static final int FROM_ADDCAR_TO_DEPTTREE = 21;
    public static final int FROM_MODULE_SELECT = 20;
    /**
     * Shares the value 2004 with ROUTE_SEARCH_ERROR, so the two cannot be told apart if they reach
     * the same handler or result switch.
     */
    public static final int FROM_CarUseAllocateActivity = 2004;

    /**
     * Built once, when the class first loads, from the external storage directory at that moment.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/jsict/hxgwcApk";
    public static final String UPDATE_CHECKURL = "http://203.0.113.10/tzgwc.json";
    public static final String UPDATE_DOWNURL = "http://203.0.113.10/tzgwc.apk";
    public static final String UPDATE_SAVENAME = "hxgwc.apk"; // 下载文件保存名称

    public static final String updateAppFileName = "tzgwc.apk";
    public static final String versionFileName = "tzgwc.json";

    public static final String ROLE_ADMIN = "admin";//超级管理员
    public static final String ROLE_EMPLOYEE = "employee";//普通员工
    public static final String ROLE_LEADER = "deptleader"; // 部门领导
    public static final String ROLE_DRIVER = "driver"; // 司机

    /**
     * A boxed Integer, unlike the int codes above. Compared with an int it unboxes, but two
     * Integer objects holding 690 are not guaranteed to be the same object under ==.
     */
    public static final Integer FROM_ACCOUNT_MANAGE = 690; // 用于员工登录时的跳转
    public static final Integer FROM_ACCOUNT_MANAGE_WITH_ACCOUNT = 700;// 用于员工登录时的带参数的跳转
    public static final String PERMISSION_DENIED = "游客帐号,暂无操作权限!";
    public static final String VISITOR_ACCOUNT = "visitor@jshx"; // 游客模式时的guid

    public static final String SharedPreferences_NAME = "CarManageOBD_XZ";
    public static final String SharedPreferences_KEY = "Hxgwc"; // 文件存储，用于存放用户信息，存入字段为user
    public static final String CAR_DATA = "cardata"; // 文件存储，无用户登录，默认车辆信息
    public static final String CAR_GPS = "cargps"; // 文件存储
    public static final String CAR_ADDRESS = "caraddress"; // 文件存储
    /**
     * The first two repeat the values of ROUTE_END_SEARCH (2001) and ROUTE_SEARCH_RESULT (2002).
     */
    public static final int ALARM_NEWS_TO_CARTREE = 2001;
    public static final int FENCE_TO_CARTREE = 2002;
    public static final int ALARM_TYPE_TO_CARTREE = 2003;

    public static final String DATABASE_NAME = "carManager.db"; // 数据库名称
    public static final String DATABASE_NAME2 = "carManager_switch.db"; //开关状态
    public static final String DATABASE_NAME3 = "carManager_login_user.db"; //保持当前登录的用户
    /**
     * Also used as the fallback text by every helper method below, not only for addresses.
     */
    public static final String UNKNOWN_ADDRESS = "未知";


    /** The web service's address: the system property carmanage.service, else the address below. */
    private static final String SERVICE_URL = System.getProperty("carmanage.service", "http://203.0.113.10:12091/service.asmx");
    /**
     * Both endpoints are fixed when the class loads, so the carmanage.service property must be set
     * before anything first touches Constants. A base set that way gets "/GetInformation" or
     * "/UploadFiles" appended.
     */
    public static final String CAR_USE_URL = SERVICE_URL + "/GetInformation";
    public static final String CAR_USE_URL_UPPIC = SERVICE_URL + "/UploadFiles";


    public static final int BIND_DEVICE_TO_CAPTURE = 24;
    public static final int CAR_USE_TO_CAPTURE = 25;

    public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";

    /**
     * Same value, 1000, as POISEARCH.
     */
    public static final Integer SETTING_TO_MANAGER = 1000;


    /**
     * Static, so each new Constants(...) replaces the Context seen by every user of this field. It
     * stays null until the constructor has run once.
     */
    public static Context mContext;

    public Constants(Context mContext) {
        Constants.mContext = mContext;
    }

    /**
     * Maps "0", "1" and "2" to three day-type labels. Any other value, null included, returns
     * UNKNOWN_ADDRESS, because "0".equals(null) is false.
     */
    public static String getOverTimeType(String overTimeType) {
        String reName = Constants.UNKNOWN_ADDRESS;
        if ("0".equals(overTimeType)) {
            reName = "工作日";
        } else if ("1".equals(overTimeType)) {
            reName = "周末";
        } else if ("2".equals(overTimeType)) {
            reName = "节假日";
        }
        return reName;
    }

    public static String getDistanceType(String distanceType) {
        String reName = Constants.UNKNOWN_ADDRESS;
        // Null returns UNKNOWN_ADDRESS: both the null check and the literal's equals reject it.
        if(distanceType!=null && "0".equals(distanceType)){
            reName="短途";
        }else if(distanceType!=null && "1".equals(distanceType)){
            reName="长途";
        }
        return reName;
    }

    /**
     * Recognises "1", "2" and "9"; for example, "3" matches no branch and returns UNKNOWN_ADDRESS.
     */
    public static String getCarType(String carType){
        String reName= Constants.UNKNOWN_ADDRESS;
        if(carType!=null && "1".equals(carType)){
            reName="轿车";
        }else if(carType!=null && "2".equals(carType)){
            reName="面包车";
        }else if(carType!=null && "9".equals(carType)){
            reName="其他";
        }
        return reName;
    }

    /**
     * Tests codes in the order 0, 1, 2, 4, 5, 7, 8, 6, 9. The codes are distinct, so this order
     * does not change the result, and "3" or any unlisted code returns UNKNOWN_ADDRESS.
     */
    public static String getStatusName(String status){
        String reName = Constants.UNKNOWN_ADDRESS;
        if(status!=null && "0".equals(status)){
            reName = "待审批";
        }else if(status!=null && "1".equals(status)){
            reName = "审批通过，待车队分派";
        }else if(status!=null && "2".equals(status)){
            reName = "被退回";
        }else if(status!=null && "4".equals(status)){
            reName = "已车队分派，待车辆分派";
        }else if(status!=null && "5".equals(status)){
            reName = "已车辆分派，待回场";
        }else if(status!=null && "7".equals(status)){
            reName = "已交车";
        }else if(status!=null && "8".equals(status)){
            reName = "已出车";
        }else if(status!=null && "6".equals(status)){
            reName = "已回场";
        }else if(status!=null && "9".equals(status)){
            reName = "已评分";
        }
        return reName;
    }

}
