package com.sybenex.yeti.addon.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import kotlin.text.Charsets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 \u00132\u00020\u0001:\u0001\u001aB\u0011\b\u0002\u0012\u0006\u0010\u0019\u001a\u00020\u0015\u00a2\u0006\u0004\b\u001d\u0010\u001eJ#\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\n\u0010\u0006\u001a\u00060\u0004R\u00020\u0005H\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u0019\u0010\f\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u000b\u001a\u00020\nH\u0016\u00a2\u0006\u0004\b\f\u0010\rJ\u001f\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u000f\u0010\u0011\u001a\u00020\u000eH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0017\u0010\u0013\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000b\u001a\u00020\n\u00a2\u0006\u0004\b\u0013\u0010\u0014R\u0019\u0010\u0019\u001a\u00020\u00158\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0016\u0010\u0017\u001a\u0004\b\u0016\u0010\u0018R\u0016\u0010\u001c\u001a\u00020\u00058\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u001b\u00a8\u0006\u001f", d2 = {"Lcom/sybenex/yeti/addon/common/u/c/c;",
        "Lcom/sybenex/yeti/addon/common/u/c/d;", "Landroid/graphics/Bitmap;", "bitmap",
        "Lcom/sybenex/yeti/addon/common/u/c/f/a$c;", "Lcom/sybenex/yeti/addon/common/u/c/f/a;", "editor", "", "e",
        "(Landroid/graphics/Bitmap;Lcom/sybenex/yeti/addon/common/u/c/f/a$c;)Z", "", "url", "get",
        "(Ljava/lang/String;)Landroid/graphics/Bitmap;", "Lj/j2;", "c",
        "(Ljava/lang/String;Landroid/graphics/Bitmap;)V", "clear", "()V", "d", "(Ljava/lang/String;)Ljava/lang/String;",
        "Landroid/content/Context;", "b", "Landroid/content/Context;", "()Landroid/content/Context;", "context", "a",
        "Lcom/sybenex/yeti/addon/common/u/c/f/a;", "cache", "<init>", "(Landroid/content/Context;)V",
        "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
public final class DiskCache implements ImageCache {
    private DiskLruCache cache;
    @NotNull
    private final Context context;
    public static final Holder companion = new Holder(null);
    private static DiskCache instance = null;

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0018\u0010\u0007\u001a\u0004\u0018\u00010\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\b\u00a8\u0006\u000b", d2 = {"com/sybenex/yeti/addon/common/u/c/c$a",
            "", "Landroid/content/Context;", "context", "Lcom/sybenex/yeti/addon/common/u/c/c;", "a",
            "(Landroid/content/Context;)Lcom/sybenex/yeti/addon/common/u/c/c;", "INSTANCE",
            "Lcom/sybenex/yeti/addon/common/u/c/c;", "<init>", "()V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
    public static final class Holder {
        private Holder() {

        }

        @NotNull
        public final synchronized DiskCache getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (DiskCache.getInstance() != null) {
                return DiskCache.getInstance();
            } else return DiskCache.instance = new DiskCache(context,null);
        }

        public Holder(DefaultConstructorMarker w) {
            this();
        }
    }

    public DiskCache(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private DiskCache(Context context) {
        try {
            this.context = context;
            DiskLruCache diskLruCache = DiskLruCache.open(context.getCacheDir(), 1, 1, 10 * 1024 * 1024);
            Intrinsics.checkNotNullExpressionValue(diskLruCache, "DiskLruCache.open(contex\u2026, 1, 1, 10 * 1024 * 1024)");
            this.cache = diskLruCache;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final DiskCache getInstance() {
        return instance;
    }

    @Override
    @Nullable
    public Bitmap get(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        InputStream is = null;
        Bitmap bit = null;
        try {
            String key = hashKey(url);
            DiskLruCache.Snapshot snapshot = this.cache.get(key);
            if (snapshot != null) {
                try {
                    is = snapshot.getInputStream(0);
                    Intrinsics.checkNotNullExpressionValue(is, "snapshot.getInputStream(0)");
                    return BitmapFactory.decodeStream(new BufferedInputStream(is, 8192));
                } finally {
                    snapshot.close();
                }
            }

            return bit;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void put(@NotNull String url, @NotNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        String key = hashKey(url);
        DiskLruCache.Editor editor = null;
        try {

            editor = this.cache.edit(key);
            if (editor == null) {
                return;
            }

            if (writeBitmap(bitmap, editor)) {

                this.cache.flush();
                editor.commit();
                return;
            }

            editor.abort();
        } catch (IOException e) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ignored) {
                }

            }
        }
    }

    @Override
    public void clear() throws IOException {
        this.cache.delete();
        DiskLruCache diskLruCache = DiskLruCache.open(this.context.getCacheDir(), 1, 1, 10 * 1024 * 1024);
        Intrinsics.checkNotNullExpressionValue(diskLruCache, "DiskLruCache.open(contex\u2026, 1, 1, 10 * 1024 * 1024)");
        this.cache = diskLruCache;
    }

    @Nullable
    public final String hashKey(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = url.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            byte[] hash = digest.digest(bytes);
            StringBuilder builder = new StringBuilder(new BigInteger(1, hash).toString(16));

            // Left-pad the hex digest to 32 characters.
            String hex;
            for (hex = builder.toString(); hex.length() < 32; hex = '0' + hex) {

            }

            return hex;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    private final boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {
        OutputStream outputStream = null;

        boolean compressed;
        try {
            outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }

        }

        return compressed;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
