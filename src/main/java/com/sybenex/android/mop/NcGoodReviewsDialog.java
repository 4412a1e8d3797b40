package com.sybenex.android.mop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sybenex.android.mop.internal.RatingView;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

/**
 * Review dialog with a rating, a feedback type chosen from a list, and free text. Callers read the
 * results through the getters.
 */
public class NcGoodReviewsDialog extends BaseNcDialog implements View.OnClickListener {

    private static final String TAG = NcGoodReviewsDialog.class.getSimpleName();

    private RatingView mRatingView;
    private TextView mFeedbackTypeText;
    private EditText mfeedBackContentText;
    private ImageButton mDoneBtn;
    private ImageButton mCloseBtn;
    private TextView mReviewStatusText;
    private View.OnClickListener mOnSubmitListener;
    private OnCancelListener mOnCancelListener;

    private String[] mFeedbackTypeNames;
    private int[] mFeedbackTypeCodes;

    public NcGoodReviewsDialog(Context context) {
        // The dialog uses a translucent theme with no title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, so setupUi must have run before any click arrives.
        if (view.getId() == mFeedbackTypeText.getId()) { // 피드백 타입 콤보 박스
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mReviewStatusText.getText());
            builder.setItems(mFeedbackTypeNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Perform action on item selection
                    mFeedbackTypeText.setText(mFeedbackTypeNames[which]);
                }
            });
            builder.show();
        } else if (view.getId() == mDoneBtn.getId()) { // 완료 버튼
            // With no submit listener set, Done does nothing and the dialog stays open.
            if (mOnSubmitListener != null) {
                mOnSubmitListener.onClick(view);
            }
        } else if (view.getId() == mCloseBtn.getId()) { // 닫기 버튼
            cancel();
        }
    }

    @Override
    protected void setupUi() {
        // 전체 피드백 타입 리스트 (code, name)
        mFeedbackTypeCodes = NcPlatformSdk.getApplicationContext().getResources().getIntArray(ResourceUtils.getArrayResId(NcPlatformSdk.getApplicationContext(), "ncmop_good_reviews_feedback_type_code"));
        mFeedbackTypeNames = NcPlatformSdk.getApplicationContext().getResources().getStringArray(ResourceUtils.getArrayResId(NcPlatformSdk.getApplicationContext(), "ncmop_good_reviews_feedback_type_name"));

        View dialogView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_good_reviews"), null);
        mRatingView = (RatingView) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_rating_view"));

        // 게임만족도 텍스트
        mReviewStatusText = (TextView) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_review_status"));
        // 피드백 타입 텍스트
        mFeedbackTypeText = (TextView) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_feedback_type"));
        // 피드백 내용 입력 텍스트
        mfeedBackContentText = (EditText) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_feedback_content"));

        // Feedback 타입 기본선택
        mFeedbackTypeText.setOnClickListener(this);
        // The names array must not be empty, because index 0 is the default selection.
        mFeedbackTypeText.setText(mFeedbackTypeNames[0]);

        // 완료 버튼
        mDoneBtn = (ImageButton) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_done"));
        mDoneBtn.setOnClickListener(this);

        // 닫기 버튼
        mCloseBtn = (ImageButton) dialogView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_close"));
        mCloseBtn.setOnClickListener(this);
        // 레이아웃 설정
        setContentView(dialogView);
    }

    /**
     * 엔씨 다이얼로그를 종료합니다.
     */
    public void cancel() {
        // OnCancelListener가 설정되어 있으면 다이얼로그를 닫는 대신 리스너를 호출합니다.
        if (mOnCancelListener == null) {
            // Exceptions from closing are logged as warnings and swallowed.
            try {
                super.cancel();
            } catch (Exception e) {
                LogUtils.w(TAG, "Exception : ", e);
            }
        } else {
            // With a listener set, the dialog stays open and the listener decides what to do.
            mOnCancelListener.onCancel(this);
        }
    }

    /**
     * 엔씨 다이얼로그를 종료합니다.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception : ", e);
        }
    }

    /**
     * 게임 만족도를 반환합니다.
     */
    public int getFeedbackScore() {
        // The score comes straight from RatingView, with no range check here.
        return mRatingView.getRatingPoint();
    }

    /**
     * 피드백 타입을 반환합니다.
     */
    public int getFeedbackType() {
        // The type is derived from the displayed text. For example, with names {"A","B"} and codes
        // {10,20}, showing "B" returns 20.
        return feedTypeNameToFeedTypeCode(mFeedbackTypeText.getText().toString());
    }

    /**
     * 피드백 내용을 반환합니다.
     */
    public String getFeedbackContent() {
        return mfeedBackContentText.getText().toString();
    }

    /**
     * 다이얼로그가 취소될 때 호출될 리스너를 설정합니다. <br/>
     * 설정하면 닫기 동작 시 다이얼로그를 닫지 않고 이 리스너를 호출합니다.
     *
     * @param listener OnCancelListener 리스너
     *                 <br/><br/>- Type : listener <br/>
     *                 - OnCancelListener<br/>
     *                 다이얼로그 취소되었을 때
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * 제출하기(완료) 버튼 이벤트 감지 리스너 설정
     *
     * @param listener OnSubmitListener 리스너
     *                 <br/><br/>- Type : listener <br/>
     *                 - OnClickListener<br/>
     *                 사용자가 다이얼로그의 버튼을 클릭했을 때
     */
    public void setOnSubmitListener(View.OnClickListener listener) {
        mOnSubmitListener = listener;
    }

    /**
     * 피드백 타입 이름에 해당하는 코드 값을 반환합니다. 없으면 0을 반환합니다.
     */
    private int feedTypeNameToFeedTypeCode(String typeName) {
        // 0 is returned when no name matches. If names repeat, the first match wins.
        int typeCode = 0;

        for (int i = 0; i < mFeedbackTypeNames.length; i++) {
            if (TextUtils.equals(typeName, mFeedbackTypeNames[i])) {
                typeCode = mFeedbackTypeCodes[i];
                break;
            }
        }
        return typeCode;
    }
}
