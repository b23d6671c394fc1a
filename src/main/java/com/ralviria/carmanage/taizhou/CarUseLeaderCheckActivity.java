/*
 * Shows the details of a single vehicle-use request so it can be approved or rejected, and
 * downloads its attached files. The request object arrives in the launching Intent and fills
 * read-only fields. The opinion box and the approve/reject buttons are usable only while the
 * request's ISAPPROVAL is "0". Approve and reject each POST a JSON "OperatorCarApplyStatus" call
 * through the application's shared Volley queue and close the screen on result code "100". A
 * separate "QueryFileInfoByBizid" POST fills fileList, and a Handler message then builds one
 * name/download row per file. Each download is handed to the system DownloadManager, and a
 * completion broadcast whose id matches the latest enqueued download offers to open the file.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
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
 * Screen for the leader's approval step; it relies on progressDialog, mContext,
 * getLoadingProgressDialog and registerDownloadReceiver inherited from BaseActivity.
 */
public class CarUseLeaderCheckActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "CarUseLeaderCheckActivity";
    private TextView txtOrderNo;//申请单号
    private TextView txtContactPhone;//联系方式
    private TextView txtCarUseCompany;    //用车单位
    private TextView txtCarUseReason;     //用车事由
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
    private EditText opinionET;
    private LinearLayout operateLayout;
    private TextView txtFileDownload;
    private TextView txtContactorName;
    private TextView txtContactorPhone1;
    /**
     * The request being reviewed, read once in onCreate; every display field, both submit calls
     * and the attachment query read from it.
     */
    private CarApplyDetailDomain carApplyDetail;
    public String SDPATH = Environment.getDataDirectory().getAbsolutePath();

    /**
     * Starts empty and is replaced as a whole by the Gson-parsed attachment list when the query
     * returns result code "100"; the rows built in initDownloadView index into it by position.
     */
    private List<FileDomain> fileList = new ArrayList<FileDomain>();
    /**
     * Id of the most recently enqueued download; each new download overwrites it, so completion
     * receivers only react to the latest one.
     */
    private Long myDownloadReference;
    AlertDialog dialog = null;

    /**
     * The order matters: carApplyDetail must be read before showDatas and downloadFile use it, and
     * initViews must bind the views before showDatas writes to them. The extras must carry a
     * serializable "carApplyDetail", or getExtras()/the cast fails here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carApplyDetail = (CarApplyDetailDomain) getIntent().getExtras().getSerializable("carApplyDetail");
        setContentView(R.layout.car_use_leader_check);
        initViews();
        initEvents();
        showDatas();
        downloadFile();
    }

    private void initViews() {
        ImageView toPre = (ImageView) findViewById(R.id.imgLeft);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("待审批");
        toPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow returns RESULT_OK, the same result a successful submit returns.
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
        txtContactorPhone1 = (TextView) findViewById(R.id.contactorphone1);
        txtContactorName = (TextView) findViewById(R.id.contactorname);
    }


    /**
     * Copies each field of carApplyDetail into its view, wires the single-file link, and chooses
     * between editable and read-only mode from the approval status.
     */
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
        txtContactorPhone1.setText(carApplyDetail.getCarUsePersonTel());
        txtContactorName.setText(carApplyDetail.getCarUseLinkMan());
        // The link is wired only when getFileInfo() holds text; that value is used directly as the
        // download URL and getFileName() as the saved name.
        if (!"".equals(carApplyDetail.getFileInfo()) && carApplyDetail.getFileInfo() != null) {
            txtFileDownload.setText(carApplyDetail.getFileName());
            txtFileDownload.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View v) {
                    // FileUtils.SDPATH/download is created if missing; the download itself is
                    // saved under the public Downloads directory chosen in downfile.
                    File sdDir = new File(FileUtils.SDPATH, "download");
                    if (!sdDir.exists()) {
                        sdDir.mkdirs();
                        Log.i("===", "测试5" + sdDir.getAbsolutePath());

                    }
                    // downfile runs first so myDownloadReference already holds the new id when the
                    // receiver below compares against it.
                    downfile(carApplyDetail.getFileInfo(), carApplyDetail.getFileName());
                    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    //生成广播处理
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            // The progress dialog is dismissed on any download-complete broadcast,
                            // even one for another download; only a matching id opens the dialog.
                            progressDialog.dismiss();
                            //获取下载的文件id
                            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            // Long is unboxed here; the default -1 is used when the broadcast
                            // carries no id.
                            if (myDownloadReference == myDwonloadID) {
                                openFileDiaglog(mContext, carApplyDetail.getFileName(), myDwonloadID);
                            }
                        }
                    };
                    //注册接受下载完成后的广播
                    registerDownloadReceiver(receiver, intentFilter);
                }
            });
        }
        // "0" means not yet decided: the opinion box is cleared, shows a hint and accepts input,
        // and the buttons are shown.
        if ("0".equals(carApplyDetail.getISAPPROVAL())) {
            operateLayout.setVisibility(View.VISIBLE);
            opinionET.setText("");
            opinionET.setHint(getResources().getString(R.string.car_use_hint8));
            opinionET.setEnabled(true);
        } else {
            // Any other status hides the buttons and shows the stored approval comments,
            // read-only.
            operateLayout.setVisibility(View.GONE);
            opinionET.setText(carApplyDetail.getAPPROVALCOMMENTS());
            opinionET.setHint("");
            opinionET.setEnabled(false);
        }
    }

    /**
     * Only the two submit buttons are routed to onClick; the back arrow has its own listener in
     * initViews.
     */
    private void initEvents() {
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    /**
     * 同意
     *
     * @param approvalComment
     */
    private void agreed(String approvalComment) {
        String strJson = "";
        getLoadingProgressDialog().setLoadingText("提交中...");
        progressDialog.show();
        // JSONObject.quote wraps the comment in quotes and escapes it, so quotes, backslashes or
        // line breaks typed by the user stay valid JSON; BizId and UserId are inserted between
        // literal quotes as they are. IsApproval "1" marks approval.
        strJson = "{\"Info\":[" +
                "{\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"" + carApplyDetail.getBIZID() +
                "\",\"ApprovalComments\":" + JSONObject.quote(approvalComment) + ",\"IsApproval\":\"1\"," +
                "\"UserId\":\"" + ((CrashApplication) getApplication()).getLoginResponse().getUserId() + "\"}]}";

        Log.i(TAG, "测试2" + strJson);
        String strUrl = Constants.CAR_USE_URL;
        IHashMap params = new IHashMap();
        params.setReqData(strJson);
        // The JSON travels as the reqData value of IHashMap to Constants.CAR_USE_URL; the response
        // is parsed into ResponseMoudle with the application's shared Gson.
        IHashMapRequest stringRequest = new IHashMapRequest(strUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("arg0arg0arg0", response);
                Gson gson = ((CrashApplication) getApplication()).getGson();
                ResponseMoudle responseMoudle = gson.fromJson(response, ResponseMoudle.class);
                //取消进度条
                progressDialog.dismiss();
                // Only result code "100" counts as success: the caller gets RESULT_OK and the
                // screen closes. Any other code keeps the screen open so the user can retry.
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
            public void onErrorResponse(VolleyError arg0) {
                progressDialog.dismiss();
                // Network or server errors also dismiss the progress dialog, so it never stays
                // stuck; the Volley message is appended to the toast.
                ToastUtil.showPrompt(mContext, "提交失败：" + arg0.getMessage());
            }
        });
        // Caching is turned off so every submit reaches the server rather than reusing an earlier
        // reply.
        stringRequest.setShouldCache(false);
        CrashApplication crashApplication = (CrashApplication) getApplication();
        RequestQueue queue = crashApplication.getQueue();

        queue.add(stringRequest);
    }

    /**
     * 驳回
     *
     * @param approvalComment
     */
    private void disagree(String approvalComment) {
        String strJson = "";
        getLoadingProgressDialog().setLoadingText("提交中...");
        progressDialog.show();
        // Same payload as agreed except that IsApproval is "2", which marks rejection; the
        // response handling is identical.
        strJson = "{\"Info\":[" +
                "{\"MethodName\":\"OperatorCarApplyStatus\",\"BizId\":\"" + carApplyDetail.getBIZID() +
                "\",\"ApprovalComments\":" + JSONObject.quote(approvalComment) + ",\"IsApproval\":\"2\"," +
                "\"UserId\":\"" + ((CrashApplication) getApplication()).getLoginResponse().getUserId() + "\"}]}";

        String strUrl = Constants.CAR_USE_URL;
        IHashMap params = new IHashMap();
        params.setReqData(strJson);
        IHashMapRequest stringRequest = new IHashMapRequest(strUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = ((CrashApplication) getApplication()).getGson();
                ResponseMoudle responseMoudle = gson.fromJson(response, ResponseMoudle.class);
                //取消进度条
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
            public void onErrorResponse(VolleyError arg0) {
                progressDialog.dismiss();
                ToastUtil.showPrompt(mContext, "提交失败：" + arg0.getMessage());
            }
        });
        stringRequest.setShouldCache(false);
        CrashApplication crashApplication = (CrashApplication) getApplication();
        RequestQueue queue = crashApplication.getQueue();

        queue.add(stringRequest);
    }

    /**
     * Reads the opinion box and submits it. Trimming means whitespace-only input counts as empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                String agreeComment = opinionET.getText().toString().trim();
                // An empty opinion is replaced by a default text, for example "" becomes "同意" on
                // approve and "不同意" on reject, so the server always receives a non-empty comment.
                agreeComment = "".equals(agreeComment) ? "同意" : agreeComment;
                agreed(agreeComment);
                break;
            case R.id.cancelBtn:
                String disagreeComment = opinionET.getText().toString().trim();
                disagreeComment = "".equals(disagreeComment) ? "不同意" : disagreeComment;
                disagree(disagreeComment);
                break;
            case R.id.toPre:
                finish();
                break;
        }
    }

    /**
     * Message 0, sent by downloadFile after every successful HTTP reply, triggers building the
     * attachment rows through this handler's queue.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 0) {
                initDownloadView();
            }
        }
    };

    /**
     * Builds two parallel columns: row i of the name column and row i of the download column refer
     * to the same fileList entry, so both loops must walk the list in the same order.
     */
    private void initDownloadView() {
        //下载提示
        LinearLayout fileNameColumn = (LinearLayout) findViewById(R.id.ll_downloadfile_2);
        //下载按钮
        LinearLayout downloadButtonColumn = (LinearLayout) findViewById(R.id.ll_downloadfile_3);
        // Names stay on one line, are limited to 10 ems and end with an ellipsis, so a long name
        // cannot push its row out of line with its button.
        for (int i = 0; i < fileList.size(); i++) {
            TextView downloadDetail = new TextView(this);
            downloadDetail.setText(fileList.get(i).getFileName());
            downloadDetail.setSingleLine(true);
            downloadDetail.setMaxEms(10);
            downloadDetail.setEllipsize(TextUtils.TruncateAt.END);
            fileNameColumn.addView(downloadDetail);
        }
        for (int i = 0; i < fileList.size(); i++) {
            // The index is copied to a final local so each click listener keeps its own row
            // position.
            final int position = i;
            TextView downloadDetail = new TextView(this);
            downloadDetail.setText("下载");
            downloadDetail.setTextColor(getResources().getColor(R.color.form_text));
            downloadDetail.setPadding(10, 0, 0, 0);

            downloadButtonColumn.addView(downloadDetail);
            downloadDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        File sdDir = new File(FileUtils.SDPATH, "download");
                        if (!sdDir.exists()) {
                            sdDir.mkdirs();
                            Log.i("===", "测试5" + sdDir.getAbsolutePath());

                        }
                        // Unlike the single link in showDatas, this uses the entry's getFilePath()
                        // as the URL. Any exception while starting the download is only printed.
                        downfile(fileList.get(position).getFilePath(), fileList.get(position).getFileName());
                        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        //生成广播处理
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            public void onReceive(Context context, Intent intent) {
                                progressDialog.dismiss();
                                //获取下载的文件id
                                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                if (myDownloadReference == myDwonloadID) {
                                    openFileDiaglog(mContext, fileList.get(position).getFileName(), myDwonloadID);
                                }
                            }
                        };
                        //注册接受下载完成后的广播
                        registerDownloadReceiver(receiver, intentFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Asks the server for the attachments of this request by BizId; the reply is handed to
     * mHandler, which builds the download rows.
     */
    private void downloadFile() {
        String strUrl = Constants.CAR_USE_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "测试3" + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String resultCode = jsonObj.optString("resultCode");
                    String dataList = jsonObj.optString("dataList");
                    // On "100" the dataList string is parsed as a List<FileDomain>; any other code
                    // shows a toast and keeps the previous list, which is empty on first load.
                    if ("100".equals(resultCode)) {
                        Gson gson = ((CrashApplication) getApplication()).getGson();
                        fileList = gson.fromJson(dataList, new TypeToken<List<FileDomain>>() {
                        }.getType());
                    } else {
                        ToastUtil.showPrompt(mContext, "附件列表获取失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The message is sent even after a failure code or a JSON error, so
                // initDownloadView runs with whatever fileList holds; an empty list adds no rows.
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            // A network failure is ignored: no message is sent and no attachment rows appear.
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {
            //在这里设置需要post的参数
            @Override
            public byte[] getBody() {
                // The body is a form-style string whose reqData field holds the raw JSON query,
                // with empty quoted userName and passWord values.
                String strJson = "{\"Info\":[{\"MethodName\":\"QueryFileInfoByBizid\",\"BizId\":\"" + carApplyDetail.getBIZID() + "\"}]}";
                String strParams = "userName=\"\"&passWord=\"\"&reqData=" + strJson;
                Log.i(TAG, "测试4" + strParams);
                return strParams.getBytes();
            }
        };

        // Volley's DefaultRetryPolicy: 5000 ms timeout, one retry, backoff multiplier 1.0, so the
        // retry waits 5000 + 5000 × 1.0 = 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The TAG tag marks this request in the shared application queue so it can be picked out
        // by tag.
        stringRequest.setTag(TAG);
        stringRequest.setShouldCache(false);
        CrashApplication crashApplication = (CrashApplication) getApplication();
        RequestQueue queue = crashApplication.getQueue();
        queue.add(stringRequest);
    }

    /**
     * Shows the progress dialog and queues sURL with the system DownloadManager; the dialog is
     * dismissed by the completion receiver that the caller registers.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void downfile(String sURL, String fileName) {
        getLoadingProgressDialog().setLoadingText("下载中...");
        progressDialog.show();
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Uri.parse accepts any string; a value the DownloadManager rejects throws from the
        // Request constructor or from enqueue.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sURL));
        //设置在文件下载移动端显示的描述
        request.setDescription("文件下载中");
        //设置在文件下载后移动端显示的title
        request.setTitle("文件下载");
        //设置可以下载的网络类型：移动网络和wifi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // SDK版本在11以上的手机添加可以使用MediaScanner注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // 设置将文件保存在外部存储的Download/jsict目录下
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        // The file lands in the public Downloads directory under jsict/ with only the base name,
        // so a name such as "a/b/report.pdf" is saved as jsict/report.pdf.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "jsict/" + baseFileName(fileName));
        // Enqueue download and save into myDownloadReference
        myDownloadReference = downloadManager.enqueue(request);
    }

    // * 只保留文件名本身，去掉其中的目录部分
    private static String baseFileName(String fileName) {
        // Keeps only the last path element; a null name returns null.
        if (fileName == null) {
            return null;
        }
        // File.getName drops everything up to the last separator, for example "docs/2/plan.doc"
        // becomes "plan.doc".
        String name = new File(fileName).getName();
        // A name that is only "." or ".." would refer to a directory, so its dots become
        // underscores: "." gives "_" and ".." gives "__".
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return name;
    }

    // * 下载完成后弹窗询问是否用相应应用程序打开所下载的文件
    private void openFileDiaglog(final Context context, final String fileName, final long id) {
        // The DownloadManager is fetched once here so the positive button can resolve the finished
        // download's content Uri from its id.
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载完成");
        builder.setMessage("是否选择相应应用程序打开所下载文件");
        builder.setIcon(R.drawable.ic_launcher);     //来个图标加加文艺范
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                String mimetype = getMimeType(fileName);
                if (!TextUtils.isEmpty(mimetype)) {
                    Intent intent = new Intent();
                    // The new-task flag lets the view Intent start from the supplied context even
                    // when that context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = downloadManager.getUriForDownloadedFile(id);
                    intent.setDataAndType(uri, mimetype);
                    // The read-grant flag lets the viewing app read the DownloadManager content
                    // Uri, which it could not open on its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // If no installed app handles this type, ActivityNotFoundException is
                        // caught and a toast reports that none can open the file.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showPrompt(mContext, "没有可打开该文件的应用");
                    }
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // * 根据文件名获取mimetype
    private String getMimeType(String fileName) {
        String type = "*/*";       //文件类型
        int dotIndex = fileName.lastIndexOf(".");       //获取后缀名前的分隔符"."在fName中的位置。
        if (dotIndex < 0) {
            return type;
        }
        // The extension is taken after the last dot and lower-cased, for example
        // "Report.Final.PDF" gives ".pdf", and "pdf" is looked up in MimeUtils.
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();           //获取文件后缀名
        type = MimeUtils.guessMimeTypeFromExtension(end.substring(1));      //在MIME和文件类型的匹配表中找到对应的MIME类型。
        // "mtz" is not left to the table lookup; it always maps to "application/miui-mtz".
        if (end.substring(1).equals("mtz")) {  //特殊处理miui扩展名mtz文件
            type = "application/miui-mtz";
        }
        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * onResume and onPause add no behaviour; they only pass through to the base activity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
