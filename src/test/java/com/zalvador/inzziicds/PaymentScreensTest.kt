/*
 * Sends lines of payment.jsonl through pos and checks the payment screens. It covers a receipt QR
 * code that decodes back to its URL, a pending payment with its amount, QR image and prompt,
 * approved and declined results, and a receipt winning over a pending payment. Native graphics on
 * a 1280 by 800 landscape screen let the window be drawn to a bitmap with real pixels.
 */
package com.zalvador.inzziicds

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.drawToBitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zalvador.inzziicds.stubs.runUntil
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PaymentScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val payment = File("stubs/sales/payment.jsonl").readLines()

    @Test
    fun receiptUrlShowsAQrCodeThatScansBackToTheUrl() = compose.withConnectedPos { activity, pos ->
        pos.send(payment[3])
        compose.waitForText("Scan and get the receipt digitally")
        compose.onNodeWithText("Payment approved!").assertExists()
        // The whole window is drawn, but only its right half goes to the QR reader, so the code
        // must sit on the right side of the screen.
        val screen = activity.window.decorView.drawToBitmap()
        val pixels = IntArray(screen.width * screen.height)
        screen.getPixels(pixels, 0, screen.width, 0, 0, screen.width, screen.height)
        val right = RGBLuminanceSource(screen.width, screen.height, pixels)
            .crop(screen.width / 2, 0, screen.width / 2, screen.height)
        // decode throws if it finds no QR code in that half, which fails the test.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(right))).text
        assertEquals("https://receipts.example/r/1043", text)
    }

    @Test
    fun pendingSwishPaymentShowsAmountQrAndPrompt() = compose.withConnectedPos { _, pos ->
        pos.send(payment[0])
        compose.waitForText("Please scan the QR code with the Swish app")
        compose.onNodeWithText("18.40 kr").assertExists()
        compose.onNodeWithContentDescription("Swish QR code").assertExists()
        // a value that is no PNG shows the amount and prompt without an image
        pos.send(payment[0].replace(Regex("\"pngDataForSwish\": \"[^\"]+\""), "\"pngDataForSwish\": \"no png\""))
        // After the second message the image node must disappear while the amount stays.
        assertTrue(compose.runUntil { compose.onAllNodesWithContentDescription("Swish QR code").fetchSemanticsNodes().isEmpty() })
        compose.onNodeWithText("18.40 kr").assertExists()
    }

    @Test
    fun swishResultShowsApprovedOrDeclined() = compose.withConnectedPos { _, pos ->
        pos.send(payment[1])
        // The declined result comes first. The approved message must then replace it, leaving no
        // declined text.
        compose.waitForText("Payment declined")
        pos.send(payment[2])
        compose.waitForText("Payment approved!")
        compose.onNodeWithText("Payment declined").assertDoesNotExist()
    }

    @Test
    fun receiptComesBeforeAPendingSwishPayment() = compose.withConnectedPos { _, pos ->
        val both = JSONObject(payment[0]).apply {
            getJSONObject("sale").put("receiptURL", "https://receipts.example/r/1043")
        }
        pos.send(both.toString())
        compose.waitForText("Scan and get the receipt digitally")
        // With both present only the receipt screen shows: no payment prompt and no approved text.
        compose.onNodeWithText("Please scan the QR code with the Swish app").assertDoesNotExist()
        compose.onNodeWithText("Payment approved!").assertDoesNotExist()
    }
}
