/*
 * Binds a MenuItem's title onto a menu row with an icon. Only the title TextView is written. The
 * icon is found by id and handed to the superclass, but executeBindings never writes to it.
 * setItem and invalidateAll set dirty bits under the object lock and request a rebind.
 * executeBindings takes a snapshot of the bits, clears them and sets the text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.MenuItem;
import carbon.widget.ImageView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import adapter.TextBindingAdapter;

public class MenuItemIconLayoutBinding extends MenuItemIconBinding {

    /**
     * Maps the id carbon.l_2.G to slot 2, so the icon is found by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(carbon.l_2.G, 2);
    }

    public MenuItemIconLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // Three slots: 0 is the LinearLayout root, 1 the title and 2 the icon.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, sViewsWithIds));
    }

    private MenuItemIconLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (ImageView) _bindings[2], (TextView) _bindings[1]);
        // Only tagged views have their tags cleared, so the icon, found by id, keeps its tag.
        title.setTag(null);
        mboundView0 = (LinearLayout) _bindings[0];
        mboundView0.setTag(null);
        setRootTag(_root);
        // Flags become 2, so the first pass sets the title even before any item is given.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (carbon.a_2.a == variableId) {
            setItem((MenuItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setItem(MenuItem Item) {
        mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(carbon.a_2.a);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared under the lock so that a later setItem schedules a new
            // pass.
            mDirtyFlags = 0L;
        }
        MenuItem item = mItem;
        CharSequence title = null;

        long dirtyFlagsMapped = dirtyFlags & 3;
        // A null item leaves title null, and null is then passed as the text.
        if (dirtyFlagsMapped != 0 && item != null) {
            title = item.getTitle();
        }

        if (dirtyFlagsMapped != 0) {
            TextBindingAdapter.setText(this.title, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
