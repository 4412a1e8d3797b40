/*
 * Base for argument validators that pair an argument name with its value; subclasses decide
 * validity and the error text, while the name and the display or JSON value feed call logging.
 */
package com.sybenex.android.mop.internal.validate;

public abstract class AbstractValidator<T> {

    protected String mName;
    protected T mValue;

    public AbstractValidator(String name, T value) {
        this.mName = name;
        this.mValue = value;
    }

    public String getDisplayValue() {
        return mValue == null ? "null" : mValue.toString();
    }

    public Object getJsonValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    public abstract String getDisplayErrorMessage();

    public abstract boolean isValid();
}
