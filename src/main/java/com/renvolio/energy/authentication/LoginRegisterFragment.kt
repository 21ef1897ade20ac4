/*
 * Runs the login screen as a set of cards: a landing card, an email card, a password card and a
 * biometric-setup card. showStep switches between them and records the choice in currentStep,
 * which back presses use to step backwards. Submitting credentials runs local checks, then an
 * app-version request, then the authenticate request; both requests run on the RxJava io
 * scheduler, deliver results on the main thread, and are held in disposables. A successful
 * response may wait on the biometric-setup card, kept in pendingResponse, until the user chooses.
 * onLoginSuccess then stores the credentials and either finishes authentication or hands the
 * account list to the host activity, while error overrides reset to the landing card before
 * showing their dialogs.
 */
package com.renvolio.energy.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.AlertDialogFragment2
import com.renvolio.energy.common.AuthenticationProvider
import com.renvolio.energy.common.LoginStateHolder
import com.renvolio.energy.data.ApiException
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceRequest
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceResponse
import com.renvolio.energy.data.model.common.ErrorCode
import com.renvolio.energy.data.model.version.GetAppVersionsResponse
import com.renvolio.energy.featureflag.AppFeature
import com.renvolio.energy.featureflag.FeatureFlags
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.grppl.android.shell.CMBeon2.R
import com.newrelic.agent.android.NewRelic

/**
 * Acts as the LoginStateHolder through isLoggedIn and as the BiometricListener through
 * onBiometricSucceeded and onBiometricFailed; injection in onCreate must run before setupScreen
 * touches keyStore, tracker or dataSource.
 */
class LoginRegisterFragment : AppAuthenticationFragment(), LoginStateHolder, BiometricListener {

    /**
     * Set in onAttach by casting the host activity, so a host that is not an AuthScreen throws
     * ClassCastException there; it receives account lists and handles the logo, padding and status
     * bar.
     */
    private lateinit var authenticationProvider: AuthScreen
    /**
     * Set only by promptBiometricSetup and never cleared here; completeLogin requires it to be
     * non-null, so the biometric-setup buttons only work after that prompt has run.
     */
    private var pendingResponse: AuthenticateByReferenceResponse? = null
    /**
     * Starts at LOGIN_REGISTER and is updated at the end of every showStep call; isLoggedIn
     * chooses its back behaviour from it.
     */
    private var currentStep = LoginStep.LOGIN_REGISTER

    /**
     * The same host activity as authenticationProvider, cast to AuthenticationProvider; its
     * authentication object reports support, shows the prompt and calls back into this fragment
     * once setListener has been called.
     */
    private lateinit var biometricsProvider: AuthenticationProvider

    /**
     * EMAIL_LINEAR and EMAIL_LINEAR_CLEAR_FIELD show the same card, but the first empties the
     * email field and the second keeps it. The second is used when going back from the password
     * card, so the typed email survives.
     */
    enum class LoginStep {
        LOGIN_REGISTER,
        EMAIL_LINEAR,
        EMAIL_LINEAR_CLEAR_FIELD,
        PASSWORD_LINEAR,
        BIOMETRIC,
    }

    /**
     * A network counts as available when an active network exists and is connected or connecting;
     * requireActivity throws if the fragment is detached.
     */
    private val isNetworkAvailable: Boolean
        private get() {
            val connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting
        }

