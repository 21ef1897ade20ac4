/*
 * Gson model for file-transfer metadata read from a message's user data, mapping hyphenated JSON
 * keys onto properties. It pairs each upload or download limit with a matching "used" count, so
 * callers can compare the two to see what remains.
 */
package com.renvolio.energy.chat.data.model.message

import com.google.gson.annotations.SerializedName

/**
 * The file size is kept as a String, while the limits and counters are Ints.
 */
data class UserData(
    @SerializedName("file-document-id")
    val fileDocumentId: String,
    @SerializedName("file-id")
    val fileId: String,
    @SerializedName("file-name")
    val fileName: String,
    @SerializedName("file-size")
    val fileSize: String,
    @SerializedName("file-source")
    val fileSource: String,
    @SerializedName("file-upload-path")
    val fileUploadPath: String,
    @SerializedName("file-upload-type")
    val fileUploadType: String,
    @SerializedName("download-attempts")
    val downloadAttempts: Int,
    @SerializedName("upload-max-files")
    val uploadMaxFiles: Int,
    @SerializedName("delete-file")
    val deleteFile: String,
    @SerializedName("upload-max-file-size")
    val uploadMaxFileSize: Int,
    @SerializedName("used-download-attempts")
    val usedDownloadAttempts: Int,
    @SerializedName("used-upload-max-total-size")
    val usedUploadMaxTotalSize: Int,
    @SerializedName("upload-need-agent")
    val uploadNeedAgent: Boolean,
    @SerializedName("used-upload-max-files")
    val usedUploadMaxFiles: Int,
    @SerializedName("upload-max-total-size")
    val uploadMaxTotalSize: Int,
    @SerializedName("upload-file-types")
    val uploadFileTypes: String
)
