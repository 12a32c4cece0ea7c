/*
 * Encodes a string into a QR module grid with ZXing's low-level encoder, using UTF-8 text and the
 * highest error-correction level.
 */
package com.zalvador.inzziicds.presentation.components.qrcodeview

import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder

class ZxingQrEncoder : QrEncoder {
    override fun encode(qrData: String): ByteMatrix {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 16,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
        )

        val barcode = Encoder.encode(qrData, ErrorCorrectionLevel.H, hints)
        // Only the module grid is returned; the version and mask the encoder picked are dropped.
        return barcode.matrix
    }
}
