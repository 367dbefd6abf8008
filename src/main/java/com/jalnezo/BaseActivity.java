/*
 * Base class for the app's activities. Permission results go to the registered listeners in list
 * order. Resume, pause, stop and destroy go to every analytics module that MainApplication holds.
 * The module list is read from the application on each call, so it must be set in
 * Application.onCreate before any activity starts.
 */
package com.jalnezo;

import android.app.Activity;

import com.zenlanor.base.IAnaysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands permission results to its listeners and the activity's life to each analytics module.
 */
public class BaseActivity extends Activity {

    public interface PermissionListener {
        // True when the listener handled the result; later listeners are then skipped.
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Public and mutable so other modules can add themselves. Order matters, because the first
     * listener that returns true stops the rest.
     */
    public final List<PermissionListener> listeners = new ArrayList<>();

    protected List<IAnaysis> anaysisList() {
        return ((MainApplication) getApplication()).anaysisList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call runs first, so the platform handles the result before any listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionListener listener : listeners) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        // Modules are told after the platform's own handling, in the order of anaysisList.
        super.onResume();
        for (IAnaysis anaysis : anaysisList()) {
            anaysis.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IAnaysis anaysis : anaysisList()) {
            anaysis.onActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IAnaysis anaysis : anaysisList()) {
            anaysis.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IAnaysis anaysis : anaysisList()) {
            anaysis.onActivityDestroy(this);
        }
    }
}
