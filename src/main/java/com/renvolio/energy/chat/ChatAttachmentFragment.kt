/*
 * Lets a chat screen attach a photo, report file and network errors, and build chat session data
 * from its fragment arguments. The attach flow runs in order: uploadAttachment asks for camera and
 * storage permission, and showPhotoSourceDialog offers camera or gallery. The user's choice
 * returns through onDialogOption, which launches the matching activity. onActivityResult turns the
 * returned Uri into a file path and passes it to onFilePathSelected, which subclasses override.
 * onAttach and onCreate must run before the other members, because they set the navigator, the
 * injected fields and fileApiService. Error callbacks are posted to the UI thread, shown as alert
 * dialogs and each sent as a Tracker event.
 */
package com.renvolio.energy.chat

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.chat.data.model.ChatData
import com.renvolio.energy.chat.data.model.FormData
import com.renvolio.energy.chat.data.model.ewt.PickList
import com.renvolio.energy.chat.data.model.message.UserData
import com.renvolio.energy.chat.files.ChatFileManager
import com.renvolio.energy.chat.files.ChatService
import com.renvolio.energy.chat.files.FileMessageView
import com.renvolio.energy.common.AlertDialogFragment
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.ChatParticipant
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.format.UriPathKt.getFilePathFromUri
import com.renvolio.energy.format.DialogShowKt.showAlertDialog
import com.renvolio.energy.format.DialogShowKt.showPlainDialog
import com.grppl.android.shell.CMBeon2.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import javax.inject.Inject

/**
 * Open base class for chat screens. The host activity must implement ChatNavigator, and subclasses
 * receive picked file paths through onFilePathSelected.
 */
