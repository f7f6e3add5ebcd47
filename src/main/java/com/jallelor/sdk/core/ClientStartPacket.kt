package com.jallelor.sdk.core

import org.json.JSONObject

/** Builds the packet the client opens a claim with. */
interface ClientStartPacket {
    fun clientStartPacket(): JSONObject
}
