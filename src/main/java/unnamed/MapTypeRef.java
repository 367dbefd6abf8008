package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A HashMap of String to T, where T is given by the subclass, as in new MapTypeRef<Object>() {}.
 */
public abstract class MapTypeRef<T> extends TypeReference<HashMap<String, T>> {

    @Override
    public Type getType() {
        Type valueType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        TypeFactory factory = TypeFactory.defaultInstance();
        return factory.constructMapType(HashMap.class, factory.constructType(String.class), factory.constructType(valueType));
    }
}
