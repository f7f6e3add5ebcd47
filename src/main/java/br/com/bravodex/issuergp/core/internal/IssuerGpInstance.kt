/*
 * Holds the application context that IssuerGPInternal.init passes to IssuerGpProvider.
 */
package br.com.bravodex.issuergp.core.internal

import android.content.Context

data class IssuerGpInstance(
    val context: Context
)
