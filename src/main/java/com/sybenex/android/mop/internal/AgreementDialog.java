/*
 * Shows a consent dialog whose checkboxes, labels and result fields depend on an integer display
 * type, and reports the user's choices through the callback registered under the ShowAgreement id.
 * The constructor binds one checkbox and one text view per entry of AGREEMENT_DISPLAY_TEXT_LIST in
 * setInstance, then builds their tappable labels in setAgreementTexts. Every checkbox change runs
 * clickCheckBox, which enables the start button only when the required boxes are checked, and may
 * queue a timestamped toast. Pressing start builds a JSON result from the checkbox states,
 * completes and unregisters the callback, then dismisses. Back or close only mark the dialog as
 * cancelled.
 */
package com.sybenex.android.mop.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.sybenex.android.mop.BaseNcDialog;
import com.sybenex.android.mop.CallbackHelper;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AgreementDialog extends BaseNcDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private static final String TAG = AgreementDialog.class.getSimpleName();

    // ---------------------
    // Public Methods
    // ---------------------

    public static AgreementDialog build(final Context context, final int displayType, final String termsUrl, final String privacyUrl){
        // Only way to create the dialog, since the constructor is private. displayType should be
        // one of the AGREEMENT_DISPLAY_TYPE constants, because any other value has no map entry
        // and setInstance then dereferences a null array.
        return new AgreementDialog(context, displayType, termsUrl, privacyUrl);
    }

    @Override
    public void onBackPressed() {
        // The flag is set after the default back handling, so it records that the user left by
        // back press rather than through a start button.
        super.onBackPressed();
        mUserCancelled = true;
    }

    /**
     * True after a back press or the close button. It stays false when the dialog is dismissed
     * through start.
     */
    public boolean isUserCancelled() {
        return mUserCancelled;
    }

    @Override
    protected void setupUi() {
        // Captures the current locale, which is used only to format the timestamp appended to
        // toasts.
        mLocale = NcPlatformSdk.getApplicationContext().getResources().getConfiguration().locale;

        // Inflated with a null parent. setInstance and setDisplayType look up every view in mView,
        // so this must have run before the constructor reaches setDisplayType.
        mView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(
                ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_agreement"), null);

        setContentView(mView);
    }

    // ---------------------
    // Button onClick Methods
    // ---------------------

    private void clickAgreementAndStart(){
        // Set first so that onClick drops any later press on any of the three buttons.
        mStartClicked = true;
        for (CheckBox checkBox : mAgreementCheckList){
            if (!checkBox.isChecked()) {
                // Each setChecked call fires onCheckedChanged, so clickCheckBox re-runs and push
                // option toasts can be queued before the result is sent.
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
        // The result is built from the now fully checked boxes, so every optional flag is reported
        // on; for example, type 6 sends ad and night push both as "1".
        clickStart();
    }

    private void clickStart(){
        // With no registered callback nothing is reported, but the dialog is still dismissed
        // below.
        final NcCallback callback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.ShowAgreement);
        if(callback != null){
            final NcJSONObject data = new NcJSONObject();

            final NcJSONObject pushOptions = new NcJSONObject();
            // Ad push defaults to on. Only type 6 overwrites it from a checkbox, so every other
            // type reports "1".
            pushOptions.put(RESPONSE_PUSH_AD, RESPONSE_ON);

            // Push notification agreement
            if (mDisplayType == AGREEMENT_DISPLAY_TYPE_1){
                // Type 1 keeps its night push option at index 2, matching its third
                // AGREEMENT_DISPLAY_TEXT_LIST entry.
                pushOptions.put(RESPONSE_PUSH_AD_NIGHT, mAgreementCheckList.get(2).isChecked() ? RESPONSE_ON : RESPONSE_OFF);
            }

            if (mDisplayType == AGREEMENT_DISPLAY_TYPE_5){
                final NcJSONObject newsletter = new NcJSONObject();
                // Type 5 reports the newsletter choice under "extra" rather than inside the push
                // options, and its push options still go out with ad push on.
                newsletter.put(RESPONSE_NEWSLETTER, mAgreementCheckList.get(2).isChecked() ? RESPONSE_ON : RESPONSE_OFF);
                data.put(RESPONSE_EXTRA, newsletter);
            }

            if (mDisplayType == AGREEMENT_DISPLAY_TYPE_6){
                // Example: type 6 with box 2 checked and box 3 unchecked yields push_options
                // {ad_push_enable "1", night_push_enable "0"}.
                pushOptions.put(RESPONSE_PUSH_AD, mAgreementCheckList.get(2).isChecked() ? RESPONSE_ON : RESPONSE_OFF);
                pushOptions.put(RESPONSE_PUSH_AD_NIGHT, mAgreementCheckList.get(3).isChecked() ? RESPONSE_ON : RESPONSE_OFF);
            }

            data.put(RESPONSE_PUSH_OPTIONS, pushOptions);
            LogUtils.d(TAG, "result data : %s", data);
            callback.onCompleted(NcResultBuilder.buildSuccess(data));
            // Unregistered right after completing, so one registration receives at most one
            // result.
            CallbackHelper.get().unregisterCallback(CallbackHelper.CallbackId.ShowAgreement);
        }
        dismiss();
    }

    private void clickClose(){
        // Unlike clickStart, this sends no callback result; the caller learns of the cancel only
        // through isUserCancelled.
        dismiss();
        mUserCancelled = true;
    }

    private void clickCheckBox(){
        // Set start button -> disable
        mStart.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_agreement_disable"));
        mStart.setClickable(false);

        // Game service & Privacy check
        boolean isStartable = false;
        // Indexes 0 and 1 are the two required entries present in every display type.
        if (mAgreementCheckList.get(0).isChecked() && mAgreementCheckList.get(1).isChecked()){
            isStartable = true;
        }

        // AgreementType2 or AgreementType3
        if (mDisplayType == AGREEMENT_DISPLAY_TYPE_2 || mDisplayType == AGREEMENT_DISPLAY_TYPE_3){
            // TransferPersonalInformation check
            if (!isStartable || !mAgreementCheckList.get(2).isChecked()){
                // Types 2 and 3 also require the third box. For example, boxes 0 and 1 checked
                // with box 2 unchecked return here with start still disabled.
                return;
            }
        }

        // enable to click start button
        if (isStartable){
            // For the other types, optional boxes never affect whether start is enabled.
            mStart.setBackgroundResource(ResourceUtils.getDrawableResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_agreement_enable"));
            mStart.setClickable(true);
        }
    }

    // ---------------------
    // Override Methods
    // ---------------------

    @Override
    public void onClick(View v) {
        // Once the agree-all button has been pressed, all further button clicks are dropped, which
        // stops a second result from being sent.
        if (mStartClicked) return;
        if (v == mAgreementAndStart){
            clickAgreementAndStart();
            return;
        }
        if (v == mStart){
            clickStart();
            return;
        }
        if (v == mClose){
            clickClose();
            return;
        }
    }

    /**
     * Runs for both checking and unchecking, so the start button state is recomputed first. Toasts
     * follow only for a newly checked box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        clickCheckBox();
        if (!isChecked){
            return;
        }

        // Show push option toast when an optional push agreement is checked
        switch(mDisplayType){
            case AGREEMENT_DISPLAY_TYPE_1:{
                // For type 1, checking box 0 shows the day toast text and box 2 shows the night
                // text; type 6 uses boxes 2 and 3 for the same two texts.
                if (buttonView == mAgreementCheckList.get(0)) {
                    showToast(mPushAdDayToastText);
                }else if (buttonView == mAgreementCheckList.get(2)){
                    showToast(mPushAdNightToastText);
                }
                break;
            }
            case AGREEMENT_DISPLAY_TYPE_6:{
                if (buttonView == mAgreementCheckList.get(2)) {
                    showToast(mPushAdDayToastText);
                }else if (buttonView == mAgreementCheckList.get(3)){
                    showToast(mPushAdNightToastText);
                }
                break;
            }
        }
    }

    // ---------------------
    // Private Classes and Variables and Methods
    // ---------------------

    private class AgreementText {
        /**
         * Suffix appended to UI_STRING to look up the label's string resource.
         */
        private String resourceText;
        /**
         * Chooses the required or the optional tag in makeRequiredSpan.
         */
        private boolean required;
        /**
         * When true, a link icon is appended that calls onLinkClick with this entry's index.
         */
        private boolean linked;

        public AgreementText(String resourceText, boolean required, boolean linked) {
            this.resourceText = resourceText;
            this.required = required;
            this.linked = linked;
        }

        public String getResourceText() {
            return this.resourceText;
        }

        public boolean isLinked() {
            return this.linked;
        }

        public boolean isRequired() {
            return this.required;
        }
    }

    /**
     * Prefix for every string resource name this dialog looks up.
     */
    private final String UI_STRING = "ncmop_agreement_ui_";

    // Display Types
    public static final int AGREEMENT_DISPLAY_TYPE_1 = 1;
    public static final int AGREEMENT_DISPLAY_TYPE_2 = 2;
    public static final int AGREEMENT_DISPLAY_TYPE_3 = 3;
    public static final int AGREEMENT_DISPLAY_TYPE_4 = 4;
    public static final int AGREEMENT_DISPLAY_TYPE_5 = 5;
    public static final int AGREEMENT_DISPLAY_TYPE_6 = 6;

    // UI Texts
    private final Map<Integer, AgreementText[]> AGREEMENT_DISPLAY_TEXT_LIST = new HashMap<Integer, AgreementText[]>() {{
        // Array position is the row index: entry i is shown in chk_agreement_i and
        // txt_agreement_i. clickStart, clickCheckBox, onCheckedChanged and onLinkClick rely on
        // these positions, so reordering entries changes which checkbox feeds which result field.
        put (AGREEMENT_DISPLAY_TYPE_1, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true),
                new AgreementText("push_option_ad_night", false, false),
        });

        put(AGREEMENT_DISPLAY_TYPE_2, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true),
                new AgreementText("transfer_personal_information", true, true)
        });

        // Same entries as type 2, but the third is not linked, so it has no popup that can check
        // it.
        put (AGREEMENT_DISPLAY_TYPE_3, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true),
                new AgreementText("transfer_personal_information", true, false)
        });

        put (AGREEMENT_DISPLAY_TYPE_4, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true)
        });

        put (AGREEMENT_DISPLAY_TYPE_5, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true),
                new AgreementText("newsletter", false, false)
        });

        put (AGREEMENT_DISPLAY_TYPE_6, new AgreementText[]{
                new AgreementText("game_service", true, true),
                new AgreementText("privacy", true, true),
                new AgreementText("push_option_ad_day", false, false),
                new AgreementText("push_option_ad_night", false, false)
        });
    }};

    // JSON Info
    private final String RESPONSE_PUSH_AD = "ad_push_enable";
    /**
     * JSON keys of the result object that clickStart builds.
     */
    private final String RESPONSE_PUSH_AD_NIGHT = "night_push_enable";
    private final String RESPONSE_PUSH_OPTIONS = "push_options";
    private final String RESPONSE_EXTRA = "extra";
    private final String RESPONSE_NEWSLETTER = "newsletter_enable";

    // On, Off
    private final String RESPONSE_ON = "1";
    /**
     * Flag values are sent as the strings "1" and "0", not as booleans.
     */
    private final String RESPONSE_OFF = "0";

    // Information
    private int mDisplayType;
    private String mTermsUrl;
    private String mPrivacyUrl;
    private String mPushAdDayToastText, mPushAdNightToastText;
    private Locale mLocale;
    /**
     * Pattern for the timestamp appended to each toast.
     */
    private final String DATE_FORMAT = "MM/dd/yyyy HH:mm";

    // UIs
    private View mView;
    private TableRow mAgreementSub;
    private Button mAgreementAndStart, mStart;
    private ImageButton mClose;
    /**
     * Set only by clickAgreementAndStart and never reset.
     */
    private boolean mStartClicked;
    private boolean mUserCancelled;
    private List<CheckBox> mAgreementCheckList;
    private List<TextView> mAgreementTxtList;
    /**
     * FIFO of pending toasts; the head stays queued while it is on screen.
     */
    private Queue<Toast> mToastQueue;
    /**
     * True while a showToastQueue chain is scheduled, so showToast does not start a second one.
     */
    private boolean mToastQueueRunning;

    // Constructor
    private AgreementDialog(final Context context, final int type, final String termsUrl, final String privacyUrl){
        super(context);
        mDisplayType = type;
        mTermsUrl = termsUrl;
        mPrivacyUrl = privacyUrl;

        // Created before setDisplayType attaches the checkbox listeners, since any later check can
        // call showToast.
        mToastQueue = new ConcurrentLinkedQueue<>();
        mToastQueueRunning = false;

        setDisplayType(type);
    }

    /**
     * Binds the views and labels first, because the switch needs mAgreementSub from setInstance.
     * Only types 1 and 6 show the sub row and set toast texts; the other types leave both toast
     * strings null.
     */
    private void setDisplayType(final int displayType){
        // UI setting
        setInstance(displayType);
        setAgreementTexts(displayType);

        // Sub text and push option toast texts per display type
        switch(displayType){
            case AGREEMENT_DISPLAY_TYPE_1:{
                ((TextView)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_agreement_sub_0"))).setText(
                        ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "game_service_sub_text_deprecated"));
                mAgreementSub.setVisibility(View.VISIBLE);
                // Type 1 reads a different day toast resource than type 6.
                mPushAdDayToastText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "toast_push_option_ad");
                mPushAdNightToastText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "toast_push_option_ad_night");
                break;
            }
            case AGREEMENT_DISPLAY_TYPE_6:{
                ((TextView)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_agreement_sub_0"))).setText(
                        ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "game_service_sub_text"));
                mAgreementSub.setVisibility(View.VISIBLE);
                mPushAdDayToastText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "toast_push_option_ad_day");
                mPushAdNightToastText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "toast_push_option_ad_night");
                break;
            }
        }
    }

    /**
     * Binds as many checkbox and text pairs as the type has entries, for example 4 for type 6 (ids
     * suffixed 0 to 3). Views with higher suffixes keep their layout visibility.
     */
    private void setInstance(final int displayType){
        // Set item list
        mAgreementTxtList = new ArrayList<>();
        mAgreementCheckList = new ArrayList<>();

        for (int i = 0; i < AGREEMENT_DISPLAY_TEXT_LIST.get(displayType).length; i++){
            mAgreementCheckList.add((CheckBox) mView.findViewById(
                    ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "chk_agreement_" + i)));
            // The listener is attached before any box changes, so every later change, programmatic
            // ones included, reaches onCheckedChanged.
            mAgreementCheckList.get(i).setOnCheckedChangeListener(this);
            mAgreementCheckList.get(i).setVisibility(View.VISIBLE);

            mAgreementTxtList.add((TextView)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_agreement_" + i)));
            mAgreementTxtList.get(i).setVisibility(View.VISIBLE);
        }

        mAgreementSub = (TableRow)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "tablerow_agreement_sub"));

        mAgreementAndStart = (Button)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_agreement_and_start"));
        mStart = (Button)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_start"));
        mClose = (ImageButton)mView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_agreement_close"));

        mAgreementAndStart.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // Start stays disabled until clickCheckBox sees the required boxes checked.
        mStart.setClickable(false);
    }

    /**
     * For each entry, builds the label text plus a required or optional tag and makes that whole
     * span toggle the matching checkbox. For linked entries it then appends a separate tappable
     * link icon.
     */
    private void setAgreementTexts(final int displayType){
        final AgreementText[] list = AGREEMENT_DISPLAY_TEXT_LIST.get(displayType);
        for (int i = 0; i < list.length; i++) {
            final AgreementText agreementText = list[i];
            if (agreementText != null) {
                // Make text spannable
                final String text = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + agreementText.getResourceText());
                // The tag is appended after the label text, so the toggle span set below covers
                // both.
                SpannableString required = makeRequiredSpan(agreementText.isRequired());

                final int position = i;
                SpannableString spannableString = new SpannableString(TextUtils.concat(text, required));
                CharSequence result = spannableString;

                // Clicking the text toggles its checkbox
                spannableString.setSpan(new ClickableSpan() {
                    // Toggling goes through setChecked, so it triggers onCheckedChanged just like
                    // a direct tap on the box.
                    @Override
                    public void onClick(View widget) {
                        mAgreementCheckList.get(position).setChecked(!mAgreementCheckList.get(position).isChecked());
                    }

                    // Removes the default link underline so the label reads as plain text.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Add image if text has link
                if (agreementText.isLinked()) {
                    // The icon is concatenated after the toggle span rather than inside it, so
                    // tapping the icon opens the link without toggling the box.
                    result = TextUtils.concat(result, makeLinkedSpan(displayType, i));
                }

                // Apply to Text
                mAgreementTxtList.get(i).setMovementMethod(new LinkMovementMethod() {
                    // LinkMovementMethod routes taps to the ClickableSpans. Clearing the selection
                    // and using a transparent highlight keep the tapped span from staying
                    // highlighted.
                    @Override
                    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                        Selection.removeSelection(buffer);
                        widget.setHighlightColor(Color.argb(0, 0, 0, 0));
                        return super.onTouchEvent(widget, buffer, event);
                    }
                });
                mAgreementTxtList.get(i).setText(result);

            } else {
                mAgreementTxtList.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the localized required or optional tag, with a fixed foreground color span over its
     * whole length.
     */
    private SpannableString makeRequiredSpan(final boolean required) {
        final String text;
        final ForegroundColorSpan foregroundColorSpan;

        // Required or optional label with its color
        if (required) {
            text = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "required");
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#b88964"));
        } else {
            text = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), UI_STRING + "optional");
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#868686"));
        }

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Builds a three-character string whose middle character, index 1 to 2, is both drawn as the
     * link icon and used as the click target. The spaces on each side act as padding.
     */
    private SpannableString makeLinkedSpan(final int displayType, final int index) {

        // Set image
        final SpannableString linkImage = new SpannableString("   ");

        final Bitmap b = ResourceUtils.getBitmapFromResource(NcPlatformSdk.getApplicationContext(), "ncmop_img_agreement_link");
        linkImage.setSpan(new ImageSpan(NcPlatformSdk.getApplicationContext(), b, ImageSpan.ALIGN_BOTTOM) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                Drawable drawable = getDrawable();
                // Saved and restored so the translation does not shift anything drawn after the
                // image.
                canvas.save();
                // Places the image at the line bottom, raised by half the font descent. For
                // example, bottom 60, drawable bounds bottom 40 and descent 10 give a shift of 60
                // - 40 - 5 = 15.
                int transY = bottom - drawable.getBounds().bottom - paint.getFontMetricsInt().descent / 2;

                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }
        }, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        linkImage.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // on link click
                onLinkClick(displayType, index);
            }
        }, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return linkImage;
    }

    /**
     * Index 0 opens the terms URL and index 1 the privacy URL in a web view. Index 2 opens a popup
     * whose submit button checks box 2. The cast requires the dialog's context to be an Activity.
     */
    private void onLinkClick(final int displayType, final int index){
        if(index == 0){
            NcPlatformSdk.openWebView((Activity)mContext, mTermsUrl, false, null);
        } else if (index == 1){
            NcPlatformSdk.openWebView((Activity)mContext, mPrivacyUrl, false, null);
        } else if (index == 2){
            BaseNcDialog gdprDialog = new BaseNcDialog(mContext) {
                @Override
                protected void setupUi() {
                    View gdprView = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_agreement_gdpr_popup"), null);
                    Button submit = (Button)gdprView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_agreement_gdpr"));
                    ImageButton close = (ImageButton)gdprView.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_agreement_gdpr_close"));

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking the box here fires onCheckedChanged, so the start button
                            // state updates as if the user had ticked it.
                            mAgreementCheckList.get(2).setChecked(true);
                            dismiss();
                        }
                    });

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

                    setContentView(gdprView);
                }
            };
            gdprDialog.show();
        }
    }

    /**
     * Appends the current time to the text, then queues the toast; a display chain starts only if
     * none is already running.
     */
    private void showToast(String text){
        final String dateTime = Utils.getFullDateTimeForDateFormat(System.currentTimeMillis(), DATE_FORMAT, mLocale);
        mToastQueue.add(Toast.makeText(mContext,text + " - " + dateTime, Toast.LENGTH_SHORT));
        if(!mToastQueueRunning){
            showToastQueue();
        }
    }

    /**
     * Shows the head toast, then after 2000 ms removes it and either shows the next one or clears
     * the running flag. The no-argument Handler binds to the calling thread's Looper, so this must
     * run on a thread that has one.
     */
    private synchronized void showToastQueue(){
        mToastQueueRunning = true;
        if(mToastQueue.size() > 0){
            Toast toast = mToastQueue.peek();
            toast.show();
            Handler toastHandler = new Handler();
            toastHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The head is removed only here, after its delay, so toasts added while it is
                    // displayed wait their turn instead of overlapping it.
                    mToastQueue.remove();
                    if(mToastQueue.size() == 0){
                        mToastQueueRunning = false;
                    }else{
                        showToastQueue();
                    }
                }
            }, 2000);
        }
    }
}
