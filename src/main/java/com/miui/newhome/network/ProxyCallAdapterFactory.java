/*
 * Lets Retrofit service methods return ProxyCall<Foo>, wrapping each created call so it gets
 * ProxyCall's gate, thread dispatch and 401 handling.
 */
package com.miui.newhome.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ProxyCallAdapterFactory extends CallAdapter.Factory {

    static Type getResponseBodyType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> "
                            + "or Call<? extends Foo>");
        }
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Any other return type gets null, so Retrofit tries the next factory.
        if (getRawType(returnType) != ProxyCall.class) {
            return null;
        }
        final Type bodyType = getResponseBodyType(returnType);
        return new CallAdapter<Object, ProxyCall<?>>() {

            @Override
            public Type responseType() {
                // The body type is passed through unchanged; unlike the EasyHttpCall factory, no
                // Response envelope is added.
                return bodyType;
            }

            @Override
            public ProxyCall adapt(Call call) {
                // Every adapted call gets its own ProxyCall, so the 401 flag is not shared between
                // calls.
                return new ProxyCall<Object>(call);
            }
        };

    }

}
