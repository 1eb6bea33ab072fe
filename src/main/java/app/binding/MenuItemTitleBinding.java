/*
 * Binds a carbon.component.MenuItem's title to a text view in a LinearLayout row, on top of
 * MenuItemTextBinding. An image view is mapped by id and handed to the base class but is never
 * written here. setItem stores the item, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings then takes the flags under the lock and, when any bit is set, writes
 * getTitle() to the inherited title view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapter.TextBindingAdapter;
import carbon.component.MenuItem;
import carbon.widget.ImageView;
import carbon.widget.LinearLayout;
import carbon.widget.TextView;

public class MenuItemTitleBinding extends MenuItemTextBinding {
    private static final SparseIntArray sViewIds;

    /**
     * Used only to reset its tag in the constructor.
     */
    private final LinearLayout mRootLayout;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public MenuItemTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3
                , null, sViewIds));
    }

    private MenuItemTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 title text view and 2 image view.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );

        this.title.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        // Maps the image view's id to slot 2 of the bindings array.
        sViewIds.put(carbon.l_2.G, 2);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other id returns false. A value that is not a MenuItem throws ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((MenuItem) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x2; executeBindings tests both bits together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setItem(MenuItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(carbon.a_2.a);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the flags under the lock lets a setItem that arrives during this pass queue
            // another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null unless an item is set, so a pass that runs with no item writes null to the
        // title.
        java.lang.CharSequence itemTitle = null;
        carbon.component.MenuItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.title, itemTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
