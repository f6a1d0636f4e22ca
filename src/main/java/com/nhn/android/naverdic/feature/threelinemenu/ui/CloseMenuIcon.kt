package com.nhn.android.naverdic.feature.threelinemenu.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.nhn.android.naverdic.feature.threelinemenu.R

/** The menu's close icon (ThreeLineMenuComposables.closeMenuIcon holds it in decompiled form). */
@Composable
internal fun closeMenuIcon() {
    Icon(painterResource(R.drawable.icon_close_menu), "", tint = Color.White)
}
