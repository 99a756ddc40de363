/*
 * Base for view-binding fragments: onCreateView inflates the binding from the type argument
 * through BaseActivity.inflateBinding, and onViewCreated hands it to onInitView. lazyLoad then
 * runs once, on the first onResume.
 */
package com.app.fgrjk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    public VB binding;
    public FragmentActivity context;
    /**
     * Kept per instance, so a new fragment instance loads again, but a view recreated on the same
     * instance does not.
     */
    private boolean loaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = requireActivity();
        // The one-argument inflate uses no parent, so layout params set on the root in XML are not
        // applied.
        binding = BaseActivity.inflateBinding(getClass(), inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState, binding, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public abstract void onInitView(Bundle savedInstanceState, VB binding, FragmentActivity context);

    public abstract void lazyLoad();
}
