// Stand-in for the identity verification SDK (outside code): the gender read from a document.
package com.ixrerex.nv.data

enum class NVGender { M, F, X }
