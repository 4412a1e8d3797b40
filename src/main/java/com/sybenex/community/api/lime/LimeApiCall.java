/*
 * Starts a Lime API request with a response cache in front of it. If a cache key already maps to a
 * stored JsonElement, the handler is answered at once and the Maybe is never subscribed. Otherwise
 * the request runs on io, delivers on the main thread and is retried. Its result is stored under
 * the key and optionally transformed by a SyncCallback before it reaches the handler. Plain
 * request is requestCached with no key. Both static entry points forward to the companion.
 */
package com.sybenex.community.api.lime;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.community.api.ApiResponseCache;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LimeApiCall {
    public static final LimeApiCallCompanion Companion = new LimeApiCallCompanion(null);

    @JvmStatic
    @JvmOverloads
    public static final ErrorToastHandler request(Maybe<?> maybe, ErrorToastHandler errorToastHandler) {
        // Mask value 2 marks the cache key as omitted, so a null key is used.
        return LimeApiCallCompanion.requestCached$default(Companion, maybe, errorToastHandler, null, 2, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final ErrorToastHandler requestCached(Maybe<?> maybe, ErrorToastHandler errorToastHandler, String cacheKey) {
        return Companion.requestCached(maybe, errorToastHandler, cacheKey);
    }

    public static final class LimeApiCallCompanion {
        private LimeApiCallCompanion() {
        }

        public /* synthetic */ LimeApiCallCompanion(DefaultConstructorMarker marker) {
            this();
        }

        // Stores the raw result under the cache key and lets a SyncCallback transform it.
        static final class CachedResultMapper<T, R> implements Function<Object, MaybeSource<? extends Object>> {
            /**
             * May be null, in which case nothing is stored.
             */
            final String cacheKey;
            final ErrorToastHandler callback;

            CachedResultMapper(String cacheKey, ErrorToastHandler callback) {
                this.cacheKey = cacheKey;
                this.callback = callback;
            }

            @Override
            public final MaybeSource<? extends Object> apply(Object result) {
                Intrinsics.checkNotNullParameter(result, "result");
                String cacheKey = this.cacheKey;
                // A null key skips storing, so calls made through request never fill the cache.
                if (cacheKey != null) {
                    // Stores the string form of the result, not the object itself.
                    ApiResponseCache.Companion.put(cacheKey, result.toString());
                }
                ErrorToastHandler errorToastHandler = this.callback;
                if (errorToastHandler instanceof SyncCallback) {
                    // The result must be a JsonObject here; the handler then receives whatever
                    // sync returns instead of the raw result.
                    Maybe synced = Maybe.just(((SyncCallback) errorToastHandler).sync((JsonObject) result));
                    Intrinsics.checkNotNullExpressionValue(synced, "Maybe.just(callback.sync(result as JsonObject))");
                    return synced;
                }
                Maybe passed = Maybe.just(result);
                Intrinsics.checkNotNullExpressionValue(passed, "Maybe.just(result)");
                return passed;
            }
        }

        public static ErrorToastHandler requestCached$default(LimeApiCallCompanion limeApiCallCompanion, Maybe maybe, ErrorToastHandler errorToastHandler, String cacheKey, int mask, Object unused) {
            // Bit 2 of the mask replaces the given cacheKey with null; the last parameter is
            // ignored.
            return limeApiCallCompanion.requestCached(maybe, errorToastHandler, (mask & 2) != 0 ? null : cacheKey);
        }

        @JvmStatic
        @JvmOverloads
        public final ErrorToastHandler request(Maybe<?> maybe, ErrorToastHandler errorToastHandler) {
            return requestCached$default(this, maybe, errorToastHandler, null, 2, null);
        }

        @JvmStatic
        @JvmOverloads
        public final ErrorToastHandler requestCached(Maybe<?> maybe, ErrorToastHandler errorToastHandler, String cacheKey) {
            Intrinsics.checkNotNullParameter(maybe, "$this$request");
            Intrinsics.checkNotNullParameter(errorToastHandler, "callback");
            JsonElement cached = ApiResponseCache.Companion.get(cacheKey);
            if (cached != null) {
                Object delivered = cached;
                // A cached value is transformed only when it is a JsonObject; arrays or primitives
                // reach onSuccess untouched.
                if (errorToastHandler instanceof SyncCallback && cached instanceof JsonObject) {
                    delivered = ((SyncCallback) errorToastHandler).sync((JsonObject) cached);
                }
                // Called directly on the caller's thread, not through the main-thread scheduler,
                // and without any subscription.
                errorToastHandler.onSuccess(delivered);
            } else {
                // Here retry sits before flatMap, so only the source request is retried; an error
                // thrown in CachedResultMapper is not. subscribeWith returns the same handler it
                // receives.
                errorToastHandler = maybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).flatMap(new CachedResultMapper<>(cacheKey, errorToastHandler)).subscribeWith(errorToastHandler);
            }
            // Both branches return the handler that was passed in.
            return errorToastHandler;
        }
    }
}
