package com.jallelor.sdk.capture

/** One stage of a capture: its id, the stage it reached and the last two values it was given. */
class FrameSample(private val id: Int) {
    private var stage = 0
    private var first = 0
    private var second = 0

    fun stageId(): Int = id

    fun setStage(stage: Int) {
        this.stage = stage
    }

    fun update(first: Int, second: Int) {
        this.first = first
        this.second = second
    }

    override fun toString() = "FrameSample(id=$id, stage=$stage, $first/$second)"
}
