/*
 * Bit masks selecting dialog buttons: 1 positive, 3 adds negative, 7 adds neutral.
 */
package ui.dialog;

public enum ButtonType {
    NO_BUTTON(0),
    ONE_BUTTON(1),
    TWO_BUTTON(3),
    THREE_BUTTON(7);

    private final int mask;

    private ButtonType(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }
}
