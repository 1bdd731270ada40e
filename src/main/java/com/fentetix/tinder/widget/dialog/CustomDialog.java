/*
 * Builds a modal dialog from a single inflated layout. The Builder setters only record text,
 * listeners, icon, gravity and content in fields. create() then inflates dialog_layout, shows the
 * title, message, tip and content sections whose values are non-null, and wires each button whose
 * text is set. ItemsAdapter backs the list content made by the three item setters, and create()
 * hands it the dialog so plain item taps can close it. Texts and visibility are fixed when
 * create() runs, but button listeners and dismiss flags are read from the builder's fields at
 * click time.
 */
package com.fentetix.tinder.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentetix.tinder.R;

/**
 * @Descripiton : 公共调用弹框
 */
public class CustomDialog extends Dialog {
    public CustomDialog(final Context context, final int theme) {
        super(context, theme);
    }

    public CustomDialog(final Context context) {
        super(context);
    }

    /**
     * Each create() call makes a new CustomDialog from a fresh inflation and looks up every view
     * again, so the field views always belong to the latest dialog.
     */
    public static class Builder {

        private Context mContext;
        /**
         * A null text means create() leaves the matching view hidden or unconfigured; setters
         * store the values exactly as given.
         */
        private String leftText, rightText, middleText, mPositiveButtonText, mNegativeButtonText, mExpendButtonText, mMessage, mTitle, mTipMessage;
        /**
         * Click handlers read these fields when a click happens, so calling a setter again after
         * create() changes the listener a built dialog runs. A null listener only skips the
         * callback; the dismiss still happens.
         */
        private DialogInterface.OnClickListener mLeftButtonClickListener, mRightButtonClickListener, mMiddleButtonClickListener, mPositiveButtonClickListener, mNegativeButtonClickListener,
                mExpendButtonClickListener;
        /**
         * mContentView holds either a caller's view or the ListView made by the item setters, and
         * create() places it into layoutContent.
         */
        private View newLayout, oldLayout, mContentView;
        private Button leftButton, rightButton, middleButton;
        /**
         * Colors are applied only when non-null; with null, the button keeps the layout's text
         * color.
         */
        private ColorStateList leftTextColors, rightTextColors;
        /**
         * 0 means no icon, because create() draws only ids greater than 0.
         */
        private int mIconResId = 0;
        /**
         * Both flags start true, so left and right clicks dismiss unless an isDismiss overload set
         * false.
         */
        private boolean rightButtonIsDissmiss = true;
        private boolean leftButtonIsDissmiss = true;
        private ItemsAdapter mItemsAdapter;
        /**
         * 0, the default, keeps the gravity from the layout; create() applies any other value.
         */
        private int msgGravity;
        private int titleGravity;

        public Builder(final Context context) {
            this.mContext = context;
        }

        /**
         * Points the left, right and middle button fields and their row at the given layout;
         * create() calls it on each new inflation.
         */
        private void findNewView(final View customView) {
            leftButton = (Button) customView.findViewById(R.id.left_btn);
            rightButton = (Button) customView.findViewById(R.id.right_btn);
            middleButton = (Button) customView.findViewById(R.id.middle_btn);
            newLayout = customView.findViewById(R.id.new_layout);
        }

