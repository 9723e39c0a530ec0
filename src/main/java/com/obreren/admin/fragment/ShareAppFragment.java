/*
 * Shows a full-screen, blurred and dimmed dialog that offers to share a web page to WeChat, in a
 * manager or a driver variant, or to close. onCreate sets a fullscreen no-title style before the
 * dialog exists. onCreateDialog makes the window transparent and screen-sized so the blur shows
 * through. onCreateView wires the three buttons and fades in the content.
 */
package com.obreren.admin.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.animation.open.Techniques;
import com.animation.open.YoYo;
import com.obreren.admin.R;
import com.obreren.admin.factory.ShareWxFactory;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class ShareAppFragment extends SupportBlurDialogFragment implements View.OnClickListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the dialog, or the theme would not
        // apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater mInflater, @Nullable ViewGroup mContainer, @Nullable Bundle savedInstanceState) {
        View mView = mInflater.inflate(R.layout.fragment_shareapp, mContainer, false);
        mView.findViewById(R.id.close).setOnClickListener(this);
        mView.findViewById(R.id.share_manager).setOnClickListener(this);
        mView.findViewById(R.id.share_driver).setOnClickListener(this);

        View container = mView.findViewById(R.id.container);
        // Only the inner container fades in, over 1000 ms; the buttons are already wired when the
        // fade starts.
        YoYo.with(Techniques.FadeIn)
                .duration(1000L)
                .playOn(container);

        container.setVisibility(View.VISIBLE);
        return mView;
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Without a transparent background, the window's default background would cover the
            // blurred content behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // MATCH_PARENT in both directions stretches the window over the whole screen, matching
            // the fullscreen theme.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            // Share actions leave the dialog open, and only close dismisses it. Each variant pairs
            // its own page and description strings with its own launcher icon.
            case R.id.share_manager:
                ShareWxFactory.getInstance(getContext()).shareWxWeb(
                        getResources().getString(R.string.share_wx_manager_page),
                        getResources().getString(R.string.share_wx_manager_desc),
                        R.mipmap.ic_launcher
                );
                break;
            case R.id.share_driver:
                ShareWxFactory.getInstance(getContext()).shareWxWeb(
                        getResources().getString(R.string.share_wx_driver_page),
                        getResources().getString(R.string.share_wx_driver_desc),
                        R.mipmap.ic_launcher_driver
                );
                break;
            default:
                break;
        }
    }
}
