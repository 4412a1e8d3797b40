// Stand-in for androidx.databinding:databinding-runtime's DataBindingUtil (the registry serves only
// databinding-common), written from the app's calls: inflating or setting a layout and binding it
// through the app's DataBinderMapperImpl.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBinderMapper mapper;
    private static DataBindingComponent defaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub, which offers no setDefaultComponent; the library lets an app
        // set one.
        return defaultComponent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Binds only the content frame's last child; the library binds all added children when
        // several were added.
        return (T) bind(content.getChildAt(content.getChildCount() - 1), defaultComponent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(view, bindingComponent, layoutId);
    }

    static ViewDataBinding bind(View root, DataBindingComponent bindingComponent, int layoutId) {
        return mapper().getDataBinder(bindingComponent, root, layoutId);
    }

    /** The app's layout-to-binding table, which an app's data binding compiler writes under this name. */
    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no DataBinderMapperImpl in the app", e);
            }
        }
        return mapper;
    }
}
