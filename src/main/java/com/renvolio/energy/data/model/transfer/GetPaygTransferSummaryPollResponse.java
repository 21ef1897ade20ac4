package com.renvolio.energy.data.model.transfer;

/**
 * This class is a model which extends to payg transfer summary response.
 */
public class GetPaygTransferSummaryPollResponse extends GetPaygTransferSummaryResponse {

}
