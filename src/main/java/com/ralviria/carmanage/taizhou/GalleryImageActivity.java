/*
 * Previews one picked photo full-screen with zoom and lets the user delete it. getImageParams
 * reads the compressed image path and list position from the Intent and derives the original
 * file's path, and initViews then shows the original. Confirming deletion removes both files from
 * disk, drops the photo's entry at that position from Bimp's shared collections, and returns
 * RESULT_OK to the caller.
 */
package com.ralviria.carmanage.taizhou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.carmanage.taizhou.util.Bimp;
import com.ralviria.carmanage.taizhou.util.FileUtils;

import uk.co.senab.photoview.PhotoView;

public class GalleryImageActivity extends BaseActivity {

    /**
     * Derived from compressPath by removing the first "_compress", and this is the file decoded
     * for display.
     */
    private String path; // 原图路径
    private PhotoView imagePhotoView;
    private AlertDialog dialog = null;
    /**
     * Index of this photo in Bimp's collections. Removal there relies on it still matching when
     * the delete is confirmed.
     */
    private int position;
    private String compressPath; //压缩图
    private String imageFileName; //源图名
    private String compressImageFileName; //压缩图名

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_use_apply_img);
        getImageParams();
        initViews();
    }

    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.toPre);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.topTitle);
        title.setText(getResources().getString(R.string.image_look));
        Button del_btn = (Button) findViewById(R.id.rightButton);
        del_btn.setText(getResources().getString(R.string.image_del));
        del_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        GalleryImageActivity.this);
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否删除照片");
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Both the compressed copy and the original are deleted before the
                                // collections are updated and the result is sent.
                                FileUtils.delFile(compressPath);
                                FileUtils.delFile(path);
                                Log.i("老子","geg"+path);
                                backCarUseApply();
                                dialog.dismiss();
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });// 删除按钮结束
        imagePhotoView = (PhotoView) findViewById(R.id.iv_photo);
        // Decodes the full original rather than the compressed copy. BitmapFactory returns null if
        // the file cannot be decoded, which leaves the view blank.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imagePhotoView.setImageBitmap(bitmap);
    }

    private void getImageParams() {
        Bundle bundle = this.getIntent().getExtras();
        compressPath = bundle.getString("path");
        Log.i("====",compressPath+"123456789");
        position = bundle.getInt("position");
        // For example, "/sdcard/pic/a_compress.jpg" yields path "/sdcard/pic/a.jpg". A path
        // without "_compress" is left unchanged, so both fields then name the same file.
        path = compressPath.replaceFirst("_compress", "");
        imageFileName = path.substring(path.lastIndexOf("/")+1,path.length());
        compressImageFileName = compressPath.substring(compressPath.lastIndexOf("/")+1,compressPath.length());

        // Both names get an "uploadImage/" prefix, giving for example "uploadImage/a.jpg".
        imageFileName = "uploadImage/"+imageFileName;
        compressImageFileName = "uploadImage/"+compressImageFileName;
    }

    //返回发送审批界面
    private void backCarUseApply(){
        Intent intent = new Intent(mContext, CarUseApplyActivity.class);
        GalleryImageActivity.this.setResult(RESULT_OK, intent);
        // The same position is removed from both collections so that they stay aligned index for
        // index.
        Bimp.tempSelect_Bitmap.remove(position);
        Bimp.imagePath.remove(position);
        finish();
    }

}
