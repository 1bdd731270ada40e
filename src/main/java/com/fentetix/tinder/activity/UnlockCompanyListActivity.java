/*
 * Lists the companies the server reports as not yet unlocked, in a pull-to-refresh grid whose
 * cells are half the display width, loaded page by page through task 77. Pulling from the top
 * reloads page 1 and replaces the list. Reaching the last item requests the next page and appends
 * it, unless the server has signalled the end page. isRefresh marks a request in flight, and isUP
 * tells onTaskResult whether to append or replace; onTaskResult resets both. Tapping a cell opens
 * CompanyMemberListActivity with that company's details.
 */
package com.fentetix.tinder.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.BaseApplication;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.WWCompanyBean;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 显示未解锁的公司列表
 * 
 */
public class UnlockCompanyListActivity extends BaseTaskActivity implements View.OnClickListener,
		PullToRefreshBase.OnPullEventListener<GridView>, PullToRefreshBase.OnRefreshListener<GridView>,
		PullToRefreshBase.OnLastItemVisibleListener
{
	private PullToRefreshGridView		gridView;
	/**
	 * Last page merged into the list; it advances only after a successful append and resets to 1
	 * on a replace.
	 */
	private int							currentPage		= 1;
	/**
	 * Set from the status of the latest reply; while true, reaching the last item sends no
	 * request.
	 */
	private boolean						isEndPage		= false;
	/**
	 * True while a next-page request is pending; onTaskResult appends when it is set and replaces
	 * when it is not.
	 */
	private boolean						isUP			= false;
	/**
	 * Backing list read directly by the adapter; change it only on the UI thread and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<WWCompanyBean.Company>	companyUserList	= new ArrayList<WWCompanyBean.Company>();

	private int							count			= 10;
	/**
	 * Guards against overlapping requests: set when a load starts, cleared in onTaskResult for any
	 * reply, failures included.
	 */
	private boolean						isRefresh		= false;
	private String						companyId;
	private String						companyName;


	/**
	 * 网格项的宽高
	 */
	private int							width;
	/**
	 * Derived in init as width * 404 / 360 in integer math, e.g. width 540 gives 218160 / 360 =
	 * 606.
	 */
	private int							height;



	/**
	 * Message 0 closes the pull indicator; only a load result clears isRefresh. It is sent when a
	 * pull arrives while a request is still running.
	 */
	Handler								handler			= new Handler() {
															@Override
															public void handleMessage( Message msg )
															{
																super.handleMessage( msg );
																switch ( msg.what )
																{
																case 0:
																	gridView.onRefreshComplete();
																	break;
																}
															}
														};

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.kj_company_list_activity );
		visibleTitleBar();
		setLeftBackButton( true );
		companyId = getIntent().getStringExtra( "companyId" );
		companyName = getIntent().getStringExtra( "companyName" );

		setTitleText( "解锁新公司" );
		// findViews must run before setListeners and init, which both use gridView; init also
		// fixes width and height before the adapter builds any cell.
		findViews();
		setListeners();
		init( UnlockCompanyListActivity.this );
		// The first load runs with isUP false, so its reply replaces the list and sets currentPage
		// to 1.
		findData( currentPage );

	}


	private void findData( int page )
	{
		requestAsync( 77, "company/get_not_unchain_company.do", WWCompanyBean.class, new String[] {
				"pageIndex", "" + page } );
	}

	private void findViews()
	{
		gridView = (PullToRefreshGridView) findViewById( R.id.grid );
	}

	private void init( Activity activity )
	{

		BaseApplication app = (BaseApplication) activity.getApplication();
		width = app.getDisplayWidth( activity ) / 2;
		height = width * 404 / 360;

		gridView.setSelector();
		gridView.setAdapter( adapter );
		// Only pulling from the top is enabled; later pages come from the last-item callback
		// instead.
		gridView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
	}

	private void setListeners()
	{
		gridView.setOnLastItemVisibleListener( this );
		gridView.setOnRefreshListener( this );
		gridView.setOnLastItemVisibleListener( this );
	}

	BaseAdapter	adapter	= new BaseAdapter() {

							@Override
							public int getCount()
							{
								return companyUserList.size();
							}

							@Override
							public long getItemId( int position )
							{
								return position;
							}

							@Override
							public Object getItem( int position )
							{
								return companyUserList.get( position );
							}

							@Override
							public View getView( int position, View convertView, ViewGroup parent )
							{
								ViewHolder holder = null;
								if ( convertView == null )
								{
									holder = new ViewHolder();
									convertView = getLayoutInflater().inflate( R.layout.ww_company_item, null );
									// Fixed params make every cell exactly width x height,
									// whatever the item layout declares.
									convertView.setLayoutParams( new AbsListView.LayoutParams( width, height ) );

									holder.companyName = (TextView) convertView.findViewById( R.id.company_name );
									holder.sex_icon = (ImageView) convertView.findViewById( R.id.sex_icon );
									holder.todayAddNum = (TextView) convertView.findViewById( R.id.todayAddNum );
									holder.txt_count_othor = (TextView) convertView.findViewById( R.id.txt_count_othor );
									holder.iv_com_icon = (ImageView) convertView.findViewById( R.id.iv_com_icon );
									convertView.setTag( holder );
								} else
								{
									// A recycled view reuses the child views cached in its tag
									// rather than looking them up again.
									holder = (ViewHolder) convertView.getTag();
								}

								final WWCompanyBean.Company company = companyUserList.get( position );
								holder.txt_count_othor.setText( company.getOppositeNum() );
								holder.companyName.setText( company.getShortName() );
								// The icon follows the logged-in account, not the company: gender
								// 1 shows the female icon and any other value shows the male one.
								int gender = Wowo.loginAccount.getGender();
								if ( gender == 1 )
								{
									holder.sex_icon.setBackgroundResource( R.drawable.icon_female );
								} else
								{
									holder.sex_icon.setBackgroundResource( R.drawable.icon_male );
								}

								DisplayImageOptions imageOptions = getImageOptions( ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR );
								// The logo URL is first transformed with photoCompanyIconType; the
								// loading listener takes no action in any callback.
								getImageLolder().displayImage( UrlTool.transformUrl( company.getCompanyLogo(), Wowo.photoCompanyIconType ),
										holder.iv_com_icon, imageOptions, new ImageLoadingListener() {

											@Override
											public void onLoadingStarted( String imageUri, View view )
											{
											}

											@Override
											public void onLoadingFailed( String imageUri, View view, FailReason failReason )
											{

											}

											@Override
											public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
											{

											}

											@Override
											public void onLoadingCancelled( String imageUri, View view )
											{

											}
										} );
								// The listener is replaced on every bind, so a recycled cell
								// always opens the company it currently shows.
								convertView.setOnClickListener( new View.OnClickListener() {

									@Override
									public void onClick( View clickedView )
									{
										WowoMobclickAgent.mapEvent( "company_03", company.getCompanyId() );
										Intent intent = new Intent( UnlockCompanyListActivity.this, CompanyMemberListActivity.class );

										intent.putExtra( "companyId", company.getCompanyId() );
										intent.putExtra( "oppositeNum", company.getOppositeNum() );
										intent.putExtra( "companyName", company.getCompanyName() );
										intent.putExtra( "companyIcon", company.getCompanyLogo() );
										intent.putExtra( "locked", company.getLocked() );
										gotoActivity( intent, ActivityAnim.ENTER_LEFT );
									}
								} );
								return convertView;
							}

							// Draws the bitmap through a zero-saturation color matrix into an
							// RGB_565 copy, then rounds its corners with radius 100.
							public Bitmap toGrayscale( Bitmap bmpOriginal )
							{
								int height = bmpOriginal.getHeight();
								Bitmap bmpGrayscale = Bitmap.createBitmap( bmpOriginal.getWidth(), height, Bitmap.Config.RGB_565 );

								Canvas c = new Canvas( bmpGrayscale );
								Paint paint = new Paint();
								ColorMatrix cm = new ColorMatrix();
								cm.setSaturation( 0 );
								ColorMatrixColorFilter f = new ColorMatrixColorFilter( cm );
								paint.setColorFilter( f );
								c.drawBitmap( bmpOriginal, 0, 0, paint );
								return toRoundCorner( bmpGrayscale, 100 );
							}

							// Paints an opaque rounded rectangle, then draws the source with
							// SRC_IN so pixels survive only inside it; ARGB_8888 keeps the cut
							// corners transparent.
							public Bitmap toRoundCorner( Bitmap bitmap, int pixels )
							{
								Bitmap output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
								Canvas canvas = new Canvas( output );

								final int color = 0xff424242;
								final Paint paint = new Paint();
								final Rect rect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
								final RectF rectF = new RectF( rect );
								final float roundPx = pixels;
								paint.setAntiAlias( true );
								canvas.drawARGB( 0, 0, 0, 0 );
								paint.setColor( color );
								canvas.drawRoundRect( rectF, roundPx, roundPx, paint );
								paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
								canvas.drawBitmap( bitmap, rect, rect, paint );
								return output;
							}
						};

	class ViewHolder
	{
		TextView	companyName;
		TextView	todayAddNum;
		ImageView	sex_icon;
		TextView	txt_count_othor;
		ImageView	iv_com_icon;
	}

	@Override
	public void onClick( View v )
	{
	}

	@Override
	public void onDestroy()
	{
		// Clears the company list and the image loader's memory cache as the screen is destroyed.
		super.onDestroy();
		if ( companyUserList != null )
		{
			companyUserList.clear();
			companyUserList = null;
		}
		getImageLolder().clearMemoryCache();
	}

	@Override
	public void onLastItemVisible()
	{
		// While a request is in flight, this only closes the indicator through the handler.
		if ( isRefresh )
		{
			handler.sendEmptyMessage( 0 );
		} else
		{
			isRefresh = true;
			isUP = true;
			// isUP was just set, so the choice rests on isEndPage alone; at the end page both
			// flags are reset and nothing is sent.
			if ( isUP && !isEndPage )
			{
				findData( currentPage + 1 );
			} else if ( isUP && isEndPage )
			{
				isUP = false;
				isRefresh = false;
			}
		}
	}

	@Override
	public void onPullEvent( PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction )
	{
	}

	@Override
	public void onRefresh( PullToRefreshBase<GridView> refreshView )
	{
		// Same guard as onLastItemVisible; otherwise page 1 is requested with isUP false, so the
		// reply replaces the list.
		if ( isRefresh )
		{
			handler.sendEmptyMessage( 0 );
		} else
		{
			Log.d( "wowowo", "onRefresh>>" );
			isRefresh = true;
			isUP = false;
			findData( 1 );
		}
	}

	@Override
	public void onTaskResult( int taskNo, BaseBean result )
	{
		super.onTaskResult( taskNo, result );
		// Done before the status is checked, so a failed load still closes the indicator and
		// allows the next pull.
		gridView.onRefreshComplete();
		isRefresh = false;
		switch ( taskNo )
		{
		case 77:
			// An end-page reply still carries data, so it is merged like a success.
			if ( result.isStatusSuccess() || result.isStatusEndPage() )
			{
				WWCompanyBean bean = (WWCompanyBean) result;
				if ( result.isStatusEndPage() )
				{
					isEndPage = true;
				} else
				{
					isEndPage = false;
				}
				// Example: with currentPage 2, an append adds the page-3 items and sets
				// currentPage to 3; a refresh replaces everything and sets it to 1.
				if ( isUP )
				{
					companyUserList.addAll( bean.getData() );
					currentPage++;
				} else
				{
					companyUserList.clear();
					companyUserList.addAll( bean.getData() );
					currentPage = 1;
				}

				isUP = false;
				adapter.notifyDataSetChanged();
			}
			// The empty-state view follows the list size, so it also shows after a failed first
			// load.
			if ( companyUserList.size() > 0 )
			{

				findViewById( R.id.layoutNofriend ).setVisibility( View.GONE );
			} else
			{
				findViewById( R.id.layoutNofriend ).setVisibility( View.VISIBLE );
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

}
