/*
 * Binds a carbon.component.s_2 item to a layout holding a title, two text lines, an icon and three
 * markers. setItem stores the item, sets a dirty bit, notifies listeners and requests a rebind.
 * executeBindings takes and clears the dirty bits under the object lock and writes the item's
 * values through the text and image adapters. Construction maps an eight-slot array, captures the
 * views by slot and calls invalidateAll, so the first pass always runs.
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

public class ThreeMarkerIconBinding extends ThreeMarkerBinding {
    /**
     * Maps the three marker view ids to slots 5, 6 and 7 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    private final RelativeLayout mRootLayout;
    private final ImageView mIconView;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ThreeMarkerIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns an eight-slot array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8
                , null, sViewIds));
    }

    private ThreeMarkerIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root layout, 1 icon, 2 second text, 3 first text, 4 title and 5 to 7
        // markers. A slot holding another view type fails its cast.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextMarker) bindings[5]
                , (TextMarker) bindings[6]
                , (TextMarker) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );

        // Tags are reset only on views placed by index. The markers, found by id, keep theirs.
        this.mTitleView.setTag(null);
        this.mFirstText.setTag(null);
        this.mSecondText.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (ImageView) bindings[1];
        this.mIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(carbon.l_2.J, 5);
        sViewIds.put(carbon.l_2.K, 6);
        sViewIds.put(carbon.l_2.L, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other id returns false and changes nothing. A value of another type throws
        // ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((carbon.component.s_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        // Replaces all bits with 0x2, which executeBindings treats the same as 0x1.
        synchronized(this) {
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

    public void setItem(carbon.component.s_2 Item) {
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
        java.lang.String itemTitle = null;
        java.lang.String itemFirstText = null;
        java.lang.String itemSecondText = null;
        carbon.component.s_2 item = mItem;
        Drawable itemFirstTextIcon = null;

        // Example: flags of 0x2 from construction give 0x2 & 0x3 = 0x2, so this runs with no item
        // and all four views receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // getText() feeds the second text and d() the first; k() goes to the icon view and
                // f() to the title.
                itemSecondText = item.getText();
                itemFirstText = item.d();
                itemFirstTextIcon = item.k();
                itemTitle = item.f();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.mTitleView, itemTitle);
            TextBindingAdapter.setText(this.mFirstText, itemFirstText);
            TextBindingAdapter.setText(this.mSecondText, itemSecondText);
            ImageBindingAdapter.setImage(this.mIconView, itemFirstTextIcon);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
