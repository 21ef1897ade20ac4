/*
 * Shows the energy tracker screen for the current billing account: a tab strip of graph images, a
 * savings summary and a key, plus a button that opens energy advice. onCreateView binds the views
 * and calls setUp. setUp records the page view, sets the push tag, loads the fonts and wires the
 * advice button. It then either uses a graph response cached in UserSession for the current
 * billing account or asks DataSource for one. On success the response is cached and setUp runs
 * again, so the second pass finds the cache and adds the view built by createGraphView to the
 * flipper. A failed load shows an alert, and dismissing it pops the back stack.
 */
package com.renvolio.energy.tracker;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.AlertDialogFragment;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.energytracker.Graph;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphRequest;
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse;
import com.renvolio.energy.data.model.energytracker.Summary;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * This is the tracker screen to show the graphs and summary about energy.
 *
 */

public class TrackerFragment extends BaseFragment implements AlertDialogFragment.AlertDialogListener {

    /**
     * Package-private, like the other collaborators below, so TrackerFragmentInjector in the same
     * package can assign it. loadGraph reads it only when no cached graph exists.
     */
    DataSource dataSource;

    /**
     * Filled by ButterKnife.bind in onCreateView, which must run before setUp attaches the click
     * listener.
     */
    @BindView(R.id.fragment_tracker_advice)
    Button mAdviceButton;

    /**
     * Receives the single view built by createGraphView once a graph response is available.
     */
    @BindView(R.id.fragment_tracker_flipper)
    ViewFlipper mAccountGraphContainer;

    /**
     * Loaded in setUp. highlightTab gives the selected tab the bold face and every other tab the
     * regular one.
     */
    private Typeface regularTypeface;

    private Typeface boldTypeface;
    /**
     * These five tab fields are reassigned each time createGraphView runs, so the listeners,
     * highlightTab and the description helpers act on the most recently built tab strip.
     */
    private TextView electricityButton;
    private TextView gasButton;
    private TextView dualFuelButton;
    private TextView summaryButton;
    private TextView infoButton;

    /**
     * Used for the page view in setUp and for a click event on the advice button and on each tab.
     */
    Tracker analyticsTracker;

    /**
     * Holds the current billing account, customer and account numbers, and the cache of graph
     * responses keyed by billing account.
     */
    UserSession accountStore;

    PushNotificationManager pushManager;

    /**
     * No arguments are put in a Bundle, because every input comes from the injected UserSession.
     */
    public final static TrackerFragment newInstance() {
        TrackerFragment fragment = new TrackerFragment();

        return fragment;
    }

    /**
     * returns the string TAG reference
     */
    public static final String TAG = TrackerFragment.class.getName();

    /**
     * Injection happens here, before onCreateView, because setUp at once uses analyticsTracker,
     * pushManager and accountStore.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.fragment_tracker, container, false);
        // Binding must come before setUp, which uses mAdviceButton and mAccountGraphContainer.
        ButterKnife.bind(this, rootView);
        setUp();
        return rootView;
    }

    /**
     * This is used to setup all the initial start up of this Fragment.
     */
    private void setUp() {
        // setUp runs a second time after a successful load, so this page view and the push tag
        // below are recorded again on that pass.
        analyticsTracker.trackPage(Tracker.PageName.ENERGY_TRACKER);

        pushManager.setTrackerTag();

        // Both faces are needed before createGraphView, whose default tab click calls
        // highlightTab.
        regularTypeface = ResourcesCompat.getFont(getContext(), R.font.brix_sans_family);
        boldTypeface = ResourcesCompat.getFont(getContext(), R.font.brix_sans_family_bold);

        // SME accounts go to a separate advice destination. The navigation click event is sent
        // after navigating, in both cases.
        mAdviceButton.setOnClickListener(v -> {
            if (accountStore.isCurrentSme()) {
                activityCallbacks.navigateTo(NavigationDestination.ENERGY_ADVICE_SME);
            } else {
                activityCallbacks.navigateTo(NavigationDestination.ENERGY_ADVICE);
            }
            Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.ENERGY_ADVICE);
            eventBuilder.send();
        });

