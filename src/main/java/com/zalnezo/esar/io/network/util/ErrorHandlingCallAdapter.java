/*
 * Registers with Retrofit a factory that claims only the methods returning ServiceCall. It wraps
 * each Retrofit Call in a ServiceCallAdapter and passes along Retrofit's callback executor;
 * callers then receive ServiceCallbacks with either success or an APIError.
 */
package com.zalnezo.esar.io.network.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Turns the {@link ServiceCall} return type of {@code Endpoints} into calls whose failures arrive as {@link APIError}.
 */
public class ErrorHandlingCallAdapter {

    public interface ServiceCallbacks<T> {
        void success(Response<T> response);

        void fail(APIError error);
    }

    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try its other adapter factories for any other
            // return type.
            if (getRawType(returnType) != ServiceCall.class) {
                return null;
            }
            // For ServiceCall<Account> this is Account, the type the converter parses. The return
            // type must carry its type argument for this cast to hold.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            final Executor callbackExecutor = retrofit.callbackExecutor();
            return new CallAdapter<Object, ServiceCall<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ServiceCall<?> adapt(Call<Object> call) {
                    return new ServiceCallAdapter<>(call, callbackExecutor);
                }
            };
        }
    }
}
