/*
 * Shows web-type campaigns one at a time in a translucent dialog, keeping the rest on a stack.
 * setCampaignStack filters and stacks the campaigns, then pops the first one into view while the
 * next one is preloaded beneath it in the same layout. A view's close event pops the next campaign
 * into place, and dismissing all clears the stack. When nothing remains, the dialog cancels
 * itself.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

class NcCampaignWebViewDialog extends BaseNcDialog {

    private static final String TAG = NcCampaignWebViewDialog.class.getSimpleName();

    private static final int TYPE_WEB_VIEW = 1;

    private RelativeLayout mLayout;
    private boolean mProgressVisible = true;

    private Stack<CampaignView> mStack;

    private CampaignView topCampaignView;

    private int mCampaignTotalCount;

    NcCampaignWebViewDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setFlagsFromParentActivity(context);
    }

    void setCampaignStack(List<JSONObject> campaigns) throws Exception {
        // Stack.add appends and pop takes the last element, so for web campaigns [A, B, C], C is
        // shown first, B is preloaded, and A comes last.
        mStack = new Stack<>();
        for (JSONObject obj : campaigns) {
            NcJSONObject campaignObj = NcJSONObject.toNcJsonObject(obj);
            // Only web type campaigns are shown in this dialog
            if (campaignObj != null && campaignObj.optInt("eType") == TYPE_WEB_VIEW) {
                mStack.add(createCampaignView(campaignObj));
            }
        }
        // Counts only the web-type campaigns that were kept, taken before any view is popped.
        mCampaignTotalCount = mStack.size();
        LogUtils.d(TAG, "mStack campaign size : %s", mCampaignTotalCount);

        openFirstCampaignView();
    }

    @Override
    protected void setupUi() {
        setDim();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero removes the window's enter and exit animations.
        getWindow().setWindowAnimations(0);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never dismisses the dialog directly; it is routed to the
        // visible campaign, and does nothing if there is none.
        if (topCampaignView != null) {
            topCampaignView.cancelWithLog();
        }
    }

    int getCampaignTotalCount() {
        return mCampaignTotalCount;
    }

    private void openFirstCampaignView() {
        if (mStack != null && mStack.size() > 0) {
            mLayout = new RelativeLayout(mContext);
            mProgressVisible = true;

            topCampaignView = mStack.pop();
            topCampaignView.showView();

            mLayout.addView(topCampaignView.getRootView());
            // The visible view loads with true and the preloaded one with false.
            topCampaignView.loadUrl(true);

            openNextCampaignView();

            setContentView(mLayout);
        }
    }

    // Preloads the next campaign beneath the current one
    private void openNextCampaignView() {
        if (mStack != null && mStack.size() > 0) {
            // Index 0 puts the preloaded view beneath the visible one in the layout's drawing
            // order.
            mLayout.addView(mStack.peek().getRootView(), 0);
            mStack.peek().loadUrl(false);
        }
    }

    private void setDim() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        // Outside touches pass to windows behind the dialog, and the background is dimmed by half.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    private void setFlagsFromParentActivity(Context context) {
        if (context instanceof Activity) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            // Copies the parent activity's window flags onto the dialog's window.
            getWindow().addFlags(flags);
        }
    }

    private void showProgressSpinner() {
        // The spinner only appears for the first campaign, because stackPop clears
        // mProgressVisible on the first close.
        if (mProgressVisible && mProgressSpinner != null) mProgressSpinner.show();
    }

    private void hideProgressSpinner() {
        if (mProgressVisible && mProgressSpinner != null) mProgressSpinner.dismiss();
    }

    private CampaignView createCampaignView(NcJSONObject obj) throws Exception {
        CampaignView view = new CampaignView(mContext);
        view.setCampaign(obj);
        view.setOnEventListener(new CampaignView.OnEventListener() {
            @Override
            public void onWebViewClientPageEvent(int state) {
                LogUtils.d(TAG, "campaignView setOnWebViewPageStateListener : %s", state);
                // 0 shows the spinner and 1 hides it; other states are only logged.
                if (state == 0) {
                    showProgressSpinner();
                } else if (state == 1) {
                    hideProgressSpinner();
                }
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG, "campaignView onClose");
                stackPop();
            }

            @Override
            public void onAllDismiss() {
                LogUtils.d(TAG, "campaignView onAllDismiss");
                // Emptying the stack first makes stackPop take its cancel branch, closing the
                // dialog.
                mStack.removeAllElements();
                stackPop();
            }
        });
        return view;
    }

    private void stackPop() {
        if (mStack != null && mStack.size() > 0) {
            mProgressVisible = false;
            CampaignView popView = mStack.pop();
            popView.showView();
            // The popped view is already in the layout from preloading, so only the old top view
            // is removed.
            mLayout.removeView(topCampaignView.getRootView());
            topCampaignView = popView;
            openNextCampaignView();
        } else {
            cancel();
        }
    }

}
