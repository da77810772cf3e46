// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, JitPack only). requestEach(...) answers each
// permission from the real permission state of the app: a granted one is emitted at once; the others are
// asked for with Activity.requestPermissions and emitted once the state is read again after the answer
// (on the host, when the activity resumes or the system has set the grant).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private static final long RECHECK_MS = 200L;
    private static final int RECHECKS = 25;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one {@link Permission} per name, in the order given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (!isGranted(name)) {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitAll(emitter, permissions);
                return;
            }
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            awaitAnswer(emitter, permissions, missing, RECHECKS);
        });
    }

    private void awaitAnswer(ObservableEmitter<Permission> emitter, String[] permissions, List<String> missing, int left) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean answered = true;
            for (String name : missing) {
                answered &= isGranted(name);
            }
            if (answered || left <= 0 || activity.isFinishing()) {
                emitAll(emitter, permissions);
            } else {
                awaitAnswer(emitter, permissions, missing, left - 1);
            }
        }, RECHECK_MS);
    }

    private void emitAll(ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String name : permissions) {
            boolean granted = isGranted(name);
            emitter.onNext(new Permission(name, granted,
                    !granted && activity.shouldShowRequestPermissionRationale(name)));
        }
        emitter.onComplete();
    }
}
