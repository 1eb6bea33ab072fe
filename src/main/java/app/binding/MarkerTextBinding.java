/*
 * Binds a carbon.component.m_2 item's text to a title view next to a marker, on top of
 * MarkerTitleBinding. setItem stores the item, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings takes and clears the flags under the lock and, when any bit is set,
 * writes getText() to the title. Construction maps three slots and calls invalidateAll, so the
 * first pass always runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapter.TextBindingAdapter;
import carbon.widget.RelativeLayout;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

public class MarkerTextBinding extends MarkerTitleBinding {
    /**
     * Maps the marker's view id to slot 2 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    /**
     * Used only to reset its tag in the constructor; no data is written to it.
     */
    private final RelativeLayout mRootLayout;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public MarkerTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3
                , null, sViewIds));
    }

    private MarkerTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 title view and 2 marker.
        super(bindingComponent, root, 0
                , (TextMarker) bindings[2]
                , (TextView) bindings[1]
        );

        // The marker, found by id, keeps its tag; only the index-placed views are reset.
        this.mTitleView.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(carbon.l_2.J, 2);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other id returns false and leaves the item as it was. A value of another type throws
        // ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((carbon.component.m_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x2, which executeBindings treats the same as 0x1.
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

    public void setItem(carbon.component.m_2 Item) {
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
        java.lang.String itemText = null;
        carbon.component.m_2 item = mItem;

        // After construction the flags are 0x2, so the title is written with null until an item is
        // set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mTitleView, itemText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
