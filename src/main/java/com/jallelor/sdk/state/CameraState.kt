package com.jallelor.sdk.state

typealias CameraState = com.jallelor.sdk.model.CameraState
