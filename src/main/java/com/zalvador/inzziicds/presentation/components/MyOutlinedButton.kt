/*
 * Draws a rounded Material 3 button with an optional icon and its text centred in one row, and
 * restyles it with the selected flag. When selected, the container and text colours swap: the
 * container takes textColor and the text takes buttonColor. The border also thickens while
 * borderColor stays the same. The icon lambda receives a colour to tint itself with, and each
 * click is passed on to onClick.
 */
package com.zalvador.inzziicds.presentation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MyOutlinedButtonWithIcon(
        text: String,
        enabled: Boolean = true,
        selected: Boolean = false,
        modifier: Modifier,
        buttonColor: Color = MaterialTheme.colorScheme.primaryContainer,
        borderColor: Color = MaterialTheme.colorScheme.onBackground,
        textColor: Color = MaterialTheme.colorScheme.onBackground,
        fontSize: Int = 20,
        onClick: () -> Unit,
        icon: @Composable ((color: Color) -> Unit)? = null

) {
    // A selected button draws a 2 dp border and an unselected one draws 1 dp, with borderColor
    // used in both cases.
    val borderWidth = if (selected) 2.dp else 1.dp

    Button(modifier = modifier,
           enabled = enabled,
           shape = RoundedCornerShape(6.dp),
           colors = ButtonDefaults.buttonColors(
                containerColor = if (selected) textColor else buttonColor
           ),
           border = BorderStroke(borderWidth, borderColor),
           contentPadding = PaddingValues(5.dp, 5.dp, 5.dp, 5.dp),
           onClick = { onClick() }) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is always tinted with buttonColor, whether or not the button is selected.
            if (icon != null) icon(buttonColor)
            // The spacer is added only when both an icon and non-empty text appear, so an
            // icon-only button has no gap.
            if (icon != null && text.isNotEmpty()) Spacer(Modifier.size(ButtonDefaults.IconSpacing))
            Text(
                 color = if (selected) buttonColor else textColor,
                 text = text,
                 fontSize = fontSize.sp,
                 fontWeight = FontWeight.Light
            )
        }
    }
}
