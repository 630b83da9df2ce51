// Stand-in for the data binding runtime's android.databinding.DataBindingComponent.
package android.databinding;

/** Holder of binding-adapter instances; this app's adapters are all static, so it has no members. */
public interface DataBindingComponent {
}
