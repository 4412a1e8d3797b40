// Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (the registry serves
// only databinding-common): the app's bindings take one but use no binding adapters through it.
package androidx.databinding;

public interface DataBindingComponent {
}
