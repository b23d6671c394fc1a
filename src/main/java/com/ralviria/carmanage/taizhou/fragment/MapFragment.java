/*
 * Shows a map screen where the user picks a start point and destination for a vehicle request,
 * then opens CarUseApplyActivity with the chosen addresses and a contact name and phone. The start
 * address comes from three sources that overwrite each other in the shared fromaddr field: a
 * location fix, reverse-geocoding the map centre after each pan or zoom, and a point chosen in
 * PoiSearchDemo. Background callbacks post message 8 to callTaxiHandler, which copies fromaddr
 * into the start text view. On creation two POST requests run: one fills the contact autocomplete
 * lists, the other draws vehicle markers.
 */
package com.ralviria.carmanage.taizhou.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ralviria.carmanage.taizhou.CarUseApplyActivity;
import com.ralviria.carmanage.taizhou.CrashApplication;
import com.ralviria.carmanage.taizhou.MainActivity;
import com.ralviria.carmanage.taizhou.PoiSearchDemo;
import com.ralviria.carmanage.taizhou.R;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyPostionDetailDomain2;
import com.ralviria.carmanage.taizhou.domain.ContactorDetailDomain;
import com.ralviria.carmanage.taizhou.domain.ContactorDomain;
import com.ralviria.carmanage.taizhou.domain.OrderCarPositionDomain;
import com.ralviria.carmanage.taizhou.domain.PermissionDomain;
import com.ralviria.carmanage.taizhou.service.LocationSer;
import com.ralviria.carmanage.taizhou.util.ArrayAdapter;
import com.ralviria.carmanage.taizhou.util.BaiduLocationUtil;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.ralviria.carmanage.taizhou.view.MyIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MapFragment extends Fragment {

    public static LocationClient mLocationClient;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set when the locate button is tapped.
     */
    boolean isRequest = false;//是否手动触发请求定位
    /**
     * Initial value for the first-fix flag.
     */
    boolean isFirstLoc = true;//是否首次定位
    private ImageView nowPlace;
    MyIcon mi;
    OrderCarPositionDomain orderCarPositionDomain;
    private LocationSer locationService;
    private Button btnTaxi;
    private AutoCompleteTextView nameac;
    private AutoCompleteTextView phoneac;
    private Button btnTaxi2;

    private List<Marker> markerList = new ArrayList<Marker>();

    private List<ContactorDetailDomain> contactorDetailDomains = new ArrayList<ContactorDetailDomain>();
    /**
     * Maps contact name to phone, filled by getContractors and read when a name is chosen from the
     * dropdown. A repeated name keeps the phone of its last entry.
     */
    Map<String, String> namephone = new HashMap<String, String>();
    /**
     * Contact names for the name dropdown. It stays empty until the contacts response arrives, so
     * suggestions appear only after that.
     */
    String[] hisArrays = new String[]{};

    /**
     * Destination text built in onActivityResult. It stays null until a destination is picked, and
     * is then passed as endaddress.
     */
    private String toaddr;
    private String fromaddr;
    private TextView fromedit;
    private TextView toedit;

    PoiSearch poiSearch;
    List<PoiInfo> poiInfos;
    /**
     * Default city passed to PoiSearchDemo until a location fix replaces it with the device's
     * city.
     */
    String cityName = "南京";
    /**
     * Initial map centre. After every pan or zoom it holds the new centre, and the fallback
     * address lookup reads it.
     */
    LatLng nowPoint = new LatLng(32.551424, 120.472443);
    /**
     * Zoom level shared by the initial map status and every re-centre. It is updated after each
     * user gesture, so a later location fix keeps the user's zoom instead of resetting it.
     */
    float zoom = 16f;
    ImageView searchPoi;
    EditText poinametext;
    GeoCoder coder;
    LinearLayout calltaxilayout;

    LocationManager locationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The map SDK has to be initialised before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        View leftMenuView = inflater.inflate(R.layout.cfragment_home,
                container, false);
        ImageView btnSwitch = (ImageView) leftMenuView
                .findViewById(R.id.imgLeft);
        TextView txtTitle = (TextView) leftMenuView
                .findViewById(R.id.txtTitle);
        txtTitle.setText("泰州公务车");
        calltaxilayout = (LinearLayout) leftMenuView
                .findViewById(R.id.calltaxilayout);
        CrashApplication crashApplication = (CrashApplication) getActivity().getApplicationContext();
        // The application's permission map must contain this key, or the next line throws a
        // NullPointerException. A permission value of "0" hides the whole request panel.
        PermissionDomain permissionDomain = crashApplication.getPermissions().get("订单申请");
        if (permissionDomain.getPermission().equalsIgnoreCase("0")) {
            calltaxilayout.setVisibility(View.GONE);
        }
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });
        // 初始化地图
        mMapView = (MapView) leftMenuView.findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        // Centres the map on the default point at the default zoom before any location fix
        // arrives.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(nowPoint).zoom(zoom).build());
        mBaiduMap.setMapStatus(u);

        nameac = (AutoCompleteTextView) leftMenuView.findViewById(R.id.username);
        nameac.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the phone box from namephone using the chosen name. A name typed without
                // picking it from the list leaves the phone unchanged.
                phoneac.setText(namephone.get(nameac.getText().toString()));
            }
        });
        nameac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is rebuilt on every keystroke from the current hisArrays. Names
                // loaded after the view was built therefore still appear, and a threshold of 1
                // shows suggestions from the first character.
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line, hisArrays);
                nameac.setAdapter(arr_adapter);
                nameac.setThreshold(1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneac = (AutoCompleteTextView) leftMenuView.findViewById(R.id.phone);
        fromedit = (TextView) leftMenuView
                .findViewById(R.id.item_popupwindows_fromaddress);
        fromedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2000 marks the result as the start point in onActivityResult. The
                // current city limits the search.
                Intent intent = new Intent(getActivity(), PoiSearchDemo.class);
                intent.putExtra("type", 2000);
                intent.putExtra("city", cityName);
                MapFragment.this.startActivityForResult(intent, 2000);
            }
        });

        toedit = (TextView) leftMenuView
                .findViewById(R.id.item_popupwindows_toaddress);
        toedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1000 marks the result as the destination.
                Intent intent = new Intent(getActivity(), PoiSearchDemo.class);
                intent.putExtra("type", 1000);
                intent.putExtra("city", cityName);
                MapFragment.this.startActivityForResult(intent, 1000);
            }
        });
        coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                try {
                    // Failed lookups are ignored, so the start field keeps its previous value.
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<com.baidu.mapapi.search.core.PoiInfo> poiList = result.getPoiList();
                        if (poiList != null && !poiList.isEmpty()) {
                            PoiInfo poi = poiList.get(0);
                            // The first nearby POI gives the start address, as its address
                            // followed by its name.
                            fromaddr = poi.address + poi.name;
                        } else {
                            // With no POIs, the address is looked up from the map centre, with
                            // both coordinates narrowed to Float.
                            fromaddr = BaiduLocationUtil.getaddress(new Float(nowPoint.latitude), new Float(nowPoint.longitude));
                        }
                        // Message 8 makes callTaxiHandler copy fromaddr into the start text view.
                        Message msg = new Message();
                        msg.what = 8;
                        callTaxiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished pan or zoom reverse-geocodes the new centre. Dragging the map
                // therefore replaces any start point picked or located earlier.
                zoom = mapStatus.zoom;
                nowPoint = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);

                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(nowPoint);
                coder.reverseGeoCode(op);


            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //获取locationservice实例
        locationService = ((CrashApplication) getActivity().getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        // locationService comes from the application object and is shared. The listener registered
        // here is removed in onDestroy.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

        nowPlace = (ImageView) leftMenuView
                .findViewById(R.id.nowPlace);
        nowPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the service asks for a fresh fix, because the listener stops the
                // service after every callback.
                isRequest = true;
                //开始请求
                try {
                    // 开始定位
                    locationService.start();
                    Toast.makeText(MapFragment.this.getActivity(), "正在定位...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Asks for one fix when the view is created. The listener stops the service once it is
        // delivered.
        locationService.start();// 定位SDK


        btnTaxi2 = (Button) leftMenuView.findViewById(R.id.item_popupwindows_confirm2);
        btnTaxi2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons require a start address. The destination is optional.
                if (fromaddr == null || fromaddr.equalsIgnoreCase("")) {
                    ToastUtil.showPrompt(getActivity(), "请选择用车起点");
                } else {
                    Intent intent = new Intent(getActivity(), CarUseApplyActivity.class);
                    intent.putExtra("startaddress", fromaddr);
                    intent.putExtra("name", nameac.getText().toString());
                    intent.putExtra("phone", phoneac.getText().toString());
                    // This button sends no endaddress. The other one sends it and uses a different
                    // type string.
                    intent.putExtra("type", "外部车辆");
                    startActivity(intent);
                }
            }
        });


        btnTaxi = (Button) leftMenuView.findViewById(R.id.item_popupwindows_confirm1);
        btnTaxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fromaddr == null || fromaddr.equalsIgnoreCase("")) {
                    ToastUtil.showPrompt(getActivity(), "请选择用车起点");
                } else {
                    Intent intent = new Intent(getActivity(), CarUseApplyActivity.class);
                    intent.putExtra("startaddress", fromaddr);
                    // toaddr is null here if no destination was picked.
                    intent.putExtra("endaddress", toaddr);
                    intent.putExtra("name", nameac.getText().toString());
                    intent.putExtra("phone", phoneac.getText().toString());
                    intent.putExtra("type", "保留车辆");
                    startActivity(intent);
                }

            }
        });

        // Both requests run asynchronously, and their responses fill the contact lists and the map
        // markers after the view is returned.
        loadContractors(0, 100);
        getCarPosition();
        return leftMenuView;
    }

    /**
     * Receives fixes from the shared location service. A usable fix sets the city and start
     * address and recentres the map at the current zoom. Moving the map this way also ends in the
     * status-change callback, which may then overwrite fromaddr with a reverse-geocoded address.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            try {
                // A null location or a server-error type leaves every field unchanged, but the
                // service is still stopped below.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    cityName = location.getCity();
                    fromaddr = location.getAddrStr();
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(zoom).build());
                    mBaiduMap.setMapStatus(u);
                    Message msg = new Message();
                    msg.what = 8;
                    callTaxiHandler.sendMessage(msg);

                }
                // Stopping after each callback, even a failed one, gives one fix per start call.
                locationService.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Places a draggable vehicle icon and a text label with the vehicle number at the same point.
     * The latitude and longitude are converted with CoordinateConverter before use. A value that
     * cannot be parsed as a double throws a NumberFormatException up into the response callback.
     */
    public void initPostionOverlay(CarApplyPostionDetailDomain2 carApplyPostionDetailDomain2) {
        LatLng ll = new LatLng(new Double(carApplyPostionDetailDomain2.getLatitude()),
                new Double(carApplyPostionDetailDomain2.getLongitude()));
        LatLng ll2 = new CoordinateConverter().coord(ll).convert();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.che_icon);
        // Each call adds new overlays and never removes earlier ones, so calling it again for the
        // same vehicle draws a second marker.
        OverlayOptions option = new MarkerOptions().position(ll2).icon(bitmap).draggable(true);
        mBaiduMap.addOverlay(option);


        // Font size 30 with align(0, 0) draws the number over the icon's position.
        OverlayOptions textOption = new TextOptions()
                .fontSize(30)
                .text(carApplyPostionDetailDomain2.getCarNo())
                .position(ll2).align(0, 0);
        //在地图上添加该文字对象并显示
        mBaiduMap.addOverlay(textOption);
    }

    /**
     * Posts a QueryCarInfoByUser request for the logged-in user and company. When the result code
     * is "100", every returned entry goes through initPostionOverlay. Network errors are ignored.
     */
    private void getCarPosition() {
        String url = Constants.CAR_USE_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("CarUseDetailActivity", "详情响应=" + response);
                // The response can arrive after the fragment has been detached. Without this
                // check, getActivity() would be null in the Gson lookup below.
                if (getActivity() == null) {
                    return;
                }
                orderCarPositionDomain = ((CrashApplication) getActivity().getApplication()).getGson().fromJson(response, OrderCarPositionDomain.class);
                // Any other result code draws nothing. A "100" response with a null data list
                // would throw in the loop.
                if ("100".equals(orderCarPositionDomain.getResultCode())) {
                    List<CarApplyPostionDetailDomain2> carApplyPostionDetailDomain2List = orderCarPositionDomain.getDataList();
                    for (CarApplyPostionDetailDomain2 carApplyPostionDetailDomain2 : carApplyPostionDetailDomain2List) {
                        initPostionOverlay(carApplyPostionDetailDomain2);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public byte[] getBody() {
                // getBody runs when the queue sends the request, on a background thread. It reads
                // the login response from the application object, so the fragment must still be
                // attached by then.
                String appStr = " {\"Info\": [{ \"MethodName\": \"QueryCarInfoByUser\",\"UserId\":\"" + ((CrashApplication) getActivity().getApplication())
                        .getLoginResponse().getUserId() + "\",\"CompanyId\":\"" + ((CrashApplication) getActivity().getApplication()).getLoginResponse().getCompanyId() + "\"}]}";
                String requestStr = "userName=" + "\"" + "\"" + "&" + "passWord=" + "\"" + "\"" + "&"+"reqData="
                        + appStr
                       ;
                Log.i("CarUseDetailActivity", "详情请求=" + requestStr);
                return requestStr.getBytes();
            }
        };
        // 5000 ms timeout, one retry and a backoff multiplier of 1.0. A second 5000 ms attempt can
        // follow the first.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The tag lets the request be cancelled through the queue by name.
        stringRequest.setTag("CarUseDetailActivity");
        stringRequest.setShouldCache(false);
        ((CrashApplication) getActivity().getApplication()).getQueue().add(stringRequest);
    }

    /**
     * Only calls getContractors.
     */
    private void loadContractors(final int index, final int cnt) {
        getContractors();
    }

    // 以下都是生命周期方法
    @Override
    public void onDestroy() {
        // The location service is shared and outlives this fragment. Unregistering stops later
        // fixes from reaching a listener that touches this fragment's destroyed views.
        locationService.unregisterListener(mListener);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // MapView must be told about resume, pause and destroy, so each lifecycle callback
        // forwards to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PoiSearchDemo leaves its choice in the application object instead of the result intent.
        // resultCode is not checked, so whatever PoiInfo the application holds when the user
        // returns is used.
        if (requestCode == 1000) {
            PoiInfo poiInfo = ((CrashApplication) getActivity().getApplication()).getPoiInfo();
            if (poiInfo != null) {
                // The address is bracketed after the name only when it is non-empty. Name "A" with
                // address "" gives "A", and with address "B" it gives "A(B)". A null address would
                // throw here.
                toaddr = poiInfo.name + (poiInfo.address.equalsIgnoreCase("") ? "" : "(" + poiInfo.address + ")");
                toedit.setText(toaddr);
            }
        } else if (requestCode == 2000) {
            PoiInfo poiInfo = ((CrashApplication) getActivity().getApplication()).getPoiInfo();
            if (poiInfo != null) {
                fromaddr = poiInfo.name + (poiInfo.address.equalsIgnoreCase("") ? "" : "(" + poiInfo.address + ")");
                fromedit.setText(fromaddr);
            }
        }
    }

    /**
     * Posts a QueryContactsByDept request for the user's department. On result code "100", the
     * returned contacts refill hisArrays and namephone.
     */
    private void getContractors() {
        String url = Constants.CAR_USE_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("MapFragment", "response=" + response);
                if (getActivity() == null) {
                    return;
                }
                // Same detach check as in getCarPosition.
                ContactorDomain contactorDomain = ((CrashApplication) getActivity().getApplication()).getGson().fromJson(response, ContactorDomain.class);
                if ("100".equals(contactorDomain.getResultCode())) {
                    contactorDetailDomains = contactorDomain.getDataList();
                    // hisArrays is replaced by a new array sized to the response. namephone is
                    // never cleared, so names from an earlier load would stay in it.
                    hisArrays = new String[contactorDetailDomains.size()];
                    for (int i = 0; i < contactorDetailDomains.size(); i++) {
                        hisArrays[i] = contactorDetailDomains.get(i).getName();
                        // Duplicate names keep the phone of the last one in the list.
                        namephone.put(contactorDetailDomains.get(i).getName(), contactorDetailDomains.get(i).getPhone());
                    }


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public byte[] getBody() {
                // reqData carries a JSON object with an Info array holding one method-call entry.
                String requestStr = "{" +
                        "\"Info\":[{"
                        + "\"MethodName\":\"QueryContactsByDept\","
                        + "\"DeptId\":\"" + ((CrashApplication) getActivity().getApplication()).getLoginResponse().getDeptId() + "\""
                        + "}]"
                        + "}";
                // The JSON is placed after reqData= without URL-encoding, next to the userName and
                // passWord fields.
                requestStr = "userName=" + "\"" + "\"" + "&" + "passWord=" + "\"" + "\"" + "&" +
                        "reqData=" + requestStr;
                Log.i("ContactorListActivity", "requestStr=" + requestStr);
                return requestStr.getBytes();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        stringRequest.setTag("AffairsManage3Activity");
        stringRequest.setShouldCache(false);
        ((CrashApplication) getActivity().getApplication()).getQueue().add(stringRequest);

    }

    /**
     * Background callbacks send their results through this handler. It is bound to the thread that
     * creates the fragment, and view updates are made here instead of in those callbacks.
     */
    private Handler callTaxiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 8 shows the current fromaddr, which may be null, in the start text view.
                case 8:
                    fromedit.setText(fromaddr);
                    break;
                // Message 9 shows a long toast about a failed address lookup.
                case 9:
                    Toast.makeText(MapFragment.this.getActivity(), "获取地址信息失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


}