        // The cache lookup is keyed by the current billing account, so switching accounts makes
        // this lookup miss and triggers a fresh load.
        RetrieveEnergyTrackerGraphResponse energyTrackerGraphResponse = accountStore.getEnergyTrackerGraph(accountStore.getCurrentBillingAccount());
        // With nothing cached, loadGraph fetches the response, and its success path re-enters
        // setUp, which then takes the else branch.
        if (energyTrackerGraphResponse == null) {
            loadGraph();
        } else {
            mAccountGraphContainer.addView(createGraphView(energyTrackerGraphResponse));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title, toolbar action and drawer state are set on every resume, so they are restored
        // when returning from advice or other screens.
        activityCallbacks.showTitle(getString(R.string.title_energy_tracker));
        activityCallbacks.launchAction(NavigationDestination.TRACKER);
        activityCallbacks.setDrawerEnabled(true);
    }

    /**
     * This is used for displaying the error.
     */
    private void onGraphLoadError(Throwable throwable) {
        // The generic dialog appears only when the base class reports that it did not handle the
        // error itself.
        if (!handleCommonError(throwable)) {
            showErrorDialog(null);
        }
    }

    /**
     * This is callback invoked when graph is successfully loaded from the server.
     *
     * @param energyTrackerGraphResponse object conatins the data for energy tracker
     */
    private void onGraphLoaded(RetrieveEnergyTrackerGraphResponse energyTrackerGraphResponse) {
        // Progress is hidden first, before the detached check, so it is dismissed even when the
        // screen is no longer shown.
        hideProgress();
        // The response is cached under whatever billing account is current when it arrives.
        accountStore.putEnergyTrackerGraph(accountStore.getCurrentBillingAccount(), energyTrackerGraphResponse);
        // setUp needs the fragment's context for fonts and layout inflation, so it runs only while
        // the fragment is attached.
        if (isAdded()) {
            setUp();
        }
    }

    @Override
    public void onDismiss() {
        // Alert dialog callback: after a load error the user is taken back to the previous screen
        // instead of an empty tracker.
        hideProgress();
        getFragmentManager().popBackStack();
    }

    /**
     * This function will compose the graph depending upon the response.
     * The first available of electricity, gas and dual fuel is selected by default, otherwise the summary.
     */
    private View createGraphView(RetrieveEnergyTrackerGraphResponse energyTrackerGraphResponse) {
        // The graph view is inflated unattached, and setUp adds it to the flipper.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.custom_tracker_graph, mAccountGraphContainer, false);
        FrameLayout graphContainer = (FrameLayout) view.findViewById(R.id.custom_tracker_graph_container);
        electricityButton = (TextView) view.findViewById(R.id.custom_tracker_graph_electricity_button);
        gasButton = (TextView) view.findViewById(R.id.custom_tracker_graph_gas_button);
        dualFuelButton = (TextView) view.findViewById(R.id.custom_tracker_graph_dual_button);
        summaryButton = (TextView) view.findViewById(R.id.custom_tracker_graph_summary_button);
        infoButton = (TextView) view.findViewById(R.id.custom_tracker_graph_info);


        // With a null response only the summary and key tabs stay visible.
        if (energyTrackerGraphResponse != null) {
            // A null summary keeps the summary tab. Only a summary reporting empty saving data
            // hides it.
            if (energyTrackerGraphResponse.getSummary() != null && energyTrackerGraphResponse.getSummary().isSavingSummaryDataEmpty()) {
                summaryButton.setVisibility(View.GONE);
            }
            // Each fuel tab is shown only when its graph is present, otherwise the tab and its
            // divider are hidden.
            if (energyTrackerGraphResponse.getElectricityGraph() != null) {
                electricityButton.setOnClickListener(new View.OnClickListener() {
                    // Built on the first click and reused afterwards, so the image is fetched once
                    // per tab for this view.
                    private View graphView;

                    @Override
                    public void onClick(View v) {
                        Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.GENERIC_CLICK);
                        eventBuilder.setActionType(Tracker.ActionType.TOGGLE);
                        eventBuilder.setLabel(Tracker.Label.ELECTRICITY);
                        eventBuilder.send();

                        // The selected tab gets its selected description and the other four get
                        // their plain names.
                        setSelectedTabDescription(electricityButton);
                        setTabDescriptions(gasButton, dualFuelButton, summaryButton, infoButton);
                        highlightTab(electricityButton);
                        // The shared container shows one tab's content at a time, so earlier
                        // content is removed before adding.
                        graphContainer.removeAllViews();
                        if (graphView == null) {
                            graphView = createGraphImageView(energyTrackerGraphResponse.getElectricityGraph());
                        }
                        // A view can have only one parent, so any parent still holding the cached
                        // view is emptied before it is added again.
                        ViewGroup parent = (FrameLayout) graphView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        // Only this tab passes explicit MATCH_PARENT layout params. The other tabs
                        // use addView's defaults.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        graphContainer.addView(graphView, layoutParams);
                    }
                });
            } else {
                // The divider is hidden together with the button so no stray separator remains.
                view.findViewById(R.id.custom_tracker_graph_electricity_divider).setVisibility(View.GONE);
                electricityButton.setVisibility(View.GONE);
            }

            if (energyTrackerGraphResponse.getGasGraph() != null) {
                gasButton.setOnClickListener(new View.OnClickListener() {
                    private View graphView;

                    @Override
                    public void onClick(View v) {
                        Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.GENERIC_CLICK);
                        eventBuilder.setActionType(Tracker.ActionType.TOGGLE);
                        eventBuilder.setLabel(Tracker.Label.GAS);
                        eventBuilder.send();

                        setSelectedTabDescription(gasButton);
                        setTabDescriptions(electricityButton, dualFuelButton, summaryButton, infoButton);
                        highlightTab(gasButton);
                        graphContainer.removeAllViews();
                        if (graphView == null) {
                            graphView = createGraphImageView(energyTrackerGraphResponse.getGasGraph());
                        }
                        ViewGroup parent = (FrameLayout) graphView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        graphContainer.addView(graphView);
                    }
                });
            } else {
                view.findViewById(R.id.custom_tracker_graph_gas_divider).setVisibility(View.GONE);
                gasButton.setVisibility(View.GONE);
            }

