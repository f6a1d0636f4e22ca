package androidx.databinding;

/**
 * The per-app component interface that the data binding compiler generates (no build step here
 * generates it). The app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
