/*
 * Works like TipFragment, but inflates the fragment_tip_select_car layout and uses its own
 * OnImageClickListener type to pass the iv_tip tap on.
 */
package com.velmenex.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmenex.android.R;

/**
 * A tip laid over the screen; a tap on it tells the listener, which hides it.
 */
public class TipFragmentSelectCar extends Fragment {

    /**
     * May be null, and a tap then does nothing. Because it is read when the tap happens, setting
     * it after onCreateView still works.
     */
    private OnImageClickListener imageClickListener;

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the view, hence attachToRoot false.
        View view = inflater.inflate(R.layout.fragment_tip_select_car, container, false);
        view.findViewById(R.id.iv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick();
                }
            }
        });
        return view;
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
