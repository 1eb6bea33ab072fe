/*
 * Abstract base for menu item rows with text: it holds a MenuItem and exposes the icon and title
 * views, which a subclass finds and binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.MenuItem;
import carbon.widget.ImageView;
import carbon.widget.TextView;

public abstract class MenuItemTextBinding extends ViewDataBinding {
    protected MenuItem mItem;
    public final ImageView icon;
    public final TextView title;

    protected MenuItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }
}
