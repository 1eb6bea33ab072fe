/*
 * Binds one n_2 item onto a drop-down field layout: b() becomes the InputLayout label, getIcon()
 * the side image, and v(), turned into a string, the DropDown text. setItem and invalidateAll set
 * dirty bits under the object lock and ask for a rebind. executeBindings later takes a snapshot of
 * those bits, clears them and writes the views. Because the constructor ends with invalidateAll,
 * the first pass writes every view even if no item is ever set.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.n_2;
import carbon.widget.DropDown;
import carbon.widget.ImageView;
import carbon.widget.InputLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextMarker;

import java.io.Serializable;

import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;

public class DropDownFieldBinding extends DropDownBinding {

    /**
     * Maps the view id carbon.l_2.J to slot 4, so mapBindings still finds the marker, which has no
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;
    private final InputLayout mboundView2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(carbon.l_2.J, 4);
    }

    public DropDownFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // Five slots: 0 to 2 are the private root, image and InputLayout, 3 is the DropDown and 4
        // is the marker found by id.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, null, sViewsWithIds));
    }

    private DropDownFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (DropDown) _bindings[3], (TextMarker) _bindings[4]);
        dropDown.setTag(null);
        mboundView0 = (RelativeLayout) _bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView) _bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (InputLayout) _bindings[2];
        mboundView2.setTag(null);
        setRootTag(_root);
        // Runs last, after every view is stored, so flags become 2 and the scheduled pass has
        // targets to write.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (carbon.a_2.a == variableId) {
            setItem((n_2) variable);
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

    /**
     * Stores the item before it sets bit 0, so the pass that requestRebind schedules reads the new
     * value.
     */
    public void setItem(n_2 Item) {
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
            // The bits are read and cleared together under the lock, so a setItem that arrives
            // later sets a bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        n_2 item = mItem;
        String valueText = null;
        String label = null;
        Serializable value = null;
        Drawable icon = null;

        // Example: after construction flags are 2, and 2 & 3 = 2; after a later setItem they are
        // 1. Any nonzero result rewrites all three views.
        long dirtyFlagsMapped = dirtyFlags & 3;
        if (dirtyFlagsMapped != 0) {
            // A null item leaves label and icon null, and those nulls are still passed to the
            // views below.
            if (item != null) {
                label = item.b();
                value = item.v();
                icon = item.getIcon();
            }
            valueText = String.valueOf(value);
        }

        if (dirtyFlagsMapped != 0) {
            TextBindingAdapter.setText(dropDown, valueText);
            ImageBindingAdapter.setImage(mboundView1, icon);
            mboundView2.setLabel(label);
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
