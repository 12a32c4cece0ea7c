/*
 * Renders a settings screen with three tabs (home, settings, media), whose selection is a local
 * integer that picks which body is composed below a row of tab buttons. Apart from that tab index,
 * nothing here holds preference state. Each control reads its current value from the passed
 * UserPreferences and reports every user change upward as a SettingsAction through changeSettings,
 * so what shows after a change depends on the caller supplying updated preferences. The settings
 * body lays out work-mode and layout radio groups, a dark-mode item, an inactivity timeout field
 * and a button that calls clearCache. The media body edits the branch office ID, triggers a cloud
 * fetch or removal, and lists half-screen and full-screen pages as checkbox cards.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziicds.domain.DsPage
import com.zalvador.inzziicds.domain.TransactionListPosition
import com.zalvador.inzziicds.domain.UserPreferences
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.presentation.components.MyOutlinedButtonWithIcon
import com.zalvador.inzziicds.presentation.components.OutlinedNumberTextField
import com.zalvador.inzziicds.presentation.components.OutlinedStringTextField

/**
 * Tab bar plus body for the screen. The selected tab lives only in this composable's remembered
 * state, so it starts at settings (1) each time the page enters composition, survives
 * recomposition, and is lost when the page leaves composition. Only the home button calls out to
 * the caller; the other two buttons just switch the local body.
 */
@Composable
fun SettingsPage(
    darkTheme: Boolean,
    secondDisplayAvailable: Boolean,
    userPreferences: UserPreferences,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit,
    clearCache: () -> Unit,
    goToHomeScreen: () -> Unit
) {
    // 0: home, 1: settings, 2: media
    var state by remember { mutableIntStateOf(1) }

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top){

            // Home button: state is set to 0 before goToHomeScreen runs, so until the caller
            // replaces this page the body below shows the placeholder branch. Its text is empty
            // and the icon carries the content description. The tint is picked from darkTheme, not
            // from the material color scheme.
            MyOutlinedButtonWithIcon(text = "",
                selected = state == 0,
                modifier = Modifier
                    .width(120.dp)
                    .height(90.dp),
                onClick = {
                    state = 0
                    goToHomeScreen()
                }, icon = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription = "Home",
                        tint = if(darkTheme) Color.White else Color.Black
                    )
                })

            // Tab buttons mark themselves by comparing against state, and state is only ever set
            // to 0, 1 or 2, so exactly one of the three buttons is selected at a time.
            MyOutlinedButtonWithIcon(text = "Settings",
                selected = state == 1,
                fontSize = 24,
                modifier = Modifier
                    .width(210.dp)
                    .height(90.dp),
                onClick = {
                    state = 1
                },)

            MyOutlinedButtonWithIcon(text = "Media",
                selected = state == 2,
                fontSize = 24,
                modifier = Modifier
                    .width(210.dp)
                    .height(90.dp),
                onClick = {
                    state = 2
                },)
        }


        // Only the branch matching state is composed. Switching tabs disposes the other body,
        // including MediaContent's remembered scroll positions.
        when(state){
            0 -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
                    // Placeholder shown between the home click and the caller navigating away from
                    // this page.
                    Text("Going home...")
                }
            }
            1 -> {
                SettingsPageContent(
                    darkTheme = darkTheme,
                    secondDisplayAvailable = secondDisplayAvailable,
                    userPreferences = userPreferences,
                    changeSettings = changeSettings,
                    fetchDsPagesFromCloud = fetchDsPagesFromCloud,
                    clearCache = clearCache
                )
            }
            2 -> {
                // MediaContent receives fetchDsPagesFromCloud because the fetch button lives on
                // this tab.
                MediaContent(userPreferences = userPreferences,
                    changeSettings = changeSettings,
                    fetchDsPagesFromCloud = fetchDsPagesFromCloud
                )
            }
        }
    }
}

/**
 * Three columns with equal weight, so each gets a third of the row width, hold the work settings,
 * the display settings and the restart button. Every control shows the value from userPreferences
 * and writes back only through changeSettings or clearCache, so the controls are driven entirely
 * by the caller's state.
 */
