/*
 * Binds a carbon.component.t_2 item to a row with a title, a subtitle, an icon and two markers, on
 * top of TwoTextMarkerBinding. setItem stores the item, sets a dirty bit, notifies listeners and
 * requests a rebind. executeBindings takes and clears the flags under the lock and, when any bit
 * is set, writes the item's values through the text and image adapters. Construction maps six
 * slots and calls invalidateAll, so the first pass always runs.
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

public class TwoLabelIconBinding extends TwoTextMarkerBinding {
    /**
     * Maps the two marker view ids to slots 4 and 5 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    private final RelativeLayout mRootLayout;
    private final ImageView mIconView;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public TwoLabelIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a six-slot array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , null, sViewIds));
    }

    private TwoLabelIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 icon, 2 subtitle, 3 title, 4 start marker and 5 end
        // marker. The arguments follow the base constructor's order.
        super(bindingComponent, root, 0
                , (TextMarker) bindings[4]
                , (TextMarker) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );

        // Tags are reset only on views placed by index. The two markers, found by id, keep theirs.
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (ImageView) bindings[1];
        this.mIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(carbon.l_2.J, 4);
        sViewIds.put(carbon.l_2.K, 5);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other id returns false and leaves the item unchanged. A value of another type throws
        // ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((carbon.component.t_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x2; executeBindings tests 0x1 and 0x2 together, so nothing
            // is lost.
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

    public void setItem(carbon.component.t_2 Item) {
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
        carbon.component.t_2 item = mItem;
        java.lang.String itemTitle = null;
        Drawable itemSubtitleIcon = null;
        java.lang.String itemSubtitle = null;

        // Example: setItem after construction leaves flags of 0x3, which is non-zero under the
        // mask, so all three views are written. With a null item, each receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // k() goes to the icon, getText() to the subtitle and d() to the title.
                itemSubtitleIcon = item.k();
                itemSubtitle = item.getText();
                itemTitle = item.d();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mTitleView, itemTitle);
            TextBindingAdapter.setText(this.mSubtitleView, itemSubtitle);
            ImageBindingAdapter.setImage(this.mIconView, itemSubtitleIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
