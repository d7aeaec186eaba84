/*
 * Lets Retrofit service methods return EasyHttpCall<Foo>. Retrofit is told to parse the body as
 * Response<Foo>, and each created call is wrapped in an EasyHttpCall.
 */
package com.miui.newhome.network;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class EasyHttpCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Takes the upper bound of the first type argument, so EasyHttpCall<? extends Foo> yields Foo.
     * A raw type throws.
     */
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
        // Returning null makes Retrofit move on to the next registered factory.
        if (getRawType(returnType) != EasyHttpCall.class) {
            return null;
        }
        final Type bodyType = getResponseBodyType(returnType);
        return new CallAdapter<Object, EasyHttpCall<?>>() {

            @Override
            public Type responseType() {
                // For EasyHttpCall<User>, the converter is asked for Response<User>, which matches
                // EasyHttpCall's Response<T> delegate.
                return TypeToken.getParameterized(com.miui.newhome.network.Response.class, bodyType).getType();
            }

            @Override
            public EasyHttpCall<Object> adapt(Call<Object> call) {
                // The raw cast is needed because the adapter is declared over Object while
                // EasyHttpCall expects a Call of Response<T>.
                return new EasyHttpCall<>((Call) call);
            }
        };
    }
}
