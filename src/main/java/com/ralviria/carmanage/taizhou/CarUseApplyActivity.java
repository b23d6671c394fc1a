/*
 * Collects a car-use application form, attaches photos, uploads the photos one at a time, and then
 * posts the application as a JSON request. Dropdown-like fields fetch dictionary lists from the
 * server and keep both the shown description and its code. Time fields are filled from a wheel
 * popup. Photos come from the camera or the gallery and are saved into an upload folder. A
 * compressed thumbnail of each is kept in the shared static Bimp lists that back the grid. On
 * commit the form is validated, and the upload folder's non-thumbnail files are sent in order
 * through CarUseHandler. The FileInfo values they return are joined into the final submission, and
 * success clears the folder and the Bimp lists.
 */
package com.ralviria.carmanage.taizhou;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.adapter.UploadImageGridViewAdapter;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarTypeDomain;
import com.ralviria.carmanage.taizhou.domain.CarUseReasonDetailDomain;
import com.ralviria.carmanage.taizhou.domain.CarUseReasonDomain;
import com.ralviria.carmanage.taizhou.domain.CarUseSortDomain;
import com.ralviria.carmanage.taizhou.domain.CarUseTypeDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.util.Base64Encoder;
import com.ralviria.carmanage.taizhou.util.Bimp;
import com.ralviria.carmanage.taizhou.util.FileUtils;
import com.ralviria.carmanage.taizhou.util.ImageUtils;
import com.ralviria.carmanage.taizhou.util.TimeUtil;
import com.ralviria.carmanage.taizhou.util.ToastUtil;
import com.ralviria.carmanage.taizhou.view.wheelview.NumericWheelAdapter;
import com.ralviria.carmanage.taizhou.view.wheelview.OnWheelChangedListener;
import com.ralviria.carmanage.taizhou.view.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field order matters only through shared state: isUseCarInfo fills the form strings, the
 * dictionary dialogs fill the reqData codes, and the upload chain fills _fileInfo before
 * saveBizData reads all of them.
 */
public class CarUseApplyActivity extends BaseActivity implements OnClickListener {

	private GridView noScrollgridview;
	private UploadImageGridViewAdapter uploadImageGridViewAdapter;// 上传图片适配器
	private File uploadImageFolder, thumbnailImageFolder;//上传文件夹、缩略文件夹
	/**
	 * Parsed from a string resource in initViews; the add cell accepts a new photo only while the
	 * grid holds fewer bitmaps than this.
	 */
	private int maxPhotoNum;//最大图片数量
	/**
	 * fileName is the absolute path the camera writes to, read back when request 800 returns.
	 * folderNamePre and folderName are set on a long press and read later by the delete
	 * confirmation.
	 */
	private String fileName,folderNamePre,folderName;
	/**
	 * Holds the last scaled bitmap built by compressionPic; it is overwritten for every uploaded
	 * file.
	 */
	private Bitmap compress_Photo;
	private Uri imageUri;// 此处为临时存储图片
	private File outputImage,outputImagePreFile;// 照片文件
	/**
	 * Replaced by the server's list when getReasons gets a success code.
	 */
	List<CarUseReasonDetailDomain> carUseReasonDetailDomains= new ArrayList<CarUseReasonDetailDomain>();
	/**
	 * Server codes (DICTVALUE) for the chosen descriptions; they stay empty until the user picks
	 * from the matching dialog and are sent unescaped in the request JSON.
	 */
	private String reqDataCarUseType="";
	private String reqDataCarUseSort="";
	private String reqDataCarType="";
	private ImageView imgPicSelect = null;
	private AlertDialog dialog = null;
	/**
	 * The dialog click handler compares these labels by text, so renaming one means changing the
	 * comparisons too.
	 */
	private CharSequence[] items = { "拍照", "从相册选择", "取消" };
	private List<String> bts = new ArrayList<String>();
	/**
	 * Files to upload, refreshed on every commit press and indexed by upCount during the upload
	 * chain.
	 */
	private List<String> upPicLoad = new ArrayList<String>();
	/**
	 * Accumulates each upload's returned FileInfo followed by ";", e.g. two uploads give "a;b;",
	 * and is sent as FileInfo in the submission.
	 */
	private String _fileInfo="";
	/**
	 * Counts upload responses; it also serves as the index of the next file in upPicLoad.
	 */
	private int upCount=0;
	/**
	 * Incremented once per thumbnail made; it is only written to the log.
	 */
	private int scalCount=0;
	private static String TAG = "CarUseApplyActivity";

	/**
	 * Snapshot of the form taken by isUseCarInfo; carUseType and carUseSort are also set directly
	 * by the selection dialogs.
	 */
	private String contacterPhone, carUseName, carUseCompany, carUseType,
			carUseSort, carUseNum, carType, contacterPhone1, contacterName,
			startTime, startPlace, endTime, endPlace, carUseReason, markETStr;

	private EditText edtContacterPhone,// 联系电话
			edtCarUseName, // 用车人姓名
			edtCarUseNum,// 用车人数
			edtCarUseReason, // 用车事由
			markET, // 申请说明
			edtContacterName, edtContacterPhone1;// 联系人电话

