/*
 * Builds a province and city picker of two wheels from CityDataSet and returns it in a
 * cancel/confirm dialog. build() finds the indexes of defaultCityCode's province and city, styles
 * and fills both wheels, and then keeps the city list matched to the province wheel. A scroll
 * listener and a change listener do this through the shared mProviceFinishIndex and
 * mIsProviceScrolling. On confirm, listener gets the codes and names at the chosen indexes.
 */
package com.fentetix.tinder.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetix.tinder.R;
import com.fentetix.tinder.spinnerdata.CityDataSet;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.wheel.OnWheelChangedListener;
import com.fentetix.tinder.widget.wheel.OnWheelScrollListener;
import com.fentetix.tinder.widget.wheel.WheelView;
import com.fentetix.tinder.widget.wheel.adapters.ArrayWheelAdapter;

public class CityWheelDialog extends BaseWheelDialog {
	

	private Context ctx;
	private String title;
	private String defaultCityCode;
	private OnCitySettingListener listener;

	public CityWheelDialog(Context ctx, String title, String defaultCityCode,
			OnCitySettingListener listener,CityDialogStyle... cityStyle) {
		this.ctx = ctx;
		this.title = title;
		this.defaultCityCode = defaultCityCode;
		this.listener = listener;
		this.cityStyle = cityStyle;
	}
	
	private WheelView provinWheel;
	private WheelView cityWheel;
	private boolean mIsProviceScrolling = false;
	/**
	 * Index of the province wheel's selection. Both listeners and the confirm handler read it.
	 */
	private int mProviceFinishIndex;
	private CityDataSet caw = new CityDataSet();
	private CityDialogStyle[] cityStyle;


	public enum CityDialogStyle {
		NONE, SHOW_ANY;
	}

	public CustomDialog build() {
		int proCodeItem = -1;
		String proCode;
		int cityCodeItem = -1;
		String prov[];
		// Only the first style value is read. SHOW_ANY adds an extra option to the data before any
		// lookup, and the default code "10100000" then selects index 0.
		if (cityStyle != null && cityStyle.length > 0) {
			if (cityStyle[0] == CityDialogStyle.SHOW_ANY) {
				caw.addOption("不限", "", "不限", "");
				proCodeItem = "10100000".equals(defaultCityCode) ? 0 : -1;
			}
		}

		prov = caw.getProvinceNum();
		if (!TextUtils.isEmpty(defaultCityCode)) {
			// The province code is the default code with its last three characters replaced by
			// "000", e.g. "10102003" gives "10102000". Codes shorter than three characters would
			// make subSequence throw.
			proCode = defaultCityCode.subSequence(0,
					(defaultCityCode.length() - 3))
					+ "000";
			// A default code that does not start with "101" is looked up as "99999999" instead.
			if (!defaultCityCode.startsWith("101")) {
				proCode = "99999999";
			}
			// The province loop does not stop at a match, so the last matching province wins; the
			// city loop keeps the first match.
			for (int i = 0; i < prov.length; i++) {
				if (prov[i].equalsIgnoreCase(proCode)) {
					proCodeItem = i;
					String[] cities = caw.getPandcNum()[i];
					for (int j = 0; j < cities.length; j++) {
						if (cities[j].equalsIgnoreCase(defaultCityCode)) {
							cityCodeItem = j;
							break;
						}
					}
				}
			}
		}
		
		int selectLineHeight = ctx.getResources().getDimensionPixelSize(
				R.dimen.dialog_city_selectLineHeight);
		int selectLineColor = ctx.getResources().getColor(R.color.base_bg_color);
		View wheelViewLayout = LayoutInflater.from(Wowo.appContext).inflate(
				R.layout.dialog_location_wheel, null);
		wheelViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		provinWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheel1);
		cityWheel = (WheelView) wheelViewLayout.findViewById(R.id.wheel2);
		provinWheel.setWheelBackground(R.drawable.drawable_transparent);
		provinWheel.setDrawShadows(false);
		provinWheel.setLineSelector(selectLineHeight, selectLineColor,
				0.55F);
		cityWheel.setWheelBackground(R.drawable.drawable_transparent);
		cityWheel.setDrawShadows(false);
		cityWheel.setLineSelector(selectLineHeight, selectLineColor,
				0.55F);
		
		ArrayWheelAdapter<String> provinAdapter = new ArrayWheelAdapter<String>(
				ctx, caw.getProvince());
		provinAdapter.setTextSize(ctx.getResources().getDimension(
				R.dimen.dialog_city_textSize));
		provinAdapter.setTextMinHeight(ctx.getResources()
				.getDimensionPixelSize(R.dimen.dialog_city_textHeight));


		provinWheel.setViewAdapter(provinAdapter);

		// Without a usable province index, the third province is used when there are more than
		// three, or else the first.
		if (proCodeItem >= 0
				&& caw.getProvince().length > proCodeItem) {
			mProviceFinishIndex = proCodeItem;
		} else {
			mProviceFinishIndex = (caw.getProvince().length > 3 ? 2: 0);
		}
		// With SHOW_ANY and no default code, the first entry is selected in place of that
		// fallback.
		if(TextUtils.isEmpty(defaultCityCode)){
			if(cityStyle!=null&&cityStyle.length>0){
				if (cityStyle[0] == CityDialogStyle.SHOW_ANY) {
					mProviceFinishIndex = 0;
				}
			}
		}
		provinWheel.setCurrentItem(mProviceFinishIndex);
		
		String[] s = caw.getPandc()[mProviceFinishIndex];

		// A city index that was not found or is out of range for this province falls back to 0.
		cityCodeItem = (cityCodeItem < 0 || (s.length <= cityCodeItem) ? 0
				: cityCodeItem);

		getArrayWheelAdatter(ctx, cityWheel,
				s, cityCodeItem);
		
		provinWheel
				.addScrollingListener(new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
						mIsProviceScrolling = true;
					}

					// When a drag ends, the city wheel is refilled for the province it stopped on,
					// and its first city is selected.
					public void onScrollingFinished(WheelView wheel) {
						String[] s = caw.getPandc()[mProviceFinishIndex];

						getArrayWheelAdatter(ctx, cityWheel,
								s, 0);
					}
				});

		provinWheel
				.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// The index is updated even during a drag, so the scroll-end handler and
						// confirm see the latest province. The city list is refilled here only
						// when no drag is under way.
						mProviceFinishIndex = newValue;
						if (mIsProviceScrolling) {
							return;
						}
						String[] s = caw.getPandc()[mProviceFinishIndex];
						getArrayWheelAdatter(ctx, cityWheel,
								s, 0);

					}
				});

		return DialogTool.buildAlertDialog(ctx, 0, title,
				wheelViewLayout, StringTool.getString(R.string.btn_cancel),
				(ctx.getResources()
						.getColorStateList(R.drawable.dialog_button_text_bg_black_selector)),
				null, StringTool.getString(R.string.btn_verify), null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Indexes are read when the button is clicked; the city index is the city
						// wheel's current item within the province's list.
						listener.onCitySetting(caw
								.getProvinceNum()[mProviceFinishIndex], caw.getProvince()[mProviceFinishIndex],
								caw.getPandcNum()[mProviceFinishIndex][cityWheel.getCurrentItem()],
								caw.getPandc()[mProviceFinishIndex][cityWheel.getCurrentItem()]);
					}
				});
	}
	
}