    /**
     * Listeners are wired before the entry path is chosen, because every path can call showStep or
     * validateCredentials. The biometric path needs device support, the stored opt-in and a
     * non-empty stored password. With AUTO_LOGIN enabled, the stored credentials are submitted at
     * once; otherwise the prompt opens and onBiometricSucceeded submits later.
     */
    private fun setupScreen() {
        initNewRelic()
        initLoginButtons()
        initEmailInput()
        initPasswordInput()
        initBiometricButtons()
        initBack()
        if (biometricsProvider.authentication.canAuthenticate() && keyStore.isBiometricUsed() && !TextUtils.isEmpty(
                keyStore.getPassword()
            )
        ) {
            if (FeatureFlags.isFeatureEnabled(AppFeature.AUTO_LOGIN)) {
                prefillCredentials(true)
            } else {
                val biometricsResolver = biometricsProvider.authentication
                biometricsResolver.setListener(this)
                // Delayed by 500 ms and posted through the nullable view, so nothing is scheduled
                // when the view is already gone.
                view?.postDelayed({ biometricsProvider.authentication.showPrompt() }, 500)
            }
        } else {
            // The deep-link username is checked only when the biometric path is not taken, so
            // stored biometric credentials take priority over deep-link ones.
            if (deepLinkManager.hasUsername(requireActivity().intent)) {
                prefillCredentials(false)
            } else {
                showStep(LoginStep.LOGIN_REGISTER)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all state is built in onViewCreated from the host activity and
         * injected members.
         */
        fun newInstance(): LoginRegisterFragment {
            return LoginRegisterFragment()
        }
    }

    /**
     * The back arrow reuses the back-press logic in isLoggedIn and ignores its result; the arrow
     * is hidden on the landing and biometric cards, where that logic does nothing.
     */
    private fun initBack() {
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_login_register_back).setOnClickListener(
                {
                    isLoggedIn()
                })
    }

    /**
     * Both buttons store the choice, send a LOGIN_PROMPT event and finish with pendingResponse.
     * The boolean passed to completeLogin becomes the login method recorded by logLoginEvent.
     */
    private fun initBiometricButtons() {
        requireView().findViewById<AppCompatButton>(R.id.card_biometric_setup_btn).setOnClickListener {
            keyStore.setUseBiometric(true)
            with(tracker.newEvent(Tracker.EventType.LOGIN_PROMPT)) {
                setActionType(Tracker.ActionType.BIOMETRIC)
                setLabel(Tracker.Label.ENABLE)
                send()
            }
            completeLogin(true)
        }

        requireView().findViewById<AppCompatButton>(R.id.card_biometric_no_btn).setOnClickListener {
            keyStore.setUseBiometric(false)
            with(tracker.newEvent(Tracker.EventType.LOGIN_PROMPT)) {
                setActionType(Tracker.ActionType.BIOMETRIC)
                setLabel(Tracker.Label.DISABLE)
                send()
            }
            completeLogin(false)
        }
    }

    /**
     * Any edit hides the email error label, and each completed edit re-checks the length rule for
     * the Next button.
     */
    private fun initEmailInput() {
        requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<AppCompatTextView>(R.id.card_login_email_error).visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable) {
                updateEmailNextButton()
            }
        })

        // Moves on without checking the email; all validation waits for validateCredentials on the
        // password card.
        requireView().findViewById<AppCompatButton>(R.id.card_login_email_next_button).setOnClickListener {
            showStep(LoginStep.PASSWORD_LINEAR)
            val llg = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
            llg.setActionType(Tracker.ActionType.NEXT)
            llg.setLabel(Tracker.Label.EMAIL)
            llg.send()
        }
    }

    /**
     * Sends the LOGIN page view once per setupScreen call and wires the terms link plus the two
     * landing buttons.
     */
    private fun initLoginButtons() {
        tracker.trackPage(Tracker.PageName.LOGIN)
        val termsAndConditionsTextView =
                requireView().findViewById<AppCompatTextView>(R.id.card_login_register_register_terms)
        setupTermsLink(termsAndConditionsTextView)

        requireView().findViewById<AppCompatButton>(R.id.card_login_register_login_buton)
                .setOnClickListener(View.OnClickListener {
                    // EMAIL_LINEAR empties the email field, so starting a login from the landing
                    // card always begins with a blank email.
                    showStep(LoginStep.EMAIL_LINEAR)
                    val llg = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                    llg.setActionType(Tracker.ActionType.LOGIN)
                    llg.setNavigationElement(Tracker.NavigationElement.PRIMARY_CTA)
                    llg.send()
                })

        requireView().findViewById<AppCompatButton>(R.id.card_login_register_register_buton).setOnClickListener(
            View.OnClickListener {
                activityCallbacks.navigateTo(NavigationDestination.REGISTER)
                val llg = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK);
                llg.setActionType(Tracker.ActionType.REGISTER)
                llg.setNavigationElement(Tracker.NavigationElement.SECONDARY_CTA)
                llg.send()
            })
    }

    /**
     * Starts the New Relic agent with the fragment's context; it runs on every setupScreen call,
     * that is on each view creation.
     */
    private fun initNewRelic() {
        NewRelic.withApplicationToken(
                "YOUR_NEW_RELIC_APP_TOKEN"
        ).start(context)
    }

    /**
     * Wires the forgotten-password link, the length rule for the password Next button and
     * submission with saveBiometrics false. A typed login is never recorded as a biometric one.
     */
    private fun initPasswordInput() {
        requireView().findViewById<AppCompatTextView>(R.id.card_login_password_forgotten).setOnClickListener(
            View.OnClickListener {
                activityCallbacks.navigateTo(NavigationDestination.FORGOTTEN_PASSWORD)
                val forgottenPassLLG = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                forgottenPassLLG.setActionType(Tracker.ActionType.FORGOT_PASSWORD)
                forgottenPassLLG.setNavigationElement(Tracker.NavigationElement.WEB_LINK)
                forgottenPassLLG.send()
                tracker.trackPage(Tracker.PageName.FORGOTTEN_PASSWORD)
            })

        requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updatePasswordNextButton()
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.card_login_password_next_button).setOnClickListener(
            View.OnClickListener { v: View? ->
                validateCredentials(false)
            })
    }

    private fun onLoginSuccess(response: AuthenticateByReferenceResponse, username: String, password: String, saveBiometrics: Boolean) {
        logLoginEvent(saveBiometrics)

        var loginUsername = username
        if (response.username != null) {
            loginUsername = response.username!!
        }
        response.username = loginUsername
        keyStore.setUserName(loginUsername)
        // The stored password is read from the password field at this moment, not taken from the
        // password parameter.
        keyStore.setPassword(requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).text.toString())
        // Removes all WebView cookies before the new session continues.
        clearCookies()

        if (response.authenticationToken != null && response.userAccounts == null) {
            showLoading()
            // Loading stays visible here because onAuthenticationSuccess goes on with the session.
            onAuthenticationSuccess(response)
        } else {
            authenticationProvider.onAccountsLoaded(response.userAccounts, password)
            hideLoading()
        }
    }

    private fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * An ApiException keeps its code and message for handleAuthError and is tracked as a failure.
     * Any other throwable resets to the landing card with a generic error and is not tracked.
     * Loading is hidden last in both cases.
     */
    private fun onLoginError(error: Throwable?) {
        if (error is ApiException) {
            val errorCode = error.getErrorCode()
            val errorMessage = error.message
            handleAuthError(errorCode, errorMessage)
            trackLoginFailure(error)
        } else {
            showStep(LoginStep.LOGIN_REGISTER)
            showGenericError(null)
        }
        hideLoading()
    }

    /**
     * Success needs a non-null response whose isSuccess is true. The isAdded check skips all UI
     * work when the callback arrives after the fragment has been detached. Biometric setup is
     * offered only if the device supports it and the user has neither enabled it nor been asked
     * before. On failure, stored biometric data is always cleared after the error is shown.
     */
    private fun handleAuthResponse(response: AuthenticateByReferenceResponse?, username: String, password: String, saveBiometrics : Boolean) {
        if (response != null && response.isSuccess()) {
            if (isAdded()) {
                // Runs before the biometric decision, with the username exactly as typed.
                keyStore.clearAllBiometricDataIfDifferentUser(username)
                if (biometricsProvider.authentication.canAuthenticate() && !keyStore.isBiometricUsed() && !keyStore.isBiometricAsked()) {
                    promptBiometricSetup(response)
                } else {
                    onLoginSuccess(response, username, password, saveBiometrics)
                }
            }
        } else {
            trackLoginFailure(
                ApiException(
                    response!!.getErrorCodeMapped(),
                    response.getErrorMessage()
                )
            )
            hideLoading()
            // An empty or null error message falls back to the landing card and the generic_error
            // string instead of code-based handling.
            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                handleAuthError(response.getErrorCodeMapped(), response.getErrorMessage())
            } else {
                showStep(LoginStep.LOGIN_REGISTER)
                showGenericError(getString(R.string.generic_error))
            }
            keyStore.clearAllBiometricData()
        }
    }

    /**
     * The throwable is not inspected. Every version-check failure, including a null response, ends
     * on the landing card with the default generic error.
     */
    private fun onAuthFailure(t: Throwable) {
        showStep(LoginStep.LOGIN_REGISTER)
        showGenericError(null)
    }

    /**
     * Compares the installed version name with the response. If it is supported, authentication
     * continues with the same biometric flag and loading still visible. If not, a cancelable
     * update dialog appears, and only its primary button opens the store URL and sends a
     * DOWNLOAD_APP event.
     */
    private fun handleAppVersions(response: GetAppVersionsResponse, biometric : Boolean) {

        if (AppVersionChecker.isAppVersionSupported(
                AppVersionChecker.getVersionName(requireContext()),
                response
            )
        ) {
            authenticate(biometric)
        } else {
            hideLoading()
            showStep(LoginStep.LOGIN_REGISTER)
            val builder: AlertDialogFragment2.AlertDialogBuilder = AlertDialogFragment2.AlertDialogBuilder.create()
            builder.setTitle(getString(R.string.login_error_update_title))
            builder.setMessage(getString(R.string.login_error_update_msg))
            builder.setPrimaryButtonText(getString(R.string.login_error_update_download))
            builder.setCancelable(true)
            val dialog = builder.build()
            dialog.setListener(object : AlertDialogFragment2.AlertDialogListener {
                override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                        if (button == AlertDialogFragment2.DialogButton.PRIMARY) {
                                val webpage: Uri =
                                        Uri.parse(getString(R.string.url_market_store_url))
                                val intent = Intent(Intent.ACTION_VIEW, webpage)
                                startActivity(intent)
                                val dialogGoToStoreLLG =  tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                                dialogGoToStoreLLG.setActionType(Tracker.ActionType.DOWNLOAD_APP)
                                dialogGoToStoreLLG.send()
                        }
                }
            })
            dialog.show(requireFragmentManager(), "AlertDialogFragment")
            hideLoading()
        }
    }

    /**
     * Checks run in order and the first failure wins: empty username, empty password, a bad
     * character in the username or either value under 6 characters, then no network. For example,
     * username "abc" with password "secret1" fails the length check with css_login_character. If
     * both fields are empty, only the username message is shown. The email Next button enables at
     * 3 characters, so a 3 to 5 character email gets past the email card but fails here.
     */
    private fun validateCredentials(saveBiometrics: Boolean) {
        val username = requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).text.toString()
        val password = requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).text.toString()
        var errorString: String? = null
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(username)) {
                errorString = resources.getString(R.string.generic_username_empty)
            }
            // The null check keeps the username message when both fields are empty.
            if (errorString == null && TextUtils.isEmpty(password)) {
                errorString = resources.getString(R.string.generic_password_empty)
            }
        } else if (InputValidator.indexOfInvalidCharacter(
                        username, false
                ) != -1 || username.length < 6 || password.length < 6
        ) {
            errorString = resources.getString(R.string.css_login_character)
        } else if (!isNetworkAvailable) {
            errorString = resources.getString(R.string.generic_error_internet)
        }

        // Any failure sends the user back to the email step with the message in the email error
        // label, whichever field caused it.
        if (errorString != null) {
            showStep(LoginStep.EMAIL_LINEAR)
            requireView().findViewById<AppCompatTextView>(R.id.card_login_email_error).text = errorString
            requireView().findViewById<AppCompatTextView>(R.id.card_login_email_error).visibility = View.VISIBLE
        } else {
            showLoading()

            // The session is marked logged out before any network call, so a half-finished attempt
            // never leaves the previous state.
            sessionManager.setLoggedIn(false)

            // The version check always runs first; authenticate is only reached from
            // handleAppVersions when the installed version is supported.
            disposables.add(
                dataSource.getAppVersions()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            if (response != null)
                                handleAppVersions(response, saveBiometrics)
                            else {
                                onAuthFailure(
                                    ApiException(
                                        ErrorCode.OTHER,
                                        "GetAppVersionsResponse is null"
                                    )
                                )
                            }
                        },
                        { onAuthFailure(it) }
                    )
            )
        }
    }

    /**
     * Biometric logins take both values from keyStore. Other logins take them from the activity's
     * intent and clear them from the intent before submitting. No card is changed here, so the
     * current card stays visible while loading unless validation fails.
     */
    private fun prefillCredentials(isFromBiometrics: Boolean) {
        if (isFromBiometrics) {
            requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).setText(keyStore.getUserName())
            requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).setText(keyStore.getPassword())
        } else {
            requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).setText(deepLinkManager.getUsername(requireActivity().intent))
            requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).setText(deepLinkManager.getPassword(requireActivity().intent))
            deepLinkManager.clearData(requireActivity().intent)
        }
        // The source flag doubles as saveBiometrics, so a biometric prefill is logged as a
        // Biometric login.
        validateCredentials(isFromBiometrics)
    }

    /**
     * Each branch sets the visibility of all four cards, so earlier steps leave nothing behind.
     * The email card is the exception: it appears only after the delays in showEmailStep.
     * currentStep is updated at once, even before that delayed card appears.
     */
    private fun showStep(step: LoginStep) {
        when (step) {
            LoginStep.LOGIN_REGISTER -> {
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_login_register_back).visibility = View.GONE
                // Returning to landing empties both fields, so no credentials remain on screen
                // after an error reset.
                requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).setText("")
                requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).setText("")
                requireView().findViewById<View>(R.id.card_password_linear).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_biometric).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_login_register).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.card_login_linear).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).setText(getString(R.string.login_register_hello))
            }

            LoginStep.EMAIL_LINEAR -> showEmailStep(true)
            LoginStep.EMAIL_LINEAR_CLEAR_FIELD -> showEmailStep(false)
            LoginStep.PASSWORD_LINEAR -> {
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_login_register_back).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.card_login_register).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_login_linear).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_biometric).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_password_linear).visibility = View.VISIBLE
                // The password is emptied every time this card opens, so going back and forward
                // again needs it typed again.
                requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).text?.clear()
                requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).requestFocus()
                tracker.trackPage(Tracker.PageName.LOGIN)
            }

            LoginStep.BIOMETRIC -> {
                requireView().findViewById<AppCompatImageButton>(R.id.fragment_login_register_back).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_password_linear).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_login_register).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_login_linear).visibility = View.GONE
                requireView().findViewById<View>(R.id.card_biometric).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).visibility = View.VISIBLE
                // The title changes to the biometric header only on this card; the email and
                // landing steps set their own titles.
                requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).setText(getString(R.string.card_biometric_header))
            }
        }
        currentStep = step
    }

    /**
     * A true argument empties the email field. The email card appears after two 200 ms delays,
     * about 400 ms in all, and focus is requested again about 350 ms later. Each delayed step
     * reads view again and stops if the view has been destroyed. The title and page tracking are
     * applied at once.
     */
    private fun showEmailStep(boolean: Boolean){
        requireView().findViewById<AppCompatImageButton>(R.id.fragment_login_register_back).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.card_login_register).visibility = View.GONE
        requireView().findViewById<View>(R.id.card_password_linear).visibility = View.GONE
        requireView().findViewById<View>(R.id.card_biometric).visibility = View.GONE
        requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).requestFocus()
        if (boolean) {
            // This looks up the same id as a TextInputEditText, which is a subclass of
            // AppCompatEditText, so the typed lookup matches.
            requireView().findViewById<AppCompatEditText>(R.id.card_login_email_input).text?.clear()
        }

        requireView().findViewById<View>(R.id.card_login_register).postDelayed({
            val outerRoot = view ?: return@postDelayed
            // SHOW THE KEYBOARD AFTER A SHORT DELAY
            activityCallbacks.showKeyboard(outerRoot.findViewById(R.id.card_login_email_input))
            outerRoot.findViewById<View>(R.id.card_login_linear).postDelayed({
                val innerRoot = view ?: return@postDelayed
                // CLEAR THE FOCUS, THEN SHOW THE EMAIL CARD
                innerRoot.findViewById<TextInputEditText>(R.id.card_login_email_input).clearFocus()
                innerRoot.findViewById<View>(R.id.card_login_linear).visibility = View.VISIBLE
                // REQUEST THE FOCUS AGAIN AFTER A FURTHER DELAY
                innerRoot.findViewById<TextInputEditText>(R.id.card_login_email_input).postDelayed({ view?.findViewById<TextInputEditText>(R.id.card_login_email_input)?.requestFocus() }, 350)
            }, 200)
        }, 200)
        requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.fragment_login_register_title).setText(getString(R.string.login_register_login))
        tracker.trackPage(Tracker.PageName.LOGIN)
    }

    /**
     * Reads both fields again when called, after the version check, and sends them with the device
     * id. Responses go to handleAuthResponse with the original saveBiometrics flag, and errors go
     * to onLoginError.
     */
    private fun authenticate(saveBiometrics: Boolean) {
        val username: String = requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).text.toString()
        val password: String = requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).text.toString()
        val deviceId: String = Utils.getDeviceId()

        val request = AuthenticateByReferenceRequest(username, password, deviceId)
        disposables.add(
            dataSource.authenticateByReference(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        handleAuthResponse(
                            response,
                            username,
                            password,
                            saveBiometrics
                        )
                    },
                    { error: Throwable? -> error?.let { onLoginError(it) } }
                ))
    }

    /**
     * Uses the response saved by promptBiometricSetup; the !! throws if no prompt has stored one.
     */
    private fun completeLogin(saveBiometrics: Boolean) {
        val username = requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).text.toString()
        val password = requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).text.toString()
        val response = pendingResponse
        onLoginSuccess(response!!, username, password, saveBiometrics)
    }

    /**
     * Builds the prefix, a space, then the link text in bold and rb_red, with both spans covering
     * the whole link text. The click listener is on the whole TextView, so a tap on the prefix
     * also opens the terms screen.
     */
    private fun setupTermsLink(linkTxtView: TextView) {
        val builder = SpannableStringBuilder(
                getString(R.string.login_register_terms_and_conditions_prefix)
        )
        builder.append(" ")
        var linkText = SpannableString(
                getString(R.string.authentication_terms_and_conditions_link)
        )
        linkText.setSpan(
                StyleSpan(Typeface.BOLD), 0, linkText.length, 0
        )
        linkText.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.rb_red)
                ), 0, linkText.length, 0
        )
        builder.append(linkText)
        linkTxtView.text = builder
        linkTxtView.movementMethod = LinkMovementMethod.getInstance()
        linkTxtView.setOnClickListener(
            View.OnClickListener {
                activityCallbacks.navigateTo(NavigationDestination.TERMS_AND_CONDITIONS)
                val termsCondLLG = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                termsCondLLG.setActionType(Tracker.ActionType.TERMS_CONDITION)
                termsCondLLG.send()
            })
    }

    /**
     * Sets loginStatus and loginMethod user properties, choosing Biometric or Password from the
     * flag, and then sends a LOGIN success event.
     */
    private fun logLoginEvent(saveBiometrics: Boolean) {
        tracker.setUserProperty("loginStatus", "Logged In")
        if (saveBiometrics) {
            tracker.setUserProperty("loginMethod", "Biometric")
        } else {
            tracker.setUserProperty("loginMethod", "Password")
        }
        with(tracker.newEvent(Tracker.EventType.LOGIN)) {
            setActionType(Tracker.ActionType.LOGIN)
            setLabel(Tracker.Label.SUCCESS)
            send()
        }
    }

    private fun updateEmailNextButton(){
        // The email Next button is enabled only at 3 or more characters; the text is assumed
        // non-null.
        requireView().findViewById<Button>(R.id.card_login_email_next_button).isEnabled = requireView().findViewById<AppCompatEditText>(R.id.card_login_email_input).text!!.length >= 3
    }

    private fun updatePasswordNextButton(){
        // The password Next button is enabled at 6 or more characters, the same minimum that
        // validateCredentials enforces.
        requireView().findViewById<Button>(R.id.card_login_password_next_button).isEnabled = requireView().findViewById<AppCompatEditText>(R.id.card_login_password_input).text!!.length >= 6
    }

    /**
     * Records that the user was asked before showing the card, so handleAuthResponse offers setup
     * only once. Loading is hidden because login now waits for one of the card's buttons.
     */
    private fun promptBiometricSetup(response: AuthenticateByReferenceResponse) {
        keyStore.setAskedBiometric(true)
        pendingResponse = response
        hideLoading()
        showStep(LoginStep.BIOMETRIC)
    }

    /**
     * This override and the similar ones below reset to the landing card before the inherited
     * dialog appears.
     */
    override fun showAccountLockedDialog() {
        showStep(LoginStep.LOGIN_REGISTER)
        super.showAccountLockedDialog()
    }

    /**
     * EMAIL_LINEAR empties the email field before the error label shows. Turning biometrics off
     * means the next setupScreen, which checks isBiometricUsed, skips the stored-credential path.
     */
    override fun showAuthenticationFailure() {
        showStep(LoginStep.EMAIL_LINEAR)
        requireView().findViewById<AppCompatTextView>(R.id.card_login_email_error).setText(R.string.css_login_character)
        requireView().findViewById<AppCompatTextView>(R.id.card_login_email_error).visibility = View.VISIBLE
        keyStore.setUseBiometric(false)
    }

    /**
     * Builds its own cancelable dialog instead of calling super; only the primary button sends an
     * event and opens the invalid-account URL.
     */
    override fun showNoBillingAccountDialog() {
        showStep(LoginStep.LOGIN_REGISTER)
        val builder: AlertDialogFragment2.AlertDialogBuilder =
                AlertDialogFragment2.AlertDialogBuilder.create()
        builder.setTitle(getString(R.string.login_error_invalid_account_title))
        builder.setMessage(getString(R.string.login_error_invalid_account_msg))
        builder.setPrimaryButtonText(getString(R.string.login_error_invalid_account_btn))
        builder.setCancelable(true)
        val dialog = builder.build()
        dialog.setListener(object : AlertDialogFragment2.AlertDialogListener {
            override fun onButtonClicked(button: AlertDialogFragment2.DialogButton) {
                if (button == AlertDialogFragment2.DialogButton.PRIMARY) {
                    val noAccNavLLG = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                    noAccNavLLG.setActionType(Tracker.ActionType.GO_TO_OUR_WEBSITE)
                    noAccNavLLG.setNavigationElement(Tracker.NavigationElement.WEB_LINK)
                    noAccNavLLG.send()
                    val intent = Intent(Intent.ACTION_VIEW)
                    val webIntent = Uri.parse(getString(R.string.url_invalid_account))
                    intent.data = webIntent
                    startActivity(intent)
                }
            }
        })
        dialog.show(requireFragmentManager(), "AlertDialogFragment")
    }

    override fun showTooManyAccountsDialog() {
        showStep(LoginStep.LOGIN_REGISTER)
        super.showTooManyAccountsDialog()
    }

    override fun showCancelledDialog() {
        showStep(LoginStep.LOGIN_REGISTER)
        super.showCancelledDialog()
    }

    override fun showUserNotActivatedDialog() {
        showStep(LoginStep.LOGIN_REGISTER)
        super.showUserNotActivatedDialog()
    }

    /**
     * Back handling for this screen. It returns false only on the landing step, so the caller
     * handles that back press itself. Every other step consumes it: password goes back to email,
     * email goes back to landing. BIOMETRIC consumes it and does nothing.
     */
    override fun isLoggedIn(): Boolean {
            var result = true
            when(currentStep){
                LoginStep.LOGIN_REGISTER -> {
                    result = false
                }

                LoginStep.PASSWORD_LINEAR -> {
                    // The password is cleared and the email card reopens without emptying the
                    // email, so the typed email is kept.
                    requireView().findViewById<TextInputEditText>(R.id.card_login_password_input).setText("")
                    showStep(LoginStep.EMAIL_LINEAR_CLEAR_FIELD)
    // TRACK BACK
                    val emailBackLLG = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                    emailBackLLG.setActionType(Tracker.ActionType.BACK_BUTTON)
                    emailBackLLG.setLabel(Tracker.Label.PASSWORD)
                    emailBackLLG.send()
                }
                LoginStep.EMAIL_LINEAR, LoginStep.EMAIL_LINEAR_CLEAR_FIELD -> {
                    // The keyboard is hidden first, and the landing card appears 200 ms later. The
                    // null check stops the reset when the view has been destroyed during the
                    // delay.
                    activityCallbacks.hideKeyboard(requireView().findViewById(R.id.card_login_email_input))
                    requireView().findViewById<View>(R.id.card_login_register)
                            .postDelayed({
                                if (view == null) return@postDelayed
                                requireView().findViewById<TextInputEditText>(R.id.card_login_email_input).setText("")
                                // Clears any error set on the email layout, which is separate from
                                // the email error label.
                                requireView().findViewById<TextInputLayout>(R.id.card_login_email_layout).error = null
                                showStep(LoginStep.LOGIN_REGISTER)
                            }, 200)

    // TRACK BACK
                    val emailBackLLG = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
                    emailBackLLG.setActionType(Tracker.ActionType.BACK_BUTTON)
                    emailBackLLG.setLabel(Tracker.Label.EMAIL)
                    emailBackLLG.send()
                }
                else -> {}
            }
            return result
        }

    override fun onGenericError() {
        showStep(LoginStep.LOGIN_REGISTER)
        super.onGenericError()
    }

    /**
     * The account-locked flag is ignored; any biometric failure just returns to the landing card.
     */
    override fun onBiometricFailed(isAccoutLocked: Boolean) {
        showStep(LoginStep.LOGIN_REGISTER)
    }

    /**
     * Both casts must succeed before onViewCreated, because setupScreen immediately uses
     * biometricsProvider.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        authenticationProvider = activity as AuthScreen
        biometricsProvider = activity as AuthenticationProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_login_register, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated calls setupScreen, so the members it fills are
        // ready when the screen is built.
        app.appComponent.inject(this)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view exists for every requireView lookup inside setupScreen.
        setupScreen()
    }

    /**
     * Back from the account selector, the logo, the unpadded container and the plain status bar
     * return.
     */
    override fun onResume() {
        super.onResume()
        authenticationProvider.showLogo()
        authenticationProvider.removeContainerPadding()
        authenticationProvider.restoreStatusBar()
    }

    override fun onDestroy() {
        // Adds back the container padding that onResume removed, before the fragment is destroyed.
        authenticationProvider.addContainerPadding()
        super.onDestroy()
    }

    override fun onBiometricSucceeded() {
        // Submits the stored credentials straight away with saveBiometrics true, so the login is
        // recorded as Biometric.
        prefillCredentials(true)
    }

    override fun onDestroyView() {
        // Adds nothing to the superclass behaviour.
        super.onDestroyView()
    }
}
