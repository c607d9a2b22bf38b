// Stand-in for the AndroidX data binding runtime (androidx.databinding.DataBindingComponent), which no
// registry serves (only databinding-common is): the component handed to bindings. The app declares no
// instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
