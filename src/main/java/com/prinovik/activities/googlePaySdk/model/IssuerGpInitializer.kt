/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.prinovik.activities.googlePaySdk.model

class IssuerGpInitializer
