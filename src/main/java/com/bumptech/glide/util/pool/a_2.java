/*
 * Builds object pools that wrap an androidx Pools.Pool with a factory that makes new objects and a
 * resetter that cleans returned ones. d picks an unsynchronized SimplePool, e and g a
 * SynchronizedPool, and every path ends in b, which wraps the inner pool in an e_2. On acquire,
 * e_2 takes an object from the inner pool, or from the factory when the pool is empty. On release
 * it resets the object and gives it back. Objects that implement f_2 have the StateVerifier from
 * j() marked not recycled on acquire and recycled on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 
 * 静态工厂类 可以构建用来持有和回收实例的`Pool`
 *
 */
public final class a_2 {

  /**
   * 用于池元素的实例，以报告和验证它们的状态
   */
  public interface f_2 {
    /**
     * 返回状态验证器实例
      */
    StateVerifier j();
  }
  /**
   *  重置器：实例归还到池中时调用，用来重置其状态
   *
   */
  public interface g_2<T> {
    /**
     * 使实例回到可在此实例的池中重用的状态
      */
    void a(T object);
  }

  public interface d_2<T> {
    /**
     * 为要存储在池中的新实例创建实例的新实例
     */
    T a();
  }

  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /** 返回用于将<code>size</code>实例存储在池中的<ti>PooL</ti>实例。 */
  public static <T extends f_2> androidx.core.util.Pools.Pool<T> d(int size, d_2<T> factory) {
    return a(new androidx.core.util.Pools.SimplePool<T>(size), factory);
  }

  /** Returns a <ti>Pool</ti> for storing up to <code>size</code> instances. */
  public static <T extends f_2> androidx.core.util.Pools.Pool<T> e(
      int size, d_2<T> factory) {
    return a(new androidx.core.util.Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a <ti>Pool</ti> for storing up to 20 lists of type T.
   */
  public static <T> androidx.core.util.Pools.Pool<List<T>> f() {
    return g(20);
  }

  /**
   * Returns a <ti>Pool</ti> for storing up to <code>size</code> lists of type T. Lists are
   * cleared when they are released.
   */
  public static <T> androidx.core.util.Pools.Pool<List<T>> g(int size) {
    d_2<List<T>> factory =
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        };
    g_2<List<T>> resetter =
        new g_2<List<T>>() {
          @Override
          public void a(List<T> object) {
            object.clear();
          }
        };
    return b(new androidx.core.util.Pools.SynchronizedPool<List<T>>(size), factory, resetter);
  }

  private static <T> g_2<T> c() {
    // The cast is sound for any T because the shared resetter never reads its argument.
    @SuppressWarnings("unchecked")
    g_2<T> result = (g_2<T>) a;
    return result;
  }

  private static <T extends f_2> androidx.core.util.Pools.Pool<T> a(
      androidx.core.util.Pools.Pool<T> pool, d_2<T> factory) {
    return b(pool, factory, a_2.<T>c());
  }

  private static <T> androidx.core.util.Pools.Pool<T> b(
      androidx.core.util.Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  private static final class e_2<T> implements androidx.core.util.Pools.Pool<T> {
    private final androidx.core.util.Pools.Pool<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(androidx.core.util.Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      // An empty inner pool returns null, so a fresh object comes from the factory; the creation
      // is logged only when verbose logging is on for the FactoryPools tag.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof f_2) {
        ((f_2) result).j().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).j().setRecycled(true /*isRecycled*/);
      }
      // The reset runs before the inner release, so a list from g is cleared even if the inner
      // pool refuses it; the inner pool's boolean is returned unchanged.
      b.a(instance);
      return c.release(instance);
    }
  }
}
