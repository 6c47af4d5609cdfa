// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): asks
// the activity for runtime permissions and emits, as an RxJava Observable, whether all of them
// were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe: emits true at once when every permission is already granted; otherwise asks
     * the activity for them (through its ActivityResultRegistry, i.e.
     * ActivityCompat.requestPermissions and the activity's onRequestPermissionsResult) and emits
     * whether all were granted, then completes. The value is emitted on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one permission");
        }
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            Runnable ask = () -> {
                if (emitter.isDisposed()) {
                    return;
                }
                // Unlike RxPermissions, which asks through a headless fragment it adds to the
                // activity, this stub registers a launcher with the activity's
                // ActivityResultRegistry under a fresh key for each request.
                ActivityResultRegistry registry = activity.getActivityResultRegistry();
                String key = "rxpermissions#" + NEXT_KEY.getAndIncrement();
                final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
                launcher.set(registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> {
                            launcher.get().unregister();
                            if (!emitter.isDisposed()) {
                                emitter.onNext(allGranted(result, permissions));
                                emitter.onComplete();
                            }
                        }));
                emitter.setCancellable(() -> launcher.get().unregister());
                launcher.get().launch(permissions);
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ask.run();
            } else {
                new Handler(Looper.getMainLooper()).post(ask);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A permission missing from the result (request interrupted) counts as its current state. */
    private boolean allGranted(Map<String, Boolean> result, String[] permissions) {
        for (String permission : permissions) {
            Boolean granted = result == null ? null : result.get(permission);
            if (granted == null) {
                granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }
}
