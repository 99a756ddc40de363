package reflect;

public abstract class TypeHolder<T> extends TypeToken<T> {
}
