package com.ixrerex.core.api.calls

/** The call that uploads a finished scan part. */
class UploadCall