        /**
         * Switches between the two button rows: true shows only middleButton, false shows
         * newLayout and hides middleButton, and oldLayout is hidden either way. It needs create()
         * to have set oldLayout and run findNewView first.
         */
        private void viewControl(boolean isMiddleButton) {
            if (isMiddleButton) {
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                middleButton.setVisibility(View.VISIBLE);
            } else {
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.VISIBLE);
                middleButton.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the optional sections, then sets up the buttons in a fixed order: positive,
         * negative, middle, left, right, extra. The order matters because middle and left both
         * call viewControl, and the later call wins.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Touches outside the window don't close the dialog, but the back key still cancels it
            // because a Dialog is cancelable by default.
            final CustomDialog dialog = new CustomDialog(mContext, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_layout, null);
            oldLayout = layout.findViewById(R.id.old_layout);
            findNewView(layout);
            // Adds the layout at full width with wrapped height; every later lookup in create()
            // goes through this same layout view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (mTitle != null) {
                TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(mTitle);
                if (titleGravity != 0) {
                    txtTitle.setGravity(titleGravity);
                }
                // Only ids above 0 draw an icon at the title's left, padded by 10 dp converted to
                // pixels. For example, density 2.0 gives 20 px and density 1.5 gives 15 px.
                if (mIconResId > 0) {
                    txtTitle.setCompoundDrawablesWithIntrinsicBounds(mIconResId, 0, 0, 0);
                    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                    float density = displayMetrics.density;
                    txtTitle.setCompoundDrawablePadding((int) (10 * density));
                } else {
                    // Without an icon the padding is reset to 0.
                    txtTitle.setCompoundDrawablePadding(0);
                }
            }
            if (mMessage != null) {
                TextView txtMessage = (TextView) layout.findViewById(R.id.txtMessage);
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(mMessage);
                // Message gravity is applied only when it is non-zero, like the title's.
                if (msgGravity != 0) {
                    txtMessage.setGravity(msgGravity);
                }
            }
            if (mTipMessage != null) {
                TextView txtMessage2 = (TextView) layout.findViewById(R.id.txtTipsMessage);
                txtMessage2.setVisibility(View.VISIBLE);
                txtMessage2.setText(mTipMessage);
            }
            if (mContentView != null) {
                FrameLayout frame = (FrameLayout) layout.findViewById(R.id.layoutContent);
                frame.removeAllViews();
                // A view that already sits in a ViewGroup cannot be added to another, since
                // addView throws IllegalStateException. So mContentView is first detached from any
                // earlier parent, such as the frame of a dialog from a previous create() call.
                if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                frame.addView(mContentView);
                frame.setVisibility(View.VISIBLE);
                // Only list content from the item setters has an adapter; it gets the dialog here
                // so ITEM taps can dismiss it and listeners receive it.
                if (mItemsAdapter != null) {
                    mItemsAdapter.setDialog(dialog);
                }
            }
            // The spacer view appears only when neither tip text nor a content view is shown.
            if (mTipMessage == null && mContentView == null) {
                layout.findViewById(R.id.viewSpace).setVisibility(View.VISIBLE);
            }
            Button btnPositive;
            Button btnNegative;
            Button btnExpend;
            btnExpend = (Button) layout.findViewById(R.id.expendButton);
            // On API 14 (ICE_CREAM_SANDWICH) and later, the lookups cross over: the positive text
            // and listener go on the view with id negativeButton, and the negative ones on
            // positiveButton. Earlier levels use the matching ids. Listeners receive
            // BUTTON_POSITIVE and BUTTON_NEGATIVE either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                btnPositive = (Button) layout.findViewById(R.id.negativeButton);
                btnNegative = (Button) layout.findViewById(R.id.positiveButton);
            } else {
                btnPositive = (Button) layout.findViewById(R.id.positiveButton);
                btnNegative = (Button) layout.findViewById(R.id.negativeButton);
            }
            if (mPositiveButtonText != null) {
                btnPositive.setText(mPositiveButtonText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mPositiveButtonClickListener != null) {
                            mPositiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        // The listener may already have dismissed the dialog, so dismiss runs only
                        // if the dialog is still showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            if (mNegativeButtonText != null) {
                btnNegative.setText(mNegativeButtonText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mNegativeButtonClickListener != null) {
                            mNegativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // The middle button reports BUTTON_NEUTRAL and always dismisses. A later leftText
            // branch hides it again through viewControl(false).
            if (middleText != null) {
                viewControl(true);
                middleButton.setText(middleText);
                middleButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mMiddleButtonClickListener != null) {
                            mMiddleButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // When both middleText and leftText are set, this later viewControl(false) hides the
            // middle button and shows the left/right row.
            if (leftText != null) {
                viewControl(false);
                if (leftTextColors != null) {
                    leftButton.setTextColor(leftTextColors);
                }
                leftButton.setText(leftText);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mLeftButtonClickListener != null) {
                            mLeftButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        // The left button reports BUTTON_POSITIVE. With leftButtonIsDissmiss
                        // false, for example after setLeftButton(id, l, false), the listener runs
                        // and the dialog stays open.
                        if (dialog.isShowing() && leftButtonIsDissmiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // rightText alone never calls viewControl, so without leftText the right button's row
            // keeps the visibility it had when inflated. The right button reports BUTTON_NEGATIVE.
            if (rightText != null) {
                if (rightTextColors != null) {
                    rightButton.setTextColor(rightTextColors);
                }
                rightButton.setText(rightText);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mRightButtonClickListener != null) {
                            mRightButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dialog.isShowing() && rightButtonIsDissmiss) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // The extra button reports BUTTON_NEUTRAL, the same code as the middle button, and
            // always dismisses.
            if (mExpendButtonText != null) {
                btnExpend.setText(mExpendButtonText);
                btnExpend.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View clickView) {
                        if (mExpendButtonClickListener != null) {
                            mExpendButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnExpend.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The item setters replace this view, and this call replaces their list; whichever call
         * comes last wins.
         */
        public Builder setContentView(View v) {
            this.mContentView = v;
            return this;
        }

        /**
         * The int overloads cast getText's CharSequence to String, so the resource must be plain
         * text; styled text comes back as a Spanned and the cast throws ClassCastException.
         */
        public Builder setExpendButton(final int textId, final OnClickListener listener) {
            return setExpendButton((String) mContext.getText(textId), listener);
        }

        public Builder setExpendButton(final String text, final OnClickListener listener) {
            mExpendButtonText = text;
            mExpendButtonClickListener = listener;
            return this;
        }

        /**
         * Builds an ITEM list whose taps call listener with the row index and then dismiss the
         * dialog.
         */
        public Builder setItems(final String[] items, final int defaultPosition,
                                final OnClickListener listener) {
            mItemsAdapter = new ItemsAdapter(mContext, items,
                    ItemsAdapter.ItemStyle.ITEM, defaultPosition);
            mItemsAdapter.setDialogOnclickListener(listener);
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);

            // The root of dialog_items_layout is cast straight to ListView, so that layout's root
            // must be a ListView.
            ListView lvContent = (ListView) mContentView;
            lvContent.setAdapter(mItemsAdapter);
            // A negative defaultPosition leaves the list at the top; otherwise the list scrolls to
            // that row.
            if (defaultPosition >= 0) {
                lvContent.setSelection(defaultPosition);
            }
            return this;
        }

        public Builder setLeftButton(final int textId, final OnClickListener listener) {
            return setLeftButton((String) mContext.getText(textId), listener);
        }

        /**
         * Only this overload and its right-button counterpart change the dismiss flag. The flag
         * stays as last set for later create() calls and, because clicks read it live, for dialogs
         * already built.
         */
        public Builder setLeftButton(final int textId, final OnClickListener listener, boolean isDismiss) {
            leftText = (String) mContext.getText(textId);
            mLeftButtonClickListener = listener;
            leftButtonIsDissmiss = isDismiss;
            return this;
        }

        /**
         * Leaves leftTextColors and leftButtonIsDissmiss as earlier calls set them.
         */
        public Builder setLeftButton(final String text, final OnClickListener listener) {
            leftText = text;
            mLeftButtonClickListener = listener;
            return this;
        }

        public Builder setLeftButton(final String text, final ColorStateList textColor, final OnClickListener listener) {
            this.leftTextColors = textColor;
            leftText = text;
            mLeftButtonClickListener = listener;
            return this;
        }

        public Builder setMessage(final int msgId) {
            mMessage = (String) mContext.getText(msgId);
            return this;
        }

        public Builder setMessage(final String message) {
            mMessage = message;
            return this;
        }

        /**
         * Returns void, unlike most setters, so it can't sit in a builder chain.
         */
        public void setMessageGravity(final int gravity) {
            msgGravity = gravity;
        }

        public Builder setMiddleButton(final int textId, final OnClickListener listener) {
            return setMiddleButton((String) mContext.getText(textId), listener);
        }

        public Builder setMiddleButton(final String text, final OnClickListener listener) {
            middleText = text;
            mMiddleButtonClickListener = listener;
            return this;
        }

        /**
         * Builds a MULTI_CHOICE list where a tap toggles a row and keeps the dialog open.
         */
        public Builder setMultiChoiceItems(final String[] items, final int defaultPosition,
                                           final boolean[] checkedItems,
                                           final OnMultiChoiceClickListener listener) {
            mItemsAdapter = new ItemsAdapter(mContext, items,
                    ItemsAdapter.ItemStyle.MULTI_CHOICE, defaultPosition);
            mItemsAdapter.setDialogMultiChoiceClickListener(listener);
            // The adapter keeps this array itself, not a copy, so taps write straight into the
            // caller's checkedItems. It needs at least items.length entries because getView reads
            // checked[position]. With null, the adapter keeps its own all-false array.
            if (checkedItems != null) {
                mItemsAdapter.setChecked(checkedItems);
            }
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
            ListView lvContent = (ListView) mContentView;
            lvContent.setAdapter(mItemsAdapter);
            if (defaultPosition >= 0) {
                lvContent.setSelection(defaultPosition);
            }
            return this;
        }

        public Builder setNegativeButton(final int textId, final OnClickListener listener) {
            return setNegativeButton((String) mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(final String text, final OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(final int textId, final OnClickListener listener) {
            return setPositiveButton((String) mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(final String text, final OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setRightButton(final int textId, final OnClickListener listener) {
            return setRightButton((String) mContext.getText(textId), listener);
        }

        public Builder setRightButton(final int textId, final OnClickListener listener, boolean isDissmiss) {
            rightText = (String) mContext.getText(textId);
            mRightButtonClickListener = listener;
            rightButtonIsDissmiss = isDissmiss;
            return this;
        }

        public Builder setRightButton(final String text, final OnClickListener listener) {
            rightText = text;
            mRightButtonClickListener = listener;
            return this;
        }

        public Builder setRightButton(final String text, final ColorStateList textColor, final OnClickListener listener) {
            this.rightTextColors = textColor;
            rightText = text;
            mRightButtonClickListener = listener;
            return this;
        }

        /**
         * Builds a SINGLE_CHOICE list whose taps move the radio mark and call listener without
         * closing the dialog.
         */
        public Builder setSingleChoiceItems(final String[] items, final int defaultPosition,
                                            final OnClickListener listener) {
            mItemsAdapter = new ItemsAdapter(mContext, items,
                    ItemsAdapter.ItemStyle.SINGLE_CHOICE, defaultPosition);
            // A negative defaultPosition leaves every row unchecked; a position at or beyond
            // items.length throws ArrayIndexOutOfBoundsException here.
            if (defaultPosition >= 0) {
                mItemsAdapter.setChecked(defaultPosition, true);
            }
            mItemsAdapter.setDialogOnclickListener(listener);
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
            ListView lvContent = (ListView) mContentView;
            lvContent.setAdapter(mItemsAdapter);
            if (defaultPosition >= 0) {
                lvContent.setSelection(defaultPosition);
            }
            return this;
        }

        /**
         * Non-null tip text shows txtTipsMessage and suppresses the spacer view in create().
         */
        public Builder setTipsMessage(final String tipMessage) {
            mTipMessage = tipMessage;
            return this;
        }

        public Builder setTitle(final int titleId) {
            mTitle = (String) mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(final String title) {
            mTitle = title;
            return this;
        }

        /**
         * Returns void like setMessageGravity, so it must be called outside a chain.
         */
        public void setTitleGravity(final int gravity) {
            titleGravity = gravity;
        }

        /**
         * Takes effect only when a title is set, because create() reads it inside the title
         * branch.
         */
        public Builder setTitleIcon(final int resId) {
            mIconResId = resId;
            return this;
        }
    }

    /**
     * Feeds a ListView with string rows in one of three styles and keeps one checked flag per row.
     * Row taps go through listeners attached in getView, which update the flags and forward to the
     * DialogInterface listeners.
     */
    public static class ItemsAdapter extends BaseAdapter {

        public enum ItemStyle {
            ITEM,
            SINGLE_CHOICE,
            MULTI_CHOICE
        }

        private Context context;
        /**
         * One flag per item, all false at first; getView and the click handlers index it by row
         * position.
         */
        private boolean[] checked;
        private DialogInterface.OnClickListener mDClickListener;
        private DialogInterface.OnMultiChoiceClickListener mDMultiChoiceListener;
        private ItemStyle itemStyle;
        private String[] items;
        /**
         * Null until setDialog runs. Until then, ITEM taps skip the dismiss and listeners receive
         * null.
         */
        private DialogInterface dialog;
        private int defaultPosition; // 默认选中状态

        /**
         * Holds one row's views, so getView looks them up only when it inflates a new row.
         */
        private static class Holder {
            View mItemView, mDevider;
            TextView mTxtText;
            CheckBox mCheckChoice;
            RadioButton mRadioChoice;
            View mChoiceLayout;
        }

        public ItemsAdapter(Context context, String[] items, ItemStyle itemStyle, int defaultPosition) {
            this.items = items;
            this.itemStyle = itemStyle;
            // Sizing from items.length means a null items array throws NullPointerException here.
            checked = new boolean[items.length];

            this.context = context;
            this.defaultPosition = defaultPosition;
        }

        /**
         * Toggles the row's flag, redraws the list so the CheckBox matches, then reports the new
         * state. For example, with checked[2] false, a tap on row 2 sets it true and calls the
         * listener with (dialog, 2, true).
         */
        private void multiChoiceClick(int position) {
            checked[position] = !checked[position];
            notifyDataSetChanged();

            if (mDMultiChoiceListener != null) {
                mDMultiChoiceListener.onClick(dialog, position, checked[position]);
            }
        }

        /**
         * Clears every flag and sets only this one, so at most one row is checked. For example,
         * with row 1 checked out of rows 0 to 3, tapping row 3 leaves only checked[3] true,
         * redraws the list, then calls the listener with (dialog, 3) without dismissing.
         */
        private void singleChoiceClick(int position) {
            for (int i = 0; i < checked.length; i++) {
                checked[i] = false;
            }
            checked[position] = true;
            notifyDataSetChanged();

            if (mDClickListener != null) {
                mDClickListener.onClick(dialog, position);
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ItemStyle getItemStyle() {
            return itemStyle;
        }

        /**
         * Listeners are attached again on every bind, so a recycled row always reports the
         * position it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_layout, null);
                holder = new Holder();
                holder.mItemView = convertView.findViewById(R.id.layoutItemContent);
                holder.mDevider = convertView.findViewById(R.id.viewItemDevider);
                holder.mTxtText = (TextView) convertView.findViewById(R.id.txtText);
                holder.mChoiceLayout = (View) convertView.findViewById(R.id.layoutChoices);
                holder.mRadioChoice = (RadioButton) convertView.findViewById(R.id.radioChoice);
                holder.mCheckChoice = (CheckBox) convertView.findViewById(R.id.checkBoxChoice);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.mTxtText.setText(items[position]);
            // ITEM rows show no choice widget. In the two choice styles, both the widget and the
            // whole row call the same handler, so a tap anywhere on the row counts.
            switch (itemStyle) {
                case ITEM:
                    holder.mChoiceLayout.setVisibility(View.GONE);

                    holder.mItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mDClickListener != null) {
                                mDClickListener.onClick(dialog, position);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    break;
                case MULTI_CHOICE:
                    holder.mChoiceLayout.setVisibility(View.VISIBLE);
                    holder.mCheckChoice.setVisibility(View.VISIBLE);
                    holder.mRadioChoice.setVisibility(View.GONE);
                    holder.mCheckChoice.setChecked(checked[position]);

                    holder.mCheckChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            multiChoiceClick(position);
                        }
                    });

                    holder.mItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            multiChoiceClick(position);
                        }
                    });
                    break;
                case SINGLE_CHOICE:
                    holder.mChoiceLayout.setVisibility(View.VISIBLE);
                    holder.mCheckChoice.setVisibility(View.GONE);
                    holder.mRadioChoice.setVisibility(View.VISIBLE);

                    // The radio mark is redrawn from checked on every bind; this is how
                    // notifyDataSetChanged in singleChoiceClick clears the old mark.
                    holder.mRadioChoice.setChecked(checked[position]);

                    holder.mRadioChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleChoiceClick(position);
                        }
                    });
                    holder.mItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            singleChoiceClick(position);
                        }
                    });
                    break;
                default:
                    break;
            }
            // The row root is made non-clickable, non-long-clickable and disabled, so taps are
            // handled by the listeners on the inner views set above.
            convertView.setLongClickable(false);
            convertView.setClickable(false);
            convertView.setEnabled(false);

            return convertView;
        }

        public boolean isChecked(int position) {
            return checked[position];
        }

        public void setChecked(int position, boolean check) {
            checked[position] = check;
        }

        /**
         * Takes the given array itself; later taps write into it, and it must hold at least one
         * entry per item.
         */
        public void setChecked(boolean[] checked) {
            this.checked = checked;
        }

        /**
         * create() calls this on the adapter the builder holds.
         */
        public void setDialog(DialogInterface dialog) {
            this.dialog = dialog;
        }

        public void setDialogMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener listener) {
            mDMultiChoiceListener = listener;
        }

        public void setDialogOnclickListener(DialogInterface.OnClickListener listener) {
            mDClickListener = listener;
        }

    }
}
