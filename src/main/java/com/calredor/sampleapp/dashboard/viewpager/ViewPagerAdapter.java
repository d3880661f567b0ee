/*
 * Pager adapter backed by an in-memory list of fragments that callers append to and trim from the
 * end. Pages are served straight from the list by index. getItemPosition returns one shared value
 * for every page, which resetDataSet flips briefly so the pager rebuilds all pages. Additions and
 * removals are logged under the Fragment-Count tag.
 */
package com.calredor.sampleapp.dashboard.viewpager;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Returned for every page by getItemPosition: -1 is POSITION_UNCHANGED, keeping existing
     * pages, and -2 is POSITION_NONE, dropping them.
     */
    private int itemPosition = -1;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0 to getCount() minus 1, or the list throws.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return itemPosition;
    }

    public void addFragment(Fragment fragment, String tag) {
        mFragmentList.add(fragment);
        notifyDataSetChanged();

        Log.v("Fragment-Count", String.format("Added %s from %s", fragment.getClass().getSimpleName(), tag) +
                " --- Size: " + mFragmentList.size());
    }

    public void addFragmentList(List<Fragment> fragmentList, String tag) {
        // listLength is pre-incremented per fragment so each log shows the size after that add,
        // e.g. 2 existing plus 3 new logs 3, 4, 5; notification happens once after the whole
        // batch.
        int listLength = mFragmentList.size();
        mFragmentList.addAll(fragmentList);
        for (Fragment fragment : fragmentList) {
            String message = String.format("Added %s from %s", fragment.getClass().getSimpleName(), tag);
            Log.v("Fragment-Count", message +
                    " --- Size: " + ++listLength);
        }
        notifyDataSetChanged();
    }

    public void removeFragments(int fragmentsRemainAfterRemoved, String msgTag) {
        // Trims from the end until at most the given count remains: with 5 pages and 2, indices 4,
        // 3 and 2 go; a count at or above the size removes nothing.
        while (mFragmentList.size() > fragmentsRemainAfterRemoved) {
            Fragment removedFragment = mFragmentList.remove(mFragmentList.size() - 1);
            Log.v("Fragment-Count", String.format("Removed %s from %s",
                    removedFragment.getClass().getSimpleName(), msgTag));
        }
    }

    public void resetDataSet() {
        // POSITION_NONE forces every page to be recreated, then restore the default
        itemPosition = -2;
        notifyDataSetChanged();
        // Restoring -1 and notifying again makes later updates keep existing pages.
        itemPosition = -1;
        notifyDataSetChanged();
    }
}
