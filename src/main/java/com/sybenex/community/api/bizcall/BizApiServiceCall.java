/*
 * Runs a Maybe request with its work on the io scheduler and its results on the Android main
 * thread, and hands the outcome to a BizApiCallback built from the context and ResponseCallback.
 * The static call forwards to the companion's execute. Each emitted value passes unchanged through
 * JustResultMapper. The Disposable returned lets the caller cancel the request.
 */
package com.sybenex.community.api.bizcall;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BizApiServiceCall {
    /**
     * Single companion instance that the static call forwards to.
     */
    public static final BizApiServiceCallCompanion Companion = new BizApiServiceCallCompanion(null);

    @JvmStatic
    public static final Disposable call(Context context, Maybe<?> observable, ResponseCallback httpResult) {
        return Companion.execute(context, observable, httpResult);
    }

    public static final class BizApiServiceCallCompanion {
        private BizApiServiceCallCompanion() {
        }

        @JvmStatic
        public final Disposable execute(Context context, Maybe<?> observable, ResponseCallback httpResult) {
            // All three arguments are checked by name before anything is subscribed.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(observable, "observable");
            Intrinsics.checkNotNullParameter(httpResult, "httpResult");
            // Runs on the io scheduler, delivers on the main thread and retries twice on error.
            MaybeObserver observer = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(JustResultMapper.INSTANCE).retry(2L).subscribeWith(new BizApiCallback(context, httpResult));
            // subscribeWith returns the observer it was given, so the cast succeeds only when
            // BizApiCallback is itself a Disposable.
            Intrinsics.checkNotNullExpressionValue(observer, "observable.subscribeOn(S…ack(context, httpResult))");
            return (Disposable) observer;
        }

        /**
         * Takes an unused marker and forwards to the private constructor; the Companion field
         * calls it with null.
         */
        public /* synthetic */ BizApiServiceCallCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Re-emits each non-null result as-is, so downstream sees the same value the source
         * produced.
         */
        static final class JustResultMapper<T, R> implements Function<Object, MaybeSource<? extends Object>> {
            public static final JustResultMapper INSTANCE = new JustResultMapper();

            @Override
            public final MaybeSource<? extends Object> apply(Object result) {
                Intrinsics.checkNotNullParameter(result, "result");
                return Maybe.just(result);
            }
        }
    }
}
