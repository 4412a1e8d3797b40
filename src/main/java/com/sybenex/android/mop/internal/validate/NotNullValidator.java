/*
 * Fills in AbstractValidator's hooks for a null check: the value fails only when it is null, and
 * the message names the argument.
 */
package com.sybenex.android.mop.internal.validate;

import com.sybenex.android.mop.Utils;

/**
 * Any null value is invalid.
 */
public class NotNullValidator extends AbstractValidator<Object> {

    public NotNullValidator(String name, Object value) {
        super(name, value);
    }

    @Override
    public String getDisplayErrorMessage() {
        return String.format("Argument %s cannot be null.", mName);
    }

    @Override
    public String getDisplayValue() {
        // Prints the text "null" instead of calling toString on a null value.
        return mValue == null ? "null" : mValue.toString();
    }

    @Override
    public Object getJsonValue() {
        return Utils.getJsonEscapedString(mValue);
    }

    @Override
    public boolean isValid() {
        return mValue != null;
    }
}
