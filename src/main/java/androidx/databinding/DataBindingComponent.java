package androidx.databinding;

/**
 * Hands binding adapters to the bindings. The app has no binding adapters, so it names none.
 */
public interface DataBindingComponent {
}
