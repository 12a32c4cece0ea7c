/*
 * Shows a customer display: a web page chosen from the branch office id and the current page id,
 * with a small footer line, and above it at most one full-screen overlay chosen from the POS sale
 * held in BluetoothUiState. The overlay is picked in a fixed order: a receipt QR code first, then
 * a Swish QR image with the amount, then a Swish approved or declined result. If none of these
 * applies, the web page stays visible. Every screen picks its background and text colours from
 * darkTheme, black on white or white on black.
 */
package com.zalvador.inzziicds.presentation.pages

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziicds.R
import com.zalvador.inzziicds.data.cache.CacheManager
import com.zalvador.inzziicds.data.remote.SignageServer
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.presentation.components.ShowPng
import com.zalvador.inzziicds.presentation.components.qrcodeview.QrCodeColors
import com.zalvador.inzziicds.presentation.components.qrcodeview.QrCodeView
import com.zalvador.inzziicds.presentation.pages.webview.WebViewScreen
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState

/**
 * Box stacks its children in the order they are declared, so the overlay declared after the Column
 * draws on top of the web view and, because it fills the whole size, hides it.
 */
@Composable
fun CustomContent(
    darkTheme: Boolean,
    modifier: Modifier,
    cacheManager: CacheManager,
    mediaContent: MediaContent,
    state: BluetoothUiState
) {
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // An empty page id makes the condition below false, so the default page URL is used.
            val page = mediaContent.currentPageId()

            // Branch-specific display page when both ids are known, otherwise the default page
            val url = if(state.userPreferences.branchOfficeId.isNotEmpty() && page.isNotEmpty()) {
                SignageServer.displayPageUrl(state.userPreferences.branchOfficeId, page)
            } else SignageServer.defaultPageUrl
            Log.i("CdsLog", "WebViewScreen page = ${url}")

            // Inside the Column the height is split in the ratio of the weights, 1 to 0.04. On
            // 1040 px of free height the web view gets 1000 px and the footer 40 px.
            WebViewScreen(url, modifier = Modifier.weight(1f).fillMaxSize().padding(horizontal = 4.dp, vertical = 4.dp), cacheManager = cacheManager )

            // The footer gets the remaining 0.04 weight and is pushed to the end edge, with 20 dp
            // kept clear on that side.
            Text(
                text = "vendor.example",
                modifier = Modifier.weight(0.04f).padding(start = 0.dp, end = 20.dp).align(Alignment.End),
                color = if(darkTheme) Color.White else Color.Black,
                textAlign = TextAlign.End)
        }

        // This branch is checked first, so when a receipt URL and Swish QR data are both present,
        // the receipt wins and the Swish QR image is not shown.
        if(!state.posMessage.sale.receiptURL.isNullOrEmpty()) {

            // The surface is opaque and fills the Box, so nothing of the web page shows through
            // it.
            Surface(modifier = Modifier.fillMaxSize(), color = if(darkTheme) Color.Black else Color.White) {
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The banner appears only when isApproved returns true. Null or false shows
                    // no banner here, and a declined result is never shown over a receipt.
                    if (state.posMessage.sale.swishPaymentData?.isApproved != null && state.posMessage.sale.swishPaymentData?.isApproved == true) {
                        Surface(modifier = Modifier.fillMaxWidth(), color = if(darkTheme) Color.Black else Color.White) {
                            // IntrinsicSize.Min sizes the banner to the smallest height its
                            // spacer, icon and text need, so it does not stretch to fill the
                            // screen.
                            Column(
                                modifier = Modifier.height(IntrinsicSize.Min),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(modifier = Modifier.height(10.dp))
                                // clip comes before background, so the white fill is drawn as a 62
                                // dp circle behind the check mark.
                                Icon(
                                    imageVector = Icons.Default.CheckCircle,
                                    modifier = Modifier
                                        .clip(CircleShape)
                                        .height(62.dp)
                                        .width(62.dp)
                                        .background(Color.White),
                                    contentDescription = "",
                                    tint = Color.Green
                                )
                                Text(
                                    "Payment approved!",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(10.dp),
                                    color = if(darkTheme) Color.White else Color.Black,
                                    fontSize = 36.sp,
                                    textAlign = TextAlign.Center
                                )

                            }
                        }
                    }

                    // This null-and-empty check repeats the one on the outer branch, so the QR
                    // code is built only from a non-empty URL.
                    state.posMessage.sale.receiptURL?.let {
                        if(it.isNotEmpty())  {
                            Log.i("CdsLog", "Show receiptQRCode - URL ${state.posMessage.sale.receiptURL}")
                            // The same two colours are passed in opposite order for each theme, so
                            // the code contrasts with the surface colour chosen above.
                            val qrCodeColor = if(darkTheme) {
                                QrCodeColors(
                                    Color.Black,
                                    Color.White
                                )
                            } else {
                                QrCodeColors(
                                    Color.White,
                                    Color.Black
                                )
                            }
                            // The code takes 60% of the width, and aspectRatio(1f) keeps its
                            // height equal to that width. The 10 dp padding is applied inside that
                            // square.
                            QrCodeView(
                                data = it,
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .aspectRatio(1f)
                                    .padding(10.dp),
                                colors = qrCodeColor
                            )
                            // Same 60% width as the QR code, so the caption lines up under it. A
                            // line height equal to the font size keeps wrapped lines close
                            // together.
                            Text(
                                stringResource(R.string.scan_and_get_the_receipt_digitally),
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .padding(top = 10.dp),
                                color = if(darkTheme) Color.White else Color.Black,
                                fontSize = 36.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 36.sp
                            )
                        }
                    }
                }
            }
        } else if (state.posMessage.sale.pngDataForSwish?.isNotEmpty() == true) {
            // Reached only when the receipt URL is null or empty. A null image makes the safe call
            // return null, which is not true, so null falls through like an empty array.
            ShowSwishQrCodeWithAmount(darkTheme, state)
        } else if (state.posMessage.sale.swishPaymentData?.isApproved != null) {
            // Reached only when there is no receipt URL and no Swish image, and isApproved is not
            // null. When isApproved is null, no overlay is drawn and the web page stays visible.
            if (state.posMessage.sale.swishPaymentData?.isApproved == true) {
                SwishPaymentApproved(darkTheme)
            } else {
                SwishPaymentDeclined(darkTheme)
            }
        }
    }
}

