/*
 * A bottom-anchored dialog that runs speech recognition and shows the recognized text. Each time
 * it attaches to a window, it clears the text, loads the animated icons and starts recognition on
 * an SttEngine. That engine is created lazily, using the stored game code as its client id. Engine
 * callbacks are posted to the handler, and each visual state change is posted again with a 100 ms
 * delay, so widget updates land on the handler's thread in posting order. Finished results
 * accumulate in resultText until the next showing, and the buttons end the dialog by passing text
 * to the SttDialogCallback.
 */
package com.sybenex.community.stt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.sybenex.community.R;
import com.sybenex.community.utils.Logger;
import com.sybenex.sdk.community.utils.ToastUtils;

public class SttDialog extends Dialog implements SttEngine.RecognitionListener, View.OnClickListener {
    private static final String TAG = SttDialog.class.getSimpleName();

    private Context context;

    /**
     * Bound to the looper of the thread that constructs the dialog; it carries both the posted
     * engine callbacks and the delayed state changes.
     */
    private Handler handler = new Handler();

    private SttEngine engine;
    private TextView resultView;
    private ImageButton sendButton;
    private ImageButton doneButton;
    private View micButton;
    private ImageView idleIcon;
    private ImageView loadIcon;
    private ImageView volumeIcon;

    /**
     * Holds the joined text of all finished rounds since the last init, and is shown again after
     * stops and errors.
     */
    private String resultText = "";

    /**
     * Client id handed to SttEngine when the engine is created; changing it later does not affect
     * an engine that already exists.
     */
    private String gameCode = "";

    private SttDialogCallback callback;

    private boolean limeStyle = false;

    public SttDialog(Context context) {
        this(context, 0);
    }

    public SttDialog(Context context, boolean limeStyle) {
        // Maps the flag onto the int theme code, 1 for lime and 0 for the default layout.
        this(context, limeStyle ? 1 : 0);
    }

    public SttDialog(Context context, boolean cancel, DialogInterface.OnCancelListener cancelListener) {
        this(context, 0);
        setCancelable(cancel);
        setOnCancelListener(cancelListener);
    }

    public SttDialog(Context context, int theme) {
        // The theme argument only selects the layout below, and the Dialog itself always receives
        // theme 0.
        super(context, 0);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;

        if (theme == 1) {
            limeStyle = true;
            setContentView(R.layout.I2);
        } else {
            setContentView(R.layout.R2);
        }
        // Makes a full-width, content-height panel at the bottom with no dimming, so the screen
        // behind it stays visible.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        resultView = (TextView) findViewById(R.id.aB);
        resultView.setMovementMethod(new ScrollingMovementMethod());
        resultView.setOnClickListener(this);
        micButton = findViewById(R.id.bl);
        micButton.setOnClickListener(this);
        idleIcon = (ImageView) findViewById(R.id.jj);
        loadIcon = (ImageView) findViewById(R.id.lj);
        volumeIcon = (ImageView) findViewById(R.id.kj);
        sendButton = findViewById(R.id.G9);
        sendButton.setOnClickListener(this);
        doneButton = findViewById(R.id.F9);
        doneButton.setOnClickListener(this);
        // Starts out invisible; the STARTED state shows it once recognition begins.
        doneButton.setVisibility(View.INVISIBLE);
    }

    private void init() {
        Logger.error(TAG, "init()");

        resultText = "";
        resultView.setText("");
        // Both animations are loaded into their views here, and updateState later starts or stops
        // them according to the state.
        ApngImageLoader.getInstance().displayApng(limeStyle ? "assets://stt/stt_lime_load.png" : "assets://stt/stt_load.png",
                loadIcon,
                new ApngImageLoader.ApngConfig(0, false, false));

        ApngImageLoader.getInstance().displayApng(limeStyle ? "assets://stt/stt_lime_volume.png" : "assets://stt/stt_volume.png",
                volumeIcon,
                new ApngImageLoader.ApngConfig(0, false, false));
        // Recognition starts automatically every time the dialog attaches.
        startRecognition();
    }

