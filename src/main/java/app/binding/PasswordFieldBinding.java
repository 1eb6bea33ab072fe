/*
 * Binds one p_2 item onto a password field layout: b() becomes the InputLayout label, getText()
 * the EditText content and getIcon() the side image. setItem and invalidateAll set dirty bits
 * under the object lock and request a rebind. executeBindings takes a snapshot of the bits, clears
 * them and writes the views. The constructor calls invalidateAll after it stores the views, so the
 * first pass fills them even without an item.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import carbon.component.p_2;
import carbon.widget.EditText;
import carbon.widget.ImageView;
import carbon.widget.InputLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextMarker;

import adapter.ImageBindingAdapter;
import adapter.TextBindingAdapter;

public class PasswordFieldBinding extends PasswordEditBinding {

    /**
     * Maps the id carbon.l_2.J to slot 4, so the untagged marker is still found by mapBindings.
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

    public PasswordFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root) {
        // Five slots: 0 to 2 are the private root, image and InputLayout, 3 is the EditText and 4
        // is the marker.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, null, sViewsWithIds));
    }

    private PasswordFieldBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // The superclass takes marker first, so slot 4 comes before slot 3 here.
        super(_bindingComponent, _root, 0, (TextMarker) _bindings[4], (EditText) _bindings[3]);
        editText.setTag(null);
        mboundView0 = (RelativeLayout) _bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageView) _bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (InputLayout) _bindings[2];
        mboundView2.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (carbon.a_2.a == variableId) {
            setItem((p_2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns 2 rather than OR-ing it in; any nonzero value still makes the pass
            // rewrite every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public void setItem(p_2 Item) {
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
            // The bits are read and cleared under one lock, so a setItem that arrives afterwards
            // sets a bit again and triggers another pass.
            mDirtyFlags = 0L;
        }
        p_2 item = mItem;
        String text = null;
        String label = null;
        Drawable icon = null;

        long dirtyFlagsMapped = dirtyFlags & 3;
        // Example: flags 2 after construction gives 2 & 3 = 2. With a null item, text, icon and
        // label all stay null and are passed to the views as null.
        if (dirtyFlagsMapped != 0 && item != null) {
            label = item.b();
            text = item.getText();
            icon = item.getIcon();
        }

        if (dirtyFlagsMapped != 0) {
            TextBindingAdapter.setText(editText, text);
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