@Composable
fun SettingsPageContent(
    darkTheme: Boolean,
    secondDisplayAvailable: Boolean,
    userPreferences: UserPreferences,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit,
    clearCache: () -> Unit,
){
        Surface(modifier = Modifier
            .fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Row(modifier = Modifier
                .fillMaxSize()
                .padding(top = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    RadioGroupWorkMode(
                        secondDisplayAvailable = secondDisplayAvailable,
                        selectedWorkMode = WorkMode.valueOf(userPreferences.workMode),
                        changeSettings = changeSettings
                    )
                    Text("On Sunmi devices, please choose presentation display in settings above, during first run.",
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    RadioGroupTransactionListPosition(
                        selectedTransactionListPosition = TransactionListPosition.valueOf(userPreferences.transactionListPosition),
                        changeSettings = changeSettings
                    )
                }
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start){
                    // Each change is wrapped in a DarkMode action carrying the new flag. The shown
                    // value is userPreferences.darkMode.
                    SwitchItem(itemName = "Dark mode",
                        itemStatus = userPreferences.darkMode,
                        onItemChange = {
                            changeSettings(SettingsAction.DarkMode(it))
                        })
                    Spacer(modifier = Modifier.height(20.dp))
                    Text("Full Screen Content shown after period of inactivity",
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight
                        )
                    // The displayed text comes from userPreferences, not from local state. An
                    // emptied field is sent as -1 rather than skipped, so clearing the field still
                    // reaches the settings handler. Text that does not parse, such as letters,
                    // sends nothing. toIntOrNull accepts a leading minus sign, so "-5" is sent as
                    // -5.
                    OutlinedNumberTextField(300.dp,
                        text = userPreferences.fullScreenContentActivation,
                        label = "Activated after (seconds):",
                        onValueChange = {
                            if(it.isEmpty()){
                                changeSettings(SettingsAction.FullScreenContentActivation(-1))
                            } else {
                                // A value above 2147483647 is not taken; the field keeps the saved one.
                                it.toIntOrNull()?.let { seconds -> changeSettings(SettingsAction.FullScreenContentActivation(seconds)) }
                            }
                        })
                }
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start){
                    // The click hands control straight to the clearCache callback, with no wrapper
                    // lambda. The button takes 90% of its column's width, then 12dp padding on
                    // every side inside that.
                    Button(
                        modifier = Modifier
                            .height(105.dp)
                            .fillMaxWidth(0.9f)
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        onClick = clearCache,
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                    ) {
                        Text(
                            text = "Restart App",
                            fontSize = 22.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
}

/**
 * Two scroll states are remembered here, one per list, so each list keeps its own position across
 * recompositions while the Media tab stays open. Both are dropped when another tab is chosen,
 * because this composable then leaves composition.
 */
@Composable
fun MediaContent(
    userPreferences: UserPreferences,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit,
){
    val pagesState = rememberLazyListState()
    val fullScreenPagesState = rememberLazyListState()
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
            // The two 12dp spacers take their fixed width, and the rest of the row is split by
            // weight 0.7 : 1 : 1. So the ID field gets about 26% (0.7 / 2.7) and each button about
            // 37% (1 / 2.7).
            Row(modifier = Modifier.width(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically) {
                // Every edit is sent as a BackOfficeId action carrying the field's full current
                // text. What the field shows follows userPreferences.branchOfficeId as supplied by
                // the caller.
                OutlinedStringTextField(
                    text = userPreferences.branchOfficeId ,
                    label = "Branch Office ID",
                    modifier = Modifier
                        .height(65.dp)
                        .weight(.7f),
                    onValueChange = {
                            changeSettings(SettingsAction.BackOfficeId(it))
                    })
                Spacer(modifier = Modifier.width(12.dp))
                Button(
                    modifier = Modifier
                        .height(105.dp)
                        .padding(horizontal = 3.dp, vertical = 20.dp)
                        .weight(1f),
                    onClick = { fetchDsPagesFromCloud() },
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                ) {
                    Text(
                        text = "Fetch DsPages from Cloud",
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Sends a single RemoveBackOfficeIdAndPages action. What gets cleared is decided
                // by whoever handles changeSettings.
                Button(
                    modifier = Modifier
                        .height(105.dp)
                        .padding(horizontal = 3.dp, vertical = 20.dp)
                        .weight(1f),
                    onClick = { changeSettings(SettingsAction.RemoveBackOfficeIdAndPages) },
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
                ) {
                    Text(
                        text = "Remove Branch Office Id and Pages",
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        Spacer(modifier = Modifier.height(24.dp))
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The pages are converted to a List because the items call below takes a List. The
                // copy is rebuilt each time this column recomposes.
                val list = userPreferences.dsPages.toList()
                Text(
                    "Choose pages for half-screen content presentation:",
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 22.sp
                )
                Spacer(modifier = Modifier.height(3.dp))
                // Fixed 900dp height and 80% width, so a long list scrolls inside this box using
                // pagesState instead of growing the page.
                LazyColumn(modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(900.dp),
                    state = pagesState,
                    contentPadding = PaddingValues(6.dp),
                    userScrollEnabled = true)
                {
                    // No item keys are given, so items are identified by their position in the
                    // list.
                    items(list){ page ->
                        DsPageCard(dsPage = page, modifier = Modifier, changeSettings = changeSettings)
                    }
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Full-screen pages come from the separate fullScreenDsPages collection. Their
                // cards send FullScreenActiveDsPage instead of ActiveDsPage.
                val list = userPreferences.fullScreenDsPages.toList()
                Text(
                    "Choose pages for full-screen content presentation:",
                    modifier = Modifier.padding(start = 16.dp),
                    fontSize = 22.sp
                )
                Spacer(modifier = Modifier.height(3.dp))
                LazyColumn(modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(900.dp),
                    state = fullScreenPagesState,
                    contentPadding = PaddingValues(6.dp),
                    userScrollEnabled = true)
                {
                    items(list){ page ->
                        DsFullPageCard(dsPage = page, modifier = Modifier, changeSettings = changeSettings)
                    }
                }
            }
        }
    }
}

/**
 * Card wrapper whose checkbox row reports a toggle as ActiveDsPage, carrying the original dsPage
 * and the new checked value. The card keeps no state, so the check mark only moves when the caller
 * supplies a page with an updated active flag.
 */
@Composable
fun DsPageCard(
    dsPage: DsPage,
    modifier: Modifier,
    changeSettings: (SettingsAction) -> Unit
){
    Card(modifier = modifier,
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.primaryContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        CheckboxWithText(itemName = dsPage.name,
            itemStatus = dsPage.active, onItemChange = {
            changeSettings(SettingsAction.ActiveDsPage(dsPage = dsPage, active = it))
        })
    }
}

/**
 * Same card as DsPageCard, but the toggle is sent as FullScreenActiveDsPage so the handler can
 * tell which list the change came from.
 */
@Composable
fun DsFullPageCard(
    dsPage: DsPage,
    modifier: Modifier,
    changeSettings: (SettingsAction) -> Unit
){
    Card(modifier = modifier,
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.primaryContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        CheckboxWithText(itemName = dsPage.name,
            itemStatus = dsPage.active, onItemChange = {
                changeSettings(SettingsAction.FullScreenActiveDsPage(dsPage = dsPage, active = it))
            })
    }
}

/**
 * The whole row is the toggle target: toggleable with Role.Checkbox calls onItemChange with the
 * inverse of itemStatus. For example, a row showing false reports true when tapped. The Checkbox
 * gets onCheckedChange = null, so it only draws the state, leaving one clickable element and one
 * accessibility node per row.
 */
@Composable
fun CheckboxWithText(
    itemName: String,
    itemStatus: Boolean,
    onItemChange: (Boolean) -> Unit
){
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .toggleable(value = itemStatus,
            onValueChange = onItemChange,
            role = Role.Checkbox
        )
        .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(text = itemName,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        Checkbox(checked = itemStatus,
            onCheckedChange = null)
    }
}

/**
 * Builds one selectable row per WorkMode entry inside a selectableGroup, so accessibility services
 * treat the rows as one radio set. Selection is shown only from selectedWorkMode. A click sends
 * ActiveWorkMode, and the radio moves when the caller passes the new mode back.
 */
@Composable
fun RadioGroupWorkMode(
    secondDisplayAvailable: Boolean,
    selectedWorkMode: WorkMode,
    changeSettings: (SettingsAction) -> Unit,
){

    Surface(modifier = Modifier
        .width(460.dp)
        .padding(15.dp),
        shape = RoundedCornerShape(9.dp)
    ){
        Column(modifier = Modifier
            .width(450.dp)
            .height(IntrinsicSize.Min)
            .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Select Work Mode:",
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                fontSize = 24.sp
            )
            // Rows are built in the declaration order of WorkMode.entries. The exhaustive when
            // below shows there are exactly two entries, so when secondDisplayAvailable is false
            // only the BluetoothServer row is built.
            WorkMode.entries.forEach { workMode ->
                var enabled = true
                // Presentation display mode is hidden when no second display is available
                if(!secondDisplayAvailable && workMode == WorkMode.PresentationDisplay){
                    enabled = false
                } else {
                    Row(
                        modifier = Modifier
                            .width(450.dp)
                            .height(IntrinsicSize.Min)
                            .selectable(
                                selected = (workMode == selectedWorkMode),
                                onClick = {
                                    if(enabled) {
                                        changeSettings(SettingsAction.ActiveWorkMode(workMode))
                                    } else {
                                        SettingsAction.ActiveWorkMode(workMode)
                                    }
                                },
                                role = Role.RadioButton
                            )
                            .padding(horizontal = 16.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With onClick = null the radio is purely visual. The enclosing selectable
                        // row handles the click and reports the RadioButton role.
                        RadioButton(
                            selected = (workMode == selectedWorkMode),
                            enabled = enabled,
                            onClick = null
                        )
                        Text(
                            text = getTextForWorkModeRadioButton(workMode),
                            modifier = Modifier.padding(start = 16.dp),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraLight
                        )
                    }
                }
            }
        }
    }
}

/**
 * The when has no else branch, so it covers exactly the two WorkMode entries. Adding an entry
 * breaks compilation until a label for it is added here.
 */
fun getTextForWorkModeRadioButton(workMode: WorkMode): String {
    return when (workMode) {
        WorkMode.BluetoothServer -> "Customer display runs on separate device"
        WorkMode.PresentationDisplay -> "Presentation display"
    }
}

/**
 * Same pattern as the work mode group, but every TransactionListPosition entry gets a row with no
 * availability check. A click sends TransactionListPositionMode with that row's position, and the
 * selected row follows selectedTransactionListPosition.
 */
@Composable
fun RadioGroupTransactionListPosition(
    selectedTransactionListPosition: TransactionListPosition,
    changeSettings: (SettingsAction) -> Unit,
){

    Surface(modifier = Modifier
        .width(460.dp)
        .padding(15.dp),
        shape = RoundedCornerShape(9.dp)
    ){
        Column(modifier = Modifier
            .width(450.dp)
            .height(IntrinsicSize.Min)
            .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Select Display Layout:",
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                fontSize = 24.sp
            )
            TransactionListPosition.entries.forEach { position ->
                Row(
                    modifier = Modifier
                        .width(450.dp)
                        .height(IntrinsicSize.Min)
                        .selectable(
                            selected = (position == selectedTransactionListPosition),
                            onClick = {
                                changeSettings(
                                    SettingsAction.TransactionListPositionMode(
                                        position
                                    )
                                )
                            },
                            role = Role.RadioButton
                        )
                        .padding(horizontal = 16.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // As in the work mode group, the radio has no click handler of its own; the
                    // selectable row around it takes the tap.
                    RadioButton(
                        selected = (position == selectedTransactionListPosition),
                        onClick = null
                    )
                    Text(
                        text = getTextForTransactionListPositionRadioButton(position),
                        modifier = Modifier.padding(start = 16.dp),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraLight
                    )
                }
            }
        }
    }
}

/**
 * Exhaustive over OnLeft and OnRight with no else branch, so a new position needs a label here
 * before the code compiles.
 */
fun getTextForTransactionListPositionRadioButton(transactionListPosition: TransactionListPosition): String {
    return when (transactionListPosition) {
        TransactionListPosition.OnLeft -> "Transaction List on left"
        TransactionListPosition.OnRight -> "Transaction List on right"
    }
}
