/*
 * Draws one settings row: a name on the left and a switch on the right, both vertically centered
 * in a 390 dp row.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SwitchItem(itemName: String, itemStatus: Boolean, onItemChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .width(390.dp)
            .padding(10.dp, 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width the switch leaves, so long names wrap instead of
        // pushing the switch out.
        Text(
            text = itemName,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
        // The switch only shows itemStatus; a toggle just calls onItemChange, so the caller must
        // update itemStatus for the switch to move.
        Switch(checked = itemStatus, onCheckedChange = { onItemChange(it) })
    }
}
