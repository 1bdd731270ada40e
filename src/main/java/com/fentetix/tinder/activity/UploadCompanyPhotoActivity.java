/*
 * Lets the user photograph a company and uploads the picture, then closes on success. The
 * BasePhotoTaskActivity base delivers the camera result to uploadSuc, which posts message 3 to the
 * handler. The handler then shows a progress dialog and queues an UploadRunnable on ThreadManager.
 * The upload callbacks post messages 4, 5 or 6 back through the same handler, so the dialog,
 * toasts and finish are handled there; on success the local file is deleted first.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 显示上传公司完善页面
 * 
 */
public class UploadCompanyPhotoActivity extends BasePhotoTaskActivity implements UploadUtils.OnUploadListener
{
	private View	button;
	/**
	 * Stored by uploadSuc so uploadSuccessful can delete the file after the upload.
	 */
	private String	path;//图片文件

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.wowo_upload_company_photo_activity );
		visibleTitleBar();
		setLeftBackButton( true );
		findView();
		setListener();
		init();
	}

	private void findView()
	{
		button = (View) findViewById( R.id.button );
	}

	private void setListener()
	{
		button.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				// 拍照
				goCameraPhoto( "companyPhoto.jpg" );

			}
		} );

	}

	private void init()
	{
		setTitleText( R.string.app_name );
	}

	/**
	 * obj carries the photo File for message 3, error text for 4, 6 and 8, and the reply bean for
	 * 5.
	 */
	Handler	handler	= new Handler() {
						@Override
						public void handleMessage( android.os.Message msg )
						{
							switch ( msg.what )
							{
							case 3:// 显示上传对话框
								showCustomProgressDialog();
								File photo = (File) msg.obj;
								// Existence is checked again because the message is handled after
								// uploadSuc posted it.
								if ( photo != null && photo.exists() )
								{
									ThreadManager.getInstance().addTask( getUploadCompanyPhotoRunnable( photo ) );
								} else
								{
									dismissCustomProgressDialog();
									showToast( R.string.error_photo_invisible );
								}
								break;
							case 4:
							case 6:
							case 8:
								dismissCustomProgressDialog();
								String errorText = (String) msg.obj;
								// Empty error text only dismisses the dialog, with no toast.
								if ( !StringTool.isEmpty( errorText ) )
								{
									showToast( errorText );
								}
								break;
							case 5:
								showToast( R.string.text_upload_successful );
								dismissCustomProgressDialog();
								closeAndSendData();
								break;

							}
						}
					};

	private Runnable getUploadCompanyPhotoRunnable( File photo )
	{
		// No extra form fields are sent; this activity receives the upload callbacks.
		UploadUtils.UploadRunnable r = new UploadUtils.UploadRunnable( "user/uploadAnotherPhoto.do", photo, BaseBean.class,
				new ArrayList<BasicNameValuePair>(), this );
		return r;
	}


	private void closeAndSendData()
	{
		finish();

	}

	@Override
	Bundle getBundle()
	{
		return new Bundle();
	}

	@Override
	void uploadSuc( Intent intent )
	{
		if ( intent != null )
		{
			path = intent.getStringExtra( "path" );
			File file = new File( path );
			if ( file.exists() )
			{
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = file;
				handler.sendMessage( msg );
			} else
			{
				showToast( "文件不存在" );
			}

		} else
		{
			showToast( "文件不存在" );
		}

	}

	@Override
	void uploadCancel()
	{

	}

	@Override
	public void uploadFailure( BaseBean msg )
	{
		Message message = Message.obtain();
		message.what = 4;
		// Falls back to fixed failure text when no reply bean is available.
		message.obj = msg == null ? "上传失败！" : msg.getMsg();
		handler.sendMessage( message );
	}

	@Override
	public void uploadFileNotExist( String msg )
	{
		Message message = Message.obtain();
		message.what = 6;
		message.obj = msg;
		handler.sendMessage( message );
	}

	@Override
	public void uploadSuccessful( BaseBean bean )
	{
		// Deletes the local photo at the stored path before reporting success to the handler.
		FileUtils.deleteFile( path );
		Message message = Message.obtain();
		message.what = 5;
		message.obj = bean;
		handler.sendMessage( message );
	}

}
