// Stand-in for androidx.databinding.DataBindingComponent, the interface that the data-binding compiler
// generates into each app (the served databinding-runtime 9.0.0 names it but does not hold it). The
// app's binding adapters are all static, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
