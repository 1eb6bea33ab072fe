/*
 * Abstract base for floating action button bindings: it holds a MenuItem and exposes the fab and
 * title views, which a concrete subclass finds and then binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.MenuItem;
import carbon.widget.FloatingActionButton;
import carbon.widget.TextView;

public abstract class FabBinding extends ViewDataBinding {
    protected MenuItem mItem;
    public final FloatingActionButton fab;
    public final TextView title;

    protected FabBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.title = title;
    }
}
