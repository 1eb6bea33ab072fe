// Stand-in for the Carbon UI library's carbon.DataBinderMapperImpl (not served by any registry): the
// data-binding mapper that the app's mapper lists as a dependency. Carbon's layouts are not in this
// build, so it maps no layout; it names the variable ids of carbon.a_2.
package carbon;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        if (id == a_2._all) return "_all";
        if (id == a_2.a) return "item";
        return null;
    }
}
