/*
 * Uploads and downloads chat file attachments against the chat server's API, enforcing per-user
 * file limits that the server reports. Both directions first call fetchLimits with a secure key
 * and an SRV cookie chosen by isMessages, then continue only if the user data of the first
 * returned message permits the transfer. Uploads go through MultipartUploader, and outcomes reach
 * the UI through the FileMessageListener callbacks. Downloads save the file under external storage
 * and open it with a viewer app, resetting the passed ImageView when they finish. Network work
 * runs in doAsync, and view changes are posted back with runOnUiThread.
 */
package com.renvolio.energy.chat.files

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.FileProvider

import logging.core.ErrorLogger
import com.renvolio.energy.chat.ChatPreferences
import com.renvolio.energy.chat.data.model.message.Data
import com.renvolio.energy.chat.data.model.message.Messages
import com.renvolio.energy.chat.data.model.message.UserData
import com.renvolio.energy.format.ChatUtilsKt.copyInputStreamToFile
import com.renvolio.energy.format.ChatUtilsKt.readToString
import com.renvolio.energy.format.ChatUtilsKt.urlEncode
import com.google.gson.Gson
import com.grppl.android.shell.CMBeon2.R
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import media.image.compress.Compressor
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

import java.io.File
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL


class ChatFileManager(val context: Context, val chatHelper: ChatPreferences, val listener: FileMessageView.FileMessageListener) : FileMessageView {

    /**
     * Set true when loadAvatar starts a download and set false on each outcome that loadAvatar
     * handles, so isFileEnabled reports whether a download is in progress.
     */
    private var fileEnabled = false

    override fun isFileEnabled() = fileEnabled

    /**
     * If fetchLimits returns null or no messages, nothing is reported here, because fetchLimits
     * has already called onFileUploaded for any exception it caught.
     */
    override fun notifyFileState(path: String, isMessages: Boolean) {
        doAsync {
            val data = fetchLimits(isMessages, false)
            if (data?.messages?.isNotEmpty() == true) {
                val messages = (data.messages as List<Messages>)[0]
                val userData = messages.userData
                // The file is compressed before the limit check, so the size limits are tested
                // against the compressed file, not the original.
                val file = Compressor(context).compressToFile(File(path))
                if (isUploadAllowed(file.path, userData)) {
                    val apiKey = context.getString(R.string.genesys_url) + context.getString(R.string.api_path)
                    val secureKey = if (isMessages) chatHelper.getMessagesSecureKey() else chatHelper.getChatSecureKey()
                    // An HTTP 200 reply from send triggers listener.onCancel, and any other status
                    // passes the HTTP response message to onFileUploaded.
                    val multipartUploader = MultipartUploader(apiKey, buildCookie(isMessages), object : MultipartUploader.UploadListener {
                        override fun onSuccess() {
                            listener.onCancel()
                        }

                        override fun onError(message: String) {
                            listener.onFileUploaded(message)
                        }
                    })
                    multipartUploader.addField("operation", "fileUpload")
                    multipartUploader.addField("secureKey", secureKey)
                    multipartUploader.addFile("file", file)
                    // send returns the response body only for HTTP 200.
                    val response = multipartUploader.send()

                    val data = GsonInstrumentation.fromJson<Any>(Gson(), response, Data::class.java as Type) as Data
                    val errors = data.errors
                    // Errors in the JSON body are reported through the first error's advice, even
                    // though onSuccess has already fired for the 200 status.
                    if (errors?.isNotEmpty() == true) {
                        listener.onFileUploaded(errors[0].advice)
                    }
                    ErrorLogger.logInfo("UploadFile response: %s", response)
                } else {
                    // getUploadError rereads the file length to decide which limit was exceeded.
                    listener.onFileError(getUploadError(file.path, userData))
                }
            }
        }
    }

