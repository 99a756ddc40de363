/*
 * Runs a permission request through a headless framework Fragment added to the activity.
 * launchRequest stores the list and callback on the fragment. Its first onResume asks the system
 * for the ordinary permissions still missing, and that result moves it to the settings page of the
 * first special permission still denied. Returning from that page, or finding none, calls
 * finishRequest, which removes the fragment and hands the list and callback to
 * PermissionDispatcher. Each step starts only after the previous screen reports back through a
 * system callback.
 */
package interceptors;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import permissions.PermissionCallback;
import permissions.PermissionDispatcher;
import permissions.PermissionState;
import permissions.PermissionUtils;

// A headless fragment asks for the runtime permissions, then opens the settings page of each special one still denied
public class PermissionInterceptor {

    /**
     * Two distinct codes let the result callbacks tell the dialog request apart from the settings
     * page.
     */
    static final int REQUEST_CODE_RUNTIME = 1024;
    static final int REQUEST_CODE_SPECIAL = 1026;

    public void launchRequest(Activity activity, ArrayList<String> permissions, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        // Copied, so later changes to the caller's list do not alter the running request.
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // Committing with allowed state loss lets the fragment be added even after the activity
        // has saved its state. The request then starts from the fragment's own onResume.
        manager.beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    // Lives only while one request runs; the system hands its results back to it
    public static class RequestFragment extends Fragment {
        ArrayList<String> permissions;
        PermissionCallback callback;
        /**
         * Set on the first onResume. Returning from the permission dialog or a settings page
         * resumes the fragment again, and this flag keeps the request from restarting.
         */
        private boolean requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to do
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (requested || permissions == null) {
                return;
            }
            requested = true;
            ArrayList<String> runtime = new ArrayList<>();
            for (String permission : permissions) {
                // Only ordinary permissions not yet granted go to the system dialog. When every
                // one is granted, the flow skips straight to the special ones.
                if (!PermissionState.isSpecial(permission) && !PermissionState.isGranted(getActivity(), permission)) {
                    runtime.add(permission);
                }
            }
            if (runtime.isEmpty()) {
                requestNextSpecial();
            } else {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode == REQUEST_CODE_RUNTIME) {
                // grantResults are not read: the flow moves on whatever the user chose.
                requestNextSpecial();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE_SPECIAL) {
                // resultCode and data are not read; coming back from the settings page ends the
                // request at once.
                finishRequest();
            }
        }

        // Open the settings page of the first special permission still denied, or end the request
        private void requestNextSpecial() {
            for (String permission : permissions) {
                if (PermissionState.isSpecial(permission) && !PermissionState.isGranted(getActivity(), permission)) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(permission);
                    // The intent is built from a one-item list holding just this permission.
                    startActivityForResult(PermissionUtils.getSettingsIntent(getActivity(), one), REQUEST_CODE_SPECIAL);
                    return;
                }
            }
            finishRequest();
        }

        private void finishRequest() {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The result is dispatched only to an activity that is still alive; a finishing or
            // destroyed activity gets no callback.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                PermissionDispatcher.dispatchResult(activity, permissions, callback);
            }
        }
    }
}
