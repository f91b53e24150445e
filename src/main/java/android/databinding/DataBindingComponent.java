package android.databinding;

/**
 * The app's data-binding component. The bindings call only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
