/*
 * Callback run with no arguments when the dialog is cancelled.
 */
package ui.dialog;

public interface CancelListener {

    void onCanceled();
}
