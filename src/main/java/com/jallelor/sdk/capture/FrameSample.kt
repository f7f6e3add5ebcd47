package com.jallelor.sdk.capture

/** One stage of a capture: its id, the stage it reached and the last two values it was given. */
class FrameSample(private val id: Int) {
    private var stage = 0
    private var first = 0
    private var second = 0

    fun stageId(): Int = id

    /** The frame held when the stage last changed its best frame. */
    fun getStart(): Int = first

    /** The frame that replaced it. */
    fun getEnd(): Int = second

    fun getCount(): Int = stage

    fun setStage(stage: Int) {
        this.stage = stage
    }

    fun update(first: Int, second: Int) {
        this.first = first
        this.second = second
    }

    override fun toString() = "FrameSample(id=$id, stage=$stage, $first/$second)"
}
