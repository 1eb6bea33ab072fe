/*
 * Binds a MenuItem onto a layout with a floating action button and a title. The item's enabled
 * state goes to both views, and its title text goes to the TextView. setItem and invalidateAll set
 * dirty bits under the object lock and request a rebind. executeBindings takes a snapshot of the
 * bits, clears them and writes the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.MenuItem;
import carbon.widget.FloatingActionButton;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import adapter.TextBindingAdapter;

public class FabLayoutBinding extends FabBinding {

    /**
     * Null: no view is looked up by id, and every view is found through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public FabLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // Three slots: 0 is the LinearLayout root, 1 the fab and 2 the title.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, sViewsWithIds));
    }

    private FabLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (FloatingActionButton) _bindings[1], (TextView) _bindings[2]);
        fab.setTag(null);
        title.setTag(null);
        mboundView0 = (LinearLayout) _bindings[0];
        mboundView0.setTag(null);
        setRootTag(_root);
        // Sets flags to 2 so the first pass writes every view even before an item is set.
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
            // The bits are read and cleared under one lock, so a setItem that arrives later sets a
            // bit again and triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MenuItem item = mItem;
        // This local shadows the title field, so the view is reached as this.title below.
        CharSequence title = null;
        boolean itemIsEnabled = false;

        long dirtyFlagsMapped = dirtyFlags & 3;
        // With a null item, itemIsEnabled stays false and title stays null, so the fab and the
        // title are disabled and the text is passed as null.
        if (dirtyFlagsMapped != 0 && item != null) {
            title = item.getTitle();
            itemIsEnabled = item.isEnabled();
        }

        if (dirtyFlagsMapped != 0) {
            fab.setEnabled(itemIsEnabled);
            this.title.setEnabled(itemIsEnabled);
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
