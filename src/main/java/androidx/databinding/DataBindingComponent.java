package androidx.databinding;

/**
 * The app's data binding component. The data binding compiler generates this interface with a getter for each
 * binding adapter that needs an instance; this app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
