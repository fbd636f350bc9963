/*
 * Shows imgList in a three-column grid through DeviceFragment's ImageAdapter. The list and adapter
 * are public so the host can add rows and refresh. The adapter gets no selection set, so no row is
 * ever shown checked, and no click handlers are set here.
 */
package com.jalnevo.mvp.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevo.bean.ImageRow;
import com.lorrabex.scan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures taken with the camera, newest first.
 */
public class CameraFragment extends Fragment {
    public List<ImageRow> imgList = new ArrayList<>();
    /**
     * Wraps the same list object, so rows added to imgList appear once imgAdapter is notified.
     */
    public DeviceFragment.ImageAdapter imgAdapter = new DeviceFragment.ImageAdapter(imgList, null);

    /**
     * Ignores both parameters and returns a plain instance.
     */
    public static CameraFragment newInstance(String param1, String param2) {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_image_list, container, false);
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(imgAdapter);
        return view;
    }

    public interface CameraFragmentListener {
        void cameraListen(Uri uri);
    }
}
