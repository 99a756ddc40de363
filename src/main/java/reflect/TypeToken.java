package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Captures a generic type for JSON reading: type is the type argument a subclass gives
public abstract class TypeToken<T> {

    public final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType)) {
            if (!(superclass instanceof Class) || superclass == Object.class) {
                throw new IllegalStateException("TypeToken needs a type argument");
            }
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
