/*
 * Parses the energy-tracker reply into a list of graphs and a savings summary. Three lookup
 * methods each scan that list for the first graph of one fuel type.
 */
package com.renvolio.energy.data.model.energytracker;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrieveEnergyTrackerGraphResponse extends BaseResponse {

    @SerializedName("Graphs")
    private List<Graph> mGraphs;

    @SerializedName("Summary")
    private Summary mSummary;

    /**
     * Returns the first graph whose fuel type is dual fuel, in list order, or null when no entry
     * matches; later duplicates are ignored.
     */
    public Graph getDualFuelGraph() {
        Graph result = null;

        for (Graph graph : mGraphs) {
            if (graph.isDualFuel()) {
                result = graph;
                break;
            }
        }

        return result;
    }

    /**
     * Same first-match scan, for electricity; for example, with graphs of fuel types 2, 1, 1 it
     * returns the second entry.
     */
    public Graph getElectricityGraph() {
        Graph result = null;

        for (Graph graph : mGraphs) {
            if (graph.isElectricity()) {
                result = graph;
                break;
            }
        }

        return result;
    }

    public Graph getGasGraph() {
        Graph result = null;

        for (Graph graph : mGraphs) {
            if (graph.isGas()) {
                result = graph;
                break;
            }
        }

        return result;
    }

    public Summary getSummary() {
        return mSummary;
    }
}
