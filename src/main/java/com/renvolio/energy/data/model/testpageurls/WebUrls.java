/*
 * Holds a set of page addresses that Gson reads from JSON keys, all of which begin with Test. Each
 * value is exposed through a getter that returns null when its key is missing. Three of the fields
 * also have setters, so code can replace those values after parsing; the rest keep whatever Gson
 * filled in.
 */
package com.renvolio.energy.data.model.testpageurls;

import com.google.gson.annotations.SerializedName;

public final class WebUrls {
	/**
	 * The first four Java names drop the Test prefix that their JSON keys carry, so match against
	 * the key, not the field name, when comparing with the server's reply.
	 */
	@SerializedName(value = "TestActivationUrl")
	private String activateUrl;
	@SerializedName(value = "TestForgottenPasswordUrl")
	private String forgottenPasswordUrl;
	@SerializedName(value = "TestHelpMeLoginUrl")
	private String helpMeLoginUrl;
	@SerializedName(value = "TestRegisterUrl")
	private String registerUrl;
	@SerializedName(value = "TestDebtPaymentByCardUrl")
	private String testDebtPaymentByCardUrl;
	/**
	 * Each Wp key pairs with the key of the same name without Wp, and the Wp variants are the ones
	 * with setters.
	 */
	@SerializedName(value = "TestDebtPaymentByCardWpUrl")
	private String testDebtPaymentByCardWpUrl;
	@SerializedName(value = "TestEditContactDetailsUrl")
	private String testEditContactDetailsUrl;
	@SerializedName(value = "TestEditServicingConsentUrl")
	private String testEditServicingConsentUrl;
	@SerializedName(value = "TestEnergyStatsUrl")
	private String testEnergyStatsUrl;
	@SerializedName(value = "TestMobileAppPaymentUrl")
	private String testMobileAppPaymentUrl;
	@SerializedName(value = "TestMobileAppPaymentWpUrl")
	private String testMobileAppPaymentWpUrl;
	@SerializedName(value = "TestSingleSignOnUrl")
	private String testSingleSignOnUrl;
	@SerializedName(value = "TestTopUpByCardUrl")
	private String testTopUpByCardUrl;
	@SerializedName(value = "TestTopUpByCardWpUrl")
	private String testTopUpByCardWpUrl;
	@SerializedName(value = "TestTransactionHistoryUrl")
	private String testTransactionHistoryUrl;

	/**
	 * Returns the value of TestActivationUrl; the getter name follows the field, not the key.
	 */
	public final String getActivateUrl() {
		return this.activateUrl;
	}

	public final String getForgottenPasswordUrl() {
		return this.forgottenPasswordUrl;
	}

	public final String getHelpMeLoginUrl() {
		return this.helpMeLoginUrl;
	}

	public final String getRegisterUrl() {
		return this.registerUrl;
	}

	public final String getTestDebtPaymentByCardUrl() {
		return this.testDebtPaymentByCardUrl;
	}

	public final String getTestDebtPaymentByCardWpUrl() {
		return this.testDebtPaymentByCardWpUrl;
	}

	public final String getTestEditContactDetailsUrl() {
		return this.testEditContactDetailsUrl;
	}

	public final String getTestEditServicingConsentUrl() {
		return this.testEditServicingConsentUrl;
	}

	public final String getTestEnergyStatsUrl() {
		return this.testEnergyStatsUrl;
	}

	public final String getTestMobileAppPaymentUrl() {
		return this.testMobileAppPaymentUrl;
	}

	public final String getTestMobileAppPaymentWpUrl() {
		return this.testMobileAppPaymentWpUrl;
	}

	public final String getTestSingleSignOnUrl() {
		return this.testSingleSignOnUrl;
	}

	public final String getTestTopUpByCardUrl() {
		return this.testTopUpByCardUrl;
	}

	public final String getTestTopUpByCardWpUrl() {
		return this.testTopUpByCardWpUrl;
	}

	public final String getTestTransactionHistoryUrl() {
		return this.testTransactionHistoryUrl;
	}

	/**
	 * Overwrites the parsed value; passing null clears it, and later getTestDebtPaymentByCardWpUrl
	 * calls return whatever was set last.
	 */
	public final void setTestDebtPaymentByCardWpUrl(String testDebtPaymentByCardWpUrl) {
		this.testDebtPaymentByCardWpUrl = testDebtPaymentByCardWpUrl;
	}

	public final void setTestMobileAppPaymentWpUrl(String testMobileAppPaymentWpUrl) {
		this.testMobileAppPaymentWpUrl = testMobileAppPaymentWpUrl;
	}

	/**
	 * Setters exist only for the three Wp fields; the non-Wp siblings such as testTopUpByCardUrl
	 * keep their parsed values.
	 */
	public final void setTestTopUpByCardWpUrl(String testTopUpByCardWpUrl) {
		this.testTopUpByCardWpUrl = testTopUpByCardWpUrl;
	}
}
