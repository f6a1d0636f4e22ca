/*
 * Dagger factory for NeloTree with no dependencies; create returns one shared factory from
 * InstanceHolder, while get and newTimberTree build a new tree on each call.
 */
package com.nhn.android.naverdic.timber;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class TimberTreeFactory implements Factory<NeloTree> {
  public static TimberTreeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NeloTree newTimberTree() {
    return new NeloTree();
  }

  @Override
  public NeloTree get() {
    return newTimberTree();
  }

  /**
   * Defers creating the factory until create is first called.
   */
  public static final class InstanceHolder {
    public static final TimberTreeFactory INSTANCE = new TimberTreeFactory();
  }
}
