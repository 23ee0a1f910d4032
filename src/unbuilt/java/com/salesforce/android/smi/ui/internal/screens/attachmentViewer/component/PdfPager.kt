/*
 * Shows a PDF file as a vertically paged list of its pages on a black background, with each page
 * drawn by an attachment viewport that handles zoom and clicks. The page count is read from the
 * file first, and nothing is drawn when it is unknown or zero. Each page's zoom callback updates
 * one shared flag that locks paging while zoomed, then passes the scale on to the caller.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.salesforce.android.smi.ui.internal.common.domain.extensions.asPdfPageReference
import com.salesforce.android.smi.ui.internal.common.domain.extensions.getPdfPageCount
import com.salesforce.android.smi.ui.internal.common.preview.ExcludeFromJacocoGeneratedReport
import com.salesforce.android.smi.ui.internal.theme.SMITheme

import java.io.File

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PdfPager(
    modifier: Modifier = Modifier,
    file: File,
    onZoomChanged: (Float) -> Unit = {},
    onClick: () -> Unit = {},
    contentDescription: String? = null,
) {
    // Shared by all pages: any page reporting a scale other than 1 turns off user scrolling until
    // a page reports exactly 1 again.
    val enabled = remember { mutableStateOf(true) }

    // A null count becomes 0, so the pager is skipped entirely.
    val pageCount = file.getPdfPageCount() ?: 0

    if (pageCount > 0) {
        val pagerState = rememberPagerState(
            pageCount = { pageCount }
        )

        // The page index is zero-based, so a description "Report" becomes "Report - 0" on the
        // first page; a null description stays null.
        VerticalPager(
            state = pagerState,
            modifier = modifier.background(Color.Black),
            userScrollEnabled = enabled.value
        ) { index ->
            PdfPage(
                file, index,
                onZoomChanged = { scale ->
                    // Paging is only allowed while the page is not zoomed in
                    enabled.value = scale == 1f
                    onZoomChanged(scale)
                },
                onClick = onClick,
                contentDescription = contentDescription?.plus(" - $index"),
            )
        }
    }
}

@Composable
private fun PdfPage(
    file: File,
    page: Int,
    onZoomChanged: (Float) -> Unit,
    onClick: () -> Unit,
    contentDescription: String? = null,
) {
    // Each page gets its own content reference, built from the file and that page's index.
    AttachmentViewport(
        modifier = Modifier
            .fillMaxWidth(),
        contentUri = LocalContext.current.asPdfPageReference(file, page),
        onZoomChanged = onZoomChanged,
        onClick = onClick,
        contentDescription = contentDescription
    )
}

@Composable
@ExcludeFromJacocoGeneratedReport
@PreviewLightDark
private fun PdfPagerPreview() {
    SMITheme {
        // Draws nothing unless the page count read from this file is above zero.
        PdfPager(
            file = File("DummyFile.pdf")
        )
    }
}
