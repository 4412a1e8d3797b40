package com.sybenex.yeti.addon.devicemanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.common.ErrorData2;
import com.sybenex.yeti.addon.common.ErrorType;
import com.sybenex.yeti.addon.common.EventLogger;
import com.sybenex.yeti.addon.gate.GameTabAdapter;
import com.sybenex.yeti.addon.logging.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ui.dialog.ButtonDialogBuilder;
import ui.dialog.ButtonType;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class YetiDialog {
    public static final YetiDialog INSTANCE = new YetiDialog();
    private static final String TAG;

    static {
        String simpleName = YetiDialog.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "YetiDialog::class.java.simpleName");
        TAG = simpleName;
    }

    private YetiDialog() {
    }

    public static ButtonDialogBuilder showErrorDialog$default(YetiDialog yetiDialog, Context context, int domain, ErrorData2 errorData, Function0 onClick, int mask, Object marker) {
        return yetiDialog.showErrorDialog(context, domain, errorData, (mask & 8) != 0 ? null : onClick);
    }

    public static ButtonDialogBuilder showYetiErrorDialog$default(YetiDialog yetiDialog, Context context, int domain, com.sybenex.yetisdk.ErrorData2 errorData, Function0 onClick, int mask, Object marker) {
        return yetiDialog.showYetiErrorDialog(context, domain, errorData, (mask & 8) != 0 ? null : onClick);
    }

    public static ButtonDialogBuilder showJsonErrorDialog$default(YetiDialog yetiDialog, Context context, int domain, JSONObject errorData, Function0 onClick, int mask, Object marker) {
        return yetiDialog.showJsonErrorDialog(context, domain, errorData, (mask & 8) != 0 ? null : onClick);
    }

    @NotNull
    public final ButtonDialogBuilder showAbnormalShutdownDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(new AbnormalShutdownListener(context));
        buttonDialog.setMessageRes(R.string.abnormal_shutdown);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026hutdown)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showErrorMessageDialog(@NotNull Context context, @NotNull String errorMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setMessage(errorMessage);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026Message)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showCligateErrorDialog(@NotNull Context context, int domain, @NotNull com.sybenex.yetisdk.ErrorData2 yetiError) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(yetiError, "yetiError");
        EventLogger.INSTANCE.sendErrorLog(domain, yetiError.getErrorCode());
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(new GateErrorListener(context, domain, yetiError));
        String string = context.getString(R.string.error_disconnected);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.error_disconnected)");
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(domain), Integer.valueOf(yetiError.getErrorCode())}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026r.code))\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showDeviceDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.TWO_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.auth_device_positive);
        buttonDialog.setNegativeTextRes(R.string.cancel);
        buttonDialog.setTitleRes(R.string.auth_device_title);
        buttonDialog.setMessageRes(R.string.auth_device_message);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026_device)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showApplyDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.TWO_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.auth_device_positive);
        buttonDialog.setNegativeTextRes(R.string.cancel);
        buttonDialog.setTitleRes(R.string.auth_device_title);
        buttonDialog.setMessageRes(R.string.auth_device_apply);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026e_apply)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showDeviceLimitDialog(@NotNull Context context, int limit) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.TWO_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.auth_device_full_positive);
        buttonDialog.setNegativeTextRes(R.string.cancel);
        buttonDialog.setTitleRes(R.string.auth_device_title);
        String string = context.getString(R.string.auth_device_already_full);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026auth_device_already_full)");
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(limit)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026 limit))\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showErrorDialog(@NotNull Context context, int domain, @Nullable ErrorData2 errorData, @Nullable Function0<Unit> onClick) {
        String message;
        Intrinsics.checkNotNullParameter(context, "context");
        EventLogger eventLogger = EventLogger.INSTANCE;
        eventLogger.sendErrorLog(domain, errorData != null ? errorData.getCode() : 99999);
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(new ErrorListener(context, onClick, errorData, domain));
        if (errorData != null) {
            String string = context.getString(R.string.common_content, Integer.valueOf(domain), Integer.valueOf(errorData.getCode()));
            Intrinsics.checkNotNullExpressionValue(string, "context.getString((R.str\u2026, domain, errorData.code)");
            String format = String.format(string, Arrays.copyOf(new Object[0], 0));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            message = format;
        } else {
            message = context.getString(R.string.common_content_without_code);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.stri\u2026mon_content_without_code)");
        }
        buttonDialog.setMessage(message);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026       )\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showYetiErrorDialog(@NotNull Context context, int domain, @Nullable com.sybenex.yetisdk.ErrorData2 errorData, @Nullable Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        return showErrorDialog(context, domain, ErrorData2.fromResult(errorData), onClick);
    }

    @NotNull
    public final ButtonDialogBuilder showJsonErrorDialog(@NotNull Context context, int domain, @Nullable JSONObject errorData, @Nullable Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        return showErrorDialog(context, domain, ErrorData2.fromJson(errorData), onClick);
    }

    @NotNull
    public final ButtonDialogBuilder showReasonCodeDialog(@NotNull Context context, int reasonCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setMessageRes(reasonCode != 0 ? reasonCode != 1 ? reasonCode != 2 ? reasonCode != 3 ? reasonCode != 4 ? reasonCode != 5 ? R.string.reason_code_default : R.string.reason_code_default : R.string.reason_code_4 : R.string.reason_code_3 : R.string.reason_code_2 : R.string.reason_code_1 : R.string.reason_code_0);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026      })\n        }.show()");
        return show;
    }

    @Nullable
    public final ButtonDialogBuilder showGameStartErrorDialog(@NotNull Context context, int resultCode, @NotNull String gameName, @NotNull String accountName, @NotNull Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gameName, "gameName");
        Intrinsics.checkNotNullParameter(accountName, "accountName");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Ref.ObjectRef titleRef = new Ref.ObjectRef();
        titleRef.element = "";
        Ref.ObjectRef messageRef = new Ref.ObjectRef();
        Ref.ObjectRef negativeTextRef = new Ref.ObjectRef();
        negativeTextRef.element = "";
        Ref.ObjectRef viewRef = new Ref.ObjectRef();
        viewRef.element = null;
        if (resultCode == 0) {
            return null;
        }
        if (resultCode == 201) {
            messageRef.element = context.getString(R.string.card_error_message_201);
        } else if (resultCode == 204) {
            messageRef.element = context.getString(R.string.card_error_message_204);
        } else if (resultCode == 209) {
            String string = context.getString(R.string.auth_game_not_using);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026ckup_auth_game_not_using)");
            String format = String.format(string, Arrays.copyOf(new Object[]{gameName, accountName}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            messageRef.element = format;
        } else if (resultCode == 402) {
            messageRef.element = context.getString(R.string.card_error_grade_3);
        } else if (resultCode == 501 || resultCode == 513) {
            // 501 and 513 show the same message with an extra image
            int padding = UiHelper.Companion.dpToPx(context, 16);
            messageRef.element = context.getString(R.string.card_error_message_501);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(padding, padding, padding, 0);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(R.drawable.card_error_image);
            viewRef.element = imageView;
        } else if (resultCode == 801 || resultCode == 901 || resultCode == 102) {
            return null;
        } else if (resultCode == 103) {
            messageRef.element = context.getString(R.string.card_error_message_103);
        } else if (resultCode == 301) {
            messageRef.element = context.getString(R.string.card_error_message_301);
        } else if (resultCode == 302) {
            return null;
        } else if (resultCode == 514) {
            GameTabAdapter.Companion companion = GameTabAdapter.Companion;
            String string = context.getString(R.string.card_error_message_514);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.card_error_message_514)");
            GameTabAdapter.Companion.showToast$default(companion, string, 0L, 2, null);
            return null;
        } else {
            EventLogger.INSTANCE.sendErrorLog(ErrorType.GAME_START.getDomain(), resultCode);
            String string = context.getString(R.string.card_error_message_default);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026rd_error_message_default)");
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(resultCode)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            messageRef.element = format;
        }
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        if (!TextUtils.isEmpty((CharSequence) titleRef.element)) {
            buttonDialog.setTitle((String) titleRef.element);
        }
        if (!TextUtils.isEmpty((CharSequence) messageRef.element)) {
            buttonDialog.setMessage((String) messageRef.element);
        }
        if (!TextUtils.isEmpty((CharSequence) negativeTextRef.element)) {
            buttonDialog.setNegativeText((String) negativeTextRef.element);
        }
        buttonDialog.setPositiveText(context.getString(R.string.ok));
        buttonDialog.setPositiveListener(new GameStartErrorListener(titleRef, messageRef, negativeTextRef, context, onClick, viewRef));
        if (viewRef.element != null) {
            buttonDialog.setView((View) viewRef.element);
        }
        buttonDialog.show();
        return buttonDialog;
    }

    @NotNull
    public final ButtonDialogBuilder showNetworkErrorDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(new NetworkErrorListener(context));
        buttonDialog.setMessageRes(R.string.network_error);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026k_again)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showGameNotUsingDialog(@NotNull Context context, @NotNull String gameName, @NotNull String account) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gameName, "gameName");
        Intrinsics.checkNotNullParameter(account, "account");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setTitleRes(R.string.game_not_using_title);
        String string = context.getString(R.string.auth_game_not_using);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026ckup_auth_game_not_using)");
        String format = String.format(string, Arrays.copyOf(new Object[]{gameName, account}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026ccount))\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showUnnecessaryDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setTitleRes(R.string.auth_device_title);
        buttonDialog.setMessageRes(R.string.auth_device_unnecessary);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026cessary)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showNoticeDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(NoopListenerOne.INSTANCE);
        buttonDialog.setMessageRes(R.string.notice_content);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026content)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showInfoDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(NoopListenerTwo.INSTANCE);
        buttonDialog.setMessageRes(R.string.info_content);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026content)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showWarningDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(NoopListenerThree.INSTANCE);
        buttonDialog.setMessageRes(R.string.warning_content);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026content)\n        }.show()");
        return show;
    }

    @NotNull
    public final ButtonDialogBuilder showCautionDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(NoopListenerFour.INSTANCE);
        buttonDialog.setMessageRes(R.string.caution_content);
        ButtonDialogBuilder show = buttonDialog.show();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026content)\n        }.show()");
        return show;
    }
}
