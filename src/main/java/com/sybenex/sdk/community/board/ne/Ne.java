package com.sybenex.sdk.community.board.ne;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.ne.api.NeWorker;
import com.sybenex.sdk.community.board.ne.internal.NeAsyncHandler;

/**
 * - init: 초기화 동작을 담당
 *
 * - postWork: 동기적으로 실행( 단순 객체 구현체 실행할 수 있게 도와주는 메서드 )
 * - postWorkAsync: 비동기 동작, 함수 호출만으로 실행 가능하게끔 도와주는 메서드
 *
 * *** 주의 ***
 * NeWork 를 구현하는 객체들은 데이터 전송을 위한 객체이므로 절대로 클라이언트에 대한 의존성을 가지고 있어서는 안된다.
 * 클라이언트에 대한 의존성이 필요한 경우는 항상 static 메서드 수준에서 로직이 작성되어야한다.
 */
public class Ne {

    /**
     * Separate threads and queues mean queued file uploads do not hold up API work, and API work
     * does not hold up uploads.
     */
    private NeAsyncHandler apiAsyncHandler;
    private NeAsyncHandler fileAsyncHandler;

    private Handler mainThreadHandler;


    static class NeHolder {
        private static Ne instance = new Ne();
    }

    /**
     * Each instance starts two background threads. Companion.get() shares the single instance held
     * by NeHolder.
     */
    public Ne() {
        HandlerThread apiHandlerThread = new HandlerThread("api_background_thread", Process.THREAD_PRIORITY_DEFAULT);
        apiHandlerThread.start();
        apiAsyncHandler = new NeAsyncHandler(apiHandlerThread.getLooper());


        HandlerThread fileHandlerThread = new HandlerThread("file_background_thread", Process.THREAD_PRIORITY_DEFAULT);
        fileHandlerThread.start();
        fileAsyncHandler = new NeAsyncHandler(fileHandlerThread.getLooper());
    }

    /**
     * 외부에서 의존성 있는 객체들을 주입하기 위한 initialize 메서드
     */
    public void init(NeWorker neWorker) {
        // Sets only the API worker and leaves the file worker and the main thread handler
        // unchanged.
        apiAsyncHandler.neWorker = neWorker;
    }


    /**
     * api 를 호출할때 필요한 객체만 전달하면 됨.
     *
     * @param work 해야할 일을 정의한 객체
     */
    public <T> NeNetworkResponse<T> postWork(NeWork<T> work) {
        // Runs synchronously on the calling thread and bypasses the queue. An init call must have
        // set the worker first.
        return apiAsyncHandler.neWorker.doWork(work);
    }

    public <T> void postWorkAsync(NeWork<T> work) {
        // Each work item carries the main thread handler set by init. It stays null if no init
        // that takes a Handler has run.
        work.mainThreadHandler = mainThreadHandler;
        apiAsyncHandler.postWork(work);
    }


    public <T> NeNetworkResponse<T> requestFileUpload(NeWork<T> work) {
        return fileAsyncHandler.neWorker.doWork(work);
    }

    public <T> void requestFileUploadAsync(NeWork<T> work) {
        work.mainThreadHandler = mainThreadHandler;
        fileAsyncHandler.postWork(work);
    }

    public <T> void doWorkOutsideQueue(NeWork<T> work) {
        apiAsyncHandler.doWorkOutsideQueue(work);
    }

    public void init(NeWorker neWorker, Handler mainThreadHandler) {
        this.apiAsyncHandler.neWorker = neWorker;
        this.mainThreadHandler = mainThreadHandler;
    }


    public void init(NeWorker neWorker, NeWorker neFileWorker, Handler mainThreadHandler) {
        this.apiAsyncHandler.neWorker = neWorker;
        this.fileAsyncHandler.neWorker = neFileWorker;
        this.mainThreadHandler = mainThreadHandler;
    }

    public static class Companion {
        public static Ne get() {
            return NeHolder.instance;
        }

        public static <T> NeNetworkResponse<T> postWork(NeWork<T> work) {
            return get().postWork(work);
        }

        public static void postWorkAsync(NeWork work) {
            get().postWorkAsync(work);
        }

    }
}
