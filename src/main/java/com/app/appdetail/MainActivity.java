/*
 * Hosts the app's main screen: a four-page ViewPager2 driven by a bottom navigation bar with a
 * rounded white background, plus up to two bottom sheets whose texts, image and links come from
 * FirstActivity.config. At start-up it either creates two app directories under
 * FileUtils.getRootPath() when a permission is already granted, or shows a permission dialog whose
 * second button runs handlePermissionRequest. That method checks the host activity, applies many
 * manifest and target-SDK rules when debug mode is on, adds companion permissions for older
 * platforms and hands the list to a shared PermissionInterceptor. Its callback creates the same
 * directories once everything is granted. Static helpers forward listener calls to instance
 * methods, and stringDecrypt supplies the literal texts, keys and permission names.
 */
package com.app.appdetail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.app.fgrjk.adapter.ViewPager2Adapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.databinding.ActivityMainBinding;
import com.app.fgrjk.databinding.DialogInformBinding;
import com.app.fgrjk.databinding.DialogPermissionBinding;
import com.app.fgrjk.fragment.FourFragment;
import com.app.fgrjk.fragment.OneFragment;
import com.app.fgrjk.fragment.ThreeFragment;
import com.app.fgrjk.fragment.TwoFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import interceptors.PermissionInterceptor;
import permissionconfig.PermissionConfig;
import permissions.AndroidVersion;
import permissions.ManifestChecker;
import permissions.ManifestInfo;
import permissions.PermissionCallback;
import permissions.PermissionConstants;
import permissions.PermissionDispatcher;
import permissions.PermissionState;
import permissions.PermissionUtils;
import util.Utils;
import utils.CommonUtils;
import utils.FileUtils;

