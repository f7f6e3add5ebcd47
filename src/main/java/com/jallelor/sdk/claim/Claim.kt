package com.jallelor.sdk.claim

typealias CameraState = com.jallelor.sdk.model.CameraState
typealias AssuranceType = com.jallelor.sdk.model.AssuranceType
