// Stand-in for the AndroidX data binding runtime (androidx.databinding.DataBinderMapper), which no registry
// serves: maps a layout to the binding class generated for it. The app's own table,
// <application package>.DataBinderMapperImpl, extends this (see DataBindingUtil).
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding for a layout whose root is view, or null when layoutId is not a binding layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
