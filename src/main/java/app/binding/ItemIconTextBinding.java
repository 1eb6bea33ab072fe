/*
 * Binds a carbon.component.r_2 item to a row with one text view, an icon and a marker, on top of
 * TextViewBinding. setItem stores the item, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings then takes the flags under the lock and, when any bit is set, writes
 * getText() to the inherited textView and getIcon() to the icon. Construction maps four slots and
 * calls invalidateAll, so the first pass always runs.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;
import carbon.widget.ImageView;
import carbon.widget.RelativeLayout;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

public class ItemIconTextBinding extends TextViewBinding {
    /**
     * Maps the marker's view id to slot 3 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    private final RelativeLayout mRootLayout;
    private final ImageView mIconView;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ItemIconTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4
                , null, sViewIds));
    }

    private ItemIconTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 icon, 2 text view and 3 marker. The marker and the text
        // view are handed to TextViewBinding.
        super(bindingComponent, root, 0
                , (TextMarker) bindings[3]
                , (TextView) bindings[2]
        );

        // Tags are reset only on the views placed by index. The marker, found by id, keeps its
        // tag.
        this.textView.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (ImageView) bindings[1];
        this.mIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(carbon.l_2.J, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other variable id returns false and leaves the item unchanged. A value of another
        // type throws ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((carbon.component.r_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces every bit with 0x2. executeBindings tests 0x1 and 0x2 together, so
            // overwriting loses nothing.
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

    public void setItem(carbon.component.r_2 Item) {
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
        // Zeroing the flags under the lock lets a setItem that arrives during this pass queue a
        // new rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        carbon.component.r_2 item = mItem;
        java.lang.String itemText = null;
        Drawable itemIcon = null;

        // Example: flags of 0x1 from setItem give 0x1 & 0x3 = 0x1, which is non-zero, so both
        // views are written. With a null item, both receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.getText();
                itemIcon = item.getIcon();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.textView, itemText);
            ImageBindingAdapter.setImage(this.mIconView, itemIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
