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

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;

import ui.dialog.ButtonDialogBuilder;
import ui.dialog.ButtonType;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u000e\n\u0002\b\u001b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b4\u00105J9\u0010\f\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0010\b\u0002\u0010\n\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\b\u00a2\u0006\u0004\b\f\u0010\rJ9\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u000e2\u0010\b\u0002\u0010\n\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\b\u00a2\u0006\u0004\b\u000f\u0010\u0010J9\u0010\u0012\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u00112\u0010\b\u0002\u0010\n\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\b\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0015\u0010\u0014\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0016\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0016\u0010\u0015J\u0015\u0010\u0017\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0017\u0010\u0015J\u0015\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0018\u0010\u0015J\u0015\u0010\u0019\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0019\u0010\u0015J=\u0010\u001e\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u001a\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\u001b2\u0006\u0010\u001d\u001a\u00020\u001b2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u001d\u0010!\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010 \u001a\u00020\u0004\u00a2\u0006\u0004\b!\u0010\"J\u0015\u0010#\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b#\u0010\u0015J\u0015\u0010$\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b$\u0010\u0015J\u0015\u0010%\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b%\u0010\u0015J%\u0010'\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010&\u001a\u00020\u0011\u00a2\u0006\u0004\b'\u0010(J\u001d\u0010*\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010)\u001a\u00020\u001b\u00a2\u0006\u0004\b*\u0010+J\u001d\u0010-\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010,\u001a\u00020\u0004\u00a2\u0006\u0004\b-\u0010\"J\u0015\u0010.\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b.\u0010\u0015J%\u00100\u001a\u00020\u000b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u001b2\u0006\u0010/\u001a\u00020\u001b\u00a2\u0006\u0004\b0\u00101R\u0016\u00103\u001a\u00020\u001b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0014\u00102\u00a8\u00066", d2 = {"Lcom/sybenex/yeti/addon/t/b/l;",
        "", "Landroid/content/Context;", "context", "", "domain", "Lcom/sybenex/yeti/addon/common/f;", "errorData",
        "Lkotlin/Function0;", "Lj/j2;", "onClick", "Lf/d/a/e;", "g",
        "(Landroid/content/Context;ILcom/sybenex/yeti/addon/common/f;Lj/a3/v/a;)Lf/d/a/e;", "Lorg/json/JSONObject;", "i",
        "(Landroid/content/Context;ILorg/json/JSONObject;Lj/a3/v/a;)Lf/d/a/e;", "Lcom/sybenex/yetisdk/g1;", "h",
        "(Landroid/content/Context;ILcom/sybenex/yetisdk/g1;Lj/a3/v/a;)Lf/d/a/e;", "a",
        "(Landroid/content/Context;)Lf/d/a/e;", "t", "u", "s", "r", "resultCode", "", "gameName", "accountName", "n",
        "(Landroid/content/Context;ILjava/lang/String;Ljava/lang/String;Lj/a3/v/a;)Lf/d/a/e;", "limit", "f",
        "(Landroid/content/Context;I)Lf/d/a/e;", "e", "d", "o", "yetiError", "c",
        "(Landroid/content/Context;ILcom/sybenex/yetisdk/g1;)Lf/d/a/e;", "errorMessage", "b",
        "(Landroid/content/Context;Ljava/lang/String;)Lf/d/a/e;", "reasonCode", "m", "q", "account", "p",
        "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lf/d/a/e;", "Ljava/lang/String;", "TAG",
        "<init>", "()V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = context.getString(R.string.error_disconnected);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.error_disconnected)");
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(domain), Integer.valueOf(yetiError.getErrorCode())}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = context.getString(R.string.auth_device_already_full);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026auth_device_already_full)");
        String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(limit)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show2();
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
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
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
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            imageView.setPadding(padding, padding, padding, 0);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(R.drawable.card_error_image);
            Unit unit = Unit.INSTANCE;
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
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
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
        buttonDialog.show2();
        return buttonDialog;
    }

    @NotNull
    public final ButtonDialogBuilder showNetworkErrorDialog(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ButtonDialogBuilder buttonDialog = new ButtonDialogBuilder(context, ButtonType.ONE_BUTTON);
        buttonDialog.setPositiveTextRes(R.string.ok);
        buttonDialog.setPositiveListener(new NetworkErrorListener(context));
        buttonDialog.setMessageRes(R.string.network_error);
        ButtonDialogBuilder show = buttonDialog.show2();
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
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = context.getString(R.string.auth_game_not_using);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026ckup_auth_game_not_using)");
        String format = String.format(string, Arrays.copyOf(new Object[]{gameName, account}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        buttonDialog.setMessage(format);
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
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
        ButtonDialogBuilder show = buttonDialog.show2();
        Intrinsics.checkNotNullExpressionValue(show, "NDialog(context, ButtonT\u2026content)\n        }.show()");
        return show;
    }
}
