/*
 * Asks the server to reset a forgotten password. The user enters a login of the form name@company
 * plus a phone number, and findPassword validates them, builds a JSON request body and queues it
 * on the application's shared Volley queue. The reply's resultCode becomes a toast saying whether
 * the new password was sent, the reset failed, the account was unknown or the phone did not match.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralviria.carmanage.taizhou.datas.Constants;
import com.ralviria.carmanage.taizhou.domain.req.IHashMap;
import com.ralviria.carmanage.taizhou.domain.req.IHashMapRequest;
import com.ralviria.carmanage.taizhou.domain.rsp.ResponseMoudle;
import com.ralviria.carmanage.taizhou.util.StringUtils;
import com.ralviria.carmanage.taizhou.util.ToastUtil;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity{
    private EditText et_userName;
    private EditText et_phone;
    private Button bt_find;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_activity);
        initView();
    }
    private void initView() {
        ImageView toPre = (ImageView) findViewById(R.id.toPre);
        toPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("找回密码");
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_phone = (EditText) findViewById(R.id.et_phone);
        bt_find = (Button) findViewById(R.id.bt_find);
        bt_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one prompt at a time:
     * empty name, then empty phone, then the name format.
     */
    protected void findPassword() {
        String userName = et_userName.getText().toString();
        String phone = et_phone.getText().toString();
        if(StringUtils.isNullString(userName)){
            ToastUtil.showPrompt(mContext,"请输入用户名");
            return;
        }
        if(StringUtils.isNullString(phone)){
            ToastUtil.showPrompt(mContext,"请输入手机号码");
            return;
        }
        // split drops trailing empty parts. So "driver@fleet" gives LoginName "driver" and
        // CompanyName "fleet", while "driver@" (one part) and "a@b@c" (three parts) are both
        // rejected.
        String[] split = userName.split("@");
        if (split==null||split.length!=2){
            ToastUtil.showPrompt(mContext,"请正确输入输入用户名,格式为：用户名@公司名");
            return;
        }
        IHashMap map = new IHashMap();
        // user input is quoted and escaped as JSON string values
        map.setReqData("{"+"\"Info\""+":[{"+"\"CompanyName\""+":"+JSONObject.quote(split[1])+","+"\"LoginName\""+":"+JSONObject.quote(split[0])+","
                +"\"UserPhone\""+":"+JSONObject.quote(phone)+","+"\"MethodName\""+":\""+"ForgetPwd"+"\"}]}");
        // The success and error callbacks are delivered on the main thread, which is why they can
        // show toasts directly.
        IHashMapRequest request = new IHashMapRequest(Constants.CAR_USE_URL, map,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = ((CrashApplication) getApplication())
                                .getGson();
                        ResponseMoudle parseObject = gson.fromJson(response,
                                ResponseMoudle.class);
                        // Gson returns null for an empty body, and in that case no prompt is
                        // shown.
                        if (parseObject==null){
                            return;
                        }
                        String resultCode = parseObject.getResultCode();
                        // Only these four codes get a message, and any other resultCode ends
                        // without feedback.
                        if("100".equals(resultCode)){
                            ToastUtil.showPrompt(mContext,"找回密码成功,新密码将发送到您的手机");
                        }else if("102".equals(resultCode)){
                            ToastUtil.showPrompt(mContext,"找回密码失败");
                        }else if("110".equals(resultCode)){
                            ToastUtil.showPrompt(mContext,"用户名不存在");
                        }else if("111".equals(resultCode)){
                            ToastUtil.showPrompt(mContext,"您输入的手机号码与该帐号绑定的号码不匹配");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport failure or error status reported by Volley, including a
                        // timeout, shows the network prompt.
                        ToastUtil.showPrompt(mContext,"请检查你能的网络");
                    }
                }

        );
        // Caching is off so that a repeated tap reaches the server rather than replaying an
        // earlier reply.
        request.setShouldCache(false);
        ((CrashApplication) getApplication()).getQueue().add(request);
    }
}
