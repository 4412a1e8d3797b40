// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (the registry serves only
// databinding-common), written from the app's generated bindings: only the members they call.
// It finds the bound views by their binding tags and ids, runs executeBindings on the main looper
// after a change, and watches LiveData fields while a lifecycle owner is set.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding implements Observable {

    /** Layouts included with their own bindings; the app's layouts have none. */
    protected static final class IncludedLayouts {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] liveFields;
    private final Observer<Object>[] liveObservers;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPosted;

    /**
     * bindingComponent is dropped in this stub; the library keeps it for the binding's adapters.
     */
    @SuppressWarnings("unchecked")
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.liveFields = new LiveData<?>[localFieldCount];
        this.liveObservers = new Observer[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Posts even while a set lifecycle owner is below STARTED, unlike the library, which waits
     * until the owner starts.
     */
    protected void requestRebind() {
        if (!rebindPosted) {
            rebindPosted = true;
            MAIN.post(() -> {
                rebindPosted = false;
                executePendingBindings();
            });
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        for (int i = 0; i < liveFields.length; i++) {
            LiveData<?> data = liveFields[i];
            if (data != null && owner != null) {
                data.observe(owner, liveObservers[i]);
            }
        }
    }

    /** Watches the LiveData in slot localFieldId instead of what the slot held before. */
    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        LiveData<Object> old = (LiveData<Object>) liveFields[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeObserver(liveObservers[localFieldId]);
        }
        liveFields[localFieldId] = observable;
        if (observable != null) {
            if (liveObservers[localFieldId] == null) {
                liveObservers[localFieldId] = value -> {
                    if (onFieldChange(localFieldId, liveFields[localFieldId], 0)) {
                        requestRebind();
                    }
                };
            }
            if (lifecycleOwner != null) {
                ((LiveData<Object>) observable).observe(lifecycleOwner, liveObservers[localFieldId]);
            }
        }
        return true;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    /**
     * The views of a bound layout by index: the root (tagged "layout/...") is 0, a view tagged
     * "binding_N" is N, and a view whose id viewsWithIds names gets that index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes is ignored in this stub; the library uses it to bind the views of included
        // layouts.
        Object[] bindings = new Object[numBindings];
        collect(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String name = (String) tag;
            if (name.startsWith("layout/")) {
                bindings[0] = view;
            } else if (name.startsWith("binding_")) {
                bindings[Integer.parseInt(name.substring("binding_".length()))] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID && viewsWithIds.indexOfKey(view.getId()) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                  boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind(root, (DataBindingComponent) bindingComponent, layoutId);
    }
}
