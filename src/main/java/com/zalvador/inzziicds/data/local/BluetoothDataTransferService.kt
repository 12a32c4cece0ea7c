/*
 * Turns a connected Bluetooth socket into a flow of incoming BluetoothMessage values and writes
 * raw bytes back to it. Text is read in chunks on the IO dispatcher and appended to a buffer.
 * After each read, processCompleteMessages extracts the balanced JSON objects, decodes and emits
 * them, then trims what was consumed. An object split across reads waits in the buffer for its
 * closing brace, and each collection starts with a fresh buffer.
 */
package com.zalvador.inzziicds.data.local

import android.bluetooth.BluetoothSocket
import android.util.Log
import com.zalvador.inzziicds.domain.BluetoothMessage
import java.io.BufferedInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class BluetoothDataTransferService(
    private val socket: BluetoothSocket
) {
    companion object {
        private const val TAG = "BluetoothDataTransfer"
    }

    fun listenForIncomingMessages(): Flow<BluetoothMessage> {
        return flow {
            // If the socket is not connected when collection starts, the flow completes without
            // emitting.
            if (!socket.isConnected) {
                return@flow
            }

            val reader = BufferedInputStream(socket.inputStream).reader()
            val buffer = CharArray(8192)
            val dataBuffer = StringBuilder(16384)

            try {
                while (true) {
                    val charsRead = reader.read(buffer)
                    // -1 means the remote side closed the stream, so the flow completes normally.
                    if (charsRead == -1) {
                        debugLog("End of stream reached")
                        break
                    }

                    val receivedData = String(buffer, 0, charsRead)
                    dataBuffer.append(receivedData)
                    processCompleteMessages(dataBuffer, this)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error reading from Bluetooth socket", e)
            }
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun processCompleteMessages(
        dataBuffer: StringBuilder,
        flowCollector: FlowCollector<BluetoothMessage>
    ) {
        if (dataBuffer.isEmpty()) return

        val bufferString = dataBuffer.toString()
        debugLog("Processing buffer length=${bufferString.length}")

        val validJsonObjects = extractValidJsonObjects(bufferString)

        validJsonObjects.forEach { jsonString ->
            try {
                val message = jsonString.toBluetoothMessage(isFromLocalUser = false)
                flowCollector.emit(message)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing JSON message", e)
            }
        }

        // Example: the buffer {"a":1}{"b": yields one object ending at index 7, so seven chars are
        // deleted and {"b": waits. Stray text before that end is dropped too, and with no complete
        // object the buffer stays as is.
        val lastProcessedIndex = findLastProcessedIndex(bufferString, validJsonObjects)
        if (lastProcessedIndex > 0) {
            if (lastProcessedIndex < bufferString.length) {
                dataBuffer.delete(0, lastProcessedIndex)
            } else {
                dataBuffer.clear()
            }
        }
    }

    // Collects balanced JSON objects, ignoring braces inside string literals.
    private fun extractValidJsonObjects(data: String): List<String> {
        val result = mutableListOf<String>()
        var startIndex = 0

        while (startIndex < data.length) {
            val openBraceIndex = data.indexOf('{', startIndex)
            if (openBraceIndex == -1) break

            var braceCount = 1
            var inString = false
            var isEscaped = false
            var currentIndex = openBraceIndex + 1

            // Braces inside a quoted string are ignored, and a backslash skips the next char, so
            // {"t":"a\"}"} counts as one object.
            while (currentIndex < data.length && braceCount > 0) {
                val char = data[currentIndex]
                when {
                    inString -> {
                        when {
                            isEscaped -> isEscaped = false
                            char == '\\' -> isEscaped = true
                            char == '"' -> inString = false
                        }
                    }
                    char == '"' -> inString = true
                    char == '{' -> braceCount++
                    char == '}' -> braceCount--
                }
                currentIndex++
            }

            // If the data ends before the braces balance, nothing is added and the outer loop
            // stops, leaving the partial object for a later call.
            if (braceCount == 0) {
                val jsonString = data.substring(openBraceIndex, currentIndex)
                if (jsonString.isNotBlank()) {
                    result.add(jsonString)
                }
            }

            startIndex = currentIndex
        }

        return result
    }

    private fun findLastProcessedIndex(data: String, processedMessages: List<String>): Int {
        if (processedMessages.isEmpty()) return 0

        val lastMessage = processedMessages.last()
        val msgStartIndex = data.lastIndexOf(lastMessage)
        if (msgStartIndex < 0) return 0
        return msgStartIndex + lastMessage.length
    }

    /**
     * Returns false on an IOException; other exceptions propagate to the caller.
     */
    suspend fun sendMessage(bytes: ByteArray): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                socket.outputStream.write(bytes)
                socket.outputStream.flush()
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }

    private fun debugLog(message: String) {}
}
