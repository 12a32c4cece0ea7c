package com.zalvador.inzziicds.presentation.components

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp

/** A field of whole seconds: a negative value shows empty, and only digits are passed on. */
@Composable
fun OutlinedNumberTextField(
    width: Dp,
    text: Int,
    label: String,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = if (text < 0) "" else text.toString(),
        onValueChange = { if (it.all(Char::isDigit)) onValueChange(it) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.width(width)
    )
}

@Composable
fun OutlinedStringTextField(
    text: String,
    label: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = modifier
    )
}