    override fun loadAvatar(userData: UserData, img: ImageView, chatMode: Boolean, isMessages: Boolean) {
        fileEnabled = true
        if (chatMode) {
            img.setImageResource(R.drawable.downloading_anim)
        } else {
            img.setImageResource(R.drawable.balance_loading)
        }
        (img.drawable as AnimationDrawable).start()
        doAsync {
            val secureKey = if (isMessages) chatHelper.getMessagesSecureKey() else chatHelper.getChatSecureKey()
            // A form-urlencoded body, for example
            // operation=fileDownload&secureKey=<key>&fileId=<id>, with each key and value passed
            // through urlEncode.
            val messagesData = urlEncode("operation") + "=" + urlEncode("fileDownload") + "&" +
                    urlEncode("secureKey") + "=" + urlEncode(secureKey) + "&" +
                    urlEncode("fileId") + "=" + urlEncode(userData.fileId)
            // Passing downloadMode true makes a failed limits request report through
            // onFileSelected rather than onFileUploaded.
            val limits = fetchLimits(isMessages, true)
            if (limits?.messages?.isNotEmpty() == true) {
                val msgLimits = (limits.messages as List<Messages>)[0]
                val userLimits = msgLimits.userData
                // A refused download resets the icon and raises DOWNLOAD_LIMIT on the UI thread,
                // and no request is sent.
                if (isDownloadAllowed(userLimits)) {
                    try {
                        val apiKey = context.getString(R.string.genesys_url) + context.getString(R.string.api_path)
                        val dataApiUrl = URL(apiKey)
                        val conn = URLConnectionInstrumentation.openConnection(dataApiUrl.openConnection()) as HttpURLConnection
                        conn.requestMethod = "POST"
                        conn.doOutput = true
                        conn.setRequestProperty("Cookie", buildCookie(isMessages))
                        try {

                        OutputStreamWriter(conn.outputStream).use { out ->
                            out.write(messagesData)
                            out.flush()
                        }

                        // Load file
                        val rootFolder = File(Environment.getExternalStorageDirectory().toString() + "/E.ON")
                        if (!rootFolder.exists()) {
                            rootFolder.mkdirs()
                        }
                        // fileName comes from the message data. A name such as "../a.pdf" resolves
                        // outside the folder and is rejected before any bytes are written, and the
                        // outer catch then shows the exception message.
                        val file = File(rootFolder, userData.fileName)
                        if (!isInsideFolder(rootFolder, file)) {
                            throw IllegalArgumentException("Invalid file name: " + userData.fileName)
                        }
                        val inputStream = conn.inputStream
                        // The file is written completely before the UI step, which reads its
                        // extension to find the MIME type.
                        copyInputStreamToFile(file, inputStream)

                        context.runOnUiThread {
                            fileEnabled = false
                            img.setImageResource(R.drawable.ic_white_download_box)
                            val myMime = MimeTypeMap.getSingleton()
                            val extension = file.extension
                            val mimeType = myMime.getMimeTypeFromExtension(extension)
                            // The authority must match a FileProvider configured for this app;
                            // otherwise getUriForFile throws, and that exception escapes inside
                            // the UI-thread block rather than reaching the outer catch.
                            val uri: Uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileprovider", file)
                            val newIntent = Intent(Intent.ACTION_VIEW).apply {
                                // The read grant lets the receiving app open the content URI
                                // without storage permission.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            newIntent.setDataAndType(uri, mimeType)
                            try {
                                context.startActivity(newIntent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(context, context.getString(R.string.unknown_file_type), Toast.LENGTH_LONG).show()
                            }

                        }
                        } finally {
                            // Runs even when the file-name check throws, so the connection is
                            // always released before the outer catch runs.
                            conn.disconnect()
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logError(e)
                        context.runOnUiThread {
                            fileEnabled = false
                            img.setImageResource(R.drawable.ic_white_download_box)
                            Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    context.runOnUiThread {
                        fileEnabled = false
                        img.setImageResource(R.drawable.ic_white_download_box)
                        listener.onLimitError(FileMessageView.FileErrorType.DOWNLOAD_LIMIT)
                    }
                }
            } else {
                context.runOnUiThread {
                    fileEnabled = false
                    img.setImageResource(R.drawable.ic_white_download_box)
                }
            }
        }
    }

    /**
     * Both paths are canonicalised, and the separator is appended, so "/root/E.ON2/f" does not
     * count as inside "/root/E.ON" and the folder itself is not inside itself.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val folderPath = folder.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(folderPath + File.separator)
    }

    private fun isDownloadAllowed(limits: UserData): Boolean {
        // Strict comparison: with 3 attempts allowed and 3 used, the download is refused.
        return limits.usedDownloadAttempts < limits.downloadAttempts
    }

    private fun isUploadAllowed(filePath: String, limits: UserData): Boolean {
        val file = File(filePath)
        val fileSize = file.length()
        // All three limits must pass. For example, with a 100 MB total allowance, 90 MB used, and
        // a 10 MB file, 10 < 10 fails and the upload is refused.
        return limits.usedUploadMaxFiles < limits.uploadMaxFiles && fileSize < limits.uploadMaxFileSize
                && fileSize < limits.uploadMaxTotalSize - limits.usedUploadMaxTotalSize

    }

    private fun buildCookie(isMessages: Boolean): String {
        val cookie = if (isMessages) chatHelper.getMessagesCookie() else chatHelper.getChatCookie()
        // Produces a header value of the form "SRV=<cookie>".
        return "SRV" + "=" + cookie
    }

    private fun getUploadError(filePath: String, limits: UserData): FileMessageView.FileErrorType {
        val file = File(filePath)
        val fileSize = file.length()
        // Checks run in order of file count, then single-file size, then remaining total, so only
        // the first exceeded limit is reported. The else branch returns UPLOAD_LIMIT when none of
        // them holds on this second reading of the file length.
        return when {
            limits.usedUploadMaxFiles >= limits.uploadMaxFiles -> FileMessageView.FileErrorType.UPLOAD_LIMIT
            fileSize >= limits.uploadMaxFileSize -> FileMessageView.FileErrorType.LARGE_FILE
            fileSize >= limits.uploadMaxTotalSize - limits.usedUploadMaxTotalSize -> FileMessageView.FileErrorType.TOTAL_FILE_SIZE_EXCEEDED
            else -> FileMessageView.FileErrorType.UPLOAD_LIMIT
        }
    }

    /**
     * Posts operation=fileGetLimits with the secure key and parses the reply into Data. Returns
     * null only after an exception, which is logged and sent to a listener callback chosen by
     * downloadMode.
     */
    fun fetchLimits(isMessages: Boolean, downloadMode: Boolean): Data? {
        val secureKey = if (isMessages) chatHelper.getMessagesSecureKey() else chatHelper.getChatSecureKey()
        val limits = urlEncode("operation") + "=" + urlEncode("fileGetLimits") + "&" +
                urlEncode("secureKey") + "=" + urlEncode(secureKey)
        try {
            NetworkPolicy.setup()
            val apiKey = context.getString(R.string.genesys_url) + context.getString(R.string.api_path)
            val dataApiUrl = URL(apiKey)
            val conn = URLConnectionInstrumentation.openConnection(dataApiUrl.openConnection()) as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Cookie", buildCookie(isMessages))

            try {
                OutputStreamWriter(conn.outputStream).use { out ->
                    out.write(limits)
                    out.flush();
                }

                val inputStream = conn.inputStream
                val mes = readToString(inputStream)
                ErrorLogger.logInfo("GetLimits: %s", mes)

                // The return happens inside try, so the finally block disconnects after parsing
                // but before the caller receives the result.
                return GsonInstrumentation.fromJson<Any>(Gson(), mes, Data::class.java as Type) as Data
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            // The download path receives the message through onFileSelected and the upload path
            // through onFileUploaded.
            if (downloadMode) {
                listener.onFileSelected(e.localizedMessage)
            } else {
                listener.onFileUploaded(e.localizedMessage)
            }

        }
        return null
    }
}
