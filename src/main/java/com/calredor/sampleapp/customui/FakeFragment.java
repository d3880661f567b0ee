/*
 * Fragment that only inflates a fixed layout, with no arguments or state.
 */
package com.calredor.sampleapp.customui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.R;

public class FakeFragment extends Fragment {

    public static FakeFragment newInstance() {
        return new FakeFragment();
    }

    public FakeFragment () {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fake, container, false);
        return view;
    }
}
