// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// the view model base (ViewModel) under its short name; ViewModelProviders hands them out.
package b.n;

public abstract class s {
}
