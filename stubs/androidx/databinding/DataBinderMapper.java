// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper (the registry serves only
// databinding-common): gives the binding class for a layout; the app's DataBinderMapperImpl lists them.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
