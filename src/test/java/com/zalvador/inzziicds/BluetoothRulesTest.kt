/*
 * Checks how BluetoothDataTransferService turns a byte stream into messages: reads that split a
 * message or glue two together, a character whose bytes are split across reads, and braces or
 * escaped quotes inside string values. It also checks how line type values fall back and when
 * SaleItem reports a promotion price change.
 */
package com.zalvador.inzziicds

import android.bluetooth.BluetoothManager
import androidx.test.core.app.ApplicationProvider
import com.zalvador.inzziicds.data.local.BluetoothDataTransferService
import com.zalvador.inzziicds.data.local.SaleItem
import com.zalvador.inzziicds.data.local.TransactionLineType
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.stubs.connectedSocket
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothRulesTest {
    /**
     * Each line of lunch.jsonl is one complete message.
     */
    private val lunch = File("stubs/sales/lunch.jsonl").readLines()

    /**
     * Text chunks are turned into UTF-8 bytes, since toByteArray uses UTF-8 by default.
     */
    private fun received(vararg chunks: String) = received(chunks.map { it.toByteArray() })

    /** Feeds [chunks] into a connected socket, closes it and returns what the service made of them. */
    private fun received(chunks: List<ByteArray>): List<BluetoothMessage> {
        val adapter = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(BluetoothManager::class.java)!!.adapter
        val socket = connectedSocket(adapter.getRemoteDevice("00:11:22:33:44:55"))
        val feeder = shadowOf(socket).inputStreamFeeder
        // A separate thread writes with 30 ms pauses so each chunk tends to arrive as its own
        // read. Closing the feeder ends the stream, which lets toList finish.
        val writer = Thread {
            chunks.forEach { feeder.write(it); feeder.flush(); Thread.sleep(30) }
            feeder.close()
        }
        writer.start()
        // runBlocking collects until the flow completes, so the list holds every message the
        // service emitted over the whole stream.
        return runBlocking { BluetoothDataTransferService(socket).listenForIncomingMessages().toList() }
    }

    @Test
    fun messagesSplitAcrossReadsAndGluedInOneReadAreEachDelivered() {
        val first = lunch[0]
        val second = lunch[1]
        // With cuts at 40 and 25, read one holds the first 40 characters of message one, and read
        // two holds the rest of it plus the first 25 of message two. Read three holds the rest of
        // message two.
        val messages = received(first.substring(0, 40), first.substring(40) + second.substring(0, 25), second.substring(25))
        assertEquals(listOf("Cappuccino"), messages[0].sale.items.map { it.name })
        // The second line lists both items, and both messages must come out in order with nothing
        // extra.
        assertEquals(listOf("Cappuccino", "Cheeseburger"), messages[1].sale.items.map { it.name })
        assertEquals(2, messages.size)
    }

    @Test
    fun aCharacterSplitBetweenTwoReadsArrivesWhole() {
        val bytes = lunch[0].replace("Cappuccino", "Crème brûlée").toByteArray()
        // If the text before the name is single-byte, offset plus 3 falls between the two UTF-8
        // bytes of è. The first read then ends halfway through that character.
        val insideTheE = lunch[0].indexOf("Cappuccino") + 3
        val messages = received(listOf(bytes.copyOfRange(0, insideTheE), bytes.copyOfRange(insideTheE, bytes.size)))
        assertEquals("Crème brûlée", messages.single().sale.items[0].name)
    }

    @Test
    fun bracesAndEscapedQuotesInsideStringValuesDoNotEndAMessage() {
        // The JSON text holds backslash-escaped quotes. After decoding, the name must read with
        // plain quotes, and the braces inside the string must not close the message early.
        val odd = lunch[0].replace("Cappuccino", "Cup {large} \\\"to go\\\" }")
        val messages = received(odd, lunch[1])
        assertEquals("Cup {large} \"to go\" }", messages[0].sale.items[0].name)
        assertEquals(2, messages.size)
    }

    @Test
    fun unknownLineTypesFallBackToPlu() {
        assertEquals(TransactionLineType.Plu, TransactionLineType.getByValue(4096))
        assertEquals(TransactionLineType.Plu, TransactionLineType.getByValue(12345))
        assertEquals(TransactionLineType.Modifier, TransactionLineType.getByValue(4108))
        assertEquals(TransactionLineType.Addon, TransactionLineType.getByValue(4121))
    }

    @Test
    fun promotionPriceChangeNeedsADifferentOriginalSubtotal() {
        val line = SaleItem("2", "Orange juice", "3.00", "4.50", 4096)
        // No originalItemSubtotal, a blank one and the padded " 4.50 " all count as no change. The
        // padded case shows spaces are ignored when it is compared with 4.50.
        assertFalse(line.hasPromoLinePriceChange())
        assertFalse(line.copy(originalItemSubtotal = "  ").hasPromoLinePriceChange())
        assertFalse(line.copy(originalItemSubtotal = " 4.50 ").hasPromoLinePriceChange())
        // Only a different value, 6.00 here, reports a change.
        assertTrue(line.copy(originalItemSubtotal = "6.00").hasPromoLinePriceChange())
    }
}
