package com.salesforce.android.smi.ui.internal.common.domain.extensions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.VectorPainter

/**
 * This colour as a tint for [painter] when the painter is a vector (one-colour art); otherwise
 * [Color.Unspecified], so that bitmap art an app supplies keeps its own colours.
 */
internal fun Color.tintable(painter: Painter): Color = if (painter is VectorPainter) this else Color.Unspecified
