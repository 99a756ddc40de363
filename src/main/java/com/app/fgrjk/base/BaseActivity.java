/*
 * Base for view-binding activities: onCreate inflates, by reflection, the binding class named in
 * the subclass's type argument, sets it as the content and then calls initActivity. BaseFragment
 * reuses the static inflateBinding.
 */
package com.app.fgrjk.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;
    public AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = inflateBinding(getClass(), getLayoutInflater());
        setContentView(binding.getRoot());
        // initActivity runs after setContentView, so subclasses can use binding and context at
        // once.
        initActivity(savedInstanceState);
    }

    public abstract void initActivity(Bundle savedInstanceState);

    // inflates the binding named by the first ViewBinding type argument up the subclass chain
    @SuppressWarnings("unchecked")
    static <VB> VB inflateBinding(Class<?> cls, LayoutInflater inflater) {
        // Walks from the concrete class upward, so a subclass of a subclass still finds the
        // binding type on an ancestor's declaration.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                // The first ViewBinding class among the type arguments is used; type variables and
                // other arguments are skipped. The binding's static inflate(LayoutInflater) is
                // then called.
                if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // Reached when no class in the chain names a concrete binding class as a type argument.
        throw new IllegalStateException("no ViewBinding type argument on " + cls);
    }
}