/**
 * Draws a full-screen waiting view: a spinner, the amount, the Swish QR image and an instruction
 * to scan it. CustomContent calls it only while the Swish image data is non-empty.
 */
@Composable
fun ShowSwishQrCodeWithAmount(darkTheme: Boolean, state: BluetoothUiState) {
    Surface(modifier = Modifier.fillMaxSize(), color = if(darkTheme) Color.Black else Color.White) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.secondary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
            Text(
                state.posMessage.sale.swishPaymentData?.amount ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                color = if(darkTheme) Color.White else Color.Black,
                fontSize = 36.sp,
                textAlign = TextAlign.Center
            )
            // The raw image data from the sale is handed to ShowPng as it stands. It is not
            // checked or converted here.
            ShowPng(state.posMessage.sale.pngDataForSwish)
            // The fixed 300 dp width wraps the instruction onto several lines, no matter how wide
            // the screen is.
            Text(
                text = stringResource(R.string.please_scan_qr_code_with_swish_app),
                modifier = Modifier
                    .width(300.dp)
                    .padding(top = 10.dp),
                color = if(darkTheme) Color.White else Color.Black,
                fontSize = 36.sp,
                textAlign = TextAlign.Center,
                lineHeight = 36.sp
            )
        }
    }
}

/**
 * Draws the full-screen approved result. CustomContent reaches it only when there is no receipt
 * URL and no Swish image, and isApproved returns true.
 */
@Composable
fun SwishPaymentApproved(darkTheme: Boolean) {
    Surface(modifier = Modifier.fillMaxSize(), color = if(darkTheme) Color.Black else Color.White) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // Same green check on a white 62 dp circle as the banner over the receipt.
            Icon(
                imageVector = Icons.Default.CheckCircle,
                modifier = Modifier
                    .clip(CircleShape)
                    .height(62.dp)
                    .width(62.dp)
                    .background(Color.White),
                contentDescription = "",
                tint = Color.Green
            )
            // The text uses 42 sp, larger than the 36 sp of the receipt banner, because this
            // screen shows nothing else.
            Text(
                stringResource(R.string.payment_approved),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                color = if (darkTheme) Color.White else Color.Black,
                fontSize = 42.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Full-screen result for a declined Swish payment. It is only reached when isApproved returns
 * false and there is no receipt URL.
 */
@Composable
fun SwishPaymentDeclined(darkTheme: Boolean) {
    Surface(modifier = Modifier.fillMaxSize(), color = if(darkTheme) Color.Black else Color.White) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // The circle is filled red and the cross tinted white. clip before background keeps
            // the red fill round.
            Icon(
                Icons.Default.Close,
                modifier = Modifier
                    .clip(CircleShape)
                    .height(62.dp)
                    .width(62.dp)
                    .background(Color.Red),
                contentDescription = "",
                tint = Color.White
            )
            Text(
                stringResource(R.string.payment_declined),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                color = if (darkTheme) Color.White else Color.Black,
                fontSize = 42.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
