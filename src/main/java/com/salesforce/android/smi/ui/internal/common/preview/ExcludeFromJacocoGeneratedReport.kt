package com.salesforce.android.smi.ui.internal.common.preview

/**
 * Marks previews and the like. JaCoCo leaves out of its report what carries an annotation whose
 * name contains "Generated" and that is kept in the class files.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
internal annotation class ExcludeFromJacocoGeneratedReport
