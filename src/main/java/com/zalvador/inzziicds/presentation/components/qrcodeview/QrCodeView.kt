package com.zalvador.inzziicds.presentation.components.qrcodeview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.google.zxing.qrcode.encoder.ByteMatrix

interface QrEncoder {
    fun encode(qrData: String): ByteMatrix
}

data class QrCodeColors(
    val foreground: Color,
    val background: Color
)

/** Modules of quiet zone drawn around the code. */
private const val QUIET_ZONE = 4

/** Draws [data] as a QR code: foreground modules on the background colour. */
@Composable
fun QrCodeView(
    data: String,
    modifier: Modifier = Modifier,
    colors: QrCodeColors = QrCodeColors(Color.Black, Color.White),
    encoder: QrEncoder = ZxingQrEncoder()
) {
    val matrix = remember(data, encoder) { encoder.encode(data) }
    Canvas(modifier = modifier.background(colors.background)) {
        val cell = size.minDimension / (matrix.width + 2 * QUIET_ZONE)
        val left = (size.width - cell * matrix.width) / 2
        val top = (size.height - cell * matrix.height) / 2
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                if (matrix.get(x, y).toInt() == 1) {
                    drawRect(
                        color = colors.foreground,
                        topLeft = Offset(left + x * cell, top + y * cell),
                        size = Size(cell, cell)
                    )
                }
            }
        }
    }
}
