/*
 * Lets this package use the model's Claim and AssuranceType types.
 */
package com.jallelor.sdk.claim

typealias Claim = com.jallelor.sdk.model.Claim
typealias AssuranceType = com.jallelor.sdk.model.AssuranceType
