/*
 * Feeds a ViewPager2 from a list of ready-made fragments held by reference, giving each page the
 * fragment at its index. Item ids are fragment hash codes rather than positions.
 * FragmentStateAdapter asks containsItem whether a saved id still matches a fragment in the list.
 */
package com.app.fgrjk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {
    private List<Fragment> mFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
    
    @Override
    public long getItemId(int position){
        // Two entries holding the same fragment instance would share one id.
        return mFragments.get(position).hashCode();
    }

    // ids are hash codes, not positions: an id is held while one of the fragments has it
    @Override
    public boolean containsItem(long itemId) {
        // Linear scan; the int hash is widened to long for the compare.
        for (Fragment fragment : mFragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
