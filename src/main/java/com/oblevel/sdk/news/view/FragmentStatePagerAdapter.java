/*
 * instantiateItem and destroyItem queue fragment adds and removes in one shared transaction, which
 * finishUpdate commits and clears. mFragments and mSavedState are parallel lists indexed by page
 * position and padded with nulls. A live fragment sits in mFragments, and a removed fragment's
 * state sits in mSavedState until instantiateItem hands it to a new fragment. setPrimaryItem gives
 * menu visibility and the user-visible hint to one fragment at a time. saveState and restoreState
 * carry both lists through a Bundle under the "states" and "f" + position keys.
 */
package com.oblevel.sdk.news.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A pager adapter that keeps each page's Fragment, or its saved state once the page leaves the
 * pager, by position; subclasses may reorder mFragments and mSavedState when their pages move.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    protected ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    protected ArrayList<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentPrimaryItem = null;

    public FragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        mFragmentManager = fm;
    }

    @NonNull
    public abstract Fragment getItem(int index);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The ViewPager needs an id because fragments are added into the container by that id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fragment that is still alive at this position is returned as is, without opening a
        // transaction.
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (mSavedState.size() > position && mSavedState.get(position) != null) {
            // State saved by destroyItem for this position is applied before the fragment is
            // added, so it comes back as it was.
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Pads with nulls up to the position. Position 3 with a list of size 1 adds 3 nulls,
        // giving size 4.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden; only setPrimaryItem shows their menu and visible hint.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // Only an added fragment can have its state saved. Otherwise null is stored, which drops
        // any older state for that slot.
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < mFragments.size()) {
            // The slot is emptied so the next instantiateItem for this position builds a new
            // fragment.
            mFragments.set(position, null);
        }
        mCurTransaction.remove(fragment);
        // Forgetting the removed fragment stops setPrimaryItem from later hiding a fragment that
        // is gone.
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // The commit runs synchronously and does not throw after the host's state is saved, so
            // the fragments' views exist when the pager matches views to objects.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Null slots go into the array too, so each saved state keeps its position.
        state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[0]));
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                // Only added fragments are stored, under keys such as "f4"; restoreState reads the
                // index back from the key.
                mFragmentManager.putFragment(state, "f" + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (!(state instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The class loader is set before reading so the Fragment.SavedState entries can be
        // unparcelled.
        bundle.setClassLoader(loader);
        mSavedState = new ArrayList<>();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable saved : states) {
                mSavedState.add((Fragment.SavedState) saved);
            }
        }
        mFragments = new ArrayList<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("f")) {
                continue;
            }
            // A key such as "f12" gives index 12, and the list is then padded to that size.
            int index = Integer.parseInt(key.substring(1));
            Fragment fragment = mFragmentManager.getFragment(bundle, key);
            if (fragment == null) {
                continue;
            }
            while (mFragments.size() <= index) {
                mFragments.add(null);
            }
            fragment.setMenuVisibility(false);
            mFragments.set(index, fragment);
        }
    }
}
