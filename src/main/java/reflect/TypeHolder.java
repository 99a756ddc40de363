package reflect;

/** Same as {@link TypeToken}. */
public abstract class TypeHolder<T> extends TypeToken<T> {
}
