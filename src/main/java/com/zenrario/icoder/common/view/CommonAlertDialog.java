/*
 * A dialog class plus a fluent Builder that collects a title, a description, button texts and
 * listeners, layout options and flags. Each setter returns the same Builder, so calls can be
 * chained. The int overloads look up string resources through the Builder's context at the moment
 * they are called. createDialog then builds a CommonAlertDialog from that context and the view
 * passed to it, with a transparent window background, cancelable by back press but not by touches
 * outside. It reads no other Builder value. Showing, dismissing and outside-touch detection come
 * from CommonDialog.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

/**
 * Both constructors pass straight to CommonDialog, which records the context and guards show and
 * dismiss.
 */
public class CommonAlertDialog extends CommonDialog{
    public Context mContext;
    public CommonAlertDialog(Context context) {
        super(context);
    }

    public CommonAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Callback with no arguments for a touch outside the dialog, stored by
     * Builder.setOutsideListener.
     */
    public interface OnTouchOutsideListener {

        void onTouchOutside();
    }
    /**
     * Holds the dialog settings as public fields with defaults; each setter overwrites the earlier
     * value, so the last call wins.
     */
    public static class Builder {

        public Context mContext;
        public CharSequence mTitle;
        public CharSequence mDescription;
        public CharSequence mPositionButtonText;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mPositionButtonListener;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnClickListener noTsSelectListener;

        /**自定义视图内容显示区域*/
        public View mContentView;
        /**是否显示不再提示控件*/
        public boolean isShowNoTs = false;
        /**控制弹窗窗体内容部分的对齐方式*/
        public int mGravity = Gravity.CENTER;
        /**点击按钮后自动消失*/
        public boolean autoDismiss = true;
        /**
         * Starts at -1 until setBackground stores a resource id.
         */
        public int background = -1;
        /**
         * Starts at -1 until setTextMaxLine stores a line count.
         */
        public int mMaxLine = -1;
        public OnDismissListener mOnDismissListener;
        public boolean mIsFinish = true;
        public boolean mCancelable = true;
        /**
         * Static, so it is shared by every Builder: calling setOutsideListener on any builder
         * replaces the listener seen through all of them.
         */
        public static OnTouchOutsideListener mOnTouchOutsideListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTextMaxLine(int maxline) {
            this.mMaxLine = maxline;
            return this;
        }

        /**
         * 设置弹框标题
         *
         * @param title 标题字符串资源
         * @return Builder
         */
        public Builder setTitle(int title) {
            // The resource is resolved right away; an id that does not exist makes getString throw
            // Resources.NotFoundException.
            mTitle = mContext.getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setBackground(int id) {
            background = id;
            return this;
        }

        /**
         * 设置弹框描述
         *
         * @param description 描述文字
         * @return Builder
         */
        public Builder setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        /**
         * 设置弹框描述
         *
         * @param description 描述字符串资源
         * @return Builder
         */
        public Builder setDescription(int description) {
            mDescription = mContext.getString(description);
            return this;
        }
        /**
         * Stores a Gravity value for the content area, replacing the default Gravity.CENTER.
         */
        public Builder setDescriptionGravity(int gravity){
            this.mGravity = gravity;
            return this;
        }

        /**
         * 设置不可取消时是否结束所属的Activity
         *
         * @param finish true 退出Activity false 不退出
         */
        public Builder setFinishWhenUncancelable(boolean finish) {
            mIsFinish = finish;
            return this;
        }

        /**
         * 设置点击按钮后是否自动消失
         *
         * @param dismiss
         * @return
         */
        public Builder setDialogAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        /** 不再提示 listener */
        public Builder setNoTsListener(DialogInterface.OnClickListener listener) {
            noTsSelectListener = listener;
            return this;
        }

        /**
         * 设置弹框是否可以取消
         *
         * @param cancelable true: 可以 false: 不可以
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOncancelListener(DialogInterface.OnCancelListener oncancelListener) {
            mOnCancelListener = oncancelListener;
            return this;
        }

        /**
         * 设置取消按钮文字
         *
         * @param negativeButtonText
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            // Text and listener are set together, so a later call replaces both.
            mNegativeButtonText = mContext.getString(negativeButtonText);
            this.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置取消按钮文字
         *
         * @param negativeButtonText
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = negativeButtonText;
            this.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置取消按钮监听
         *
         * @param listener
         * @return Builder
         */
        public Builder setNegativeButton(OnClickListener listener) {
            // Changes only the listener and keeps any text set earlier; OnClickListener here
            // resolves to DialogInterface.OnClickListener, inherited through Dialog.
            this.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setOutsideListener(OnTouchOutsideListener outsideListener) {
            // Writes the static field, so the listener outlives this Builder and applies to every
            // instance.
            mOnTouchOutsideListener = outsideListener;
            return this;
        }

        /**
         * 设置确定按钮文字
         *
         * @param positiveButtonText
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            mPositionButtonText = mContext.getString(positiveButtonText);
            this.mPositionButtonListener = listener;
            return this;
        }

        /**
         * 设置确定按钮文字
         *
         * @param positiveButtonText
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            mPositionButtonText = positiveButtonText;
            this.mPositionButtonListener = listener;
            return this;
        }

        /**
         * 设置确定按钮监听
         *
         * @param listener
         * @return Builder
         */
        public Builder setPositiveButton(OnClickListener listener) {
            this.mPositionButtonListener = listener;
            return this;
        }

        /**
         * 返回dialog对象
         *
         * @return CommonAlertDialog
         */
        public CommonAlertDialog createDialog(View view) {
            // The dialog gets the Builder's context, so if that is a finishing Activity,
            // CommonDialog.show returns without showing it.
            final CommonAlertDialog mAlertDialog = new CommonAlertDialog(mContext);

            // Content comes only from the view argument, not from mContentView or the text fields.
            mAlertDialog.setContentView(view);
            // A transparent window background lets the supplied view's own shape show instead of
            // the default dialog background.
            mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Goes through the CommonDialog override, so isCancelable also becomes true and the
            // back key can cancel the dialog.
            mAlertDialog.setCancelable(true);
            // Outside touches do not cancel the dialog, but CommonDialog.onTouchEvent still calls
            // onTouchOutside for them.
            mAlertDialog.setCanceledOnTouchOutside(false);

            return mAlertDialog;
        }


        /**
         * 设置自定义内容视图
         */
        public Builder setContentView(View view) {
            // Stored for callers that read mContentView; createDialog takes its own view parameter
            // instead.
            this.mContentView = view;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
            this.mOnDismissListener = mOnDismissListener;
            return this;
        }


        /** 是否显示不再提示 */
        public Builder isShowNoTs(boolean isShow) {
            isShowNoTs = isShow;
            return this;
        }
    }
}
