/*
 * BaseError subtype that ThrowableType.parseError returns for UnknownHostException.
 */
package com.draranex.ccna.domain.exceptions

class ConnectionError : BaseError()
