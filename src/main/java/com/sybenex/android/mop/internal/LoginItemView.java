/*
 * Login provider button that inflates the "ncmop_view_login_item" layout and adds it as its only
 * child, looking up the layout, views and drawables by name through ResourceUtils. Each
 * constructor runs init so the child views exist before setUI fills them. setUI then sets the
 * icon, label, background drawable and background height, and records the provider name.
 */
package com.sybenex.android.mop.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.utils.ResourceUtils;

public class LoginItemView extends LinearLayout {

    /**
     * Each constant names the drawable resource used for the button border in setUI.
     */
    public enum BackgroundColor {
        White("ncmop_login_select_item_border_white"),
        Gray("ncmop_login_select_item_border_gray");

        private String drawableName;

        BackgroundColor(String drawableName) {
            this.drawableName = drawableName;
        }
    }

    /**
     * The label is kept to one line of at most 11 ems and cut with an ellipsis at the end.
     */
    private static final int BUTTON_TEXT_MAX_LINES = 1;
    private static final int BUTTON_TEXT_MAX_EMS = 11;
    private static final String TAG = LoginItemView.class.getSimpleName();

    private TextView mTextView;
    private ImageView mImageView;
    private RelativeLayout mLayout;
    private View mBackgroundView;
    private View mMarginView;

    /**
     * Null until a setUI call with a non-empty provider name completes.
     */
    private String mProviderName;

    public LoginItemView (Context context) {
        super(context);
        init();
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            // Inflated without a parent and then attached with addView, so the root receives its
            // layout params from this LinearLayout. The child fields are only found when the
            // inflater service is available.
            View view = mInflater.inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_login_item"), null);
            mImageView = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "login_item_button_icon_image"));
            mTextView = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "login_item_button_icon_text"));
            mMarginView = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "login_item_button_icon_margin"));
            mLayout = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "login_item_layout"));
            mBackgroundView = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "login_item_background"));
            addView(view);
        }
    }

    public RelativeLayout getLayout() {
        return mLayout;
    }

    public String getProviderName() {
        return mProviderName;
    }

    /**
     * LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
     * LinearLayout.
     */
    public LayoutParams getViewLayoutParams() {
        return (LayoutParams) mLayout.getLayoutParams();
    }

    /**
     * An empty provider name returns before anything changes. The icon drawable is
     * "ncmop_btn_login_" plus the lowercased provider name, so "Abc" looks up ncmop_btn_login_abc.
     * The height is in pixels, and the margin view is hidden when either the icon or the text is
     * absent.
     */
    public void setUI(String providerName, BackgroundColor backgroundColor, int height, String textName, boolean hasIcon) {
        if (TextUtils.isEmpty(providerName)) {
            return;
        }

        if (hasIcon) {
            String resource = "ncmop_btn_login_".concat(providerName.toLowerCase());
            mImageView.setImageResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), resource));
        } else {
            mImageView.setVisibility(View.GONE);
            mMarginView.setVisibility(View.GONE);
        }

        if (textName == null) {
            mTextView.setVisibility(View.GONE);
            mMarginView.setVisibility(View.GONE);
        } else {
            mTextView.setText(textName);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setMaxEms(BUTTON_TEXT_MAX_EMS);
            mTextView.setMaxLines(BUTTON_TEXT_MAX_LINES);
        }

        mBackgroundView.setBackgroundResource(ResourceUtils.getDrawableResId(
                NcPlatformSdk.getApplicationContext(), backgroundColor.drawableName));
        // The cast requires the background view's parent in the inflated layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackgroundView.getLayoutParams();
        layoutParams.height = height;
        mBackgroundView.setLayoutParams(layoutParams);

        mProviderName = providerName;
    }
}
