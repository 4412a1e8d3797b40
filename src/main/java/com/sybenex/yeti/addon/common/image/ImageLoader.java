package com.sybenex.yeti.addon.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sybenex.yeti.addon.common.image.cache.CacheDefaults;
import com.sybenex.yeti.addon.common.image.cache.MemoryCache;
import com.sybenex.yeti.addon.common.image.task.DownloadTask;
import com.sybenex.yeti.addon.common.image.task.ImageDownloadTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import kotlin.Unit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\\\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \f2\u00020\u0001:\u0001\"B\u0019\b\u0002\u0012\u0006\u0010&\u001a\u00020%\u0012\u0006\u0010'\u001a\u00020\u0011\u00a2\u0006\u0004\b(\u0010)J'\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0006\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u0004H\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\n\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\f\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\f\u0010\rJ\u000f\u0010\u000e\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000bJ7\u0010\u0015\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0012\u001a\u00020\u00112\u0010\b\u0002\u0010\u0014\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0013\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0015\u0010\u0017\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0017\u0010\rR\u001e\u0010\u001b\u001a\n \u0019*\u0004\u0018\u00010\u00180\u00188\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\u001aRB\u0010 \u001a.\u0012\u0004\u0012\u00020\u0002\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u001d0\u001cj\u0016\u0012\u0004\u0012\u00020\u0002\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u001d`\u001e8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u001fR\u0016\u0010$\u001a\u00020!8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\"\u0010#\u00a8\u0006*", d2 = {"Lcom/sybenex/yeti/addon/common/u/a;",
        "", "", "url", "Lcom/sybenex/yeti/addon/common/u/b/b;", "Landroid/graphics/Bitmap;", "imageDownloadTask",
        "Lj/j2;", "b", "(Ljava/lang/String;Lcom/sybenex/yeti/addon/common/u/b/b;)V", "f", "()V", "e",
        "(Ljava/lang/String;)V", "d", "Landroid/widget/ImageView;", "imageView", "", "placeholder",
        "Lkotlin/Function0;", "completeListener", "g", "(Ljava/lang/String;Landroid/widget/ImageView;ILj/a3/v/a;)V",
        "c", "Ljava/util/concurrent/ExecutorService;", "kotlin.jvm.PlatformType",
        "Ljava/util/concurrent/ExecutorService;", "executorService", "Ljava/util/HashMap;",
        "Ljava/util/concurrent/Future;", "Lkotlin/collections/HashMap;", "Ljava/util/HashMap;", "mRunningDownloadList",
        "Lcom/sybenex/yeti/addon/common/u/c/a;", "a", "Lcom/sybenex/yeti/addon/common/u/c/a;", "cache",
        "Landroid/content/Context;", "context", "cacheSize", "<init>", "(Landroid/content/Context;I)V",
        "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
public final class ImageLoader {
    private final MemoryCache cache;
    private final ExecutorService executorService;
    private final HashMap<String, Future<Bitmap>> mRunningDownloadList;
    public static final Holder Companion = new Holder(null);
    private static ImageLoader instance = null;
    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0018\u0010\u0007\u001a\u0004\u0018\u00010\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\b\u00a8\u0006\u000b", d2 = {"com/sybenex/yeti/addon/common/u/a$a",
            "", "Landroid/content/Context;", "context", "Lcom/sybenex/yeti/addon/common/u/a;", "a",
            "(Landroid/content/Context;)Lcom/sybenex/yeti/addon/common/u/a;", "INSTANCE",
            "Lcom/sybenex/yeti/addon/common/u/a;", "<init>", "()V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
    public static final class Holder {
        private Holder() {

        }

        @NotNull
        public final synchronized ImageLoader getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (ImageLoader.getInstance() == null) {
                ImageLoader.instance = new ImageLoader(context, CacheDefaults.companion.getCacheSize(),null);
            }
            return ImageLoader.getInstance();
        }

        public Holder(DefaultConstructorMarker w) {
            this();
        }
    }

    private ImageLoader(Context context, int cacheSize) {
        this.cache = new MemoryCache(context, cacheSize);
        this.executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        this.mRunningDownloadList = new HashMap<String, Future<Bitmap>>();
    }

    public static final ImageLoader getInstance() {
        return instance;
    }

    private final void startDownload(String url, DownloadTask<Bitmap> imageDownloadTask) {
        Map map = this.mRunningDownloadList;
        Future future = this.executorService.submit(imageDownloadTask);
        Intrinsics.checkNotNullExpressionValue(future, "executorService.submit(imageDownloadTask)");
        map.put(url, future);
    }

    private final void cancelAll() {

        synchronized (this) {

            for (Map.Entry<String, Future<Bitmap>> entry: this.mRunningDownloadList.entrySet()) {
                if (!entry.getValue().isDone()) {
                    entry.getValue().cancel(true);
                }
            }
            this.mRunningDownloadList.clear();

        }
    }

    private final void cancelDownload(String url) {

        synchronized (this) {

            for (Map.Entry<String, Future<Bitmap>> entry: this.mRunningDownloadList.entrySet()) {
                if (Intrinsics.areEqual(entry.getKey(), url)) {
                    if (!entry.getValue().isDone()) {
                        entry.getValue().cancel(true);
                    }
                }
            }

        }
    }

    private final void clearMemoryCache() throws IOException {
        this.cache.clear();
    }

    public final void preload(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (this.cache.get(url) == null) {
            startDownload(url, new ImageDownloadTask(url, null, this.cache, null));
        }
    }

    // Applies the default (null) for completeListener when its bit is set in mask.
    public static void displayDefault(ImageLoader loader,String url, ImageView imageView, int placeholder, kotlin.jvm.functions.Function0 completeListener, int mask, Object marker) {
          loader.display(url,imageView,placeholder,(mask & 8) != 0 ? null : completeListener);
    }

    public final void display(@NotNull String url,@NotNull ImageView imageView,int placeholder,@Nullable kotlin.jvm.functions.Function0<Unit> completeListener) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Bitmap bitmap = this.cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (completeListener != null) {
                completeListener.invoke();
            }
        } else {
            imageView.setTag(url);
            imageView.setImageResource(placeholder);

            startDownload(url, new ImageDownloadTask(url, imageView, this.cache, completeListener));
        }

    }

    public ImageLoader(Context context, int cacheSize, DefaultConstructorMarker w) {
        this(context, cacheSize);
    }
}
