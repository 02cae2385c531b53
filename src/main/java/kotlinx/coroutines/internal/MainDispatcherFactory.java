package kotlinx.coroutines.internal;

import kotlinx.coroutines.MainCoroutineDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Factory that creates the main dispatcher.
 */
public interface MainDispatcherFactory {
  /**
   * Receives every factory found, so an implementation can take the others into account.
   */
  public abstract MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories)
          throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

  public abstract String hintOnError();

  /**
   * Priority of this factory among several factories.
   */
  public abstract int getLoadPriority();
}
