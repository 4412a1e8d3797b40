/*
 * Receives the clicked button's bit value: 1 positive, 2 negative, 4 neutral.
 */
package ui.dialog;

public interface ButtonListener {

    void onButtonClick(int button);
}
