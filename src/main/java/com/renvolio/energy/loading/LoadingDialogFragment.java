/*
 * Shows a splash-style loading dialog that picks its layout from the user session and fills its
 * image container with a campaign picture from the image cache. Dependencies are injected in
 * onCreate before the view is inflated, because getLayoutId reads the session and
 * loadCampaignImage uses the key store and the image loader. When no image is cached, a bundled
 * preloader drawable is shown and the loader is asked to fetch one. When an image is cached, it is
 * shown and is also refreshed if its stored download date falls on a different day.
 */
package com.renvolio.energy.loading;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.util.AppUtils;
import com.renvolio.energy.util.CampaignImageLoader;
import com.grppl.android.shell.CMBeon2.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoadingDialogFragment extends BaseLoadingDialogFragment {

    /**
     * Bound as optional, so this is null when the inflated layout has no such view;
     * loadCampaignImage checks for that before adding the image.
     */
    @BindView(R.id.fragment_splash_image_container)
    LinearLayout mLoadingImageContainer;

    KeyStore keyStore;

    CampaignImageLoader imageCache;

    UserSession session;

    /**
     * A flagged session selects fragment_splash_no_logged; any other session selects
     * fragment_splash.
     */
    private int getLayoutId() {
        return session.isFlagged() ? R.layout.fragment_splash_no_logged : R.layout.fragment_splash;
    }

    public static LoadingDialogFragment newInstance(boolean autoDismiss) {
        Bundle bundle = new Bundle();
        // Kept in the fragment arguments so the flag survives the fragment being recreated.
        bundle.putBoolean("auto_dismiss", autoDismiss);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getEonApplication().getAppComponent().inject(this);
        setStyle(0, R.style.Theme_Eon_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, layout);
        setupViews();
        return layout;
    }

    @Override
    public void loadCampaignImage() {
        // The ImageView is created fresh on each call and added at the end of the container,
        // filling it edge to edge with FIT_XY scaling.
        ImageView mImage = new ImageView(getContext());
        Bitmap bmp = imageCache.loadCachedBitmap("imageDir/EON_Campaign.jpg");
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageParam.setMargins(0, 0, 0, 0);

        if (bmp == null) {
            mImage.setImageResource(R.drawable.image_campaign_default_preloader);
            imageCache.loadImageForScreenDensity();
        } else {
            try {
                // Both dates are parsed with the same yyyy/MM/dd pattern, so the comparison sees
                // only the calendar day. A null stored date skips the refresh. If either date
                // fails to parse, the bitmap is not set, but the empty view is still added.
                DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String lastDate = keyStore.getCampaignImageDownloadDate();
                // refresh the cached campaign image when it was downloaded on another day
                if (lastDate != null && AppUtils.isDifferentDate(sdf.parse(lastDate),
                        sdf.parse(AppUtils.getCurrentDateString()))) {
                    imageCache.loadImageForScreenDensity();
                }
                mImage.setImageBitmap(bmp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (mLoadingImageContainer != null) {
            mLoadingImageContainer.addView(mImage, imageParam);
        }
    }

    protected EONApplication getEonApplication() {
        // Requires an attached activity whose application is an EONApplication.
        return (EONApplication) getActivity().getApplication();
    }

}
