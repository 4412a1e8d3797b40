/*
 * Checks that an Integer argument is non-null and within optional inclusive bounds set through the
 * chainable setMin and setMax; a bound left null is not checked.
 */
package com.sybenex.android.mop.internal.validate;

public class RangeValidator extends AbstractValidator<Integer>{

    private Integer mMin;
    private Integer mMax;

    public RangeValidator(String name, Integer value) {
        super(name, value);
    }

    public RangeValidator setMin(Integer min){
        mMin = min;
        return this;
    }

    public RangeValidator setMax(Integer max){
        mMax = max;
        return this;
    }

    @Override
    public String getDisplayErrorMessage() {

        if (mValue == null) {
            return String.format("Argument %s cannot be null.", mName);
        } else {
            int value = mValue;
            // With both bounds set the message names the whole range: min 1, max 10 and value 0
            // give "Argument x is 0. Must be between 1 and 10."
            if(mMin != null && mMax != null && (mMin > value || mMax < value)) {
                return String.format("Argument %s is %s. Must be between %s and %s.",
                        mName, mValue, mMin, mMax);
            }else if (mMin != null && mMin > value) {
                return String.format("Argument %s is %s. Must be greater than or equal to %s.",
                        mName, mValue, mMin);
            } else if (mMax != null && mMax < value) {
                return String.format("Argument %s is %s. Must be less than or equal to %s.",
                        mName, mValue, mMax);
            }
        }

        // Reached when the value meets every set bound, so calling this on a valid value still
        // yields a plain message.
        return String.format("Argument %s is %s.", mName, mValue);

    }

    @Override
    public String getDisplayValue() {
        return String.valueOf(mValue);
    }

    @Override
    public boolean isValid() {
        if(mValue == null)
            return false;

        // Both bounds are inclusive: value 10 with max 10 is valid.
        int value = mValue;
        if(mMin != null && mMin > value)
            return false;

        if(mMax != null && mMax < value)
            return false;

        return true;
    }
}
