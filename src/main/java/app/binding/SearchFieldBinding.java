/*
 * Binds one q_2 item onto a search field: b() becomes the SearchEditText hint, t() its text, and
 * getIcon() the side image. There is no InputLayout here, so the hint is set directly on the text
 * view. setItem and invalidateAll set dirty bits under the object lock and request a rebind.
 * executeBindings takes a snapshot of the bits, clears them and writes the views.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.q_2;
import carbon.widget.ImageView;
import carbon.widget.RelativeLayout;
import carbon.widget.SearchEditText;
import carbon.widget.TextMarker;

import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;

public class SearchFieldBinding extends SearchBinding {

    /**
     * Maps the id carbon.l_2.J to slot 3, so the untagged marker is found by id.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit 0: item changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(carbon.l_2.J, 3);
    }

    public SearchFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // Four slots: 0 is the RelativeLayout root, 1 the image, 2 the SearchEditText and 3 the
        // marker.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, null, sViewsWithIds));
    }

    private SearchFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The superclass takes marker first, so slot 3 is passed before slot 2.
        super(_bindingComponent, _root, 0, (TextMarker) _bindings[3], (SearchEditText) _bindings[2]);
        searchText.setTag(null);
        mboundView0 = (RelativeLayout) _bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView) _bindings[1];
        mboundView1.setTag(null);
        setRootTag(_root);
        // Flags become 2, so the first pass sets the hint, text and image even before an item
        // arrives.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (carbon.a_2.a == variableId) {
            setItem((q_2) variable);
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

    public void setItem(q_2 Item) {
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
            // The bits are read and cleared under the lock, so a concurrent setItem sets a bit
            // again and schedules a new pass.
            mDirtyFlags = 0L;
        }
        q_2 item = mItem;
        String text = null;
        String hint = null;
        Drawable icon = null;

        long dirtyFlagsMapped = dirtyFlags & 3;
        if (dirtyFlagsMapped != 0) {
            // A null item leaves hint, text and icon null, and those nulls are still written to
            // the views.
            if (item != null) {
                hint = item.b();
                text = item.t();
                icon = item.getIcon();
            }
        }

        if (dirtyFlagsMapped != 0) {
            // The hint is set before the text, so both are in place when the text adapter runs.
            this.searchText.setHint(hint);
            TextBindingAdapter.setText(searchText, text);
            ImageBindingAdapter.setImage(mboundView1, icon);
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
