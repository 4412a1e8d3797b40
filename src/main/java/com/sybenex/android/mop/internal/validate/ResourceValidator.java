/*
 * Checks that a resource name resolves to an existing resource of at least one of the types
 * registered through the add methods, looked up in the context given to setContext. isValid tries
 * the types in the order they were added and succeeds on the first non-zero resource id; without a
 * context it fails and the error message asks for setContext.
 */
package com.sybenex.android.mop.internal.validate;

import android.content.Context;

import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceValidator extends AbstractValidator<String> {

    public enum RESOURCE_TYPE {
        STRING,
        INTEGER,
        DRAWABLE,
        MIPMAP,
        LAYOUT,
        ID,
        DIMEN,
        ARRAY
    }

    private Context mContext;

    /**
     * Duplicates are kept; with no types added isValid always fails.
     */
    private List<RESOURCE_TYPE> mTypes = new ArrayList<RESOURCE_TYPE>();

    public ResourceValidator(String name, String value) {
        super(name, value);
    }

    public ResourceValidator addRescourceType(RESOURCE_TYPE type) {
        mTypes.add(type);
        return this;
    }

    public ResourceValidator addRescourceTypes(List<RESOURCE_TYPE> types) {
        mTypes.addAll(types);
        return this;
    }

    @Override
    public String getDisplayErrorMessage() {

        if(mContext == null)
            return "Context is null. Please call 'setContext()' before validate.";

        // Used once a context is set; the value appears in parentheses, e.g. "Can not find
        // resource for icon(ic_main). ".
        return String.format("Can not find resource for %s(%s). ", mName, mValue);
    }

    @Override
    public String getDisplayValue() {
        return mValue == null ? "null" : mValue.toString();
    }

    @Override
    public boolean isValid() {

        if(mContext == null)
            return false;

        // A zero resource id means not found, following the getIdentifier convention.
        int resourceId = 0;
        for(RESOURCE_TYPE type : mTypes) {
            switch (type) {
                case STRING:
                    resourceId = ResourceUtils.getStringResId(mContext, mValue);
                    break;
                case INTEGER:
                    // Integer resources are looked up directly by name, the type "integer" and the
                    // app's package name instead of through ResourceUtils.
                    resourceId = mContext.getResources().getIdentifier(mValue, "integer", mContext.getPackageName());
                    break;
                case DRAWABLE:
                    resourceId = ResourceUtils.getDrawableResId(mContext, mValue);
                    break;
                case MIPMAP:
                    resourceId = ResourceUtils.getMipmapResId(mContext, mValue);
                    break;
                case LAYOUT:
                    resourceId = ResourceUtils.getLayoutResId(mContext, mValue);
                    break;
                case ID:
                    resourceId = ResourceUtils.getIdResId(mContext, mValue);
                    break;
                case DIMEN:
                    resourceId = ResourceUtils.getDimenResId(mContext, mValue);
                    break;
                case ARRAY:
                    resourceId = ResourceUtils.getArrayResId(mContext, mValue);
                    break;
                default:
                    resourceId = 0;
                    break;
            }

            if(resourceId != 0)
                return true;
        }

        // The loop returns early on any hit, so reaching this line means no type matched or the
        // list was empty, and the result is false.
        return (resourceId != 0);

    }

    public ResourceValidator setContext(Context context) {
        mContext = context;
        return this;
    }
}
