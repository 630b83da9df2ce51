// Stand-in for the data binding runtime's android.databinding.DataBindingUtil.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static final DataBinderMapper MAPPER = new DataBinderMapper();

    /** Inflates a binding layout and returns the binding that the app's mapper gives for it. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return (T) MAPPER.getDataBinder(null, view, layoutId);
    }
}
