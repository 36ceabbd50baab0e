package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler generates. Every binding adapter in
 * the app is static (NoResultsView, InputText), so it needs no getters.
 */
public interface DataBindingComponent {
}
