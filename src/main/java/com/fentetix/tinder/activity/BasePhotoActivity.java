/*
 * Base for screens that get a photo from the camera or gallery and can rescale it. goCameraPhoto
 * or goAblum starts the picker. onActivityResult turns the result into a local file path and
 * reports takePhotoSuc or takePhotoFailure. startHandlerPhoto queues a HandlerPhotoRunnable on
 * ThreadManager, which shrinks the file and reports handlerPhotoSuc or handlerPhotoFailure. The
 * camera output path is saved and restored with the instance state, so the result can still be
 * found if the activity is recreated while the camera is open.
 */
package com.fentetix.tinder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.utility.BitmapUtils;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;

import java.io.File;

abstract class BasePhotoActivity extends BaseActivity {
	
	private static final int REQUEST_CODE_CHOICE_PIC=1; // 裁剪图片相册
	private static final int REQUEST_CODE_TAKE_PIC=2; // 裁剪图片照相
	
	/**
	 * Used on API 19 and above, where the picked Uri is resolved through
	 * UrlTool.getDocumentPicPath.
	 */
	private static final int REQUEST_CODE_CHOICE_PIC_KITKA=4; // 裁剪图片4.4相册
	
	private static final String TEMP_FILE_NAME="temp_wowo_avatar.jpeg";
	/**
	 * A fixed name, so each processed photo overwrites the previous one.
	 */
	private static final String TEMP_HANLDER_PHOTO_NAME="temp_wowo.jpeg"; // 处理图片文件
	
	private String path;
	
	class HandlerPhotoRunnable implements Runnable{

		private String path;
		private int width;
		private int height;
		private Context context;
		public HandlerPhotoRunnable(Context context,String path,int width,int height){
			this.path=path;
			this.width=width;
			this.height=height;
			this.context=context;
		}
		@Override
		public void run() {
			Bitmap b=BitmapUtils.getBitmap(path, width, height);
			if (b==null) {
				handlerPhotoFailure(null);
			}else {
				String savePath=FileUtils.getSavePath(context, TEMP_HANLDER_PHOTO_NAME);
				File saveFile=FileUtils.saveBitmap(savePath, b);
				if (saveFile!=null && saveFile.exists()) {
					handlerPhotoSuc(saveFile.getAbsolutePath());
				}else {
					handlerPhotoFailure("SD卡内存空间不足");
				}
			}
		}
		
	}
	/**
	 * 处理图片成功
	 * @param photoPath 图片地址
	 */
	abstract void handlerPhotoSuc(String photoPath);
	/**
	 * 处理照片失败
	 * @param errorMsg 失败的原因
	 */
	abstract void handlerPhotoFailure(String errorMsg);
	/**
	 * 处理图片
	 * @param path
	 * @param width
	 * @param height
	 */
	public void startHandlerPhoto(Context context,String path,int width,int height){
		 ThreadManager.getInstance().addTask(new HandlerPhotoRunnable(context, path, width, height));
	}
	/**
	 * 照相失败
	 */
	abstract void takePhotoFailure();
	/**
	 * 照相成功
	 * @param photoPath 照片地址
	 */
	abstract void takePhotoSuc(String photoPath);
	
	/**
	 * 相机照相
	 */
	public void goCameraPhoto(){
		// The path is remembered because the camera writes to the EXTRA_OUTPUT file and
		// onActivityResult reads it from there.
		path=FileUtils.getSavePath(this,TEMP_FILE_NAME); 
		File file=FileUtils.createFile(path);
		// Removes any file already at that path, so an old image is not taken for the new capture.
		if (file.exists()) {// 如果存在先删除
			file.delete();
		}
		Intent intent=new  Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("orientation", 1);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PIC);
	}
	/**
	 * 相册选择
	 */
	public void goAblum(){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT < 19) {
              startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC);
        }else {
            startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC_KITKA);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored.
		if ((REQUEST_CODE_CHOICE_PIC==requestCode ||REQUEST_CODE_TAKE_PIC==requestCode || REQUEST_CODE_CHOICE_PIC_KITKA==requestCode)&& resultCode==RESULT_OK) {
			Uri intentData=null;
			if(REQUEST_CODE_CHOICE_PIC==requestCode &&data!=null){
				 intentData=data.getData();
			}else if(REQUEST_CODE_TAKE_PIC==requestCode){
				if (path==null) {
					showToast("照片无效,请重试...");
					return;
				}
				 intentData=Uri.fromFile(new File(path));
			}
			String filePaht=null;
			// The API 19 branch reads data directly. The other codes go through intentData, which
			// stays null for code 1 when data is null.
			if (REQUEST_CODE_CHOICE_PIC_KITKA==requestCode) {
				filePaht=UrlTool.getDocumentPicPath(this, data.getData());
			}else {
				filePaht=UrlTool.getIntentDataFilePath(this, intentData);
			}
			// Both an unresolved path and a missing file report takePhotoFailure.
			if (StringTool.isEmpty(filePaht)) {
				takePhotoFailure();
			}else {
				File file=new File(filePaht);
				if (file!=null && file.exists()) {
					takePhotoSuc(filePaht);
				}else{
					takePhotoFailure();
				} 
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState!=null) {
			path=savedInstanceState.getString("path");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}
	
}
