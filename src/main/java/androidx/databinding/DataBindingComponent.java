package androidx.databinding;

/**
 * Stands in for the interface the data binding compiler would generate. The app's bindings are
 * hand-written and bind no adapters, so it stays empty.
 */
public interface DataBindingComponent {
}