            if (energyTrackerGraphResponse.getDualFuelGraph() != null) {
                dualFuelButton.setOnClickListener(new View.OnClickListener() {
                    private View graphView;

                    @Override
                    public void onClick(View v) {
                        Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.GENERIC_CLICK);
                        eventBuilder.setActionType(Tracker.ActionType.TOGGLE);
                        eventBuilder.setLabel(Tracker.Label.DUAL);
                        eventBuilder.send();

                        setSelectedTabDescription(dualFuelButton);
                        setTabDescriptions(electricityButton, gasButton, summaryButton, infoButton);
                        highlightTab(dualFuelButton);
                        graphContainer.removeAllViews();
                        if (graphView == null) {
                            graphView = createGraphImageView(energyTrackerGraphResponse.getDualFuelGraph());
                        }
                        ViewGroup parent = (FrameLayout) graphView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        graphContainer.addView(graphView);
                    }
                });
            } else {
                view.findViewById(R.id.custom_tracker_graph_dual_divider).setVisibility(View.GONE);
                dualFuelButton.setVisibility(View.GONE);
            }
        } else {
            electricityButton.setVisibility(View.GONE);
            gasButton.setVisibility(View.GONE);
            dualFuelButton.setVisibility(View.GONE);
        }

        // The summary listener is always wired, even when the tab is hidden, because the fallback
        // default click below targets it.
        summaryButton.setOnClickListener(new View.OnClickListener() {
            private View graphView;

            @Override
            public void onClick(View v) {
                Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.GENERIC_CLICK);
                eventBuilder.setActionType(Tracker.ActionType.TOGGLE);
                eventBuilder.setLabel(Tracker.Label.SUMMARY);
                eventBuilder.send();

                setSelectedTabDescription(summaryButton);
                setTabDescriptions(electricityButton, gasButton, dualFuelButton, infoButton);
                highlightTab(summaryButton);
                graphContainer.removeAllViews();
                if (graphView == null) {
                    // The summary view is built from the response's Summary and then kept for
                    // later clicks, like the graph views.
                    graphView = createSummaryView(inflater, energyTrackerGraphResponse.getSummary(), graphContainer);
                }
                ViewGroup parent = (FrameLayout) graphView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                graphContainer.addView(graphView);
            }
        });

        // The key tab shows a static layout, inflated once on its first click.
        infoButton.setOnClickListener(new View.OnClickListener() {
            private View graphView;

            @Override
            public void onClick(View v) {
                Tracker.EventBuilder eventBuilder = analyticsTracker.newEvent(Tracker.EventType.GENERIC_CLICK);
                eventBuilder.setActionType(Tracker.ActionType.TOGGLE);
                eventBuilder.setLabel(Tracker.Label.KEY);
                eventBuilder.send();

                setSelectedTabDescription(infoButton);
                setTabDescriptions(electricityButton, gasButton, dualFuelButton, summaryButton);
                highlightTab(infoButton);
                graphContainer.removeAllViews();
                if (graphView == null) {
                    graphView = inflater.inflate(R.layout.custom_account_graph_key, graphContainer, false);
                }
                ViewGroup parent = (FrameLayout) graphView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                graphContainer.addView(graphView);
            }
        });

        // The default tab is the first visible one of electricity, gas and dual fuel, else
        // summary. Example: with only a gas graph, electricity is GONE and gas is visible, so gas
        // is clicked. performClick runs the listener, so it also sends a toggle analytics event.
        if (electricityButton.getVisibility() == View.VISIBLE) {
            electricityButton.performClick();
        } else if (gasButton.getVisibility() == View.VISIBLE) {
            gasButton.performClick();
        } else if (dualFuelButton.getVisibility() == View.VISIBLE) {
            dualFuelButton.performClick();
        } else {
            summaryButton.performClick();
        }
        return view;
    }

    /**
     * This will loads the graph and try to draw it.
     */
    private void loadGraph() {
        // Without a current billing account no request is made and no progress is shown, so the
        // flipper stays empty.
        final BillingAccount currentAccount = accountStore.getCurrentBillingAccount();
        if (currentAccount != null) {
            showProgress();

            // The request carries the customer reference, account number, billing account
            // reference and the screen's height and width.
            RetrieveEnergyTrackerGraphRequest energyTrackerGraphRequest = new RetrieveEnergyTrackerGraphRequest(accountStore.getCustomerRef(), accountStore.getAccountNumber())
                    .setBillingAccountId(currentAccount.getAccountReference())
                    .setHeight(getScreenHeight())
                    .setWidth(getScreenWidth());

            // Success goes to onGraphLoaded and failure to onGraphLoadError. The request is held
            // in disposables.
            disposables.add(dataSource.retrieveEnergyTrackerGraph(energyTrackerGraphRequest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            graphResponse -> onGraphLoaded(graphResponse),
                            throwable -> onGraphLoadError(throwable)
                    ));
        }
    }

    /**
     * This is used to highlight the selected tab.
     */
    private void highlightTab(TextView v) {
        // All tabs are cleared first so exactly one tab ends up selected, which drives any
        // state-based styling of the tab backgrounds.
        electricityButton.setSelected(false);
        gasButton.setSelected(false);
        dualFuelButton.setSelected(false);
        summaryButton.setSelected(false);
        infoButton.setSelected(false);

        v.setSelected(true);

        // Fonts are reset the same way, so the bold face moves with the selection.
        electricityButton.setTypeface(regularTypeface);
        gasButton.setTypeface(regularTypeface);
        dualFuelButton.setTypeface(regularTypeface);
        summaryButton.setTypeface(regularTypeface);
        infoButton.setTypeface(regularTypeface);

        v.setTypeface(boldTypeface);
    }

    /**
     * Creates image view which display the image fetched from the response.
     */
    private View createGraphImageView(Graph graph) {
        // The image sits in a horizontal scroller so a graph wider than the screen can be panned.
        // fillViewport stretches a narrow image to the scroller's width.
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        scrollView.setFillViewport(true);

        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);

        // The description is chosen by graph type in the order dual, electricity, gas. A graph
        // reporting none of these gets no description.
        if (graph.isDualFuel()) {
            imageView.setContentDescription(getString(R.string.cd_tracker_graph_dual));
        } else if (graph.isElectricity()) {
            imageView.setContentDescription(getString(R.string.cd_tracker_graph_electricity));
        } else if (graph.isGas()) {
            imageView.setContentDescription(getString(R.string.cd_tracker_graph_gas));
        }

        // Wrap-content width lets the image grow beyond the screen so it can scroll horizontally.
        // Match-parent height fills the container.
        HorizontalScrollView.LayoutParams layoutParams = new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT);

        // A rotating animation is shown until the image arrives, and the request gets high
        // priority.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.anim.loading_rotation)
                .priority(Priority.HIGH);
        // Glide loads the URL asynchronously into the ImageView, tied to this fragment's
        // lifecycle.
        RequestBuilder<Drawable> drawableRequest = Glide.with(this).load(graph.getUrl());
        drawableRequest.apply(requestOptions);
        drawableRequest.into(imageView);
        scrollView.addView(imageView, layoutParams);

        return scrollView;
    }

    /**
     * This will create the view for the summary.
     *
     * @param summary will contains the data for summary view such as overall saving and other saving
     * @param layout will contains the dynamically generated layout component to set it in the parent ViewFlipper
     * @return this will created Summary view with the data added in it
     */
    private View createSummaryView(LayoutInflater inflater, Summary summary, FrameLayout layout) {
        // Inflated unattached. The summary click listener adds it to the container.
        View view = inflater.inflate(R.layout.custom_tracker_graph_summary, layout, false);
        // A null summary yields the layout with no values filled in.
        if (summary != null) {
            // Overall saving
            View overallContainer = view.findViewById(R.id.custom_tracker_graph_summary_overall_container);
            // The three sections follow the same rule: a missing or unparsable saving hides its
            // container, and the overall section is handled first so later failures can still hide
            // it.
            try {
                if (summary.getOverallSaving() != null) {
                    TextView overallDescription = (TextView) view.findViewById(R.id.custom_tracker_graph_summary_overall_description);

                    // The saving arrives as a string. A value that is not a number throws
                    // NumberFormatException and hides this section.
                    double overallSaving = Double.parseDouble(summary.getOverallSaving());
                    int imageResource = R.drawable.icon_chevron_small_red_down;
                    int directionContentDescription = R.string.cd_down;

                    // A negative saving is shown as its absolute value with an up chevron and the
                    // "up" description. Example: "-12.5" shows 12.5 with an up chevron, and "3"
                    // shows 3 with a down chevron.
                    if (overallSaving < 0.0D) {
                        overallSaving = Math.abs(overallSaving);
                        imageResource = R.drawable.icon_chevron_small_red_up;
                        directionContentDescription = R.string.cd_up;
                    }
                    // A saving of exactly zero shows no chevron. Resource id 0 means no drawable,
                    // while the description still uses the "down" word.
                    if (overallSaving == 0.00) {
                        imageResource = 0;
                    }
                    overallDescription.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
                    overallDescription.setText(String.format(getString(R.string.account_tracker_summary_value_pattern), overallSaving));
                    // The spoken description combines the formatted text with the direction word.
                    overallDescription.setContentDescription(String.format(getString(R.string.cd_summary_desc), overallDescription.getText(), getString(directionContentDescription)));
                    // Overall is made visible here but can be hidden again below when the gas or
                    // electricity saving is missing or invalid.
                    overallContainer.setVisibility(View.VISIBLE);
                } else {
                    overallContainer.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                overallContainer.setVisibility(View.GONE);
            }

            // Gas saving
            View gasContainer = view.findViewById(R.id.custom_tracker_graph_summary_gas_container);
            try {
                if (summary.getGasSaving() != null) {
                    TextView gasDescription = (TextView) view.findViewById(R.id.custom_tracker_graph_summary_gas_description);

                    double gasSaving = Double.parseDouble(summary.getGasSaving());
                    int imageResource = R.drawable.icon_chevron_small_red_down;
                    int directionContentDescription = R.string.cd_down;

                    if (gasSaving < 0.0D) {
                        gasSaving = Math.abs(gasSaving);
                        imageResource = R.drawable.icon_chevron_small_red_up;
                        directionContentDescription = R.string.cd_up;
                    }
                    if (gasSaving == 0.00) {
                        imageResource = 0;
                    }

                    gasDescription.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
                    gasDescription.setText(String.format(getString(R.string.account_tracker_summary_value_pattern), gasSaving));
                    gasDescription.setContentDescription(String.format(getString(R.string.cd_summary_desc), gasDescription.getText(), getString(directionContentDescription)));
                } else {
                    // A missing gas figure hides the overall figure too, so overall is shown only
                    // when both fuel figures parse.
                    gasContainer.setVisibility(View.GONE);
                    overallContainer.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                gasContainer.setVisibility(View.GONE);
                overallContainer.setVisibility(View.GONE);
            }

            // Electricity saving
            View electricityContainer = view.findViewById(R.id.custom_tracker_graph_summary_electricity_container);
            try {
                if (summary.getElectricitySaving() != null) {
                    TextView electricityDescription = (TextView) view.findViewById(R.id.custom_tracker_graph_summary_electricity_description);

                    double electricitySaving = Double.parseDouble(summary.getElectricitySaving());
                    int imageResource = R.drawable.icon_chevron_small_red_down;
                    int directionContentDescription = R.string.cd_down;

                    if (electricitySaving < 0.0D) {
                        electricitySaving = Math.abs(electricitySaving);
                        imageResource = R.drawable.icon_chevron_small_red_up;
                        directionContentDescription = R.string.cd_up;
                    }
                    if (electricitySaving == 0D) {
                        imageResource = 0;
                    }

                    electricityDescription.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
                    electricityDescription.setText(String.format(getString(R.string.account_tracker_summary_value_pattern), electricitySaving));
                    electricityDescription.setContentDescription(String.format(getString(R.string.cd_summary_desc), electricityDescription.getText(), getString(directionContentDescription)));
                } else {
                    // Same rule as gas: a missing electricity figure also hides the overall
                    // container.
                    electricityContainer.setVisibility(View.GONE);
                    overallContainer.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                electricityContainer.setVisibility(View.GONE);
                overallContainer.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    protected void showErrorDialog(String message) {
        // The dialog is built with a null argument regardless of the message passed in.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null);
        // The fragment is registered as the dialog's target fragment with request code 0.
        // onDismiss is this fragment's AlertDialogListener callback.
        alertDialogFragment.setTargetFragment(TrackerFragment.this, 0);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Gives each unselected tab its plain name as a content description. Ids not listed in the
     * switch are left unchanged.
     */
    public void setTabDescriptions(TextView... views) {
        for (TextView tab : views) {
            switch (tab.getId()) {
                case R.id.custom_tracker_graph_dual_button:
                    tab.setContentDescription(getResources().getString(R.string.account_tracker_dual));
                    break;
                case R.id.custom_tracker_graph_electricity_button:
                    tab.setContentDescription(getResources().getString(R.string.account_tracker_electricity));
                    break;
                case R.id.custom_tracker_graph_gas_button:
                    tab.setContentDescription(getResources().getString(R.string.account_tracker_gas));
                    break;
                case R.id.custom_tracker_graph_info:
                    tab.setContentDescription(getResources().getString(R.string.account_tracker_key));
                    break;
                case R.id.custom_tracker_graph_summary_button:
                    tab.setContentDescription(getResources().getString(R.string.account_tracker_summary));
                    break;
            }
        }
    }

    public void setSelectedTabDescription(TextView tab) {
        // The gas description is the default, so the gas case only breaks, and an id matching no
        // case also gets the gas description.
        int stringId = R.string.cd_custom_tracker_graph_gas_tab_selected;
        switch (tab.getId()) {
            case R.id.custom_tracker_graph_dual_button:
                stringId = R.string.cd_custom_tracker_graph_dual_tab_selected;
                break;
            case R.id.custom_tracker_graph_electricity_button:
                stringId = R.string.cd_custom_tracker_graph_electricity_tab_selected;
                break;
            case R.id.custom_tracker_graph_gas_button:

                break;
            case R.id.custom_tracker_graph_info:
                stringId = R.string.cd_custom_tracker_graph_key_tab_selected;
                break;
            case R.id.custom_tracker_graph_summary_button:
                stringId = R.string.cd_custom_tracker_graph_summary_tab_selected;
                break;
        }
        tab.setContentDescription(getResources().getString(stringId));
    }
}