/**
 * Extends BaseActivity with its generated ActivityMainBinding; binding and context are fields
 * inherited from that base class, and initActivity overrides its setup hook.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Pages in ViewPager2 order. Indexes 0 to 3 match the four navigation items in navigateToTab,
     * and onBackPressed casts index 2 to ThreeFragment, so adding or reordering pages must keep
     * that index.
     */
    private List<Fragment> fragments = new ArrayList();
    private List<String> titles = new ArrayList();

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always lands outside the 2000 ms window and only shows the toast.
     */
    private long firstTime = 0;

    /**
     * Builds the screen in a fixed order: system bars, the navigation background, the pager, then
     * the permission branch, then up to two config-driven bottom sheets. Both sheets can appear in
     * the same start-up, with the update sheet shown second.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The ImmersionBar calls only collect settings; nothing is applied to the window until
        // init() at the end of the chain, so any new setting must go before that call.
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(R.color.white);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();

        // Local copy of the inherited context field, used for the drawable, the dialogs and Glide
        // below.
        Context context = this.context;
        BottomNavigationView navigation = binding.navigation;
        // The navigation background is a MaterialShapeDrawable with a 16 dp elevation and a white
        // fill. initializeElevationOverlay reads its overlay settings from this context's theme.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();
        materialShapeDrawable.setElevation(Utils.dp(context, 16));
        materialShapeDrawable.setShadowColor(0xffffff);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        materialShapeDrawable.setShadowCompatRotation(0);
        materialShapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_DEFAULT);
        materialShapeDrawable.initializeElevationOverlay(context);
        ShapeAppearanceModel shapeAppearanceModel = materialShapeDrawable.getShapeAppearanceModel();
        // The builder starts from the drawable's current model, so any property not set below is
        // carried over unchanged.
        ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
        // rounded top corners, square bottom corners
        float size = Utils.dp(context, 24);
        shapeAppearanceModelBuilder.setTopLeftCorner(new RoundedCornerTreatment());
        shapeAppearanceModelBuilder.setTopLeftCornerSize(size);

        size = Utils.dp(context, 24);
        shapeAppearanceModelBuilder.setTopRightCorner(new RoundedCornerTreatment());
        shapeAppearanceModelBuilder.setTopRightCornerSize(size);

        // With a size of 0 dp the bottom corners stay square even though a RoundedCornerTreatment
        // is set; the treatment only shows when the size is above zero.
        size = Utils.dp(context, 0);
        shapeAppearanceModelBuilder.setBottomRightCorner(new RoundedCornerTreatment());
        shapeAppearanceModelBuilder.setBottomRightCornerSize(size);

        size = Utils.dp(context, 0);
        shapeAppearanceModelBuilder.setBottomLeftCorner(new RoundedCornerTreatment());
        shapeAppearanceModelBuilder.setBottomLeftCornerSize(size);

        shapeAppearanceModel = shapeAppearanceModelBuilder.build();
        // ShapeAppearanceModel is immutable, so the built model must be set on the drawable again;
        // later builder changes would not reach it.
        materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);

        // Replaces the navigation bar's own background with the shaped drawable.
        ViewCompat.setBackground(navigation, materialShapeDrawable);
        OneFragment oneFragment = new OneFragment();
        TwoFragment twoFragment = new TwoFragment();
        ThreeFragment threeFragment = new ThreeFragment();
        FourFragment fourFragment = new FourFragment();
        // Insertion order fixes the page positions: OneFragment 0, TwoFragment 1, ThreeFragment 2,
        // FourFragment 3.
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);
        fragments.add(fourFragment);
        ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
        // An offscreen limit equal to the page count (4) keeps every page within range of any
        // current page, so switching tabs does not discard a page once it has been created.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.viewpager.setAdapter(adapter);
        // Swiping is turned off, so the page changes only through setCurrentItem in navigateToTab.
        binding.viewpager.setUserInputEnabled(false);
        // The listener goes through the static handleNavigationItem to navigateToTab, whose true
        // result makes the bar mark the tapped item as selected.
        binding.navigation.setOnItemSelectedListener(item -> handleNavigationItem(this, item));

        // One permission name from stringDecrypt is tested. If it is not granted the permission
        // dialog opens and the directories are created later by the request callback; otherwise
        // they are created right away.
        if (!PermissionState.isGranted(this, PermissionUtils.asArrayList(new String[]{stringDecrypt("", 65)}))) {
            getPermission();
        } else {
            // Each directory path is root path, decoded segment, app name, decoded segment.
            // onGranted in handlePermissionRequest builds the same two paths, so a change to the
            // layout must be made in both places.
            FileUtils.createDirectory(FileUtils.getRootPath() + stringDecrypt("", 65)
                    + getString(R.string.app_name) + stringDecrypt("", 65));
            FileUtils.createDirectory(FileUtils.getRootPath() + stringDecrypt("", 65)
                    + getString(R.string.app_name) + stringDecrypt("", 65));
        }

        // The inform sheet appears only when the looked-up value prints as non-empty text.
        // String.valueOf turns a null lookup into the text null, which TextUtils.isEmpty counts as
        // non-empty.
        if (!TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
            DialogInformBinding informBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog informSheetDialog = new BottomSheetDialog(context, R.style.ClsBtmSheDialog);
            informSheetDialog.setContentView(informBinding.getRoot());
            // setupBottomSheet forwards to configureSheet once the dialog is shown, which expands
            // the sheet and links its handle line to the drag position.
            informSheetDialog.setOnShowListener(dialogInterface -> {
                setupBottomSheet(this, informSheetDialog, informBinding, dialogInterface);

            });
            informSheetDialog.show();
            // The window animation is set on the window read after show(); getWindow() is used
            // here without a null check.
            informSheetDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            // Rounds the sheet root with 24, 24, 0, 0, the same top-rounded pattern used for the
            // navigation background.
            Utils.setRoundCorners(context, informBinding.getRoot(), 24, 24, 0, 0);
            // set view

            informBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));

            // Title, subtitle and each button label come from their own config lookup and are
            // shown as String.valueOf text.
            informBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));

            // set button 1
            informBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));
            informBinding.button1.setOnClickListener(view -> {
                dismissInformDialog(informSheetDialog, view);
            });

            // set button 2

            informBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));
            informBinding.button2.setOnClickListener(view -> {
                dismissDialogOnClick(informSheetDialog, view);
            });
            // set button 3

            informBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));
            informBinding.button3.setOnClickListener(view -> {
                dismissDialogOnTap(informSheetDialog, view);
            });

            // check empty
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                // A button whose config text is empty is set to GONE, so it takes no space; the
                // sheet itself is still shown.
                informBinding.button1.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                informBinding.button2.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                informBinding.button3.setVisibility(View.GONE);
            }
            // on click
            informBinding.button1.setOnClickListener(view -> {
                // Button 1 starts its intent through openStoreButton; the sheet closes only when
                // startActivity throws, and stays open after a successful launch.
                openStoreButton(informSheetDialog, view);
            });

            informBinding.button2.setOnClickListener(view -> {
                // Button 2 follows the same launch flow through openStore, with its own config
                // lookup.
                openStore(informSheetDialog, view);
            });
            informBinding.button3.setOnClickListener(view -> {
                // Button 3 opens a link through launchConfigUrl; unlike the other two buttons,
                // this path never dismisses the sheet.
                launchConfigUrl(this, view);
            });
            // load the inform image with Glide
            Glide.with(context)
                    .load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))
                    .centerInside().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .priority(com.bumptech.glide.Priority.IMMEDIATE)
                    .transition(DrawableTransitionOptions.withCrossFade(
                            new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(informBinding.image);
        }

        // The update sheet shows whenever the config value differs from this app's versionName.
        // getVersionName returns null when the package lookup fails, and equals(null) is false, so
        // a failed lookup also shows the sheet.
        if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))).equals(getVersionName(context))) {
            DialogInformBinding updateBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog updateSheetDialog = new BottomSheetDialog(context, R.style.ClsBtmSheDialog);
            updateSheetDialog.setContentView(updateBinding.getRoot());
            // When the config value equals the decoded constant the sheet cannot be closed by back
            // or an outside touch; any other value leaves it cancelable.
            updateSheetDialog.setCancelable(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))).equals(stringDecrypt("", 65)) ? false : true);
            updateSheetDialog.setOnShowListener(dialogInterface -> {
                // configureUpdateSheet expands the sheet on show and animates the handle line,
                // just as configureSheet does for the inform sheet.
                configureUpdateSheet(updateSheetDialog, updateBinding, dialogInterface);

            });
            updateSheetDialog.show();
            // Same window animation as the inform sheet, again set after show().
            updateSheetDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

            // Same 24, 24, 0, 0 corner pattern as the inform sheet.
            Utils.setRoundCorners(context, updateBinding.getRoot(), 24, 24, 0, 0);
            // set view
            updateBinding.imageCard.setVisibility(View.GONE);
            // The update sheet hides the image card above and loads no image; it shows only the
            // texts and buttons.
            updateBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));

            updateBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));

            // set button 1
            updateBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));
            // Button labels come from config; the empty checks below then hide any button whose
            // text is empty.
            updateBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));


            updateBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))));

            // check empty
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                // Same hiding rule as the inform sheet: an empty label makes its button GONE.
                updateBinding.button1.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                updateBinding.button2.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))))) {
                updateBinding.button3.setVisibility(View.GONE);
            }

            // set button 1
            updateBinding.button1.setOnClickListener(view -> {
                // Each update button starts its own intent. None of the three closes the sheet
                // after a successful launch, and on failure each closes it only when its config
                // comparison fails.
                openUpdateButton(updateSheetDialog, view);
            });

            // set button 2

            updateBinding.button2.setOnClickListener(view -> {
                // Second update button, routed through openUpdateAltButton.
                openUpdateAltButton(updateSheetDialog, view);
            });
            updateBinding.button3.setOnClickListener(view -> {
                // Third update button, routed through openUpdateThirdButton.
                openUpdateThirdButton(updateSheetDialog, view);
            });


        }
    }

    /**
     * Expands the inform sheet and links the drag line to the slide. BottomSheetBehavior reports
     * offsets from -1 (hidden) through 0 (collapsed) to 1 (expanded), so (slideOffset + 1) * 40
     * runs 0, 40, 80 before it is passed to Utils.dp; an offset of 0.5 gives 60.
     */
    private void configureSheet(BottomSheetDialog dialog, DialogInformBinding dialogBinding, DialogInterface dialogInterface) {

        FrameLayout dialogLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        // Throws NullPointerException when the dialog has no design_bottom_sheet view, stopping
        // before BottomSheetBehavior.from is called.
        Objects.requireNonNull(dialogLayout);

        // expand bottom sheet
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialogLayout);

        // STATE_EXPANDED skips the peek height, so the whole sheet is visible at once.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // animate line
                ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
                // The cast requires the line to sit directly in a ConstraintLayout.
                // setLayoutParams is needed for the new width to be laid out.
                lineParams.width = Utils.dp(context, (slideOffset + 1) * 40);
                dialogBinding.line.setLayoutParams(lineParams);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });

    }

    /**
     * Builds an intent from a decoded action and a URI parsed from a config value, then starts it.
     * Any exception, including one raised when no activity handles the intent, is printed and
     * closes the sheet; a successful start leaves the sheet open.
     */
    private void openStore(BottomSheetDialog dialog, View view1) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 65));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Same expansion and line animation as configureSheet, applied to the update sheet's binding.
     */
    private void configureUpdateSheet(BottomSheetDialog dialog, DialogInformBinding dialogBinding, DialogInterface dialogInterface) {

        FrameLayout dialogLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        Objects.requireNonNull(dialogLayout);

        // expand bottom sheet
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialogLayout);

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // animate line
                ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
                // Same width formula as configureSheet: offset 1 gives 80 and offset -1 gives 0
                // before conversion.
                lineParams.width = Utils.dp(context, (slideOffset + 1) * 40);
                dialogBinding.line.setLayoutParams(lineParams);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });

    }


    /**
     * Same launch flow as openStore, closing the sheet only when starting the intent throws; it
     * reads its own config lookup for the URI.
     */
    private void openStoreButton(BottomSheetDialog dialog, View view1) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 65));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }


    /**
     * Launches the first update intent. On failure the sheet is dismissed only when the config
     * value differs from the decoded constant it is compared with; otherwise the sheet stays on
     * screen after the error.
     */
    private void openUpdateButton(BottomSheetDialog dialog, View view1) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 65));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))).equals(stringDecrypt("", 65))) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Same launch and conditional dismiss as openUpdateButton, with its own action and URI
     * lookups.
     */
    private void openUpdateAltButton(BottomSheetDialog dialog, View view1) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 65));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))).equals(stringDecrypt("", 65))) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Same launch and conditional dismiss as openUpdateButton, for the third button.
     */
    private void openUpdateThirdButton(BottomSheetDialog dialog, View view1) {
        try {
            Intent i = new Intent();
            i.setAction(stringDecrypt("", 65));
            i.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)))));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            if (!String.valueOf(FirstActivity.config.get(stringDecrypt("", 65))).equals(stringDecrypt("", 65))) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Opens a link formed by the CommonUtils.decodeText result followed by a config value. The
     * intent is given data only, with no action, and any failure to start it is swallowed without
     * touching the sheet.
     */
    private void openConfigUrl(View view1) {
        Context context = this.context;
        String url = String.valueOf(FirstActivity.config.get(stringDecrypt("", 65)));
        Intent openUrlsIntent = new Intent();
        // concat appends the String.valueOf text, so a missing config value appends the text null
        // to the prefix.
        openUrlsIntent.setData(Uri.parse(CommonUtils.decodeText("").concat(url)));
        try {
            context.startActivity(openUrlsIntent);
        } catch (Exception e) {
            // no activity can handle the link
        }
    }

    /**
     * Shows a centred Material dialog about the permission. Button 1 only closes it; button 2 runs
     * handlePermissionRequest and leaves the dialog open until onGranted sees a full grant.
     */
    private void getPermission() {
        // permission dialog
        DialogPermissionBinding binding2 = DialogPermissionBinding.inflate(LayoutInflater.from(context));
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setView(binding2.getRoot())
                .create();
        // show() runs first so the dialog window exists with its attributes; the width is then
        // changed on those attributes and written back with setAttributes.
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is 80 % of the screen in whole pixels, with the integer division done first:
        // 1080 px gives 108 * 8 = 864, and 1085 px gives the same 864.
        int width = displayMetrics.widthPixels / 10 * 8;
        layoutParams.width = width;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationCenter);

        // an animation that cannot be loaded leaves the view empty (Lottie's default listener throws)
        binding2.lottie.setFailureListener(Throwable::printStackTrace);
        // The animation, title, subtitle and both button labels are decoded constants, not config
        // values.
        binding2.lottie.setAnimation(stringDecrypt("", 65));
        binding2.title.setText(stringDecrypt("", 65));


        binding2.subTitle.setText(stringDecrypt("", 65));

        // set button 1
        binding2.button1.setText(stringDecrypt("", 65));
        // hidePermissionDialog only dismisses; no permission is requested on this path.
        binding2.button1.setOnClickListener(v -> hidePermissionDialog(dialog, v));

        // set button 2
        binding2.button2.setText(stringDecrypt("", 65));
        // Starts the request while the dialog stays visible behind it.
        binding2.button2.setOnClickListener(v -> handlePermissionRequest(dialog, v));
    }


    /**
     * Builds the permission list and checks the host activity. In debug mode it enforces manifest
     * and target-SDK rules by throwing, then adds companion permissions for older platforms, and
     * finally either reports an immediate grant or asks the interceptor to request. In release
     * mode a bad host or an empty list ends the method quietly and the listener is never called.
     */
    private void handlePermissionRequest(AlertDialog dialog, View view1) {
        // permissions starts empty, so the dedupe loop below copies each distinct name once; with
        // the single name here the list ends with one entry.
        ArrayList<String> permissions = new ArrayList<>();
        String permission = stringDecrypt("", 65);
        // Becomes true only after the activity and the list pass their checks; the whole request
        // stage below runs only then.
        boolean requestValid = false;

        ArrayList<String> permissions2 = PermissionUtils.asArrayList(new String[]{permission});
        if (!permissions2.isEmpty()) {
            for (String p : permissions2) {
                if (!PermissionUtils.containsPermission(permissions, p)) {
                    permissions.add(p);
                }
            }
        }


        // Callback shared by the direct-grant path and the interceptor; it captures the dialog so
        // that a full grant can close it.
        PermissionCallback listener = new PermissionCallback() {

            @Override
            public void onDenied(ArrayList permissions, boolean never) {
                MainActivity activity = MainActivity.this;
                if (never) {
                    activity.startActivityForResult(PermissionUtils.getSettingsIntent(activity, permissions), 1025);
                } else {
                    Toast.makeText(activity.context, decodeString(""), Toast.LENGTH_SHORT).show();
                }
            }

            // Decodes a hex-encoded, XOR-chained string
            public static String decodeString(String s) {
                // Each pair of input characters makes one byte, the first giving the high four
                // bits and the second the low four; an odd last character is ignored because
                // length is s.length() / 2. Input shorter than two characters leaves the array
                // empty, so reading bytes[0] throws and the catch returns an empty string.
                try {
                    int length = s.length() / 2;
                    char[] chars = s.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int index = i * 2;
                        int high = "".indexOf(chars[index]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[index + 1]) | high);
                    }
                    // The first byte is XORed with 0x60. Each later output is the previous output
                    // XOR the input byte XOR 36, so every byte depends on all earlier ones and one
                    // wrong byte corrupts the rest of the text.
                    byte key = (byte) 36;
                    byte last = (byte) (bytes[0] ^ 0x60);
                    bytes[0] = last;
                    for (int i = 1; i < length; i++) {
                        last = (byte) (last ^ bytes[i] ^ key);
                        bytes[i] = last;
                    }
                    // The bytes are read as UTF-8; the catch covers both this call's checked
                    // exception and the empty-input case.
                    return new String(bytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onGranted(boolean allGranted) {
                // Only a full grant acts: the dialog closes and the two directories are created. A
                // partial grant does nothing here.
                if (allGranted) {
                    dialog.dismiss();
                    String rootPath = FileUtils.getRootPath();
                    String separator = decodeString("");
                    Context appContext = MainActivity.this;
                    // Same two directory paths as the already-granted branch of initActivity: root
                    // path, decoded separator, app name, decoded suffix.
                    FileUtils.createDirectory(rootPath + separator + appContext.getString(R.string.app_name)
                            + decodeString(""));
                    FileUtils.createDirectory(FileUtils.getRootPath()
                            + decodeString("") + appContext.getString(R.string.app_name) + decodeString(""));
                }
            }

        };
        // The interceptor lives in the static PermissionConfig field, so the first request creates
        // it and later requests from any caller reuse the same instance.
        if (PermissionConfig.interceptor == null) {
            PermissionConfig.interceptor = new PermissionInterceptor();
        }
        PermissionInterceptor interceptor = PermissionConfig.interceptor;
        // requestList is a separate copy that the companion additions below may grow; permissions
        // keeps the list as built.
        ArrayList<String> requestList = new ArrayList<>(permissions);
        // debugMode is computed once per process and then read from PermissionConfig on later
        // calls.
        if (PermissionConfig.debugMode == null) {
            Handler handler = PermissionUtils.HANDLER;
            // debug mode follows the debuggable flag of the app
            PermissionConfig.debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        boolean debugMode = PermissionConfig.debugMode;
        Handler handler = PermissionUtils.HANDLER;
        // find the activity behind this context
        Context baseContext = this;
        // Walks the ContextWrapper chain until it finds an Activity. This activity is itself an
        // Activity, so the first pass returns it; a chain that reaches a null base context or a
        // non-wrapper gives null.
        Activity activity;
        while (true) {
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
                break;
            }
            if (baseContext instanceof ContextWrapper) {
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
                if (baseContext != null) {
                    continue;
                }
            }
            activity = null;
            break;
        }
        boolean activityValid;
        // In debug mode a missing, finishing or destroyed activity throws; otherwise activityValid
        // becomes false and the method returns without calling the listener.
        if (activity == null) {
            if (debugMode) {
                throw new IllegalArgumentException("The instance of the context must be an activity object");
            }
            activityValid = false;
        } else if (activity.isFinishing()) {
            if (debugMode) {
                throw new IllegalStateException("The activity has been finishing, please manually determine the status of the activity");
            }
            activityValid = false;
        } else if (!activity.isDestroyed()) {
            activityValid = true;
        } else {
            if (debugMode) {
                throw new IllegalStateException("The activity has been destroyed, please manually determine the status of the activity");
            }
            activityValid = false;
        }
        if (activityValid) {
            // An empty list throws in debug mode and otherwise leaves requestValid false, so
            // nothing is requested.
            if (requestList.isEmpty()) {
                if (debugMode) {
                    throw new IllegalArgumentException("The requested permission cannot be empty");
                }
            } else {
                // This check runs only in debug mode and only when SDK_INT is at most TIRAMISU
                // (33); on newer devices it is skipped.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && debugMode) {
                    // every requested permission must be a known dangerous or special permission
                    ArrayList<String> knownPermissions = new ArrayList<>();
                    // Reflection collects the value of every String-typed field that
                    // PermissionConstants declares. field.get(null) reads static fields, an
                    // IllegalAccessException skips just that field, and a class with no fields
                    // skips the whole check.
                    Field[] declaredFields = PermissionConstants.class.getDeclaredFields();
                    if (declaredFields.length != 0) {
                        int length = declaredFields.length;
                        for (int i = 0; i < length; i++) {
                            Class<String> stringClass = String.class;
                            Field field = declaredFields[i];
                            if (stringClass.equals(field.getType())) {
                                try {
                                    knownPermissions.add((String) field.get(null));
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        for (String p : requestList) {
                            if (!PermissionUtils.containsPermission(knownPermissions, p)) {
                                // Any requested name missing from the collected values throws at
                                // once, so one unknown name rejects the whole request.
                                throw new IllegalArgumentException("The " + p
                                        + " is not a dangerous permission or special permission, please do not request dynamically");
                            }
                        }
                    }
                }
                requestValid = true;
            }
            if (requestValid) {
                if (debugMode) {
                    // The manifest is parsed once for all checks below, and each check that reads
                    // it first tests it for null, skipping itself when parsing gave nothing.
                    ManifestInfo manifestInfo = PermissionUtils.parseManifest(this);
                    // With ACCESS_MEDIA_LOCATION present, every other name must be one of four
                    // storage permissions. The list must also carry READ_MEDIA_IMAGES or
                    // MANAGE_EXTERNAL_STORAGE when targeting 33 or more, or READ_EXTERNAL_STORAGE
                    // or MANAGE_EXTERNAL_STORAGE below that.
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.ACCESS_MEDIA_LOCATION")) {
                        for (String p : requestList) {
                            if (!PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_MEDIA_LOCATION")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.READ_MEDIA_IMAGES")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.READ_EXTERNAL_STORAGE")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.WRITE_EXTERNAL_STORAGE")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                throw new IllegalArgumentException("Because it includes access media location permissions, do not apply for permissions unrelated to access media location");
                            }
                        }
                        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                            if (!PermissionUtils.containsPermission(requestList,
                                    "android.permission.READ_MEDIA_IMAGES")
                                    && !PermissionUtils.containsPermission(requestList,
                                    "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                throw new IllegalArgumentException("You must add android.permission.READ_MEDIA_IMAGES or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                            }
                        } else if (!PermissionUtils.containsPermission(requestList,
                                "android.permission.READ_EXTERNAL_STORAGE")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            throw new IllegalArgumentException("You must add android.permission.READ_EXTERNAL_STORAGE or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                        }
                    }
                    // These rules apply when any media or storage permission is requested;
                    // targeting 33 or more while asking for READ_EXTERNAL_STORAGE throws at once.
                    if (PermissionUtils.containsPermission(requestList, "android.permission.READ_MEDIA_IMAGES")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_VIDEO")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_AUDIO")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.MANAGE_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                                && PermissionUtils.containsPermission(requestList,
                                "android.permission.READ_EXTERNAL_STORAGE")) {
                            throw new IllegalArgumentException("When targetSdkVersion >= 33 should use android.permission.READ_MEDIA_IMAGES, android.permission.READ_MEDIA_VIDEO, android.permission.READ_MEDIA_AUDIO instead of android.permission.READ_EXTERNAL_STORAGE");
                        }
                        // The legacy-storage checks are skipped when READ_MEDIA_IMAGES or
                        // ACCESS_MEDIA_LOCATION is requested, or when the manifest could not be
                        // read.
                        if (!PermissionUtils.containsPermission(requestList,
                                "android.permission.READ_MEDIA_IMAGES")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.ACCESS_MEDIA_LOCATION") && manifestInfo != null) {
                            ManifestInfo.AppEntry appEntry = manifestInfo.applicationInfo;
                            if (appEntry != null) {
                                boolean scopedStorage;
                                try {
                                    // The ScopedStorage flag comes from application meta-data. A
                                    // missing bundle, a missing key or a failed package lookup all
                                    // count as false, and Boolean.parseBoolean accepts only true
                                    // in any letter case.
                                    BaseBundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                                    if (metaData != null && metaData.containsKey("ScopedStorage")) {
                                        scopedStorage = Boolean.parseBoolean(String.valueOf(metaData.get("ScopedStorage")));
                                    } else {
                                        scopedStorage = false;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    scopedStorage = false;
                                }
                                int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                                boolean legacyStorage = appEntry.requestLegacyExternalStorage;
                                // From target Q (29) without requestLegacyExternalStorage, the
                                // request throws when MANAGE_EXTERNAL_STORAGE is asked for or
                                // ScopedStorage is not true. Example: target 30, legacy false,
                                // ScopedStorage true and only READ_EXTERNAL_STORAGE requested
                                // passes both this check and the next.
                                if (targetSdkVersion >= Build.VERSION_CODES.Q && !legacyStorage
                                        && (PermissionUtils.containsPermission(requestList,
                                        "android.permission.MANAGE_EXTERNAL_STORAGE") || !scopedStorage)) {
                                    throw new IllegalStateException("Please register the android:requestLegacyExternalStorage=\"true\" attribute in the AndroidManifest.xml file, otherwise it will cause incompatibility with the old version");
                                }
                                if (targetSdkVersion >= Build.VERSION_CODES.R && !PermissionUtils.containsPermission(requestList,
                                        "android.permission.MANAGE_EXTERNAL_STORAGE") && !scopedStorage) {
                                    throw new IllegalArgumentException("The storage permission application is abnormal. If you have adapted the scope storage, please register the <meta-data android:name=\"ScopedStorage\" android:value=\"true\" /> attribute in the AndroidManifest.xml file. If there is no adaptation scope storage, please use android.permission.MANAGE_EXTERNAL_STORAGE to apply for permission");
                                }
                            }
                        }
                    }
                    // Background body sensors need BODY_SENSORS in the same list and cannot be
                    // combined with background location or media location.
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.BODY_SENSORS_BACKGROUND")) {
                        // The outer test already ensures BODY_SENSORS_BACKGROUND is present, so
                        // this throws exactly when BODY_SENSORS is absent.
                        if (PermissionUtils.containsPermission(requestList,
                                "android.permission.BODY_SENSORS_BACKGROUND")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.BODY_SENSORS")) {
                            throw new IllegalArgumentException("Applying for background sensor permissions must contain android.permission.BODY_SENSORS");
                        }
                        for (String p : requestList) {
                            if (PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_BACKGROUND_LOCATION at the same time is not supported");
                            }
                            if (PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_MEDIA_LOCATION")) {
                                throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_MEDIA_LOCATION at the same time is not supported");
                            }
                        }
                    }
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        // Throws only when COARSE is present without FINE;
                        // ACCESS_BACKGROUND_LOCATION alone passes. The loop then rejects any name
                        // outside the three location permissions.
                        if (PermissionUtils.containsPermission(requestList,
                                "android.permission.ACCESS_COARSE_LOCATION")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.ACCESS_FINE_LOCATION")) {
                            throw new IllegalArgumentException("Applying for background positioning permissions must include android.permission.ACCESS_FINE_LOCATION");
                        }
                        for (String p : requestList) {
                            if (!PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_FINE_LOCATION")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_COARSE_LOCATION")
                                    && !PermissionUtils.equalsPermission(p,
                                    "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                throw new IllegalArgumentException("Because it includes background location permissions, do not apply for permissions unrelated to location");
                            }
                        }
                    }
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.PICTURE_IN_PICTURE") && manifestInfo != null) {
                        // Scans the manifest's activities for one with supportsPictureInPicture.
                        // Reaching the end throws with a snippet naming this class without the
                        // package name: with package com.app.appdetail,
                        // com.app.appdetail.MainActivity becomes .MainActivity.
                        ArrayList activityList = manifestInfo.activityInfoList;
                        int index = 0;
                        while (true) {
                            if (index >= activityList.size()) {
                                String activityName = activity.getClass().getName().replace(activity.getPackageName(), "");
                                throw new IllegalArgumentException("No activity registered supportsPictureInPicture attribute, please register \n<activity android:name=\""
                                        + activityName + "\" android:supportsPictureInPicture=\"true\" > in AndroidManifest.xml");
                            }
                            if (((ManifestInfo.ActivityEntry) activityList.get(index)).supportsPictureInPicture) {
                                break;
                            }
                            index++;
                        }
                    }
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") && manifestInfo != null) {
                        // Scans the manifest's services for one whose permission attribute is the
                        // notification listener permission; reaching the end of the list throws.
                        ArrayList serviceList = manifestInfo.serviceInfoList;
                        int index = 0;
                        while (true) {
                            if (index >= serviceList.size()) {
                                throw new IllegalArgumentException("No service registered permission attribute, please register <service android:permission=\"android.permission.BIND_NOTIFICATION_LISTENER_SERVICE\" > in AndroidManifest.xml");
                            }
                            if (TextUtils.equals(((ManifestInfo.ServiceEntry) serviceList.get(index)).permission,
                                    "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                                break;
                            }
                            index++;
                        }
                    }
                    if ((PermissionUtils.containsPermission(requestList, "android.permission.BLUETOOTH_SCAN")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.NEARBY_WIFI_DEVICES"))
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.ACCESS_FINE_LOCATION") && manifestInfo != null) {
                        // Each manifest entry for BLUETOOTH_SCAN or NEARBY_WIFI_DEVICES without
                        // the 0x10000 flag throws; entries for other names, or carrying the flag,
                        // are skipped by continue.
                        for (ManifestInfo.PermissionEntry permissionEntry : (ArrayList<ManifestInfo.PermissionEntry>) manifestInfo.permissionInfoList) {
                            // 0x10000 is the neverForLocation usage flag
                            if (!PermissionUtils.equalsPermission(permissionEntry.name,
                                    "android.permission.BLUETOOTH_SCAN")
                                    && !PermissionUtils.equalsPermission(permissionEntry.name,
                                    "android.permission.NEARBY_WIFI_DEVICES")
                                    || (permissionEntry.usesPermissionFlags & 0x10000) != 0) {
                                continue;
                            }
                            String maxSdkText;
                            // Integer.MAX_VALUE is taken to mean no maxSdkVersion, and then the
                            // attribute is left out of the suggested snippet.
                            if (permissionEntry.maxSdkVersion != Integer.MAX_VALUE) {
                                maxSdkText = "android:maxSdkVersion=\"" + permissionEntry.maxSdkVersion + "";
                            } else {
                                maxSdkText = "";
                            }
                            throw new IllegalArgumentException("If your app doesn't use " + permissionEntry.name
                                    + " to get physical location, please change the <uses-permission android:name=\""
                                    + permissionEntry.name + "" + maxSdkText
                                    + "/> node in the manifest file to <uses-permission android:name=\""
                                    + permissionEntry.name
                                    + "\" android:usesPermissionFlags=\"neverForLocation\" " + maxSdkText
                                    + "/> node, if your app need use " + permissionEntry.name
                                    + " to get physical location, also need to add android.permission.ACCESS_FINE_LOCATION permissions");
                        }
                    }
                    // requiredTargetSdk is the highest level any requested name belongs to, tested
                    // top down: 33, then 31, 30 for MANAGE_EXTERNAL_STORAGE, 29, 28 for
                    // ACCEPT_HANDOVER, 26, and 23 for everything else. Example: BLUETOOTH_CONNECT
                    // with READ_PHONE_NUMBERS gives 31, because the 31 group is tested before the
                    // 26 group.
                    int requiredTargetSdk;
                    if (!PermissionUtils.containsPermission(requestList,
                            "android.permission.POST_NOTIFICATIONS")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.NEARBY_WIFI_DEVICES")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.BODY_SENSORS_BACKGROUND")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_IMAGES")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_VIDEO")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_AUDIO")) {
                        if (!PermissionUtils.containsPermission(requestList,
                                "android.permission.BLUETOOTH_SCAN")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.BLUETOOTH_CONNECT")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.BLUETOOTH_ADVERTISE")
                                && !PermissionUtils.containsPermission(requestList,
                                "android.permission.SCHEDULE_EXACT_ALARM")) {
                            if (PermissionUtils.containsPermission(requestList,
                                    "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                requiredTargetSdk = 30;
                            } else if (!PermissionUtils.containsPermission(requestList,
                                    "android.permission.ACCESS_BACKGROUND_LOCATION")
                                    && !PermissionUtils.containsPermission(requestList,
                                    "android.permission.ACTIVITY_RECOGNITION")
                                    && !PermissionUtils.containsPermission(requestList,
                                    "android.permission.ACCESS_MEDIA_LOCATION")) {
                                if (PermissionUtils.containsPermission(requestList,
                                        "android.permission.ACCEPT_HANDOVER")) {
                                    requiredTargetSdk = 28;
                                } else if (!PermissionUtils.containsPermission(requestList,
                                        "android.permission.REQUEST_INSTALL_PACKAGES")
                                        && !PermissionUtils.containsPermission(requestList,
                                        "android.permission.ANSWER_PHONE_CALLS")
                                        && !PermissionUtils.containsPermission(requestList,
                                        "android.permission.READ_PHONE_NUMBERS")
                                        && !PermissionUtils.containsPermission(requestList,
                                        "android.permission.PICTURE_IN_PICTURE")) {
                                    requiredTargetSdk = 23;
                                } else {
                                    requiredTargetSdk = 26;
                                }
                            } else {
                                requiredTargetSdk = 29;
                            }
                        } else {
                            requiredTargetSdk = 31;
                        }
                    } else {
                        requiredTargetSdk = 33;
                    }
                    // An app targeting below the computed level throws; for example target 30 with
                    // POST_NOTIFICATIONS needs 33 and fails.
                    if (getApplicationInfo().targetSdkVersion < requiredTargetSdk) {
                        throw new RuntimeException("The targetSdkVersion SDK must be " + requiredTargetSdk
                                + " or more, if you do not want to upgrade targetSdkVersion, please apply with the old permissions");
                    }
                    if (manifestInfo != null) {
                        ArrayList registeredPermissions = manifestInfo.permissionInfoList;
                        // An empty uses-permission list throws before any per-name check.
                        if (registeredPermissions.isEmpty()) {
                            throw new IllegalStateException("No permissions are registered in the AndroidManifest.xml file");
                        }
                        int minSdkVersion;
                        // minSdkVersion is read from ApplicationInfo on N (24) and later. Earlier
                        // it comes from the parsed uses-sdk entry, or is taken as 23 when that
                        // entry is absent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            minSdkVersion = getApplicationInfo().minSdkVersion;
                        } else {
                            ManifestInfo.UsesSdkEntry usesSdkEntry = manifestInfo.usesSdkInfo;
                            if (usesSdkEntry != null) {
                                minSdkVersion = usesSdkEntry.minSdkVersion;
                            } else {
                                minSdkVersion = 23;
                            }
                        }
                        // make sure the manifest registers each requested permission
                        for (String permissionName : requestList) {
                            // Four names skip the registration check. Every other name is checked
                            // against registeredPermissions, sometimes through a substitute name
                            // or an extra legacy permission with an SDK bound.
                            if (!PermissionUtils.equalsPermission(permissionName,
                                    "android.permission.NOTIFICATION_SERVICE")
                                    && !PermissionUtils.equalsPermission(permissionName,
                                    "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                                    && (!PermissionUtils.equalsPermission(permissionName,
                                    "android.permission.BIND_VPN_SERVICE")
                                    && !PermissionUtils.equalsPermission(permissionName,
                                    "android.permission.PICTURE_IN_PICTURE"))) {
                                if (!PermissionUtils.equalsPermission(permissionName,
                                        "android.permission.BODY_SENSORS_BACKGROUND")) {
                                    if (PermissionUtils.equalsPermission(permissionName,
                                            "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                        // Below target 31, background location only needs
                                        // ACCESS_FINE_LOCATION and skips the final check. From 31,
                                        // FINE is checked with bound 30, then
                                        // ACCESS_COARSE_LOCATION replaces the name for the final
                                        // check.
                                        if (getApplicationInfo().targetSdkVersion < 31) {
                                            ManifestChecker.checkPermission(registeredPermissions,
                                                    "android.permission.ACCESS_FINE_LOCATION", Integer.MAX_VALUE);
                                            continue;
                                        }
                                        ManifestChecker.checkPermission(registeredPermissions,
                                                "android.permission.ACCESS_FINE_LOCATION", 30);
                                        permissionName = "android.permission.ACCESS_COARSE_LOCATION";
                                    } else {
                                        // Below minSdkVersion 33, each READ_MEDIA_* name needs
                                        // READ_EXTERNAL_STORAGE with bound 32, and
                                        // NEARBY_WIFI_DEVICES needs ACCESS_FINE_LOCATION with
                                        // bound 32. These names then skip the final check of their
                                        // own name.
                                        if (minSdkVersion < 33) {
                                            if (PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.READ_MEDIA_IMAGES")
                                                    || PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.READ_MEDIA_VIDEO")
                                                    || PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.READ_MEDIA_AUDIO")) {
                                                ManifestChecker.checkPermission(registeredPermissions,
                                                        "android.permission.READ_EXTERNAL_STORAGE", 32);
                                                continue;
                                            }
                                            if (PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.NEARBY_WIFI_DEVICES")) {
                                                ManifestChecker.checkPermission(registeredPermissions,
                                                        "android.permission.ACCESS_FINE_LOCATION", 32);
                                                continue;
                                            }
                                        }
                                        // Below minSdkVersion 31, the newer Bluetooth names are
                                        // checked through older ones with bound 30. BLUETOOTH_SCAN
                                        // needs BLUETOOTH_ADMIN and ACCESS_FINE_LOCATION,
                                        // BLUETOOTH_CONNECT needs BLUETOOTH, and
                                        // BLUETOOTH_ADVERTISE needs BLUETOOTH_ADMIN,
                                        // legacyPermission's starting value.
                                        if (minSdkVersion < 31) {
                                            boolean bluetoothScan = PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.BLUETOOTH_SCAN");
                                            String legacyPermission = "android.permission.BLUETOOTH_ADMIN";
                                            if (bluetoothScan) {
                                                ManifestChecker.checkPermission(registeredPermissions,
                                                        "android.permission.BLUETOOTH_ADMIN", 30);
                                                ManifestChecker.checkPermission(registeredPermissions,
                                                        "android.permission.ACCESS_FINE_LOCATION", 30);
                                                continue;
                                            }
                                            if (PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.BLUETOOTH_CONNECT")) {
                                                legacyPermission = "android.permission.BLUETOOTH";
                                                ManifestChecker.checkPermission(registeredPermissions, legacyPermission, 30);
                                                continue;
                                            }
                                            if (PermissionUtils.equalsPermission(permissionName,
                                                    "android.permission.BLUETOOTH_ADVERTISE")) {
                                                ManifestChecker.checkPermission(registeredPermissions, legacyPermission, 30);
                                                continue;
                                            }
                                        }
                                        // Below minSdkVersion 30, MANAGE_EXTERNAL_STORAGE needs
                                        // both older storage permissions with bound 29, instead of
                                        // its own name.
                                        if (minSdkVersion < 30
                                                && PermissionUtils.equalsPermission(permissionName,
                                                "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                            ManifestChecker.checkPermission(registeredPermissions,
                                                    "android.permission.READ_EXTERNAL_STORAGE", 29);
                                            ManifestChecker.checkPermission(registeredPermissions,
                                                    "android.permission.WRITE_EXTERNAL_STORAGE", 29);
                                            continue;
                                        }
                                        // Below minSdkVersion 26, READ_PHONE_NUMBERS needs
                                        // READ_PHONE_STATE with bound 25, instead of its own name.
                                        if (minSdkVersion < 26
                                                && PermissionUtils.equalsPermission(permissionName,
                                                "android.permission.READ_PHONE_NUMBERS")) {
                                            ManifestChecker.checkPermission(registeredPermissions,
                                                    "android.permission.READ_PHONE_STATE", 25);
                                            continue;
                                        }
                                        // GET_INSTALLED_APPS also needs QUERY_ALL_PACKAGES; there
                                        // is no continue here, so its own name is still checked at
                                        // the end.
                                        if (PermissionUtils.equalsPermission(permissionName,
                                                "com.android.permission.GET_INSTALLED_APPS")) {
                                            ManifestChecker.checkPermission(registeredPermissions,
                                                    "android.permission.QUERY_ALL_PACKAGES", Integer.MAX_VALUE);
                                        }
                                    }
                                } else {
                                    // BODY_SENSORS_BACKGROUND is checked as BODY_SENSORS in the
                                    // final step.
                                    permissionName = "android.permission.BODY_SENSORS";
                                }
                                // Final check of the possibly substituted name, with
                                // Integer.MAX_VALUE as the bound.
                                ManifestChecker.checkPermission(registeredPermissions, permissionName, Integer.MAX_VALUE);
                            }
                        }
                    }
                }
                // add the older permissions needed on older Android versions
                if (!AndroidVersion.isAndroid13()) {
                    // These additions run whether or not debug mode is on. Each adds a companion
                    // only when it is missing, so no name is added twice.
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.POST_NOTIFICATIONS")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.NOTIFICATION_SERVICE")) {
                        requestList.add("android.permission.NOTIFICATION_SERVICE");
                    }
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.NEARBY_WIFI_DEVICES")
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.ACCESS_FINE_LOCATION")) {
                        requestList.add("android.permission.ACCESS_FINE_LOCATION");
                    }
                    if ((PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_IMAGES")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_VIDEO")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_MEDIA_AUDIO"))
                            && !PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_EXTERNAL_STORAGE")) {
                        requestList.add("android.permission.READ_EXTERNAL_STORAGE");
                    }
                }
                // Below Android S (31), BLUETOOTH_SCAN also brings in ACCESS_FINE_LOCATION.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        && PermissionUtils.containsPermission(requestList, "android.permission.BLUETOOTH_SCAN")
                        && !PermissionUtils.containsPermission(requestList,
                        "android.permission.ACCESS_FINE_LOCATION")) {
                    requestList.add("android.permission.ACCESS_FINE_LOCATION");
                }
                // This rule throws in release mode too. It runs before the additions just below,
                // so the READ and WRITE names added on platforms before Android 11 do not trip it.
                if (PermissionUtils.containsPermission(requestList,
                        "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    if (PermissionUtils.containsPermission(requestList,
                            "android.permission.READ_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(requestList,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        throw new IllegalArgumentException("If you have applied for MANAGE_EXTERNAL_STORAGE permissions, do not apply for the READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions");
                    }
                    if (!AndroidVersion.isAndroid11()) {
                        requestList.add("android.permission.READ_EXTERNAL_STORAGE");
                        requestList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                // Before Android 10, ACTIVITY_RECOGNITION also brings in BODY_SENSORS.
                if (!AndroidVersion.isAndroid10()
                        && PermissionUtils.containsPermission(requestList,
                        "android.permission.ACTIVITY_RECOGNITION")
                        && !PermissionUtils.containsPermission(requestList, "android.permission.BODY_SENSORS")) {
                    requestList.add("android.permission.BODY_SENSORS");
                }
                // Before Android 8, READ_PHONE_NUMBERS also brings in READ_PHONE_STATE.
                if (!AndroidVersion.isAndroid8()
                        && PermissionUtils.containsPermission(requestList,
                        "android.permission.READ_PHONE_NUMBERS")
                        && !PermissionUtils.containsPermission(requestList,
                        "android.permission.READ_PHONE_STATE")) {
                    requestList.add("android.permission.READ_PHONE_STATE");
                }
                // If every name, companions included, is already granted, the listener's grant
                // path runs at once with allGranted true; otherwise the interceptor starts the
                // request from the activity found above.
                if (PermissionState.isGranted(this, requestList)) {
                    PermissionDispatcher.dispatchGranted(requestList, true, listener);
                } else {
                    interceptor.launchRequest(activity, requestList, listener);
                }
            }
        }
    }

    /**
     * Returns this package's versionName, or null when getPackageInfo throws
     * NameNotFoundException; flags 0 asks for no extra package details.
     */
    private String getVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo;

        String versionName = null;

        try {

            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return versionName;
    }

    /**
     * On page 2, back first steps back in ThreeFragment's web history when mAgentWeb.back()
     * returns true. Otherwise a press toasts and stores its time, and a second press within 2000
     * ms closes the task with finishAffinity. Example: presses at 10 000 and 11 500 ms differ by 1
     * 500, so the second one exits; a press at 13 000 instead differs by 3 000 and toasts again.
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // When the stored page is null, only the toast-then-exit rule applies.
        if ((ThreeFragment) fragments.get(2) == null) {
            if (secondTime - firstTime > 2000) {
                Toast.makeText(context, stringDecrypt("", 65), Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return;
            }
        } else {

            // The pager must be on page 2 and mAgentWeb must exist; when back() returns false the
            // press falls through to the exit timing.
            if (binding.viewpager.getCurrentItem() == 2 && ((ThreeFragment) fragments.get(2)).mAgentWeb != null) {
                if (((ThreeFragment) fragments.get(2)).mAgentWeb.back()) {
                    ((ThreeFragment) fragments.get(2)).mAgentWeb.getWebCreator().getWebView().goBack();
                    return;
                }
            }

            if (secondTime - firstTime > 2000) {
                Toast.makeText(context, stringDecrypt("", 65), Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return;
            }
        }
        // Reached only when a press comes within 2000 ms of the last toast.
        finishAffinity();
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }



    /**
     * Each private dismiss helper takes the clicked view only to fit the listener call and just
     * closes the dialog it is given.
     */
    private static void hidePermissionDialog(AlertDialog dialog, View view1) {
        dialog.dismiss();
    }

    private static void hideInformSheet(BottomSheetDialog dialog, View view1) {
        dialog.dismiss();
    }

    private static void hideSheetOnClick(BottomSheetDialog dialog, View view1) {
        dialog.dismiss();
    }
    private static void hideSheet(BottomSheetDialog dialog, View view1) {
        dialog.dismiss();
    }
    /**
     * Static bridge used by the inform sheet's show listener; dialogInterface is passed through
     * unchanged.
     */
    public static void setupBottomSheet(MainActivity mainActivity, BottomSheetDialog informSheetDialog, DialogInformBinding informBinding, DialogInterface dialogInterface) {
        mainActivity.configureSheet(informSheetDialog, informBinding, dialogInterface);
    }


    /**
     * Static bridge for the navigation listener; its result becomes the listener's selection
     * result.
     */
    public static boolean handleNavigationItem(MainActivity mainActivity, MenuItem item) {
        return mainActivity.navigateToTab(item);
    }
    /**
     * Forwards to hidePermissionDialog.
     */
    public static void dismissAlertDialog(AlertDialog dialog, View view) {
        hidePermissionDialog(dialog, view);
    }
    /**
     * Maps the four menu ids to pages 0 to 3 with separate ifs. An unknown id leaves the page as
     * it is, and the result is always true, so the bar still marks the item selected.
     */
    private boolean navigateToTab(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            binding.viewpager.setCurrentItem(0);
        }
        if (item.getItemId() == R.id.nav_favorites) {
            binding.viewpager.setCurrentItem(1);
        }
        if (item.getItemId() == R.id.nav_store) {
            binding.viewpager.setCurrentItem(2);
        }
        if (item.getItemId() == R.id.nav_profile) {
            binding.viewpager.setCurrentItem(3);
        }
        return true;
    }
    /**
     * Public forwarders used by the sheet button lambdas; each reaches dialog.dismiss through a
     * private helper.
     */
    public static void dismissDialogOnClick(BottomSheetDialog informSheetDialog, View view) {
        hideSheetOnClick(informSheetDialog, view);
    }
    public static void dismissInformDialog(BottomSheetDialog informSheetDialog, View view) {
        hideInformSheet(informSheetDialog, view);
    }
    public static void dismissDialogOnTap(BottomSheetDialog informSheetDialog, View view) {
        hideSheet(informSheetDialog, view);
    }

    /**
     * Forwards to openStore, with the same dismiss-on-failure behaviour.
     */
    public static void openStoreLink(MainActivity mainActivity, BottomSheetDialog informSheetDialog, View view) {
        mainActivity.openStore(informSheetDialog, view);
    }

    /**
     * Forwards to openConfigUrl; the sheet is not passed and stays open.
     */
    public static void launchConfigUrl(MainActivity mainActivity, View view) {
        mainActivity.openConfigUrl(view);
    }


    // Decodes a hex-encoded, XOR-chained string; the chain key is derived from i
    public static String stringDecrypt(String str, int i) {
        // Works like decodeString in the permission callback, except that the first byte is XORed
        // with 0x55 and the chain key is i ^ 0x61. Input shorter than two characters throws on
        // bArr[0] and returns an empty string, and an odd last character is ignored.
        try {
            int length = str.length() / 2;
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int j = 0; j < length; j++) {
                int i2 = j * 2;
                int high = "".indexOf(toCharArray[i2]) << 4;
                bArr[j] = (byte) ("".indexOf(toCharArray[i2 + 1]) | high);
            }
            // Every call in this activity passes 65 (0x41), giving a key of 0x41 ^ 0x61 = 0x20, or
            // 32; a different i changes every byte after the first.
            byte b = (byte) (i ^ 0x61);
            byte b2 = (byte) (bArr[0] ^ 0x55);
            bArr[0] = b2;
            // Each output byte is the previous output XOR the input byte XOR the key, so one wrong
            // byte corrupts everything after it.
            for (int i3 = 1; i3 < length; i3++) {
                b2 = (byte) (b2 ^ bArr[i3] ^ b);
                bArr[i3] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
