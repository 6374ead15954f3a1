// Stand-in for Firebase Storage's UploadTask: the in-memory upload is done when it is made.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    UploadTask() {
        super(new TaskSnapshot(), null);
    }

    public static class TaskSnapshot {}
}
