// Stand-in for androidx.lifecycle (AndroidX Lifecycle library), which is published only as an AAR:
// the view model base; ViewModelProviders hands them out.
package androidx.lifecycle;

public abstract class ViewModel {
}
