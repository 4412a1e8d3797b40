/*
 * Builds and shows the SDK's themed dialogs: a plain alert with up to two buttons, a text-entry
 * dialog, a tappable list, an HTML alert with a close button, and a single-choice list of report
 * reasons. Each builder inflates its own layout and hands it to showDialog, which creates, styles
 * and shows the Dialog. The builder then applies IUTheme to the view and wires the buttons, so the
 * dialog it returns is already on screen. Button callbacks receive the dialog and either a
 * DialogInterface button constant or a list position, and most button presses dismiss the dialog
 * after the callback runs. The most recently created dialog is kept in the static dialog field.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.live.api.response.model.ReportReason;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.IUView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;

import java.util.List;

public class IUThemeDialog {
    /**
     * Overwritten by every showDialog call, so it holds whichever dialog from this class was
     * created last, across all builders and callers.
     */
    public static Dialog dialog;
    /**
     * Shortest alert: one confirm button with no listener. The overload chain passes 0 as
     * negativeText, so the negative button and its divider are hidden.
     */
    public static Dialog alert(Activity activity, @StringRes int message) {
        return alert(activity, activity.getString(message), R.string.nc2_confirm, null);
    }

    /**
     * Callbacks for edit(): the confirm method gets the field and its text as a String, while
     * cancel gets only the field.
     */
    public interface OnConfirmEditedText {
        void onConfirmEditedText(EditText editText, String message);
        void onCancelEditedText(EditText editText);
    }

    /**
     * Shows a title, a message and a text field, with a positive button labelled positiveText and
     * a fixed cancel button. Only the two buttons notify the listener; a back press cancels
     * through the empty cancel listener below and reports nothing.
     */
    public static Dialog edit(Activity activity, @StringRes int title, @StringRes int message, @StringRes int positiveText,
        OnConfirmEditedText listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.board_dialog_edit, null);

        final Dialog d = showDialog(activity, view, true);
        IUTheme.apply(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.nc2_dialog_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.nc2_dialog_message);
        final EditText edit = (EditText) view.findViewById(R.id.nc2_dialog_edit);
        Button positiveButton = (Button) view.findViewById(R.id.nc2_dialog_positive);
        Button negativeButton = (Button) view.findViewById(R.id.nc2_dialog_negative);

        // Tapping the root layout hides the soft keyboard instead of dismissing the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUDeviceUtil.hideSoftKeyboard(edit);
            }
        });

        tvTitle.setText(title);
        tvMessage.setText(message);

        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it can still read the field. With a null
                // listener the press only dismisses.
                if (listener != null && edit.getText() != null) {
                    listener.onConfirmEditedText(edit, edit.getText().toString());
                }
                d.dismiss();
            }
        });

        negativeButton.setText(R.string.nc2_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && edit.getText() != null) {
                    listener.onCancelEditedText(edit);
                }
                d.dismiss();
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        return d;
    }

    /**
     * Row holder for list(), holding the label and divider found in board_dialog_list_item.
     */
    private static class DialogViewHolder extends BViewHolder {
        TextView tv;
        View divider;

        public DialogViewHolder(View view) {
            super(view);

            tv = (TextView) view.findViewById(R.id.nc2_dialog_list_item_label);
            divider = view.findViewById(R.id.nc2_dialog_list_item_divider);
        }
    }

    /**
     * Shows items as rows; tapping a row passes the dialog and the row index to onClickListener
     * and then dismisses. With an empty array there are no rows, and only a root tap or back press
     * closes the dialog.
     */
    public static Dialog list(final Activity activity, final CharSequence[] items, final DialogInterface.OnClickListener onClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.board_dialog_list, null);

        final Dialog d = showDialog(activity, view, true);
        IUTheme.apply(view);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.nc2_dialog_list);

        // Tapping the root dismisses rather than cancels, so the cancel listener below is not
        // invoked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<DialogViewHolder>() {
            public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DialogViewHolder(LayoutInflater.from(activity).inflate(R.layout.board_dialog_list_item, parent, false));
            }

            public int getItemCount() {
                return items.length;
            }

            public void onBindViewHolder(DialogViewHolder holder, final int position) {
                holder.tv.setText(items[position]);
                // Every row hides its divider, not only the last one.
                holder.divider.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            // position is captured at bind time; for example, the third entry of
                            // items reports 2.
                            onClickListener.onClick(d, position);
                        }
                        d.dismiss();
                    }
                });
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        return d;
    }

    /**
     * Alert whose message is parsed as HTML, with a close button (x_button) and optional positive
     * and negative buttons. A text id of 0 or less hides that button.
     */
    public static Dialog m2diaAlert(final Activity activity, final String message, final @StringRes int positiveText,
                               final DialogInterface.OnClickListener positiveButtonListener,
                               final @StringRes int negativeText,
                               final DialogInterface.OnClickListener negativeButtonListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.m2dia_dialog_alert, null);

        final Dialog d = showDialog(activity, view, true);
        IUTheme.apply(view);

        // A root tap cancels, which fires the cancel listener; the close button below dismisses
        // without cancelling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });

        TextView tvMessage = (TextView) view.findViewById(R.id.m2dia_dialog_message);
        view.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);


        // Resource ids are positive, so 0 means no button. Both buttons share one divider, so
        // hiding either button hides the divider.
        if (positiveText > 0) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClick(d, DialogInterface.BUTTON_POSITIVE);
                    }
                    d.dismiss();
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
            view.findViewById(R.id.m2dia_dialog_divider).setVisibility(View.GONE);
        }

        if (negativeText > 0) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
                    }
                    d.dismiss();
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
            view.findViewById(R.id.m2dia_dialog_divider).setVisibility(View.GONE);
        }

        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvMessage.setText(Html.fromHtml(message,  Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvMessage.setText(Html.fromHtml(message));
        }

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        return d;
    }

    /**
     * Single-choice adapter over report reasons. Tapping a row records its position and rebinds
     * every row, so only the selected row shows the check image.
     */
    public static class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ReportReason> items;
        /**
         * -1 means nothing is chosen yet, and it stays -1 until a row is tapped.
         */
        private int selectedPosition = -1;

        public CheckListAdapter(List<ReportReason> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((CheckHolder)holder).bind(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CheckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_checkbox_item, parent, false));
        }

        class CheckHolder extends BViewHolder {
            View checkboxView;
            ImageView checkboxImageView;
            TextView checkboxTextView;
            View listItemDivider;

            CheckHolder(View view) {
                super(view);
                checkboxView = view.findViewById(R.id.checkboxView);
                checkboxImageView = (ImageView)view.findViewById(R.id.checkboxImageView);
                checkboxTextView = (TextView)view.findViewById(R.id.checkboxTextView);
                listItemDivider = view.findViewById(R.id.listItemDivider);

            }

            void bind(final int position) {
                // The last row hides its divider. The explicit VISIBLE branch matters because a
                // recycled holder may have been bound to a last row before.
                if (position == getItemCount()-1) {
                    listItemDivider.setVisibility(View.GONE);
                } else {
                    listItemDivider.setVisibility(View.VISIBLE);
                }

                checkboxTextView.setText(items.get(position).name);
                checkboxView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position;
                        // A full rebind clears the check on the previously selected row as well as
                        // drawing it on this one.
                        notifyDataSetChanged();
                    }
                });

                if (position == selectedPosition) {
                    checkboxImageView.setVisibility(View.VISIBLE);
                } else {
                    checkboxImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows an HTML title above a checklist of items; the OK button reports the selected index
     * into items, or -1 when nothing is selected.
     */
    public static Dialog m2diaListAlert(final Activity activity, final String message, final List<ReportReason> items,
                                    final DialogInterface.OnClickListener onClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.m2dia_dialog_list, null);
        final Dialog d = showDialog(activity, view, true);
        IUTheme.apply(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });

        RecyclerView rvReportReasonList = (RecyclerView) view.findViewById(R.id.m2dia_dialog_list);
        TextView titleMessage = (TextView) view.findViewById(R.id.m2dia_title_message);
        view.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleMessage.setText(Html.fromHtml(message,  Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleMessage.setText(Html.fromHtml(message));
        }

        rvReportReasonList.setLayoutManager(new LinearLayoutManager(activity));
        // A new adapter is made for each dialog, so the selection starts at -1 every time.
        final CheckListAdapter adapter = new CheckListAdapter(items);
        rvReportReasonList.setAdapter(adapter);
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called even with no selection and then receives -1 as which. In
                // that case the dialog stays open; for example, choosing the second reason reports
                // 1 and then dismisses.
                if (null != onClickListener)
                    onClickListener.onClick(d, adapter.getSelectedPosition());
                if (adapter.getSelectedPosition() >= 0) {
                    d.dismiss();
                }
            }
        });
        return d;
    }

    /**
     * Loads the message from resources and shows a one-button alert, with negativeText set to 0.
     */
    public static Dialog alert(Activity activity, @StringRes int message, @StringRes int positiveText, DialogInterface.OnClickListener listener) {
        return alert(activity, activity.getString(message), positiveText, listener, 0, null);
    }

    public static Dialog alert(Activity activity, CharSequence message, @StringRes int positiveText, DialogInterface.OnClickListener listener) {
        return alert(activity, message, positiveText, listener, 0, null);
    }

    public static Dialog alert(final Activity activity, @StringRes int message, @StringRes int positiveText,
                               DialogInterface.OnClickListener listener,
                               @StringRes int negativeText,
                               DialogInterface.OnClickListener negativeListener) {
        return alert(activity, activity.getString(message), positiveText, listener, negativeText, negativeListener);
    }

    /**
     * Cancelable variant: a back press and a root tap both cancel the dialog.
     */
    public static Dialog alert(final Activity activity, CharSequence message, @StringRes int positiveText,
                               DialogInterface.OnClickListener positiveButtonListener,
                               @StringRes int negativeText,
                               DialogInterface.OnClickListener negativeButtonListener) {
        return alert(activity, message, positiveText, positiveButtonListener, negativeText, negativeButtonListener, true);
    }

    /**
     * Core alert builder that every other alert overload reaches. cancelable goes to showDialog
     * and also decides whether a root tap cancels.
     */
    public static Dialog alert(final Activity activity, CharSequence message, @StringRes int positiveText,
                               DialogInterface.OnClickListener positiveButtonListener,
                               @StringRes int negativeText,
                               DialogInterface.OnClickListener negativeButtonListener,
                               boolean cancelable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.board_dialog_alert, null);

        final Dialog d = showDialog(activity, view, cancelable);


        IUTheme.apply(view);

        // Without this listener, a non-cancelable dialog closes only through its buttons.
        if (cancelable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.cancel();
                }
            });
        }

        TextView tvMessage = (TextView) view.findViewById(R.id.nc2_dialog_message);
        Button positiveButton = (Button) view.findViewById(R.id.nc2_dialog_positive);
        Button negativeButton = (Button) view.findViewById(R.id.nc2_dialog_negative);


        // The two buttons are handled independently; with both ids at 0, both buttons and the
        // divider are hidden.
        if (positiveText > 0) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClick(d, DialogInterface.BUTTON_POSITIVE);
                    }
                    d.dismiss();
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
            view.findViewById(R.id.nc2_dialog_button_divider).setVisibility(View.GONE);
        }

        if (negativeText > 0) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
                    }
                    d.dismiss();
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
            view.findViewById(R.id.nc2_dialog_button_divider).setVisibility(View.GONE);
        }

        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        return d;
    }

    /**
     * Creates, styles and shows a Dialog around view and records it in the static field. Callers
     * attach their listeners after this returns, so the dialog is already visible while they are
     * wired.
     */
    protected static Dialog showDialog(Activity activity, View view, boolean cancelable) {
        // The full-screen theme is used when RuntimeEnvironment reports full-screen mode.
        dialog = new Dialog(activity, RuntimeEnvironment.isFullScreen() ? R.style.boardThemedDialogFullScreen : R.style.boardThemedDialog);
        // The system dim is turned off, and the window background is painted with
        // IUView.dimedColor() instead.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(IUView.dimedColor()));
        // ADJUST_PAN shifts the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout; this matters for edit().
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setContentView(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setDefaultFocusHighlightEnabled exists from API 26.
            view.setDefaultFocusHighlightEnabled(false);
        }

        dialog.setCancelable(cancelable);

        dialog.show();

        return dialog;
    }
}
