package com.jallelor.sdk.result.feedback

/** The guidance shown to the user about the face. */
typealias Guidance = com.jallelor.sdk.result.FaceFeedback.Guidance

/** The guidance changed. */
class FeedbackEvent(val guidance: Guidance)

/** How far the capture has got, in percent. */
class FeedbackUpdate(val progress: Int)

/** A text shown to the user. */
class FeedbackNotice(val text: String)
