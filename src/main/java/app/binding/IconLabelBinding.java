/*
 * Binds a carbon.component.a_2 item to a row with one text view, an icon and a marker, on top of
 * SingleTextBinding. setItem stores the item, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings then swaps the flags out under the lock and, when any bit is set, writes
 * getText() to the text view and e() to the icon. Construction maps four slots and calls
 * invalidateAll, so the first pass always runs.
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

public class IconLabelBinding extends SingleTextBinding {
    /**
     * Maps the marker's view id to slot 3 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    private final RelativeLayout mRootLayout;
    private final ImageView mIconView;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public IconLabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a four-slot array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4
                , null, sViewIds));
    }

    private IconLabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 icon, 2 text view and 3 marker. The text view and the
        // marker are handed to SingleTextBinding.
        super(bindingComponent, root, 0
                , (TextMarker) bindings[3]
                , (TextView) bindings[2]
        );

        // Tags are reset only on the views placed by index. The marker, found by id, keeps its
        // tag.
        this.mTextView.setTag(null);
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
            setItem((carbon.component.a_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces every bit with 0x2. executeBindings treats 0x1 and 0x2 alike, so nothing is
            // lost.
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

    public void setItem(carbon.component.a_2 Item) {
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
        carbon.component.a_2 item = mItem;
        java.lang.String itemText = null;
        Drawable itemIcon = null;

        // After construction the flags are 0x2, so this branch runs even before any item is set,
        // and both views then receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.getText();
                itemIcon = item.e();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mTextView, itemText);
            ImageBindingAdapter.setImage(this.mIconView, itemIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
