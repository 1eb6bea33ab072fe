/*
 * Binds a carbon.component.b_2 item to a row with an icon, a title, a rating bar, two text lines
 * and three markers. setItem stores the item, sets a dirty bit, notifies listeners and requests a
 * rebind. executeBindings takes and clears the flags under the lock and, when any bit is set,
 * pushes the item's values through the image, text and int adapters. Construction maps nine slots
 * and calls invalidateAll, so the first pass always runs.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.ViewDataBinding;

import adapter.ImageBindingAdapter;
import adapter.IntBindingAdapter;
import adapter.TextBindingAdapter;
import carbon.widget.ImageView;
import carbon.widget.RelativeLayout;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

public class RatingItemIconBinding extends RatingItemBinding {
    /**
     * Maps the three marker view ids to slots 6, 7 and 8 of the bindings array.
     */
    private static final SparseIntArray sViewIds;

    /**
     * The only view this class adds. It is used just to reset its tag; the other views live in
     * RatingItemBinding.
     */
    private final RelativeLayout mRootLayout;

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public RatingItemIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a nine-slot array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , null, sViewIds));
    }

    private RatingItemIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot layout is 0 root, 1 icon, 2 second text, 3 rating bar, 4 title, 5 first text and 6
        // to 8 markers. The arguments follow the base constructor's order, not the slot order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextMarker) bindings[6]
                , (TextMarker) bindings[7]
                , (TextMarker) bindings[8]
                , (AppCompatRatingBar) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
        );

        // Tags are reset on every index-placed view. The three markers, found by id, keep theirs.
        this.mIconView.setTag(null);
        this.mTitleView.setTag(null);
        this.mRatingBar.setTag(null);
        this.mFirstText.setTag(null);
        this.mSecondText.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(carbon.l_2.J, 6);
        sViewIds.put(carbon.l_2.K, 7);
        sViewIds.put(carbon.l_2.L, 8);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean ret = true;
        // Any other id returns false and changes nothing. A value of another type throws
        // ClassCastException.
        if (carbon.a_2.a == variableId) {
            setItem((carbon.component.b_2) variable);
        } else {
            ret = false;
        }
        return ret;
    }

    public void invalidateAll() {
        // Replaces all bits with 0x2. Both 0x1 and 0x2 trigger the same full pass, so nothing is
        // lost.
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

    public void setItem(carbon.component.b_2 Item) {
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
        // Zeroing the flags under the lock lets a setItem that arrives during this pass queue
        // another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFirstText = null;
        java.lang.String itemTitle = null;
        // Stays 0 when the item is null, so the rating bar is then set to 0 while the image and
        // text views receive null.
        int itemRating = 0;
        java.lang.String itemSecondText = null;
        carbon.component.b_2 item = mItem;
        Drawable itemIcon = null;

        // Example: flags of 0x3 after construction plus setItem give 0x3 & 0x3 = 0x3, so all five
        // views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // d() feeds the first text and f() the title, while A() goes to the rating bar,
                // getText() to the second text and e() to the icon.
                itemFirstText = item.d();
                itemTitle = item.f();
                itemRating = item.A();
                itemSecondText = item.getText();
                itemIcon = item.e();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapter.setImage(this.mIconView, itemIcon);
            TextBindingAdapter.setText(this.mTitleView, itemTitle);
            IntBindingAdapter.setRating(this.mRatingBar, itemRating);
            TextBindingAdapter.setText(this.mFirstText, itemFirstText);
            TextBindingAdapter.setText(this.mSecondText, itemSecondText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0).
        return false;
    }
}
