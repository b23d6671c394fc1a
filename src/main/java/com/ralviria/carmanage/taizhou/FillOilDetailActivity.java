/*
 * Shows one fuel-fill record read-only. The record arrives as a serialized FillOilDomain extra
 * under "OilDetail", and initViews copies each of its fields into a matching TextView. The back
 * arrow and the action bar's home item both close the screen, and onResume/onPause report the
 * session to MobclickAgent.
 */
package com.ralviria.carmanage.taizhou;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.domain.FillOilDomain;
import com.umeng.analytics.MobclickAgent;

public class FillOilDetailActivity extends BaseActivity implements View.OnClickListener{
    
    private TextView carNo;
    private TextView address;
    private TextView time;
    private TextView deal_type;
    private TextView money;
    private TextView yuer;
    private TextView oil_name;
    private TextView oil_type;
    private TextView oil;
    
    /**
     * Set once in initViews from the launching Intent, and every detail field is read from it, so
     * the caller must supply the "OilDetail" extra before starting this activity.
     */
    private FillOilDomain oildetail;
    private TextView txtTitle;
    private ImageView imgLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_detail);
        initViews();
    }

    private void initViews() {
        carNo = (TextView)findViewById(R.id.carNo);
        address = (TextView)findViewById(R.id.address);
        time = (TextView)findViewById(R.id.time);
        money = (TextView)findViewById(R.id.money);
        yuer = (TextView)findViewById(R.id.yuer);
        deal_type = (TextView)findViewById(R.id.deal_type);
        oil_name = (TextView)findViewById(R.id.oil_name);
        oil_type = (TextView)findViewById(R.id.oil_type);
        oil = (TextView)findViewById(R.id.oil);
        
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        txtTitle.setText("加油详情");
        
        // The views must be bound above before these setText calls. Each getter's value is shown
        // as returned, with no formatting here.
        oildetail = (FillOilDomain) getIntent().getSerializableExtra("OilDetail");
        carNo.setText(oildetail.getCarNo());
        yuer.setText(oildetail.getBalance());
        address.setText(oildetail.getBusinessAdress());
        money.setText(oildetail.getMoneyCount());
        deal_type.setText(oildetail.getBusinesstype());
        oil_name.setText(oildetail.getGoodsName());
        oil_type.setText(oildetail.getGoodsType());
        oil.setText(oildetail.getOilCount());
        time.setText(oildetail.getBusinessTime());
        
        // The back arrow gets its own anonymous listener rather than the activity's onClick, whose
        // body is empty.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FillOilDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that each visible period is counted as one
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // The home/up item finishes the activity, and the call still falls through to the
        // superclass so its default handling runs too.
        case android.R.id.home:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    };
}
