/*
 * Demonstrates chaining tasks. A background thread simulates a copy and then completes a
 * TaskCompletionSource, a first continuation turns that result into a fixed string, and a second
 * continuation passes the string to fetchUserInfo and returns that method's task.
 */
package com.talterio.toolkit.bolts;

import com.talterio.toolkit.bolts.tasks.Continuation;
import com.talterio.toolkit.bolts.tasks.Task;
import com.talterio.toolkit.bolts.tasks.TaskCompletionSource;
import com.talterio.toolkit.utils.log.L;

public class TaskDemo {

    public void test() {
        copyFileFromAssets("xxxx.zip").onSuccess(new Continuation<Void, String>() {
            @Override
            public String then(Task<Void> task) throws Exception {
                if (L.DEBUG) L.logD("then");
                return "123456";
            }
        }).continueWithTask(new Continuation<String, Task<String>>() {
            @Override
            public Task<String> then(Task<String> task) throws Exception {
                return fetchUserInfo(task.getResult());
            }
        });
    }


    private Task<Void> copyFileFromAssets(String path) {
        final TaskCompletionSource<Void> taskSource = new TaskCompletionSource<Void>();
        // The copy is four 200 ms sleeps, about 800 ms in all. An interrupt only cuts one sleep
        // short and the loop goes on, so the result is always set.
        Thread copyThread = new Thread(() -> {
            if (L.DEBUG) L.logD("start copy");
            for (int i = 0; i < 4; i++) {
                if (L.DEBUG) L.logD("copy...");
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (L.DEBUG) L.logD("end copy");
            taskSource.setResult(null);

        });
        copyThread.start();
        return taskSource.getTask();
    }

    private Task<String> fetchUserInfo(String sign) {
        if (L.DEBUG) L.logD("fetchUserInfo sign:" + sign);
        // The task is completed before it is returned, so a continuation attached to it has its
        // result at once.
        TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
        tcs.setResult("{userinfo:{}}");
        return tcs.getTask();
    }


}
