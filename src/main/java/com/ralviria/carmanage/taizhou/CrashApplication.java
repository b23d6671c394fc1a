/*
 * Sets up shared services once per process and holds session state that activities reach through
 * getters. onCreate starts the map SDK, the global image loader, a location service, the vibrator,
 * one Gson instance and the Volley queue used by every request. It then builds the navigation
 * permission table: each drawer menu title becomes a PermissionDomain, keyed by title, with the
 * icon at the same index and, for known titles, the class name of the activity it opens. Login
 * data and chosen points of interest are stored here through setters and read by other screens.
 */
package com.ralviria.carmanage.taizhou;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.ralviria.carmanage.taizhou.domain.PermissionDomain;
import com.ralviria.carmanage.taizhou.domain.rsp.LoginResponse;
import com.ralviria.carmanage.taizhou.service.LocationSer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CrashApplication extends Application {
	public LocationSer locationService;
	public Vibrator mVibrator;
	private Gson gson;
	private RequestQueue queue;
	/**
	 * Stays null until setLoginResponse is called. ContractorDetailActivity dereferences it when
	 * building requests.
	 */
	LoginResponse  loginResponse;
	public List<PoiInfo> poiinfos;//定位poi信息
	public PoiInfo poiInfo;//定位poi信息
	/**
	 * The LinkedHashMap keeps entries in the order of R.array.nav_drawer_items. A repeated title
	 * replaces the earlier value but keeps the first entry's position.
	 */
	LinkedHashMap<String,PermissionDomain> permissions=new LinkedHashMap<String,PermissionDomain>();
	@Override
	public void onCreate() {
		super.onCreate();
		poiinfos = new ArrayList<PoiInfo>();
		try {
			// A failing map SDK start is logged, not thrown, so the rest of onCreate still runs.
			SDKInitializer.initialize(getApplicationContext());//放进try  catch中
		} catch (Exception e ) {
			e.printStackTrace();
		}
		CrashApplication.initImageLoader(getApplicationContext());
		locationService = new LocationSer(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The queue and Gson exist before any activity starts, because Application.onCreate runs
		// first.
		initGsonAndRequestQueue(CrashApplication.this);
		Log.i(getClass().getName(), "权限初始化，主要是添加权限名称和对应activity");
		String[] menutitles = getResources().getStringArray(R.array.nav_drawer_items);
		// Icons are read by the same index as the titles, so both arrays must stay aligned; a
		// missing icon entry gives -1 as the resource id. The TypedArray is recycled after the
		// loop.
		TypedArray menuicons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		for(int i=0;i<menutitles.length;i++){
			PermissionDomain domain=new PermissionDomain();
			domain.setTitle(menutitles[i]);
			domain.setPermission("0");
			domain.setIconresourceid(menuicons.getResourceId(i, -1));
			domain.setType("1");
			// map each menu title to the activity it opens
			switch (menutitles[i]) {
			case "用车审批":
				domain.setActivityNamee(OrderApprovalActivity.class.getName());
				break;
			case "车辆调派":
				domain.setActivityNamee(CarUseScheduleListActivity.class.getName());
				break;
			case "车辆回场":
				domain.setActivityNamee(CarReturnWaitListActivity.class.getName());
				break;
			case "用车人评价":
				domain.setActivityNamee(MsgsListActivity.class.getName());
				break;
			// This title, and any title not listed in the switch, gets no activity name.
			case "驾驶任务":
				break;
			case "历史订单查询":
				domain.setActivityNamee(HistoryListActivity.class.getName());
				break;
			case "订单查询":
				domain.setActivityNamee(CarOrderListActivity.class.getName());
				break;
			case "车辆位置":
				domain.setActivityNamee(MyCarMapActivity.class.getName());
				break;
			case "轨迹查询":
				domain.setActivityNamee(VehicleRouteCarListActivity.class.getName());
				break;
			case "车辆追踪":
				domain.setActivityNamee(CarListAddActivity.class.getName());
				break;
			case "密码修改":
				domain.setActivityNamee(PswdchangeActivity.class.getName());
				break;
			default:
				break;
			}
			permissions.put(menutitles[i], domain);
		}
		menuicons.recycle();
	}


	public Gson getGson() {
		return gson;
	}

	public RequestQueue getQueue() {
		return this.queue;
	}

	/**
	 * Sets up the global ImageLoader singleton, which must happen before any image loads. Images
	 * are cached on disk only, capped at 50 MB or 1000 files, with MD5-hashed file names. They are
	 * decoded as RGB_565 and downsampled by an integer factor, and the most recently queued task
	 * runs first.
	 */
	public static void initImageLoader(Context context) {
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
																		.cacheInMemory(false)
																		.cacheOnDisk(true)
																		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
																		.bitmapConfig(Bitmap.Config.RGB_565)
																		.build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
															.threadPriority(Thread.NORM_PRIORITY - 2)
															.denyCacheImageMultipleSizesInMemory()
															.diskCacheFileNameGenerator(new Md5FileNameGenerator())
															.tasksProcessingOrder(QueueProcessingType.LIFO)
															.writeDebugLogs()
															.diskCacheSize(50 * 1024 * 1024) // 50MB
															.diskCacheFileCount(1000)
															.defaultDisplayImageOptions(defaultOptions)
															.build();
		ImageLoader.getInstance().init(config);
	}


    public List<PoiInfo> getPoiinfos() {
        return poiinfos;
    }

    public void setPoiinfos(List<PoiInfo> poiinfos) {
        this.poiinfos = poiinfos;
    }


    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

	private void initGsonAndRequestQueue(Context mContext) {
		this.gson = new Gson();
		this.queue = Volley.newRequestQueue(mContext);
	}

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}


	/**
	 * Returns the map stored in this object, not a copy, so a caller that changes it changes the
	 * shared table.
	 */
	public LinkedHashMap<String, PermissionDomain> getPermissions() {
		return permissions;
	}


	public void setPermissions(
			LinkedHashMap<String, PermissionDomain> permissions) {
		this.permissions = permissions;
	}

}
