package com.renvolio.energy.loading;

import androidx.fragment.app.DialogFragment;

/**
 * A full-screen loading dialog whose subclass fills in the campaign image.
 */
public abstract class BaseLoadingDialogFragment extends DialogFragment {

    protected void setupViews() {
        loadCampaignImage();
    }

    public abstract void loadCampaignImage();
}
