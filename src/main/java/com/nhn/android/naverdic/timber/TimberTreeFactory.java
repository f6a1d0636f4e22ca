package com.nhn.android.naverdic.timber;

import x40.e_2;
import x40.h_2;
import x40.w_2;
import x40.x_2;

@e_2
@w_2
@x_2("javax.inject.Singleton")
public final class TimberTreeFactory implements h_2<NeloTree> {
  public static TimberTreeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NeloTree newTimberTree() {
    return new NeloTree();
  }

  @Override
  public NeloTree get() {
    // Each call makes a new NeloTree; a single shared tree depends on the component caching this
    // binding.
    return newTimberTree();
  }

  public static final class InstanceHolder {
    public static final TimberTreeFactory INSTANCE = new TimberTreeFactory();
  }
}
