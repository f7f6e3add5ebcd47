package com.jallelor.sdk.state

typealias Claim = com.jallelor.sdk.model.Claim
