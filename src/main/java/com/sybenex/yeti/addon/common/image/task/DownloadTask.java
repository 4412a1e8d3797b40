package com.sybenex.yeti.addon.common.image.task;

import kotlin.Metadata;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b&\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u00028\u00000\u0002B\u0007\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u0005\u001a\u00028\u00002\u0006\u0010\u0004\u001a\u00020\u0003H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", d2 = {"Lcom/sybenex/yeti/addon/common/u/b/b;",
        "T", "Ljava/util/concurrent/Callable;", "", "url", "a", "(Ljava/lang/String;)Ljava/lang/Object;", "<init>",
        "()V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
public abstract class DownloadTask<T> implements Callable<T>
{

    public DownloadTask()
    {
    }

    public abstract T load(@NotNull String url);
}
