/*
 * Shows one vehicle-use application taken from the launching Intent, lets the approver submit an
 * approve or reject decision with a comment, and lists the attachments that can be downloaded.
 * onCreate reads the CarApplyDetailDomain extra, binds the views, fills them, and then posts a
 * QueryFileInfoByBizid request. That response replaces fileList and posts message 0 to mHandler,
 * which builds the attachment rows on the main thread. Approve and reject both post
 * OperatorCarApplyStatus to the same URL and differ only in IsApproval "1" or "2". Downloads go
 * through DownloadManager, and a completion receiver compares each finished id with
 * myDownloadReference before offering to open the file.
 */
package com.ralviria.carmanage.taizhou;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.CarApplyDetailDomain;
import com.ralviria.carmanage.taizhou.domain.FileDomain;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.domain.rsp.ResponseMoudle;
import com.ralviria.carmanage.taizhou.util.FileUtils;
import com.ralviria.carmanage.taizhou.util.MimeUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车申请进度详情
 *
 */
public class CarUseApprovalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and also as the Volley tag on the attachment-list request, so the queue
     * can cancel that request by this tag.
     */
    private static String TAG = "CarUseLeaderCheckActivity";
    /**
     * Set in onCreate from the extra keyed "carApplyDetail". Every displayed value and every
     * request BizId is read from it, so it must be assigned before showDatas or any request runs.
     */
    private CarApplyDetailDomain carApplyDetail;
    private EditText opinionET;
    private TextView txtContactPhone;
    private TextView txtCarUseCompany;
    private TextView txtCarUseReason;
    private TextView txtCarUseName;
    private TextView txtCarUseType;
    private TextView txtCarUseSort;
    private TextView txtCarType;
    private TextView txtCarUseNum;
    private TextView txtTimeStrTV;
    private TextView txtTimeStrEndTV;
    private TextView txtStartPlace;
    private TextView txtEndPlace;
    private TextView txtMarkTV;
    private LinearLayout operateLayout;
    private TextView txtFileDownload;
    private TextView txtApproverName;
    private TextView txtOrderNo;
    private LinearLayout approverLayout;
    /**
     * Holds the id that DownloadManager.enqueue returned for the most recent download, and stays
     * null until the first one. Each new download overwrites it, so a receiver registered by an
     * earlier click only opens a file when the finished id equals the latest one.
     */
    private Long myDownloadReference;
    /**
     * Absolute path of the device data directory, computed once for each activity instance.
     */
    public String SDPATH = Environment.getDataDirectory().getAbsolutePath();
    /**
     * Starts empty, so initDownloadView adds no rows when the list request fails or returns a code
     * other than "100". On success the whole list is replaced by the parsed server list.
     */
    private List<FileDomain> fileList = new ArrayList<FileDomain>();
    private TextView contactorName;
    private TextView contactPhone1;
    AlertDialog dialog = null;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper, where views may be changed. Only what == 0 does anything: it builds the
     * attachment rows. Other values are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            if (msg.what == 0) {
                initDownloadView();
            }
        }
    };

    /**
     * The order matters here. The extras must be read first because showDatas fills every view
     * from carApplyDetail. setContentView must come before initViews, because findViewById needs
     * the inflated layout. downloadFile runs last, and its result arrives later through mHandler.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        carApplyDetail = (CarApplyDetailDomain) bundle.getSerializable("carApplyDetail");
        setContentView(R.layout.car_use_leader_check);

        initViews();
        initEvents();
        showDatas();
        downloadFile();

    }

    private void initViews() {
        final ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("审批列表");
        // The back arrow reports RESULT_OK even when no decision was submitted, so the caller
        // cannot tell a plain back from a submission by the result code alone.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        txtOrderNo = (TextView) findViewById(R.id.txt_orderno);
        txtContactPhone = (TextView) findViewById(R.id.txt_contactphone);
        txtCarUseCompany = (TextView) findViewById(R.id.txt_carusecompany);
        txtCarUseReason = (TextView) findViewById(R.id.txt_carusereason);
        txtCarUseName = (TextView) findViewById(R.id.txt_carusename);
        txtCarUseType = (TextView) findViewById(R.id.txt_carusetype);
        txtCarUseSort = (TextView) findViewById(R.id.txt_carusesort);
        txtCarType = (TextView) findViewById(R.id.txt_cartype);
        txtCarUseNum = (TextView) findViewById(R.id.txt_carusenum);
        txtTimeStrTV = (TextView) findViewById(R.id.txt_starttime);
        txtTimeStrEndTV = (TextView) findViewById(R.id.txt_endtime);
        txtStartPlace = (TextView) findViewById(R.id.txt_startplace);
        txtEndPlace = (TextView) findViewById(R.id.txt_endplace);
        txtMarkTV = (TextView) findViewById(R.id.txt_markTV);
        opinionET = (EditText) findViewById(R.id.edt_opinionET);
        operateLayout = (LinearLayout) findViewById(R.id.operateLayout);
        txtFileDownload = (TextView) findViewById(R.id.txt_filedownload);
        //新增审批人布局与名称文本控件
        approverLayout = (LinearLayout) findViewById(R.id.ll_approvername);
        txtApproverName = (TextView) findViewById(R.id.txt_approvername);
        contactorName = (TextView) findViewById(R.id.contactorname);
        contactPhone1 = (TextView) findViewById(R.id.contactorphone1);
    }

    private void showDatas() {

        txtOrderNo.setText(carApplyDetail.getBIZID());
        txtCarUseNum.setText(carApplyDetail.getVehiclescount());
        txtContactPhone.setText(carApplyDetail.getLINMANPHONE());
        txtCarUseCompany.setText(carApplyDetail.getDEPTNAME());
        txtCarUseReason.setText(carApplyDetail.getUSEREASON());
        txtCarUseName.setText(carApplyDetail.getCONTACTPERSON());
        txtStartPlace.setText(carApplyDetail.getSTARTPLACE());
        txtEndPlace.setText(carApplyDetail.getTOPLACE());
        txtCarUseType.setText(carApplyDetail.getCarusemodel());
        txtCarUseSort.setText(carApplyDetail.getCaruseclassvalue());
        txtCarType.setText(carApplyDetail.getCarmodel());
        txtTimeStrTV.setText(carApplyDetail.getPREUSETIME());
        txtTimeStrEndTV.setText(carApplyDetail.getPRERETURNTIME());
        txtMarkTV.setText(carApplyDetail.getApplymark());
        contactorName.setText(carApplyDetail.getCarUseLinkMan());
        contactPhone1.setText(carApplyDetail.getCarUsePersonTel());
        //设置审批人名称及可见性
        if (!"0".equals(carApplyDetail.getISAPPROVAL())) {
            approverLayout.setVisibility(View.VISIBLE);
            txtApproverName.setText(carApplyDetail.getApproverName());
        }

        //设置文件下载可见性
        if (!"".equals(carApplyDetail.getFileInfo()) && carApplyDetail.getFileInfo() != null) {
            txtFileDownload.setText("点击下载");
            txtFileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(FileUtils.SDPATH, "download");
                    if (!file.exists()) {
                        file.mkdirs();
                        Log.i("===", "测试5" + file.getAbsolutePath());
                    }
                    // downfile shows the progress dialog and stores the new id in
                    // myDownloadReference before the receiver below is registered, so the id is
                    // already in place when the completion broadcast arrives.
                    downfile(carApplyDetail.getFileInfo(), "附件");
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    // Dismisses the progress dialog on every completion broadcast this receiver
                    // gets. It offers to open the file only when the broadcast id matches the
                    // latest enqueued id. A broadcast with no id extra yields -1.
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            progressDialog.dismiss();
                            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            if (myDownloadReference == downloadId) {
                                openFileDiaglog(mContext, "附件", downloadId);
                            }
                        }
                    };
                    // A new receiver is built and registered on every click of the single-file
                    // link.
                    registerDownloadReceiver(receiver, filter);
                }
            });
        }

        //初始化隐藏按钮
        if ("0".equals(carApplyDetail.getISAPPROVAL())) {
            operateLayout.setVisibility(View.VISIBLE);
            opinionET.setText("");
            opinionET.setHint(getResources().getString(R.string.car_use_hint8));
            opinionET.setEnabled(true);
        } else {
            operateLayout.setVisibility(View.GONE);
            opinionET.setText(carApplyDetail.getAPPROVALCOMMENTS());
            opinionET.setHint("");
            opinionET.setEnabled(false);
        }
    }

    private void initEvents() {
        // The activity itself is the listener, so both buttons are dispatched through the switch
        // in onClick.
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    /**
     * 同意
     *
     * @param comment
     */
    private void agreed(String comment) {
        // Builds reqData by string concatenation. JSONObject.quote escapes the comment and adds
        // its surrounding quotes, so a comment such as He said "ok" becomes "He said \"ok\"" and
        // the JSON stays well formed. BizId and UserId are inserted between literal quotes without
        // escaping.
        getLoadingProgressDialog().setLoadingText("提交中...");
        progressDialog.show();
        String reqData = "{\"Info\":[{\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"" + carApplyDetail.getBIZID() + "\",\"ApprovalComments\":"
                + JSONObject.quote(comment) + ",\"IsApproval\":\"1\",\"UserId\":\""
                + ((CrashApplication) getApplication()).getLoginResponse().getUserId() + "\"}]}";
        Log.i(TAG, "测试2" + reqData);
        IHashMap map = new IHashMap();
        map.setReqData(reqData);
        IHashMapRequest queryRequest = new IHashMapRequest(Constants.CAR_USE_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("arg0arg0arg0", response);
                ResponseMoudle responseMoudle = ((CrashApplication) getApplication()).getGson().fromJson(
                        response, ResponseMoudle.class);
                progressDialog.dismiss();
                // Only result code "100" counts as success. It finishes with RESULT_OK so the
                // caller can refresh. Any other code leaves the screen open so the user can
                // resubmit.
                if ("100".equals(responseMoudle.getResultCode())) {
                    ToastUtil.showPrompt(mContext, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showPrompt(mContext, "提交失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ToastUtil.showPrompt(mContext, "提交失败：" + error.getMessage());
            }
        });
        // Turns off Volley's response cache for this request, so every submission goes to the
        // server.
        queryRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(queryRequest);
    }

    /**
     * 不同意
     *
     * @param comment
     */
    private void disagree(String comment) {
        getLoadingProgressDialog().setLoadingText("提交中...");
        progressDialog.show();
        String reqData = "{\"Info\":[{\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"" + carApplyDetail.getBIZID() + "\",\"ApprovalComments\":"
                + JSONObject.quote(comment) + ",\"IsApproval\":\"2\",\"UserId\":\""
                + ((CrashApplication) getApplication()).getLoginResponse().getUserId() + "\"}]}";
        IHashMap map = new IHashMap();
        map.setReqData(reqData);
        IHashMapRequest queryRequest = new IHashMapRequest(Constants.CAR_USE_URL, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseMoudle responseMoudle = ((CrashApplication) getApplication()).getGson().fromJson(
                        response, ResponseMoudle.class);
                progressDialog.dismiss();
                if ("100".equals(responseMoudle.getResultCode())) {
                    ToastUtil.showPrompt(mContext, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showPrompt(mContext, "提交失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ToastUtil.showPrompt(mContext, "提交失败：" + error.getMessage());
            }
        });
        queryRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(queryRequest);
    }

    /**
     * R.id.toPre only finishes the activity. The approve and reject cases trim the opinion text
     * and put a default word in place of an empty result. For example, input of three spaces trims
     * to "", so agreed receives "同意".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toPre:
                finish();
                break;
            case R.id.confirmBtn://同意
                String agreeComment = opinionET.getText().toString().trim();
                agreed("".equals(agreeComment) ? "同意" : agreeComment);
                break;
            case R.id.cancelBtn://不同意
                String disagreeComment = opinionET.getText().toString().trim();
                disagree("".equals(disagreeComment) ? "不同意" : disagreeComment);
                break;
        }
    }

    /**
     * Builds two parallel columns, file names on one side and "下载" links on the other, so row i in
     * both columns refers to fileList index i. Views are appended to the two containers found by
     * id. Names stay on one line, limited to 10 ems and ending in an ellipsis.
     */
    private void initDownloadView() {
        LinearLayout fileNameColumn = (LinearLayout) findViewById(R.id.ll_downloadfile_2);
        LinearLayout downloadButtonColumn = (LinearLayout) findViewById(R.id.ll_downloadfile_3);

        //文件名称列
        for (int i = 0; i < fileList.size(); i++) {
            TextView tv = new TextView(CarUseApprovalActivity.this);
            tv.setText(fileList.get(i).getFileName());
            tv.setSingleLine(true);
            tv.setMaxEms(10);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            fileNameColumn.addView(tv);
        }

        //下载按钮列
        for (int i = 0; i < fileList.size(); i++) {
            // A final copy of i for the listener to capture. The listener reads fileList at click
            // time, using that index.
            final int postion = i;
            TextView downloadButton = new TextView(CarUseApprovalActivity.this);
            downloadButton.setText("下载");
            downloadButton.setTextColor(getResources().getColor(R.color.form_text));
            downloadButton.setPadding(10, 0, 0, 0);
            downloadButtonColumn.addView(downloadButton);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        File file = new File(FileUtils.SDPATH, "download");
                        if (!file.exists()) {
                            file.mkdirs();
                            Log.i("===", "测试5" + file.getAbsolutePath());
                        }
                        // The FilePath is passed as the download URL and the FileName becomes the
                        // destination name and the name later used to guess the MIME type.
                        downfile(fileList.get(postion).getFilePath(), fileList.get(postion).getFileName());
                        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            public void onReceive(Context context, Intent intent) {
                                progressDialog.dismiss();
                                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                if (myDownloadReference == downloadId) {
                                    openFileDiaglog(mContext, fileList.get(postion).getFileName(), downloadId);
                                }
                            }
                        };
                        registerDownloadReceiver(receiver, filter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches the attachment list for the current BizId with a Volley POST to the same URL used
     * for decisions. The body is overridden by getBody below rather than built from request
     * parameters.
     */
    private void downloadFile() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Constants.CAR_USE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "测试3" + response);
                        JSONObject object;
                        try {
                            object = new JSONObject(
                                    response);
                            // optString returns "" for a missing key, so a response without
                            // resultCode takes the failure branch and shows the toast.
                            String resultCode = object.optString("resultCode");
                            //转化成功以后的任务码
                            String dataList = object.optString("dataList");
                            //从服务器获取到的文件列表
                            if ("100".equals(resultCode)) {
                                fileList = ((CrashApplication) getApplication()).getGson().fromJson(dataList,
                                        new TypeToken<List<FileDomain>>() {
                                        }.getType());
                            } else {
                                ToastUtil.showPrompt(mContext,
                                        "附件列表获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The message is posted even after a parse error or a failure code, so
                        // initDownloadView still runs with whatever fileList holds. The error
                        // listener is empty, so a network failure posts nothing and builds no
                        // rows.
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public byte[] getBody() {

                String reqData = "{\"Info\":[{\"MethodName\":\"QueryFileInfoByBizid\",\"BizId\":\"" + carApplyDetail.getBIZID() + "\"}]}";
                // userName and passWord are each sent as two literal quote characters, and reqData
                // is appended as is.
                String params = "userName=" + "\"\"" + "&passWord=" + "\"\"" + "&reqData=" + reqData;
                Log.i(TAG, "测试4" + params);
                return params.getBytes();
            }
        };
        // Sets a 5000 ms initial timeout and one retry with backoff multiplier 1.0. Volley grows
        // the timeout by timeout × multiplier, so the retry waits 5000 + 5000 = 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        stringRequest.setTag(TAG);
        stringRequest.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(stringRequest);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void downfile(String url, String filename) {
        getLoadingProgressDialog().setLoadingText("下载中...");
        progressDialog.show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("文件下载中");
        request.setTitle("文件下载");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Notification visibility and media scanning are set only on Honeycomb and later.
        // setVisibleInDownloadsUi and a second scanning call below are applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        String name = new File(filename).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "附件";
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "jsict/" + name);

        DownloadManager downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once with the new id while the download runs in the background.
        // Overwriting myDownloadReference here makes receivers from earlier clicks ignore their
        // own completions.
        myDownloadReference = downManager.enqueue(request);
    }

    /**
     * Asks whether to open the finished download. On "是", the intent uses the content URI that
     * DownloadManager gives for the id and the MIME type guessed from fileName. It grants read
     * permission on that URI so the viewer app can read it, and adds NEW_TASK because the given
     * context need not be an activity. When no app can handle the type, a toast is shown instead.
     */
    private void openFileDiaglog(final Context context, final String fileName, final long downloadId) {
        final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载完成");
        builder.setMessage("是否选择相应应用程序打开所下载文件");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent;
                String type = getMimeType(fileName);
                if (!TextUtils.isEmpty(type)) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(manager.getUriForDownloadedFile(downloadId), type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showPrompt(mContext, "没有可打开该文件的应用");
                    }
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private String getMimeType(String path) {
        final int dotIndex = path.lastIndexOf('.');
        if (dotIndex == -1) {
            return "*/*";
        } else {
            final String extension = path.substring(dotIndex + 1, path.length()).toLowerCase();
            String mime = MimeUtils.guessMimeTypeFromExtension(extension);
            if (extension.equals("mtz")) {
                mime = "application/miui-mtz";
            }
            return (mime != null) ? mime : "*/*";
        }
    }

    /**
     * Only calls through to the superclass. Nothing is registered or released on resume.
     */
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls through to the superclass. Pending Volley requests and downloads keep running
     * while the activity is paused.
     */
    public void onPause() {
        super.onPause();
    }
}
