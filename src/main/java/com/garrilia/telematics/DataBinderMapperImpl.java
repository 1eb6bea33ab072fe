/*
 * Data binding mapper for a module that declares no bound layouts of its own: it hands lookups on
 * to the base-adapters and carbon mappers returned as dependencies, while its own binder,
 * layout-id and BR-name lookups return null, 0 or null.
 */
package com.garrilia.telematics;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIdsRequiringTag;
  static  {
    // Left empty, so get() returns its default 0 for every layout id and the tag checks below
    // never throw.
    SparseIntArray tempIdsSet = new SparseIntArray(0);
    layoutIdsRequiringTag = tempIdsSet;
  }

  @Override
  public List<DataBinderMapper> collectDependencies(
  ) {
    // Capacity 2 matches the two dependency mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new carbon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    if(layoutIdsRequiringTag.get(layoutId) > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guard before views[0] is read; a null or empty array returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIdsRequiringTag.get(layoutId) > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