    private void scrollToBottom() {
        // getLineTop(lineCount) is the full text height, and subtracting the view's height gives
        // the scroll that puts the last line at the bottom. For example, 5 lines of 40 px in a 120
        // px view give 200 - 120 = 80. Text shorter than the view gives a negative value, which
        // scrolls to the top.
        final int scrollAmount = resultView.getLayout().getLineTop(resultView.getLineCount()) - resultView.getHeight();
        if (scrollAmount > 0) {
            resultView.scrollTo(0, scrollAmount);
        } else {
            resultView.scrollTo(0, 0);
        }
    }

    // applies the icons and buttons of the given state after a short delay
    private void updateState(final DialogState newState) {
        // Each call queues its own runnable, so several calls run in call order; dismiss cancels
        // any that are still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                    // Recognition has begun: the load animation runs, the volume animation stops,
                    // the text is cleared, and done replaces send.
                    case STARTED:
                        resultView.scrollTo(0, 0);
                        resultView.setHint(R.string.zo);
                        idleIcon.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.GONE);
                        loadIcon.setVisibility(View.VISIBLE);
                        ApngDrawable volumeDrawable = ApngDrawable.getFromView(volumeIcon);
                        if (volumeDrawable != null && volumeDrawable.isRunning()) {
                            volumeDrawable.stop();
                        }
                        ApngDrawable loadDrawable = ApngDrawable.getFromView(loadIcon);
                        if (loadDrawable != null && !loadDrawable.isRunning()) {
                            Logger.debug(TAG, "start mIvSttBtnStarted");
                            loadDrawable.start();
                        }
                        resultView.setText("");
                        doneButton.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                        break;
                    // Partial text is arriving: the display switches from the load animation to
                    // the volume animation, and buttons and text are left as they are.
                    case LISTENING:
                        resultView.setHint(R.string.zo);
                        idleIcon.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        loadIcon.setVisibility(View.GONE);
                        ApngDrawable volumeDrawable2 = ApngDrawable.getFromView(volumeIcon);
                        if (volumeDrawable2 != null && !volumeDrawable2.isRunning()) {
                            volumeDrawable2.start();
                        }
                        ApngDrawable loadDrawable2 = ApngDrawable.getFromView(loadIcon);
                        if (loadDrawable2 != null && loadDrawable2.isRunning()) {
                            loadDrawable2.stop();
                        }
                        break;
                    case DEFAULT:
                    // The idle state, also used for any other value: both animations stop, the
                    // idle icon shows, and send replaces done.
                    default:
                        resultView.setHint(R.string.yo);
                        idleIcon.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        loadIcon.setVisibility(View.GONE);
                        ApngDrawable volumeDrawable3 = ApngDrawable.getFromView(volumeIcon);
                        if (volumeDrawable3 != null && volumeDrawable3.isRunning()) {
                            volumeDrawable3.stop();
                        }
                        ApngDrawable loadDrawable3 = ApngDrawable.getFromView(loadIcon);
                        if (loadDrawable3 != null && loadDrawable3.isRunning()) {
                            loadDrawable3.stop();
                        }
                        doneButton.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }, 100);
    }

    private void showText(String text) {
        // Showing text always offers the send button rather than the done button.
        doneButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        resultView.setText(text);
        scrollToBottom();
    }

    private void startRecognition() {
        if (engine == null) {
            // A new engine is built after releaseRecognizer nulls the old one, and it picks up the
            // current gameCode at that point.
            engine = new SttEngine(context, gameCode);
            engine.addListener(this);
        }

        // An active round is stopped first, which also moves the UI to idle and shows the
        // accumulated text, before toggleRecognition runs.
        if (engine.isRecognizing()) {
            stopRecognition();
        }

        engine.toggleRecognition();
    }

    private void stopRecognition() {
        Logger.error(TAG, "stopSTT()");
        if (engine != null) {
            // Passing false selects the engine's seamless stop rather than the forced one.
            engine.stopRecognition(false);
        }
        updateState(DialogState.DEFAULT);
        showText(resultText);
    }

    @Override
    public void onStarted() {
        Logger.debug(TAG, "onStarted");
        // The engine may call back from another thread, so all UI work is posted to the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateState(DialogState.STARTED);
            }
        });
    }

    @Override
    public void onListening(final String result) {
        Logger.debug(TAG, "onListening : " + result);

        handler.post(new Runnable() {
            @Override
            public void run() {
                updateState(DialogState.LISTENING);
                // Partial text replaces the view content directly and is not kept in resultText;
                // only onResult accumulates text.
                resultView.setText(result);
                scrollToBottom();
            }
        });
    }

    @Override
    public void onResult(String result) {
        Logger.debug(TAG, "result : " + result);
        final String text = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateState(DialogState.DEFAULT);
                // Rounds are joined with one space, so resultText hello and result world give
                // hello world. An empty result leaves resultText unchanged, and an empty
                // resultText takes the result as it is.
                if (!TextUtils.isEmpty(resultText)) {
                    StringBuilder builder = new StringBuilder(resultText);
                    if (!TextUtils.isEmpty(text)) {
                        builder.append(" ").append(text);
                    }
                    resultText = builder.toString();
                } else {
                    resultText = text;
                }
                showText(resultText);
            }
        });
    }

    @Override
    public void onError(int errorCode, final String errorMsg) {
        Logger.error(TAG, "errorCode : " + errorCode + " : errorMsg : " + errorMsg);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The engine's message is shown as a toast, while text from earlier rounds stays
                // on screen.
                ToastUtils.showToast(context, errorMsg);
                updateState(DialogState.DEFAULT);
                showText(resultText);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.error(TAG, "onAttachedToWindow");
        if (callback != null) {
            // Reports the dialog as active before init starts recognition.
            callback.onActiveChanged(true);
        }
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.error(TAG, "onDetachedFromWindow");
    }

    @Override
    public void dismiss() {
        Logger.error(TAG, "dismiss");
        updateState(DialogState.DEFAULT);
        if (callback != null) {
            callback.onActiveChanged(false);
        }
        showText("");
        stopRecognition();
        // Runs after stopRecognition, so it also drops the DEFAULT update that stopRecognition
        // queued. Together with any posted engine callbacks, none of these runs after the dialog
        // closes.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Stops and frees the engine and drops its listeners; the dialog stays usable because
     * startRecognition builds a new engine.
     */
    public void releaseRecognizer() {
        Logger.error(TAG, "releaseSTT()");
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each id matches a field bound in the constructor: bl is micButton, G9 is sendButton, aB
        // is resultView and F9 is doneButton.
        switch (v.getId()) {
            case R.id.bl:
                // The mic toggles recognition, stopping an active round or starting a new one.
                if (engine.isRecognizing()) {
                    stopRecognition();
                } else {
                    startRecognition();
                }
                break;

            case R.id.G9:
                String text = resultView.getText().toString();
                // Empty text is not submitted, but the dialog closes either way.
                if (!TextUtils.isEmpty(text) && callback != null) {
                    callback.onTextSubmitted(text);
                }
                dismiss();
                break;

            case R.id.aB:
                // Tapping the text does nothing while a round is active; otherwise it completes
                // with the text shown and closes.
                if (engine.isRecognizing()) {
                    return;
                }
                if (callback != null) {
                    callback.onComplete(resultView.getText().toString());
                }
                dismiss();
                break;

            case R.id.F9:
                if (callback != null) {
                    // Done completes with an empty string, dropping the recognized text, and then
                    // closes.
                    callback.onComplete("");
                }
                dismiss();
                break;
        }
    }

    public void setCallback(SttDialogCallback callback) {
        this.callback = callback;
    }

    private enum DialogState {
        DEFAULT,
        STARTED,
        LISTENING
    }

    /**
     * onActiveChanged receives true on attach and false on dismiss. onTextSubmitted comes from
     * send, and onComplete comes from tapping the text or done.
     */
    public interface SttDialogCallback {
        void onActiveChanged(boolean show);
        void onTextSubmitted(String text);
        void onComplete(String text);
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
