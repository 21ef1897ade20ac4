package com.renvolio.energy.chat.files

import com.renvolio.energy.format.ChatUtilsKt.getBytes
import com.renvolio.energy.format.ChatUtilsKt.readToString
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation

import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
class MultipartUploader
/**
 * This constructor initializes a new HTTP POST request with content type
 * is set to multipart/form-data
 *
 * @param requestURL
 * *
 * @throws IOException
 */
(requestURL: String, private val cookie: String, private val listener: UploadListener) {
    // The connection opens on construction and send closes the stream. Each instance handles
    // exactly one request.
    private val connection: HttpURLConnection
    private val outputStream: DataOutputStream

    interface UploadListener {
        fun onSuccess()
        fun onError(message: String)
    }

    // Getting the output stream starts the request. Every header must be set before that line.
    init {
        val url = URL(requestURL)
        connection = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
        connection.useCaches = false
        connection.doOutput = true
        connection.doInput = true
        connection.requestMethod = "POST"
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("Cache-Control", "no-cache")
        // The boundary "*****" must match the "--*****" delimiters written by addField, addFile
        // and send.
        connection.setRequestProperty("Content-Type", "multipart/form-data;BOUNDARY=*****")
        connection.setRequestProperty("Cookie", cookie);
        outputStream = DataOutputStream(connection.outputStream)
    }

    /**
     * Adds a upload file section to the request

     * @param fieldName name attribute in <input type="file" name="..." />
     * *
     * @param uploadFile a File to be uploaded
     * *
     * @throws IOException
     */
    @Throws(IOException::class)
    fun addFile(fieldName: String, uploadFile: File) {
        val fileName = uploadFile.name

        // Each part starts with "--" plus the boundary and a CRLF.
        outputStream.writeBytes("--*****\r\n")
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName
                + "\";filename=\"" + fileName + "\"\r\n")
        outputStream.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(fileName) + "\r\n")
        outputStream.writeBytes("Content-Transfer-Encoding: binary\r\n")
        // A blank line ends the part headers. Raw bytes follow.
        outputStream.writeBytes("\r\n")

        // The whole file is read into memory. No CRLF follows the bytes, so the file part must be
        // the last part added before send.
        val byteArray = getBytes(uploadFile)
        outputStream.write(byteArray)
    }

    /**
     * Adds a form field to the request

     * @param name field name
     * *
     * @param value field value
     */
    @Throws(IOException::class)
    fun addField(name: String, value: String) {
        outputStream.writeBytes("--*****\r\n")
        outputStream.writeBytes("Content-Disposition: form-data; name=$name\r\n")
        outputStream.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n")
        outputStream.writeBytes("\r\n")
        // The CRLF ends the field value before the next boundary line.
        outputStream.writeBytes(value + "\r\n")
        outputStream.flush()
    }

    /**
     * Completes the request and receives response from the server.

     * @return the response body in case the server returned
     * * status OK, otherwise null after the listener is told of the error.
     * *
     * @throws IOException
     */
    @Throws(IOException::class)
    fun send(): String? {
        // This CRLF ends the body of the last part before the closing "--*****--" delimiter.
        outputStream.writeBytes("\r\n")
        outputStream.writeBytes("--*****--\r\n")
        outputStream.flush()
        outputStream.close()

        // Only HTTP 200 counts as success. Any other code returns null after onError.
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val inputStream = connection.getInputStream();
            val response = readToString(inputStream)
            connection.disconnect()
            listener.onSuccess()
            return response;
        } else {
            val message = connection.responseMessage
            connection.disconnect()
            listener.onError(message);
            return null;
        }
    }
}
