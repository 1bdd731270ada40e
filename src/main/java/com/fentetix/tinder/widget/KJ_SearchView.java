/*
 * Builds a search bar from an inflated layout: a text field whose clear icon and divider show only
 * while it holds text, and a search button and search image that both report the trimmed query.
 * Callers register an onSearchListener with setListener and an onTouchListener with setTouch. The
 * click handlers call these without null checks, so each must be set before its views are clicked.
 * A shared static focus listener can hide an EditText's hint while it has focus.
 */
package com.fentetix.tinder.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetix.tinder.R;

@SuppressLint("NewApi")
public class KJ_SearchView extends LinearLayout {
    private EditText editText;
    private Button   searchBtn;
    private ImageView searchImg;
    private ImageView delIme;
    private onTouchListener onTouchlistener;
    private onSearchListener listener;
    private RelativeLayout rl_top;
    private View     viewline;
    private ImageView hearderImg;

    /**
     * Holds no state itself: each EditText's tag stores its hint while focused and overwrites any
     * earlier tag. The view needs a hint and must gain focus before losing it, or the toString
     * calls fail.
     */
    public static OnFocusChangeListener onFocusAutoClearHintListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final EditText texView = (EditText) v;
            if (hasFocus) {
                texView.setTag(texView.getHint().toString());
                texView.setHint("");
            } else {
                texView.setHint(texView.getTag().toString());
            }
        }
    };

    public KJ_SearchView(Context context){
        super(context);
        init();
    }

    public KJ_SearchView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public KJ_SearchView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated without a parent and then added with addView, so the layout root becomes a
        // child of this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kj_wowo_searchview, null);
        hearderImg = (ImageView) view.findViewById(R.id.header_img);
        delIme = (ImageView) view.findViewById(R.id.delImg);
        viewline = (View) view.findViewById(R.id.viewline);
        searchImg = (ImageView) view.findViewById(R.id.search_img);
        searchBtn = (Button) view.findViewById(R.id.search_btn);
        editText = (EditText) view.findViewById(R.id.search_content);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        setListener();
        addView(view);
    }

    private void setListener() {
        rl_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // A click anywhere on the top row is forwarded to the listener set with setTouch.
               onTouchlistener.onTouch();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Only the non-empty branch changes the row background; clearing the text hides
            	// the icon and divider but keeps the focus border.
            	if(s.toString().length()==0){
            		delIme.setVisibility(View.GONE);
            		viewline.setVisibility(View.GONE);
            	}else{
            		rl_top.setBackgroundResource(R.drawable.kj_searchbox_border_focus);
            		delIme.setVisibility(View.VISIBLE);
            		viewline.setVisibility(View.VISIBLE);
            	}
            }
        });
        delIme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clearing the field runs afterTextChanged with empty text, which hides this icon
               // again.
               editText.setText("");
            }
        });
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed, so "  shoes " arrives as "shoes" and an all-space query as
                // an empty string.
                listener.onSearch(editText.getText().toString().trim());
            }
        });
        searchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearch(editText.getText().toString().trim());
            }
        });
    }
    /**
     * The argument is passed straight to setTextColor as a color value, not resolved as a
     * resource.
     */
    public void setBtnTextColor(int resId){
        searchBtn.setTextColor(resId);
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels.
     */
    public void setBtnTextSize(int dp){
        searchBtn.setTextSize(dp);
    }

    public void setEidtTextHint(int resId){
        editText.setHint(resId);
    }

    public void setEidtTextHintColor(int resId){
        // Unlike setBtnTextColor, this resolves a color resource id.
        editText.setHintTextColor(getContext().getResources().getColor(resId));
    }

    public void setEidtTextOnclick(OnClickListener l){
        editText.setOnClickListener(l);
    }

    public void setEidtTextSize(int dp){
        editText.setTextSize(dp);
    }

    public void setHeaderImgSrc(int resId){
        hearderImg.setImageResource(resId);
    }

    public void setListener(onSearchListener l){
        listener = l;
    }

    public void setSearchBtnTextContent(int resId){
        searchBtn.setText(getResources().getString(resId));
    }

    /**
     * Sets the background of the chosen control and makes it visible; the other control is left as
     * it was.
     */
    public void setSearchButtonBg(StartType type, int resId) {
        switch (type) {
            case IMG_TYPE:
                searchImg.setBackgroundResource(resId);
                if (searchImg.getVisibility() != View.VISIBLE) {
                    searchImg.setVisibility(View.VISIBLE);
                }

                break;
            case BTN_TYPE:
                searchBtn.setBackgroundResource(resId);
                if (searchBtn.getVisibility() != View.VISIBLE) {
                    searchBtn.setVisibility(View.VISIBLE);
                }

                break;
        }
    }
    public void setTouch(onTouchListener l ){
        onTouchlistener = l;
    }

    public enum StartType {
        IMG_TYPE,
        BTN_TYPE
    }

    public interface onTouchListener {
        void onTouch();
    }

    public interface onSearchListener {
        void onSearch(String keyword);
    }

}