	private TextView txtCarUseCompany,// 用车单位
			txtCarUseType, txtCarUseSort, txtCarType, txtStartTime, txtEndTime,
			edtStartPlace,// 出发地点
			edtEndPlace;// 目的地点
	/**
	 * Year wheel bounds; wheel index i means year START_YEAR + i, so index 0 is 1990.
	 */
	private static int START_YEAR =1990;
	private static int END_YEAR = 2100;
	/**
	 * Reassigned every time the picker opens; the button listeners dismiss whichever popup is
	 * current.
	 */
	private PopupWindow pw;
	/**
	 * Descriptions copied from carUseReasonDetailDomains in the same order.
	 */
	String[] hisArrays;
	private ArrayAdapter<String> adapter;
	/**
	 * Starts as the login department and is replaced by the department chosen in DeptTreeActivity;
	 * it is sent as GroupId.
	 */
	private String deptId;
	/**
	 * Kept as fields so the dialog click listeners can index the same arrays the dialogs were
	 * built from.
	 */
	CharSequence[] carTypeItems,carUseSortItems;
	private String[] carTypes=new String[]{};
	private Map<String, String> carTypeMap=new HashMap<String, String>();
	CharSequence[] carUseTypeItems;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_add);
		initViews();
		edtStartPlace.setText(getIntent().getStringExtra("startaddress"));
		edtEndPlace.setText(getIntent().getStringExtra("endaddress"));
		edtCarUseName.setText(getIntent().getStringExtra("name"));
	}

	/**
	 * Binds every view, wires the photo grid's click and long-click behaviour, and prefills the
	 * contact phone and department from the login response held by the application object.
	 */
	private void initViews() {

		((ImageView) findViewById(R.id.imgLeft)).setOnClickListener(this);

		imgPicSelect = (ImageView) findViewById(R.id.imgPicSelect);

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 屏蔽点击时，GridView item变化
		maxPhotoNum = Integer.parseInt(getResources().getString(R.string.max_photo));
		// 获取手机显示屏的宽度，计算GridView每一个条目的宽度
		int screenW = getResources().getDisplayMetrics().widthPixels;
		// 减去条目间隙后按4列计算每个条目的宽度
		int gridWidth = (screenW - 80) / 4;
		uploadImageGridViewAdapter = new UploadImageGridViewAdapter(this, gridWidth, maxPhotoNum);
		// Camera shots and gallery copies are written here, and clear() empties it after a
		// successful submission.
		uploadImageFolder = new File(FileUtils.SDPATH, "uploadImage");// 获取文件夹
		uploadImageFolder.mkdirs();// 创建上传文件夹

		
		noScrollgridview.setAdapter(uploadImageGridViewAdapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// A position equal to the number of selected bitmaps is the cell after the last
				// image, which this handler treats as the add button.
				if (position == Bimp.tempSelect_Bitmap.size()) {
					// 未达到最大图片数量时才可添加
					if (Bimp.tempSelect_Bitmap.size() < maxPhotoNum) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CarUseApplyActivity.this);
						builder.setTitle("请选择");
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The choice is matched by label text rather than by
										// index.
										String item = items[which].toString();
										if ("拍照".equals(item)) {
											photo();
										} else if ("从相册选择".equals(item)) {
											Intent intent = new Intent();
											
											// 开启Pictures画面Type设定为image
											intent.setType("image/*");

											// 使用Intent.ACTION_GET_CONTENT这个Action 
											intent.setAction(Intent.ACTION_GET_CONTENT); 
											// The result arrives in onActivityResult under request
											// code 802, where the picked image is copied into the
											// upload folder.
											startActivityForResult(intent, 802);
										} else {
											dialog.dismiss();
										}
									}
								});

						builder.show();
					} else {
						
						Toast.makeText(mContext, "只能上传单张照片",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any other cell opens the full view of the compressed copy at that index;
					// returning with 801 refreshes the grid because that screen may change the
					// shared lists.
					Intent intent = new Intent(mContext,
							GalleryImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", Bimp.imagePath.get(position));
					Log.i(TAG, "测试7" + Bimp.imagePath.get(position));
					intent.putExtras(bundle);
					intent.putExtra("position", position);
					startActivityForResult(intent, 801);
				}
			}
		});
		noScrollgridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View arg1, final int tempPosition, long arg3) {

						// With no images there is nothing to delete, so false leaves the long
						// press unconsumed.
						if (Bimp.tempSelect_Bitmap.size() > 0) {

							// Derives both file paths from the grid entry: the name after the last
							// "/" is moved under uploadImageFolder, and removing "_compress" gives
							// the original. For example, a_compress.jpg yields
							// <upload>/a_compress.jpg and <upload>/a.jpg.
							String path = Bimp.imagePath.get(tempPosition);
							folderNamePre = path.substring(
									path.lastIndexOf("/") + 1,
									path.length());
							folderNamePre = uploadImageFolder
									.getAbsolutePath() + "/" + folderNamePre;
							Log.i(TAG, "测试5" + folderNamePre);
							folderName = folderNamePre.replace("_compress", "");

							Log.i(TAG, "测试6" + folderName);

							// 初始化标题
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CarUseApplyActivity.this);
							builder.setTitle("提示");
							// 初始化内容
							builder.setMessage("是否删除照片");
							// 初始化小图标
							builder.setIcon(R.drawable.ic_launcher);
							// 初始化按钮
							builder.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Deletes both the original and the compressed file,
											// then removes the same index from both Bimp lists so
											// bitmaps and paths stay aligned with the grid
											// positions.
											FileUtils.delFile(folderName);
											Log.i(TAG, "测试8" + folderName);
											FileUtils.delFile(folderNamePre);
											Log.i(TAG, "测试9" + folderNamePre);
											Bimp.tempSelect_Bitmap
													.remove(tempPosition);
											Bimp.imagePath.remove(tempPosition);
											uploadImageGridViewAdapter
													.notifyDataSetChanged();
											dialog.dismiss();
										}
									});
							builder.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							AlertDialog alertDialog = builder.create();// 创建对话框
							alertDialog.show();// 显示对话框

							// Consuming the long press keeps the ordinary item click from also
							// firing.
							return true;
						} else {
							return false;
						}
					}
				});

		((TextView) findViewById(R.id.txtTitle)).setText(getResources()
				.getString(R.string.car_use_list_0));
		edtContacterPhone = (EditText) findViewById(R.id.edt_contacterphone);
		edtContacterName = (EditText) findViewById(R.id.edt_contactername);
		edtContacterPhone1 = (EditText) findViewById(R.id.edt_contacterphone1);
		// Prefills the user's own phone from the login response; the other contact fields start
		// empty.
		edtContacterPhone.setText(((CrashApplication) getApplication())
				.getLoginResponse().getMobile());

		edtCarUseName = (EditText) findViewById(R.id.edt_carusername);
		txtCarUseCompany = (TextView) findViewById(R.id.txt_carusecompany);
		txtCarUseCompany.setOnClickListener(this);
		// The department name and id come from the same login response, so GroupId is valid even
		// if the user never opens the department tree.
		txtCarUseCompany.setText(((CrashApplication) getApplication()).getLoginResponse().getDeptName());
		deptId = ((CrashApplication) getApplication()).getLoginResponse().getDeptId();
		txtCarUseType = (TextView) findViewById(R.id.txt_carusetype);
		txtCarUseType.setOnClickListener(this);
		txtCarUseSort = (TextView) findViewById(R.id.txt_carusesort);
		txtCarUseSort.setOnClickListener(this);

		txtCarType = (TextView) findViewById(R.id.txt_cartype);
		txtCarType.setOnClickListener(this);
		edtStartPlace = (EditText) findViewById(R.id.edt_startplace);
		edtEndPlace = (EditText) findViewById(R.id.edt_endplace);
		edtCarUseNum = (EditText) findViewById(R.id.edt_carusenumber);

		txtStartTime = (TextView) findViewById(R.id.startTimeTxt);
		txtStartTime.setOnClickListener(this);
		txtEndTime = (TextView) findViewById(R.id.endTimeTxt);
		txtEndTime.setOnClickListener(this);
		edtCarUseReason = (EditText) findViewById(R.id.edt_carusereason);

		markET = (EditText) findViewById(R.id.edt_markET);

		findViewById(R.id.commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each tappable field opens its own chooser; commit runs validation, then either the
		// upload chain or a direct submission.
		switch (view.getId()) {
		case R.id.txt_carusetype:// 用车类型
			getCarUseType();
			break;
		case R.id.txt_carusesort:// 用车分类
			// The sort dictionary depends on the chosen use type, and only these two descriptions
			// map to a sort code. With any other type, or none yet, tapping does nothing.
			if("应急用车".equals(carUseType)){
				getCarUseSort("A4");
			}else if("执法用车".equals(carUseType)){
				getCarUseSort("A5");
			}
			break;
		case R.id.txt_cartype:// 车辆类型
			getCarType();
			break;
		case R.id.txt_carusecompany:// 用车单位

			// DeptTreeActivity reports back with resultCode 1 rather than RESULT_OK, which is what
			// onActivityResult checks for 90000.
			startActivityForResult(
					new Intent(mContext, DeptTreeActivity.class), 90000);

			break;
		case R.id.startTimeTxt:// 开始时间
			showDateTimePicker(txtStartTime);
			break;
		case R.id.endTimeTxt:// 结束时间
			showDateTimePicker(txtEndTime);
			break;
		case R.id.imgLeft:
			finish();
			break;
		case R.id.commit:

			// Validation runs first because it fills the form strings saveBizData reads. The
			// upload list is rebuilt on every press, even when validation fails.
			boolean useCarInfo = isUseCarInfo();
			upPicLoad = getImagePathFromFile();
			if (useCarInfo) {

				// Resetting the counter and the accumulated FileInfo keeps a second commit from
				// re-sending earlier results.
				upCount = 0;
				_fileInfo = "";
				// Only the first file is sent here; each response posts message 3 to
				// CarUseHandler, which sends the next one or submits the form.
				if(!upPicLoad.isEmpty()){
					String filePath=upPicLoad.get(upCount);
					File file = new File(filePath);
					Uri uri = Uri.fromFile(file);
					sendPic(
							compressionPic(uri),
							filePath.substring(
									filePath.lastIndexOf("/") + 1,
									filePath.length()));
				}else{
				  // The picker writes "yyyy-MM-dd HH:mm", so ":00" adds the seconds the server
				  // string is built with.
				  saveBizData(startTime + ":00", endTime + ":00");}
			}

			break;

		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isUseCarInfo() {

		contacterPhone = edtContacterPhone.getText().toString().trim();
		carUseName = edtCarUseName.getText().toString().trim();
		carUseCompany = txtCarUseCompany.getText().toString().trim();
		carUseType = txtCarUseType.getText().toString().trim();
		carUseSort = txtCarUseSort.getText().toString().trim();
		carType = txtCarType.getText().toString().trim();
		startPlace = edtStartPlace.getText().toString().trim();
		endPlace = edtEndPlace.getText().toString().trim();
		carUseNum = edtCarUseNum.getText().toString().trim();
		startTime = txtStartTime.getText().toString().trim();
		endTime = txtEndTime.getText().toString().trim();
		carUseReason = edtCarUseReason.getText().toString().trim();

		markETStr = markET.getText().toString().trim();
		contacterName = edtContacterName.getText().toString().trim();
		contacterPhone1 = edtContacterPhone1.getText().toString().trim();
		if (contacterPhone == null || "".equals(contacterPhone)) {
			ToastUtil.showPrompt(mContext, "请填写联系电话");
			return false;
		}
		if (contacterName == null || "".equals(contacterName)) {
			ToastUtil.showPrompt(mContext, "请填写联系人姓名");
			return false;
		}
		if (contacterPhone1 == null || "".equals(contacterPhone1)) {
			ToastUtil.showPrompt(mContext, "请填写联系人电话");
			return false;
		}

		if ("".equals(carUseName)) {
			ToastUtil.showPrompt(mContext, "请填写用车人姓名");
			return false;
		}
		if ("".equals(carUseCompany)) {
			ToastUtil.showPrompt(mContext, "请填写用车单位");
			return false;
		}
		if ("".equals(carUseType)) {
			ToastUtil.showPrompt(mContext, "请选择用车类型");
			return false;
		}

		if ("".equals(carType)) {
			ToastUtil.showPrompt(mContext, "请选择车辆类型");
			return false;
		}
		if ("".equals(carType)) {
			ToastUtil.showPrompt(mContext, "请选择车辆类型");
			return false;
		}
		if ("".equals(startPlace)) {
			ToastUtil.showPrompt(mContext, "请填写出发地点");
			return false;
		}

		if ("".equals(endPlace)) {
			ToastUtil.showPrompt(mContext, "请填写目的地点");
			return false;
		}
		if ("".equals(carUseNum)) {
			ToastUtil.showPrompt(mContext, "请填写用车人数");
			return false;
		}

		if ("".equals(startTime)) {
			ToastUtil.showPrompt(mContext, "请选择用车开始时间");
			return false;
		}

		if ("".equals(endTime)) {
			ToastUtil.showPrompt(mContext, "请选择用车结束时间");
			return false;
		}

		// Uses the same pattern the picker writes, so picker-made values always parse. An equal
		// start and end time passes; only a start after the end is rejected.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = df.parse(startTime);
			Date d2 = df.parse(endTime);
			if (d1.getTime() > d2.getTime()) {
				ToastUtil.showPrompt(mContext, "用车时间需要小于回场时间哦~~");

				return false;
			}
		} catch (Exception e) {
			ToastUtil.showPrompt(mContext, "请输入正确的用车时间或者回场时间");
			return false;
		}
		if ("".equals(carUseReason)) {
			ToastUtil.showPrompt(mContext, "请选择用车事由");
			return false;
		}

		return true;
	}

	/**
	 * Builds a bottom popup of five wheels set to the current moment. Year and month listeners
	 * rebuild the day wheel so its range fits the month. OK writes "yyyy-MM-dd HH:mm" into the
	 * tapped TextView.
	 */
	private void showDateTimePicker(final TextView v) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Month numbers are 1-based strings, while Calendar.MONTH is 0-based, so lookups use month
		// + 1. February is in neither list and falls to the leap-year check.
		String[] big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] little = { "4", "6", "9", "11" };

		List<String> list_big = Arrays.asList(big);
		List<String> list_little = Arrays.asList(little);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);

		pw = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// 年
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// Converts the year into a wheel index, the inverse of newValue + START_YEAR in the year
		// listener.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		// 月
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		// 日
		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// The day wheel starts at 1, so day d sits at index d - 1.
		wv_day.setCurrentItem(day - 1);

		// 时
		final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));// 设置"时"的显示数据
		wv_hours.setCyclic(true);// 可循环滚动
		wv_hours.setLabel(":");// 添加文字
		wv_hours.setCurrentItem(hour);

		// 分
		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
		// Minutes are shown zero-padded, e.g. 5 as 05.
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The listener receives a wheel index, so it adds START_YEAR back to test the year
				// for leap status against the month currently shown.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					NumericWheelAdapter adapter = new NumericWheelAdapter(1, 31);
					wv_day.setAdapter(adapter);
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					NumericWheelAdapter adapter = new NumericWheelAdapter(1, 30);
					wv_day.setAdapter(adapter);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(adapter);
					} else {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(adapter);
					}
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 is January; the year for the February case is read from the year wheel's
				// current item.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					NumericWheelAdapter adapter = new NumericWheelAdapter(1, 31);
					wv_day.setAdapter(adapter);
				} else if (list_little.contains(String.valueOf(month_num))) {
					NumericWheelAdapter adapter = new NumericWheelAdapter(1, 30);
					wv_day.setAdapter(adapter);
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(adapter);
					} else {
						NumericWheelAdapter adapter = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(adapter);
					}
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);


		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view
				.findViewById(R.id.btn_datetime_cancel);


		// 确定
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 设置标签的当前时间
				DecimalFormat df = new DecimalFormat("00");
				// The year index and START_YEAR are added as integers before the first "-" turns
				// the expression into a string. Each other part goes through the "00" format, so
				// hour 9 becomes 09.
				v.setText(wv_year.getCurrentItem() + START_YEAR + "-"
						+ df.format(wv_month.getCurrentItem() + 1) + "-"
						+ df.format((wv_day.getCurrentItem() + 1)) +" "
						+ df.format(wv_hours.getCurrentItem()) + ":"
						+ df.format(wv_mins.getCurrentItem()));
				pw.dismiss();
			}
		});

		// 取消
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		// Anchored to the tapped field's window and shown along the bottom edge.
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 转义JSON字符串中的特殊字符
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 提交数据
	 */
	private void saveBizData(String preUseTime, String preReturnTime) {

		// When photos were uploaded, sendPic already showed this dialog on the first upload, so it
		// is shown here only for a photo-less submission.
		if( upPicLoad.isEmpty()){
		getLoadingProgressDialog().setLoadingText("用车申请提交中...");
		progressDialog.show();
		}

		// The request body is assembled by concatenation. Free-text fields go through escapeJson,
		// but dictionary codes, ids and the accumulated FileInfo are inserted as they are.
		final String json = "{\"Info\":[{" + "\"MethodName\":\""
				+ "InsertCarApply" + "\"," + "\"PreUseTime\":\""
				+ preUseTime + "\"," + "\"PreReturnTime\":\"" + preReturnTime
				+ "\"," + "\"StartPlace\":\"" + escapeJson(startPlace)
				+ "\"," + "\"ToPlace\":\"" + escapeJson(endPlace) + "\"," + "\"UserName\":\""
				+ escapeJson(carUseName) + "\"," + "\"UseReason\":\"" + escapeJson(carUseReason)
				+ "\"," + "\"CarUsePersonTel\":\"" + escapeJson(contacterPhone1)
				+ "\"," + "\"CarUseLinkMan\":\"" + escapeJson(contacterName)
				+ "\"," + "\"CarUseModel\":\"" + reqDataCarUseType
				+ "\"," + "\"CarUseClassvalue\":\"" + reqDataCarUseSort
				+ "\"," + "\"CarModel\":\"" + reqDataCarType + "\","
				+ "\"ContactorMobie\":\"" + escapeJson(contacterPhone)
				+ "\"," + "\"ApplyId\":\"" + dpf.getUserId()
				+ "\"," + "\"CompanyId\":\"" + dpf.getUserComid()
				+ "\"," + "\"VehiclesCount\":\"" + escapeJson(carUseNum)
				+ "\"," + "\"ApplyMark\":\"" + escapeJson(markETStr)
				+ "\"," + "\"GroupId\":\"" + deptId + "\","+"\"FileInfo\":\"" + _fileInfo + "\"" + "}]}";
		Log.i("CarUseApplyActivity", "json=" + json);

		IHashMap params = new IHashMap();

		params.setReqData(json);
		IHashMapRequest addReq = new IHashMapRequest(
				Constants.CAR_USE_URL, params,
				new Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i(getClass().getName(), "arg0=" + arg0);
						progressDialog.dismiss();
						try {
							JSONObject jobj = new JSONObject(arg0);
							String code = jobj.optString("resultCode", "-1");

							Log.i("sad", "数据返回结果" + code);
							// "100" is the only success code; anything else, including the "-1"
							// default for a missing key, counts as failure.
							if ("100".equals(code)) {

								ToastUtil.showPrompt(mContext,
										"提交成功");
								// finish() does not stop this method, so clear() still runs and
								// deletes the uploaded images and the shared Bimp lists.
								finish();
								clear();
							} else {

								ToastUtil.showPrompt(mContext,
										"提交失败");
							}
						} catch (JSONException e) {

							// A response that is not JSON is reported like a rejected submission.
							ToastUtil.showPrompt(mContext,
									"提交失败");
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						progressDialog.dismiss();
						ToastUtil.showPrompt(mContext,
								"提交失败：" + arg0.getMessage());
					}
				});
		// Caching is disabled so a repeat submission always reaches the server.
		addReq.setShouldCache(false);

		((CrashApplication) getApplication()).getQueue().add(addReq);
	}

	/**
	 * 处理各页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1 && requestCode == 90000) {

			deptId = data.getStringExtra("deptId");
			txtCarUseCompany.setText(data.getStringExtra("deptName"));

		} else if (resultCode == RESULT_OK && requestCode == 2001) {
			edtCarUseReason.setText(data.getStringExtra("reason"));

		}
		else if (resultCode == RESULT_OK && requestCode == 600) {
			String result = data.getExtras().getString("address");
			edtStartPlace.setText(result);
		} else if (resultCode == RESULT_OK && requestCode == 700) {
			data.getExtras().getString("address");
		} else if (resultCode == RESULT_OK && requestCode == Constants.CAR_USE_TO_CAPTURE) {
			String result = data.getExtras().getString("result");

			// A scan result must contain one of these two prefixes; otherwise only a format
			// warning is shown.
			if (!result.contains("wxd:") && !result.contains("pcd:")) {

				ToastUtil.showPrompt(mContext, "二维码数据格式不正确!");
			}

		} else if (resultCode == RESULT_OK && requestCode == 904) {
			finish();
		}else if (resultCode == RESULT_OK && requestCode == 800) {
			// The camera was told to write to fileName in photo(), so the data intent is not read
			// here; makeThumb builds the thumbnail from that file.
			makeThumb(fileName);
		}  else if (resultCode == RESULT_OK && requestCode == 801) { //调到浏览界面

			// The full-image screen may have removed entries from the shared Bimp lists, so the
			// grid is redrawn from them.
			uploadImageGridViewAdapter.notifyDataSetChanged();// 刷新table
		}else if (resultCode == RESULT_OK && requestCode == 802) {//从相册选择
			
			if(data!=null){	
				
				// Decodes the picked image, resolves its file path by one of two methods depending
				// on the API level, and saves a copy into the upload folder under the source's
				// file name so it is uploaded with the camera shots.
				Uri uri = data.getData();
				
				ContentResolver cr = this.getContentResolver();
				try {
					
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					String filePath="";
					if (Build.VERSION.SDK_INT >= 19) {
						filePath = FileUtils.getPath(mContext, uri);
						
						Log.i("====", "123456789-" + FileUtils.getPath(mContext, uri));
					} else {
						filePath = getRealPathFromURI(uri);
					}
					
					// Keeps the source name and turns an upper-case .JPEG extension into .jpg,
					// e.g. /x/IMG.JPEG becomes uploadImage/IMG.jpg. The replace is case-sensitive,
					// so .jpeg stays as it is.
					String fileName="uploadImage/"
							+ filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()).replace(".JPEG", ".jpg");
					
					Log.i("=====", fileName + "123456789-" );
					
					FileUtils.saveBitmapPlus(bitmap,fileName);
					
					// The thumbnail is made from the saved copy, giving it the same folder and
					// name base as the file that will be uploaded.
					makeThumb(FileUtils.SDPATH + fileName);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 制作缩略图

	private void makeThumb(String filePath) {
		// 根据路径获得图片并压缩，返回bitmap用于显示
		Bitmap smallBitmap = ImageUtils.getBitmapFromFile(filePath, 150*150,5);
		String compressesPath=Bimp.getComPressPath(filePath);
		File compressFile=new File(compressesPath);
		
		Bimp.imagePath.add(compressFile.getPath());
		OutputStream outStream = null;

		try {

			compressFile.createNewFile();
			//点击某一张，查看大图时传递的文件
			outStream = new FileOutputStream(compressFile);

			// JPEG at quality 100; the size saving comes from the downscaled bitmap, not from the
			// quality setting.
			smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			Bimp.tempSelect_Bitmap.add(smallBitmap);
			scalCount++;
			Log.i(TAG, "测试4" + Bimp.tempSelect_Bitmap.size());

			// The grid refresh goes through the handler rather than being called directly here.
			loadGridviewData(); // 刷新GridView
			// 刷新到拍摄照片界面
			noScrollgridview.setSelection(Bimp.tempSelect_Bitmap.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {

				if (outStream != null)
					outStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can measure the time this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	 /**
	  * POSTs a form body asking for the company's use reasons. On success it fills
	  * carUseReasonDetailDomains and hisArrays with the descriptions in the same order; network
	  * errors are ignored.
	  */
	 private void getReasons(){
		 StringRequest reasonsReq = new StringRequest(Method.POST,
					Constants.CAR_USE_URL, new Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							Log.i(CarUseApplyActivity.class.getName(),
									"response=" + arg0);
							CarUseReasonDomain reasonDomain=((CrashApplication) getApplication())
									.getGson().fromJson(arg0,CarUseReasonDomain.class);
							if("100".equals(reasonDomain.getResultCode())){
								carUseReasonDetailDomains=reasonDomain.getDataList();
								hisArrays=new String[carUseReasonDetailDomains.size()];
								for(int i=0;i<carUseReasonDetailDomains.size();i++){
									hisArrays[i]=carUseReasonDetailDomains.get(i).getResonDesc();
								}
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
						}

					}) {

				@Override
				public byte[] getBody() {
					String reqData = "{\"Info\":[{"
							+ "\"MethodName\":\""
							+ "QueryUseCarReson" + "\"," + "\"CompanyId\":\""
							+ ((CrashApplication) getApplication()).getLoginResponse().getCompanyId() + "\"" + "}]}";
					// The body is plain form text with empty user and password values; the JSON in
					// reqData is not URL-encoded.
					String requestStr = "userName=\"\"&passWord=\"\"&reqData=" + reqData;
					Log.i(CarUseApplyActivity.class.getName(), "requestStr="+requestStr);
					return requestStr.getBytes();
				}
				
			};
			// 5000 ms timeout, one retry, backoff multiplier 1.0, so the retry gets the same
			// timeout.
			reasonsReq.setRetryPolicy(new DefaultRetryPolicy(5000,
					1, 1.0f));
			// The tag lets requests from this screen be found in the queue as a group.
			reasonsReq.setTag(CarUseApplyActivity.class.getName());
			reasonsReq.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(reasonsReq);
	 }


	 

		/**
		 * 拍照
		 */

		public void photo() {

			if (!uploadImageFolder.exists())// 创建文件夹
				uploadImageFolder.mkdirs();
			// 下面这句指定调用相机拍照后的照片存储的路径
			outputImage = new File(uploadImageFolder, TimeUtil.getNow() + ".jpg");
			fileName = outputImage.getAbsolutePath();
			
			imageUri = Uri.fromFile(outputImage);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera saves to this file, which is why the 800 branch ignores
			// the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);	
  		    // 跳转页
			
			startActivityForResult(intent, 800);
		}


		/**
		 * 刷新GridView的表格
		 */
		public void loadGridviewData() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}

		/**
		 * Created as a field initializer, so it is bound to the thread that builds the activity;
		 * message 1 redraws the photo grid.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					uploadImageGridViewAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		//获取上传文件夹下的图片
		private List<String> getImagePathFromFile() {
            List<String> list = new ArrayList<String>();  
            String rootFile="jsict";
            File f = null;
            String strFiles = Environment.getExternalStorageDirectory().toString()
                    + "/" + rootFile+ "/uploadImage";
            Log.i(TAG, strFiles+"1234567+");
            f = new File(strFiles);
            File[] files = f.listFiles();
            if (files == null) {
                return list;
            }
            for (int index = 0; index < files.length; index++) {

            	File file = files[index];
            	
            	if(checkIsImageFile(file.getPath())){
            		list.add(file.getPath());//返回文件路径		
				}
            }
			return list;

		}
		
		//检查是是否为图片文件
		private boolean checkIsImageFile(String fName) {
			boolean isImageFile = false;
			String suffix = fName.substring(fName.lastIndexOf("_") + 1, fName.length());

			if (!suffix.equals("compress.jpg"))// 缩略图不上传
				isImageFile = true;
			return isImageFile;
		}
		
		/**
		 * Looks up the DATA column for a content Uri on older platforms; it returns null when the
		 * query gives no row.
		 */
		public String getRealPathFromURI(Uri contentUri)   
		{  
		    String[] proj = { MediaStore.Images.Media.DATA };  
		    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);  
		    String path = null;
		    if (cursor.moveToFirst() ) {  
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		        path = cursor.getString(column_index);  
		    }  
		    cursor.close();
		    return path;  
		}  
		
		/**
		 * Decodes the file, scales it so neither side exceeds 640 while keeping the aspect ratio,
		 * then JPEG-encodes and Base64-encodes it. If decoding yields no bitmap or any step
		 * throws, it returns an empty string, which is still sent.
		 */
		private String compressionPic(Uri uri) {
			String pic64 = "";

			ContentResolver cr = getContentResolver();

			try {

				InputStream in = cr.openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (null != bitmap) {
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();

					// Wide image: 800x600 gives 640 by 640*600/800 = 480.
					if (w > 640 && h < 640) {
						int nw = 640;
						int nh = (640 * h) / w;
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								nw, nh, true);
					} else if (w < 640 && h > 640) {
						int nh = 640;
						int nw = (640 * w) / h;
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								nw, nh, true);
					} else if (w > 640 && h > 640 && w > h) {
						int nw = 640;
						int nh = (640 * h) / w;
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								nw, nh, true);

					} else if (w > 640 && h > 640 && w < h) {
						int nh = 640;
						int nw = (640 * w) / h;
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								nw, nh, true);

					} else if (w > 640 && h > 640 && w == h) {
						int nw = 640;
						int nh = (640 * w) / h;
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								nw, nh, true);

					} else {
						// Every remaining case, such as 500x400, keeps the original size.
						compress_Photo = Bitmap.createScaledBitmap(bitmap,
								w, h, true);
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					compress_Photo.compress(Bitmap.CompressFormat.JPEG, 100,
							baos);
					byte[] b = baos.toByteArray();
					pic64 = new Base64Encoder().encode(b);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PersonCenter", e.getMessage(), e);
			}

			return pic64;

		}
		/**
		 * Uploads one Base64 image. The first call of a commit shows the progress dialog. Each
		 * success appends the returned FileInfo and posts message 3 to continue the chain; an
		 * error dismisses the dialog and stops the chain, so no submission follows.
		 */
		private void sendPic(final String picStr, final String fileName) {
			
			if(upCount==0){
			getLoadingProgressDialog().setLoadingText("加载中...");
			progressDialog.show();
			}
			StringRequest picMsg = new StringRequest(Method.POST,
					Constants.CAR_USE_URL_UPPIC, new Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							
							Log.i(TAG, "测试10"+ arg0);
							// Counted before parsing, so a non-JSON reply still advances to the
							// next file, and a reply without FileInfo appends "-1;".
							upCount++;
							try {
								JSONObject jobj = new JSONObject(arg0);
								String code = jobj.optString("FileInfo", "-1");
								Log.i(TAG, "请求结果" + code);
								
									
									_fileInfo=_fileInfo+code+";";
									
									Log.i(TAG, "计数" +upCount );
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							Message message = new Message();
							message.what = 3;							
							CarUseHandler.sendMessage(message);
								
							
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							
							progressDialog.dismiss();
							ToastUtil.showPrompt(mContext,"出现错误");
								
						}

					}) {

				@Override
				public byte[] getBody() {
					// Both values are URL-encoded, since Base64 text can contain + and / which
					// form decoding would otherwise alter.
					String reqData = "fileData="
							+ Uri.encode(picStr) + "&fileName=" + Uri.encode(fileName);
					Log.i(TAG, "测试11"+ picStr);
					return reqData.getBytes();
				}
			};
			picMsg.setRetryPolicy(new DefaultRetryPolicy(5000,
					1, 1.0f));
			picMsg.setTag(CarUseApplyActivity.class.getSimpleName());
			picMsg.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(picMsg);

		}
		
		/**
		 * Drives the upload sequence on the main thread. With three files, the first is sent from
		 * onClick; responses bring upCount to 1 and then 2, sending the second and third files,
		 * and at 3 the form is submitted.
		 */
		private Handler CarUseHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 图片上传完成
				case 3:
					Log.i(TAG, "测试2"+upCount);
					Log.i(TAG, "测试3"+scalCount);
					// upPicLoad was fixed at commit time, so files added during the upload are not
					// picked up.
					if (upCount < upPicLoad.size()) {
						String filePath = upPicLoad.get(upCount);
						sendPic(compressionPic(Uri.fromFile(new File(filePath))),
								filePath.substring(filePath.lastIndexOf("/") + 1));
						break;
					}

					// Reached only after the last upload response, so _fileInfo holds every
					// returned value.
					saveBizData(startTime + ":00",
							endTime + ":00");

					break;
				// 发送出错
				case 5:
					getLoadingProgressDialog().dismiss();
					Toast.makeText(CarUseApplyActivity.this, "发送出错",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * Empties the upload folder and both shared Bimp lists; the lists are static, so other
		 * screens reading them see the reset too.
		 */
		private void clear(){
			FileUtils.clearFolder(uploadImageFolder);
			Bimp.tempSelect_Bitmap.clear();
			uploadImageGridViewAdapter.notifyDataSetChanged();
			Bimp.imagePath.clear();
			}
		/**
		 * 获取用车类型
		 */
		private void getCarUseType(){
			getLoadingProgressDialog().setLoadingText("加载中...");
			progressDialog.show();
			StringRequest carUseTypeReq = new StringRequest(Method.POST, 
					Constants.CAR_USE_URL, 
					new Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Log.i(TAG, "用车类型"
							+ arg0);
					progressDialog.dismiss();
					try {
						JSONObject jobj = new JSONObject(arg0);
						String resultCode = jobj
								.optString("resultCode");
						String dataList = jobj
								.optString("dataList");
					
						// A non-success code shows a retry prompt; a network error only dismisses
						// the progress dialog.
						if ("100".equals(resultCode)) {
							List<CarUseTypeDomain> carUseTypeDomains=((CrashApplication) getApplication())
									.getGson().fromJson(dataList, new TypeToken<List<CarUseTypeDomain>>(){}.getType());
							List<String> carUseTypList=new ArrayList<String>();
							// Maps description to code. If two entries share a description, the
							// later code wins and the dialog lists the text twice.
							final Map<String, String> carUseTypeMap=new HashMap<String, String>();
							for(CarUseTypeDomain carUseTypeDomain : carUseTypeDomains){
								carUseTypList.add(carUseTypeDomain.getTypeDescription());
								carUseTypeMap.put(carUseTypeDomain.getTypeDescription(), carUseTypeDomain.getDICTVALUE());
							}
							carUseTypeItems=carUseTypList.toArray(new CharSequence[carUseTypList.size()]);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CarUseApplyActivity.this);
							builder.setTitle("请选择用车类型");
							builder.setItems(carUseTypeItems,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											carUseType = carUseTypeItems[which].toString();
											reqDataCarUseType = carUseTypeMap.get(carUseType);
											txtCarUseType.setText(carUseType);
										}});
							builder.show();
							}else {
								
								ToastUtil.showPrompt(mContext, "获取用车类型失败请从新获取");
							}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				
					progressDialog.dismiss();
				}
			}) {

				@Override
				public byte[] getBody() {
					String reqData = "{\"Info\":[{"
							+ "\"MethodName\":\"" + "QueryUseCarModel"+ "\","
							+ "\"CompanyId\":\"" + dpf.getUserComid() + "\","
							+ "\"DType\":\"" + "A3" + "\"" +

							"}]}";

					String reqStr = "userName=\"\"&" + "passWord=\"\"&"
							+ "reqData=" + reqData;

					Log.i("CarSearchActivity", "请求参数" + reqStr);
					return reqStr.getBytes();
				}
			};
			carUseTypeReq.setRetryPolicy(new DefaultRetryPolicy(5000,
					1, 1.0f));
			carUseTypeReq.setTag(TAG);
			carUseTypeReq.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(
					carUseTypeReq);
		}
		
		/**
		 * 获取用车分类
		 */
		private void getCarUseSort(final String dtype){
			getLoadingProgressDialog().setLoadingText("加载中...");
			progressDialog.show();
			StringRequest carUseSortReq = new StringRequest(Method.POST, 
					Constants.CAR_USE_URL, 
					new Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Log.i(TAG, "用车分类"
							+ arg0);
					progressDialog.dismiss();
					try {
						JSONObject jobj = new JSONObject(arg0);
						String resultCode = jobj
								.optString("resultCode");
						String dataList = jobj
								.optString("dataList");
					
						if ("100".equals(resultCode)) {
							List<CarUseSortDomain> carUseSortDomains=((CrashApplication) getApplication())
									.getGson().fromJson(dataList, new TypeToken<List<CarUseSortDomain>>(){}.getType());
							List<String> carUseSortList=new ArrayList<String>();
							// Local to this response; the dialog listener captures it, so each
							// fetch resolves codes from its own list.
							final Map<String, String> carUseSortMap=new HashMap<String, String>();
							for(CarUseSortDomain carUseSortDomain : carUseSortDomains){
								carUseSortList.add(carUseSortDomain.getTypeDescription());
								carUseSortMap.put(carUseSortDomain.getTypeDescription(), carUseSortDomain.getDICTVALUE());
							}
							carUseSortItems=carUseSortList.toArray(new CharSequence[carUseSortList.size()]);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CarUseApplyActivity.this);
							builder.setTitle("请选择用车分类");
							builder.setItems(carUseSortItems,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											carUseSort = carUseSortItems[which].toString();
											txtCarUseSort.setText(carUseSort);
											reqDataCarUseSort = carUseSortMap.get(carUseSort);
										}});
							builder.show();
							}else {
								
								ToastUtil.showPrompt(mContext, "获取用车分类失败请从新获取");
							}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				
					progressDialog.dismiss();
				}
			}) {

				@Override
				public byte[] getBody() {
					String reqData = "{\"Info\":[{"
							+ "\"MethodName\":\"" + "QueryUseCarModel"+ "\","
							+ "\"CompanyId\":\"" + dpf.getUserComid() + "\","
							+ "\"DType\":\"" + dtype + "\"" +

							"}]}";

					String reqStr = "userName=\"\"&" + "passWord=\"\"&"
							+ "reqData=" + reqData;

					Log.i("CarSearchActivity", "请求参数" + reqStr);
					return reqStr.getBytes();
				}
			};
			carUseSortReq.setRetryPolicy(new DefaultRetryPolicy(5000,
					1, 1.0f));
			carUseSortReq.setTag(TAG);
			carUseSortReq.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(
					carUseSortReq);
		}
		
		/**
		 * 获取车辆类型
		 */
		private void getCarType(){
			getLoadingProgressDialog().setLoadingText("加载中...");
			progressDialog.show();
			StringRequest carTypeReq = new StringRequest(Method.POST, 
					Constants.CAR_USE_URL, 
					new Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Log.i(TAG, "车辆类型"
							+ arg0);
					progressDialog.dismiss();
					try {
						JSONObject jobj = new JSONObject(arg0);
						String resultCode = jobj
								.optString("resultCode");
						String dataList = jobj
								.optString("dataList");
					
						if ("100".equals(resultCode)) {
							List<CarTypeDomain> carTypeDomains=((CrashApplication) getApplication())
									.getGson().fromJson(dataList, new TypeToken<List<CarTypeDomain>>(){}.getType());
							List<String> carTypeList=new ArrayList<String>();
							final Map<String, String> carTypeMap=new HashMap<String, String>();
							for(CarTypeDomain carTypeDomain : carTypeDomains){
								carTypeList.add(carTypeDomain.getTypeDescription());
								carTypeMap.put(carTypeDomain.getTypeDescription(), carTypeDomain.getDICTVALUE());
							}
							carTypeItems=carTypeList.toArray(new CharSequence[carTypeList.size()]);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CarUseApplyActivity.this);
							builder.setTitle("请选择车辆类型");
							builder.setItems(carTypeItems,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											carType = carTypeItems[which].toString();
											txtCarType.setText(carType);
											// The code looked up here is what saveBizData sends as
											// CarModel.
											reqDataCarType = carTypeMap.get(carType);
										}});
							builder.show();
							}else {
								
								ToastUtil.showPrompt(mContext, "获取车辆类型失败请从新获取");
							}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
				
					progressDialog.dismiss();
				}
			}) {

				@Override
				public byte[] getBody() {
					String reqData = "{\"Info\":[{"
							+ "\"MethodName\":\"" + "QueryUseCarModel"+ "\","
							+ "\"CompanyId\":\"" + dpf.getUserComid() + "\","
							+ "\"DType\":\"" + "A1" + "\"" +

							"}]}";

					String reqStr = "userName=\"\"&" + "passWord=\"\"&"
							+ "reqData=" + reqData;

					Log.i("CarSearchActivity", "请求参数" + reqStr);
					return reqStr.getBytes();
				}
			};
			carTypeReq.setRetryPolicy(new DefaultRetryPolicy(5000,
					1, 1.0f));
			carTypeReq.setTag(TAG);
			carTypeReq.setShouldCache(false);
			((CrashApplication) getApplication()).getQueue().add(
					carTypeReq);
		}
}