open class ChatAttachmentFragment:
    BaseFragment(),
    ChatParticipant.CommonDialogListener,
    FileMessageView.FileMessageListener,
    ChatService.ChatListener {

    /**
     * Holds the last dialog shown by showAlertDialog(text) so it can be dismissed before a new one
     * replaces it. It stays uninitialized until that method first runs.
     */
    private lateinit var alertDialogFragment: AlertDialogFragment

    @Inject
    lateinit var tracker: Tracker
    companion object {

        /**
         * Argument keys written by buildArguments and read by readFormArguments. Both must use the
         * same keys or the form fields come back null.
         */
        private const val FORM_FIRST_NAME = "first_name"
        private const val FORM_LAST_NAME = "last_name"
        private const val FORM_EMAIL = "email"
        private const val FORM_SUBJECT_KEY = "subject_key"
        private const val FORM_SUBJECT_TEXT = "subject_text"
        private const val FORM_MESSAGE = "message"

        /**
         * Request codes must differ from each other. The dialog code is handed to the dialog and
         * compared again in onDialogOption, and the other two tell camera results from gallery
         * results.
         */
        private const val REQUEST_IMAGE_SOURCE_DIALOG = 16
        private const val REQUEST_PICK_IMAGE = 18
        private const val REQUEST_CAPTURE_IMAGE = 19
        private const val IMAGE_MEDIA_TYPE = "image/*"

        /**
         * A null subject stores null under both subject keys. readFormArguments then rebuilds a
         * PickList with a null key and null text, not a null subject.
         */
        fun buildArguments(data: FormData): Bundle {
            return Bundle().apply {
                putString(FORM_FIRST_NAME, data.firstName)
                putString(FORM_LAST_NAME, data.lastName)
                putString(FORM_EMAIL, data.email)
                putString(FORM_SUBJECT_KEY, data.subject?.key)
                putString(FORM_SUBJECT_TEXT, data.subject?.text)
                putString(FORM_MESSAGE, data.message)
            }
        }
    }

    @Inject
    lateinit var chatHelper: ChatPreferences

    @Inject
    lateinit var sessionManager: UserSession

    /**
     * Assigned in onAttach. Reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var chatActivityProvider: ChatNavigator
    /**
     * Created in onCreate only when a context exists. attachUserFile and sendFile depend on it.
     */
    private lateinit var fileApiService: FileMessageView
    /**
     * Defaults to not handling the close key; subclasses override it to handle the key themselves.
     */
    open fun onCloseKeyPressed(): Boolean {
        return false
    }

    /**
     * Set by openCamera before the camera starts and read in onActivityResult. It lives only in
     * this field, since it is not written to any saved state here.
     */
    private var captureUri: Uri? = null

    /**
     * The dialog appears only if both permissions are granted. If either is denied, a toast is
     * shown instead.
     */
    private fun requestCameraPermissions() {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    list: MutableList<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    // Continues the request without showing the user any extra explanation.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        showPhotoSourceDialog()
                    } else {
                        Toast.makeText(
                            activity,
                            getString(R.string.permissions_pictures),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }).check()
    }

    /**
     * Inserts an empty MediaStore entry first so the camera writes the photo into that Uri. If the
     * context is null, captureUri stays null and the camera gets no output target.
     */
    private fun openCamera() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, getString(R.string.eon_picture))
        values.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.chat_picture))
        captureUri = context?.contentResolver?.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            startActivityForResult(this, REQUEST_CAPTURE_IMAGE)
        }
        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
            setActionType(Tracker.ActionType.TAKE_A_NEW_PHOTO)
            setNavigationElement(Tracker.NavigationElement.ALERT)
        }
        event.send()
    }

    private fun openGallery() {
        Intent(Intent.ACTION_PICK).apply {
            type = IMAGE_MEDIA_TYPE
            // Replaces ACTION_PICK set above, so the chooser opens with ACTION_GET_CONTENT
            // filtered to images.
            action = Intent.ACTION_GET_CONTENT
            startActivityForResult(this, REQUEST_PICK_IMAGE)
        }
        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
            setActionType(Tracker.ActionType.SELECT_A_PHOTO)
            setNavigationElement(Tracker.NavigationElement.ALERT)
        }
        event.send()
    }

    /**
     * Posts to the UI thread so it can be called from any thread. The raw error goes only to the
     * log, and the user sees the given message.
     */
    private fun showErrorDialog(error: String, message: String) {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                showAlertDialog(
                    AlertDialogFragment.newInstance(message),
                    fragmentManager, AlertDialogFragment.FRAGMENT_TAG
                )
                timber.log.Timber.e(error)
            }
        })
    }

    private fun showPhotoSourceDialog() {
        val dialogFragment = ChatParticipant.newInstance(
            getString(R.string.upload_photo),
            getString(R.string.take_photo),
            getString(R.string.select_photo),
            getString(R.string.cancel),
            REQUEST_IMAGE_SOURCE_DIALOG
        )
        // Lets the dialog deliver its choice back to this fragment's onDialogOption.
        dialogFragment.setTargetFragment(this, 0)
        showPlainDialog(dialogFragment, fragmentManager, "CommonDialogFragment")

    }

    /**
     * Acts only when the option matches REQUEST_IMAGE_SOURCE_DIALOG. FIRST opens the camera and
     * SECOND the gallery, and any other action, such as cancel, does nothing.
     */
    override fun onDialogOption(action: ChatParticipant.DialogAction, option: Int) {
        if (REQUEST_IMAGE_SOURCE_DIALOG == option) {
            when (action) {
                ChatParticipant.DialogAction.FIRST -> openCamera()
                ChatParticipant.DialogAction.SECOND -> openGallery()
                else -> {}
            }
        }
    }

    private fun trackFileError(error: FileMessageView.FileErrorType) {
        // Exhaustive over the four error types, so adding a type to FileErrorType requires a
        // branch here.
        val actionType = when (error) {
            FileMessageView.FileErrorType.UPLOAD_LIMIT -> Tracker.ActionType.ERROR_UPLOAD_LIMIT
            FileMessageView.FileErrorType.LARGE_FILE -> Tracker.ActionType.ERROR_LARGE_FILE
            FileMessageView.FileErrorType.TOTAL_FILE_SIZE_EXCEEDED -> Tracker.ActionType.ERROR_TOTAL_FILE_SIZE_EXCEEDED
            FileMessageView.FileErrorType.DOWNLOAD_LIMIT -> Tracker.ActionType.ERROR_DOWNLOAD_LIMIT
        }

        val event = tracker.newEvent(Tracker.EventType.ERROR).apply {
            setActionType(actionType)
            setNavigationElement(Tracker.NavigationElement.ALERT)
        }
        event.send()
    }

    /**
     * Results other than RESULT_OK are ignored. A gallery pick with no data Uri still calls
     * onFilePathSelected, passing null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Camera output is resolved by querying the MediaStore entry created in
                // openCamera.
                REQUEST_CAPTURE_IMAGE -> onFilePathSelected(captureUri?.let { getRealPathFromUri(it) })
                REQUEST_PICK_IMAGE -> {
                    if (intent != null && context != null) {
                        onFilePathSelected(
                            intent.data?.let {
                                getFilePathFromUri(it, requireContext())
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses; it does nothing by default. The path may be null when it could not be
     * resolved.
     */
    open fun onFilePathSelected(path: String?) {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the host activity does not implement ChatNavigator.
        chatActivityProvider = activity as ChatNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as EONApplication).appComponent.inject(this)
        context?.let {
            fileApiService = ChatFileManager(
                context = it,
                chatHelper = chatHelper,
                listener = this)
        }
    }

    /**
     * Cancelling the dialog takes no action.
     */
    override fun onCancel() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The tracking event is sent right away, whatever the outcome of the permission request.
     */
    protected fun uploadAttachment() {
        requestCameraPermissions()
        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
            setActionType(Tracker.ActionType.UPLOAD_ATTACHMENT)
        }
        event.send()
    }

    /**
     * With notifications on, the banner becomes INVISIBLE and keeps its layout space. With them
     * off, it stays as it is and gets a click handler that hides progress and records the click.
     */
    protected fun setupNotificationBanner(notification: View) {
        context?.let {
            val areNotificationsEnabled = NotificationManagerCompat.from(it).areNotificationsEnabled()
            if (areNotificationsEnabled) {
                notification.visibility = View.INVISIBLE
            } else {
                notification.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chatActivityProvider.hideProgress()
                        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                            setActionType(Tracker.ActionType.ENABLE_NOTIFICATIONS)
                        }
                        event.send()
                    }
                })
            }
        }
    }

    /**
     * If fileApiService.isFileEnabled() returns true, only the only_one_file alert is shown.
     * Otherwise storage permission is checked before loading.
     */
    fun attachUserFile(userData: UserData, img: ImageView, showPlaceholder: Boolean, forceLoading: Boolean) {
        if (fileApiService.isFileEnabled()) {
            showAlertDialog(
                AlertDialogFragment.newInstance(getString(R.string.only_one_file)),
                fragmentManager, AlertDialogFragment.FRAGMENT_TAG
            )
        } else {
            checkFileDownloadPermission(userData, img, showPlaceholder, forceLoading)
        }
    }

    /**
     * On grant, loadAvatar is called with the caller's arguments. On denial, the user only sees a
     * toast.
     */
    private fun checkFileDownloadPermission(userData: UserData, img: ImageView, showPlaceholder: Boolean, forceLoading: Boolean) {
        Dexter.withActivity(activity)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    fileApiService.loadAvatar(userData, img, showPlaceholder, forceLoading)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    Toast.makeText(activity, getString(R.string.permission_request_file), Toast.LENGTH_SHORT).show()
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    if (token != null) {
                        token.continuePermissionRequest()
                    }
                }
            }).check()
    }

    /**
     * Reads the DATA column from the first row of the query result. Returns null when the fragment
     * has no context.
     */
    fun getRealPathFromUri(contentUri: Uri): String? {
        var result: String? = null
        context?.let { myContext ->
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            myContext.contentResolver.query(contentUri, proj, null, null, null)!!.also { cursor ->
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                result = cursor.getString(column_index)
                cursor.close()
            }
        }
        return result
    }

    /**
     * Shows the download limit message whatever the error type, and sends the tracking event for
     * that type.
     */
    override fun onLimitError(error: FileMessageView.FileErrorType) {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                showAlertDialog(
                    AlertDialogFragment.newInstance(getString(R.string.download_limit_reached)),
                    fragmentManager, AlertDialogFragment.FRAGMENT_TAG
                )
                trackFileError(error)
            }
        })
    }

    /**
     * Shows the upload limit message whatever the error type, and sends the tracking event for
     * that type.
     */
    override fun onFileError(error: FileMessageView.FileErrorType) {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                showAlertDialog(
                    AlertDialogFragment.newInstance(getString(R.string.upload_limit_reached)),
                    fragmentManager, AlertDialogFragment.FRAGMENT_TAG
                )
                trackFileError(error)
            }
        })
    }

    /**
     * The error text is logged while a fixed download error message is shown. Both this method and
     * onFileUploaded record the failure as a network error.
     */
    override fun onFileSelected(error: String) {
        showErrorDialog(error, getString(R.string.error_downloading))
        val event = tracker.newEvent(Tracker.EventType.ERROR).apply {
            setActionType(Tracker.ActionType.ERROR_NETWORK)
            setNavigationElement(
                Tracker.NavigationElement.ALERT
            )
        }
        event.send()
    }

    override fun onFileUploaded(error: String) {
        showErrorDialog(error, getString(R.string.error_uploading))
        val event = tracker.newEvent(Tracker.EventType.ERROR).apply {
            setActionType(Tracker.ActionType.ERROR_NETWORK)
            setNavigationElement(
                Tracker.NavigationElement.ALERT
            )
        }
        event.send()
    }

    /**
     * Forwards the path and its sending state to fileApiService.
     */
    protected fun sendFile(path: String, fileSending: Boolean) {
        fileApiService.notifyFileState(path, fileSending)
    }

    /**
     * Builds the nickname as first name, space, last name. Kotlin string concatenation turns nulls
     * into the text "null", so first name "Ann" with a null last name gives "Ann null". cin is
     * null when there is no current billing account.
     */
    protected fun buildChatData(): ChatData {
        val formData = readFormArguments()
        val nickname = formData.firstName + " " + formData.lastName
        val cin = sessionManager.currentBillingAccount?.accountReference
        val email = sessionManager.userDetails.email
        return ChatData(
            cin,
            email,
            nickname,
            formData.firstName,
            formData.lastName,
            formData.email,
            nickname,
            formData.subject,
            formData.message
        )
    }

    /**
     * Open so subclasses can supply the form another way. With no arguments, every field is null,
     * and the subject is a PickList with a null key and null text.
     */
    protected open fun readFormArguments(): FormData {
        return FormData(
            firstName = arguments?.getString(FORM_FIRST_NAME),
            lastName = arguments?.getString(FORM_LAST_NAME),
            email = arguments?.getString(FORM_EMAIL),
            subject = PickList(key = arguments?.getString(FORM_SUBJECT_KEY),
                text = arguments?.getString(FORM_SUBJECT_TEXT)),
            message = arguments?.getString(FORM_MESSAGE)
        )
    }

    /**
     * Returns false when detached or when there is no active network. It returns true while
     * connected or still connecting.
     */
    protected fun isNetworkAvailable(): Boolean {
        return if (activity != null) {
            (requireActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnectedOrConnecting == true
        } else {
            false
        }
    }

    /**
     * Dismisses the previous dialog from this method before showing a new one. The three-argument
     * call below goes to the imported helper, not back into this method.
     */
    protected fun showAlertDialog(text: String) {
        if (this::alertDialogFragment.isInitialized) {
            alertDialogFragment.dismiss()
        }
        alertDialogFragment = AlertDialogFragment.newInstance(text)
        showAlertDialog(alertDialogFragment, fragmentManager, AlertDialogFragment.FRAGMENT_TAG)
    }

    /**
     * Only records a CHAT_ENDED tracking event; it shows nothing to the user.
     */
    override fun onChatEndedNotice() {
        val event = tracker.newEvent(Tracker.EventType.CHAT_ENDED).apply {
            setNavigationElement(Tracker.NavigationElement.ALERT)
        }
        event.send()
    }

}
