package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.MenuItem;
import carbon.widget.FloatingActionButton;
import carbon.widget.TextView;

/**
 * Base for a FAB menu entry binding. The button and caption are fixed at construction, and
 * subclasses assign mItem.
 */
public abstract class FabMenuBinding extends ViewDataBinding {
    protected MenuItem mItem;
    public final FloatingActionButton fab;
    public final TextView title;

    protected FabMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.title = title;
    }
}
